/*
 * Implements a three-argument function whose branch is fixed by the kind chosen at construction,
 * combining four captured values with the arguments of each call. Kind 0 builds the caret-drawing
 * modifier of a text field, kind 1 emits a navigation-bar item for every configured route, kind 2
 * starts a background change request, and every other kind emits one context-menu item. The
 * composable branches keep objects in the composer's remembered slots and rebuild each one only
 * when one of its inputs changed or its slot is still empty. They pair every startReplaceGroup
 * with an endReplaceGroup so the slot layout lines up across recompositions.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.core

import android.content.Context
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.platform.WindowInfo
import androidx.compose.material3.ColorScheme
import androidx.navigation.NavHostController
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TextFieldValue
import app.account.ChangeRequestBlock
import app.call.state.LabelContent
import app.call.state.NavConfig
import app.theme.AppColors
import blocks.ComposableBlocks
import composition.Composables
import foundation.TextFields
import foundation.isFocused
import material.ColorPaletteLocals
import material.NavigationBars
import material.NavigationBars.itemColorsCache
import runtime.ComposerOps.shouldExecute
import runtime.color
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Three-argument block shared by several composable lambdas; [kind] selects which one runs.
 */
class ComposeBlock private constructor(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val fourth: Any?
) : (Any?, Any?, Any?) -> Any? {

    /**
     * Always yields kind 3, which falls to the else branch that emits a context-menu item; scope
     * is kept in the second slot.
     */
    constructor(
        label: (Any?, Any?) -> Any?,
        scope: Any?,
        leadingIcon: (Any?, Any?, Any?) -> Any?,
        onClick: () -> Any?
    ) : this(3, label, scope, leadingIcon, onClick)

    /**
     * The caller picks the kind, and the four values must have the types that kind's branch casts
     * them to, or invoke throws a ClassCastException.
     */
    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, kind: Int) :
        this(kind, first, second, third, fourth)

    override fun invoke(arg1: Any?, arg2: Any?, arg3: Any?): Any? {
        // This is the sentinel that rememberedValue returns for a slot that has never been
        // written, and each cache check below compares against it by identity.
        val empty = Composer.Empty
        when (kind) {
            0 -> {
                val brush = first as SolidColor
                val editorState = second as foundation.LegacyTextFieldState
                val value = third as TextFieldValue
                val selection = value.selection
                val offsetMapping = fourth as OffsetMapping
                val modifier = arg1 as Modifier
                val composer = arg2 as Composer
                composer.startReplaceGroup(-84507373)
                val blinkEnabled = composer.consume(foundation.TextFields.LocalCursorBlinkEnabled) as Boolean
                val blinkChanged = composer.changed(blinkEnabled)
                var remembered = composer.rememberedValue()
                // When the blink setting changes, the cursor animation state is rebuilt instead of
                // the old one being reused.
                if (blinkChanged || remembered === empty) {
                    remembered = TextFields.cursorAnimationState(blinkEnabled)
                    composer.updateRememberedValue(remembered)
                }
                val cursorState = remembered as foundation.CursorAnimationState
                // 16L is the packed value of an unspecified color
                val brushSpecified = brush.value.value.toLong() != 16L
                val result: Modifier
                // The caret is drawn only when the window and the editor are both focused, the
                // selection is collapsed to a caret and the brush has a real color. For example, a
                // two-character selection makes collapsed false, and the else branch then returns
                // the empty Modifier rather than the incoming modifier.
                if ((composer.consume(LocalWindowInfo) as WindowInfo).isWindowFocused &&
                    editorState.isFocused &&
                    selection.collapsed &&
                    brushSpecified
                ) {
                    composer.startReplaceGroup(-707487962)
                    val text = value.annotatedString
                    val selectionKey = value.selection
                    val effectChanged = composer.changedInstance(cursorState)
                    var effect = composer.rememberedValue()
                    if (effectChanged || effect === empty) {
                        effect = CursorEffectBlock(cursorState, 0)
                        composer.updateRememberedValue(effect)
                    }
                    // Text and selection are the effect keys, so the cursor effect restarts on
                    // every edit or caret move; the effect object itself is replaced only when the
                    // cursor state instance changes.
                    composition.Composables.launchedEffect(text, selectionKey, effect as suspend (Any?) -> Unit, composer)
                    // The non-short-circuit or makes every changed call run on each composition,
                    // so each input is recorded in its slot. With ||, an early true result would
                    // skip the later records and shift the slots.
                    val drawChanged = composer.changedInstance(cursorState) or
                        composer.changedInstance(offsetMapping) or
                        composer.changed(value) or
                        composer.changedInstance(editorState) or
                        composer.changed(brush)
                    var draw = composer.rememberedValue()
                    if (drawChanged || draw === empty) {
                        draw = MultiActionLambda(cursorState, offsetMapping, value, editorState, brush, 0)
                        composer.updateRememberedValue(draw)
                    }
                    result = modifier.drawWithContent(draw as (Any?) -> Unit)
                    composer.endReplaceGroup()
                } else {
                    // An empty group with its own key takes the place of the drawing group, so the
                    // two outcomes never share slots.
                    composer.startReplaceGroup(-705473241)
                    composer.endReplaceGroup()
                    result = Modifier
                }
                composer.endReplaceGroup()
                return result
            }

            1 -> {
                val currentRoute = first as String
                val navController = second as NavHostController
                val iconState = third as MutableIntState
                val iconFlag = fourth as MutableState<Boolean>
                val rowScope = arg1 as RowScope
                val composer = arg2 as Composer
                var changed = arg3 as Int
                // Bits 1 and 2 of changed describe rowScope. When both are clear, its state is
                // unknown, so the composer is asked and 4 (changed) or 2 (unchanged) is added.
                if ((changed and 6) == 0) {
                    changed = changed or if (composer.changed(rowScope)) 4 else 2
                }
                // The second argument is false only when changed masked with 0x13 equals 18:
                // changed 18 gives 18, while changed 20 (rowScope changed) gives 16 and so true.
                if (composer.shouldExecute(changed and 1, (changed and 0x13) != 18)) {
                    // Items follow the order of NavConfig.navItems, and an item is selected only
                    // when its route equals currentRoute exactly.
                    for (item in NavConfig.navItems) {
                        val selected = currentRoute == item.route
                        val clickChanged = composer.changedInstance(navController) or composer.changed(item)
                        var onClick = composer.rememberedValue()
                        // The click action is rebuilt only when the nav controller instance or the
                        // item changes; on other recompositions the same lambda is kept.
                        if (clickChanged || onClick === empty) {
                            onClick = NavClickAction(3, navController, item)
                            composer.updateRememberedValue(onClick)
                        }
                        // The icon content comes from ScreenLambda, built with the item, both icon
                        // states and the argument 1, and is held as a composable lambda under a
                        // fixed key.
                        val icon = blocks.ComposableBlocks.remember(-2120335637, ScreenLambda(item, iconState, iconFlag, 1), composer)
                        val label: ComposableLambda
                        // The inquiries route takes its label from LabelContent with 0, and every
                        // other route from LabelContent with 1. Each choice has its own group key,
                        // so a route switch never reuses the other choice's slots.
                        if (item.route == "inquiries") {
                            composer.startReplaceGroup(459237176)
                            label = blocks.ComposableBlocks.remember(1604682125, LabelContent(item, 0), composer)
                            composer.endReplaceGroup()
                        } else {
                            composer.startReplaceGroup(460306769)
                            label = blocks.ComposableBlocks.remember(720548068, LabelContent(item, 1), composer)
                            composer.endReplaceGroup()
                        }
                        val selectedColor = AppColors.selected
                        val indicatorColor = AppColors.indicator
                        val unselectedColor = AppColors.unselected
                        // Color.Unspecified packs to 16, so both disabled colors below always fall
                        // back to the defaults.
                        val disabledColor = Color.Unspecified.value.toLong()
                        val colorScheme = composer.consume(ColorPaletteLocals.LOCAL) as ColorScheme
                        var defaults = colorScheme.itemColorsCache
                        // Default item colors are built once and cached on the color scheme
                        if (defaults == null) {
                            val unselectedIconToken = material.NavigationBars.inactiveIcon
                            val unselectedTextToken = material.NavigationBars.inactiveLabelText
                            // The disabled defaults are the unselected icon and text token colors
                            // at 38% alpha.
                            defaults = NavigationBars.itemColors(
                                material.NavigationBars.fromToken(colorScheme, material.NavigationBars.activeIcon),
                                material.NavigationBars.fromToken(colorScheme, material.NavigationBars.activeLabelText),
                                material.NavigationBars.fromToken(colorScheme, material.NavigationBars.activeIndicator),
                                material.NavigationBars.fromToken(colorScheme, unselectedIconToken),
                                material.NavigationBars.fromToken(colorScheme, unselectedTextToken),
                                color(NavigationBars.fromToken(colorScheme, unselectedIconToken)).copy(alpha = 0.38F).value.toLong(),
                                color(NavigationBars.fromToken(colorScheme, unselectedTextToken)).copy(alpha = 0.38F).value.toLong()
                            )
                            colorScheme.itemColorsCache = defaults
                        }
                        // Each AppColors value wins unless it equals the unspecified 16, in which
                        // case the cached default applies; e.g. selected 16 makes both the
                        // selected icon and the selected text use the active-token defaults.
                        val selectedIconColor = if (selectedColor != 16L) selectedColor else defaults.selectedIconColor.value.toLong()
                        val selectedTextColor = if (selectedColor != 16L) selectedColor else defaults.selectedTextColor.value.toLong()
                        val indicator = if (indicatorColor != 16L) indicatorColor else defaults.selectedIndicatorColor.value.toLong()
                        val unselectedIconColor = if (unselectedColor != 16L) unselectedColor else defaults.unselectedIconColor.value.toLong()
                        val unselectedTextColor = if (unselectedColor != 16L) unselectedColor else defaults.unselectedTextColor.value.toLong()
                        val disabledIconColor = if (disabledColor != 16L) disabledColor else defaults.disabledIconColor.value.toLong()
                        val disabledTextColor = if (disabledColor != 16L) disabledColor else defaults.disabledTextColor.value.toLong()
                        // The final flags keep only bits 1 to 3 of changed, which are the rowScope
                        // bits, and add the constant 0xc00.
                        material.NavigationBars.item(
                            rowScope,
                            selected,
                            onClick as () -> Unit,
                            icon,
                            null,
                            false,
                            label,
                            false,
                            NavigationBars.itemColors(
                                selectedIconColor,
                                selectedTextColor,
                                indicator,
                                unselectedIconColor,
                                unselectedTextColor,
                                disabledIconColor,
                                disabledTextColor
                            ),
                            composer,
                            changed and 0xe or 0xc00
                        )
                    }
                } else {
                    // When the body is skipped, skipToGroupEnd keeps every item emitted by the
                    // previous composition in place.
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            2 -> {
                val loadingState = first as MutableState<Boolean>
                val context = second as Context
                val identifier = third as String
                val statusState = fourth as MutableState<Any?>
                val current = arg1 as String
                val newValue = arg2 as String
                val onError = arg3 as (Any?) -> Unit
                // The loading flag is set on the calling thread before the request is launched;
                // ChangeRequestBlock receives this state, the status state and the error callback.
                loadingState.value = true
                // Each call makes a new scope on Dispatchers.IO with no parent job, so the request
                // is not tied to the composition's lifetime and invoke returns Unit without
                // waiting for it.
                CoroutineScope(Dispatchers.IO).launch(
                    block = ChangeRequestBlock(context, current, newValue, identifier, onError, loadingState, statusState)
                )
                return Unit
            }

            else -> {
                val labelProvider = first as (Any?, Any?) -> Any?
                val leadingIcon = third as (Any?, Any?, Any?) -> Any?
                val onClick = fourth as () -> Any?
                val colors = arg1 as foundation.ContextMenuColors
                val composer = arg2 as Composer
                var changed = arg3 as Int
                // This is the same stability check as in kind 1, applied here to the colors
                // argument.
                if ((changed and 6) == 0) {
                    changed = changed or if (composer.changed(colors)) 4 else 2
                }
                if (composer.shouldExecute(changed and 1, (changed and 0x13) != 18)) {
                    // The label provider is called as a composable with the composer and changed
                    // flags 0, and its result has to be a String.
                    val label = labelProvider(composer, 0) as String
                    // A blank label, such as two spaces, throws IllegalStateException before any
                    // menu item is emitted.
                    if (label.isBlank()) {
                        throw IllegalStateException("Label must not be blank")
                    }
                    // Shifting left by 9 and masking with 0x1c00 moves colors bits 1 to 3 into
                    // bits 10 to 12 of the flags passed on, and drops all other bits.
                    TextFields.contextMenuItem(label, true, colors, leadingIcon, onClick, composer, changed shl 9 and 0x1c00)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
