package app.core

import android.content.Context
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TextFieldValue
import app.account.ChangeRequestBlock
import app.call.state.LabelContent
import app.call.state.NavConfig
import app.theme.AppColors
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

    constructor(
        label: (Any?, Any?) -> Any?,
        scope: p.d_2,
        leadingIcon: (Any?, Any?, Any?) -> Any?,
        onClick: () -> Any?
    ) : this(3, label, scope, leadingIcon, onClick)

    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, kind: Int) :
        this(kind, first, second, third, fourth)

    override fun invoke(arg1: Any?, arg2: Any?, arg3: Any?): Any? {
        val empty = t0.l_2.a
        when (kind) {
            0 -> {
                val brush = first as o1.m0
                val editorState = second as EditorState
                val value = third as TextFieldValue
                val selection = value.selection
                val offsetMapping = fourth as OffsetMapping
                val modifier = arg1 as Modifier
                val composer = arg2 as t0.p_2
                composer.a0(-84507373)
                val blinkEnabled = composer.j(i2.i1_2.w) as Boolean
                // A change in the blink setting replaces the remembered cursor state, so it is
                // rebuilt with the new setting.
                val blinkChanged = composer.g(blinkEnabled)
                var remembered = composer.P()
                if (blinkChanged || remembered === empty) {
                    remembered = j0.i_2(blinkEnabled)
                    composer.k0(remembered)
                }
                val cursorState = remembered as j0.i_2
                // 16L is the packed value of an unspecified color
                val brushSpecified = brush.a != 16L
                val result: Modifier
                // The cursor is drawn only when the flag is set, the editor is focused, nothing is
                // selected and the brush is specified.
                if ((composer.j(i2.i1_2.t) as i2.v1_2).a.value as Boolean &&
                    editorState.isFocused &&
                    selection.collapsed &&
                    brushSpecified
                ) {
                    composer.a0(-707487962)
                    val text = value.annotatedString
                    val selectionKey = value.selection
                    val effectChanged = composer.h(cursorState)
                    var effect = composer.P()
                    if (effectChanged || effect === empty) {
                        effect = CursorEffectBlock(cursorState, 0)
                        composer.k0(effect)
                    }
                    t0.q_2.f(text, selectionKey, effect as suspend (Any?) -> Unit, composer)
                    // The non-short-circuit or makes every comparison run on every pass, whatever
                    // the earlier ones return.
                    val drawChanged = composer.h(cursorState) or
                        composer.h(offsetMapping) or
                        composer.f(value) or
                        composer.h(editorState) or
                        composer.f(brush)
                    var draw = composer.P()
                    if (drawChanged || draw === empty) {
                        // The draw block is rebuilt when any of the five inputs it captures
                        // changes.
                        draw = CursorDrawBlock(cursorState, offsetMapping, value, editorState, brush, 0)
                        composer.k0(draw)
                    }
                    result = l1.h_2.g(modifier, draw as (Any?) -> Unit)
                    composer.p(false)
                } else {
                    // Each branch opens and closes its own bracket with its own key before the
                    // outer bracket is closed below.
                    composer.a0(-705473241)
                    composer.p(false)
                    result = Modifier
                }
                composer.p(false)
                return result
            }

            1 -> {
                val currentRoute = first as String
                val navController = second as l4.s_2
                val iconState = third as t0.a1_2
                val iconFlag = fourth as MutableState<Boolean>
                val rowScope = arg1 as RowScope
                val composer = arg2 as t0.p_2
                var changed = arg3 as Int
                // When the argument bits are still zero, they are set from the rowScope check: 4
                // if it reports a change, else 2.
                if ((changed and 6) == 0) {
                    changed = changed or if (composer.f(rowScope)) 4 else 2
                }
                // The second argument is false only when the masked bits equal 18, for example
                // changed = 0x12.
                if (composer.S(changed and 1, (changed and 0x13) != 18)) {
                    for (item in NavConfig.navItems) {
                        val selected = currentRoute == item.route
                        val clickChanged = composer.h(navController) or composer.f(item)
                        var onClick = composer.P()
                        // The click action is rebuilt only when navController or the item changes.
                        if (clickChanged || onClick === empty) {
                            onClick = NavClickAction(3, navController, item)
                            composer.k0(onClick)
                        }
                        val icon = b1.p_2.c(-2120335637, NavIconContent(item, iconState, iconFlag, 1), composer)
                        val label: b1.j_2
                        // The inquiries route gets LabelContent variant 0 and every other route
                        // gets variant 1, each under its own key.
                        if (item.route == "inquiries") {
                            composer.a0(459237176)
                            label = b1.p_2.c(1604682125, LabelContent(item, 0), composer)
                            composer.p(false)
                        } else {
                            composer.a0(460306769)
                            label = b1.p_2.c(720548068, LabelContent(item, 1), composer)
                            composer.p(false)
                        }
                        val selectedColor = AppColors.selected
                        val indicatorColor = AppColors.indicator
                        val unselectedColor = AppColors.unselected
                        val disabledColor = o1.s_2.g
                        val colorScheme = composer.j(q0.l0_2.a) as q0.k0_2
                        var defaults = colorScheme.c0
                        // Default item colors are built once and cached on the color scheme
                        if (defaults == null) {
                            val unselectedIconToken = s0.p_2.e
                            val unselectedTextToken = s0.p_2.f
                            defaults = q0.r1_2(
                                q0.l0_2.c(colorScheme, s0.p_2.a),
                                q0.l0_2.c(colorScheme, s0.p_2.d),
                                q0.l0_2.c(colorScheme, s0.p_2.b),
                                q0.l0_2.c(colorScheme, unselectedIconToken),
                                q0.l0_2.c(colorScheme, unselectedTextToken),
                                o1.s_2.b(0.38F, q0.l0_2.c(colorScheme, unselectedIconToken)),
                                o1.s_2.b(0.38F, q0.l0_2.c(colorScheme, unselectedTextToken))
                            )
                            colorScheme.c0 = defaults
                        }
                        // A color from AppColors wins unless it is 16L, in which case the cached
                        // scheme default is used instead.
                        val selectedIconColor = if (selectedColor != 16L) selectedColor else defaults.a
                        val selectedTextColor = if (selectedColor != 16L) selectedColor else defaults.b
                        val indicator = if (indicatorColor != 16L) indicatorColor else defaults.c
                        val unselectedIconColor = if (unselectedColor != 16L) unselectedColor else defaults.d
                        val unselectedTextColor = if (unselectedColor != 16L) unselectedColor else defaults.e
                        val disabledIconColor = if (disabledColor != 16L) disabledColor else defaults.f
                        val disabledTextColor = if (disabledColor != 16L) disabledColor else defaults.g
                        q0.a2_2.b(
                            rowScope,
                            selected,
                            onClick as () -> Unit,
                            icon,
                            null,
                            false,
                            label,
                            false,
                            q0.r1_2(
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
                    composer.V()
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
                // The loading flag is set before the request starts, so it is already true while
                // the request runs.
                loadingState.value = true
                // Each call creates a fresh scope on Dispatchers.IO for the request.
                CoroutineScope(Dispatchers.IO).launch(
                    block = ChangeRequestBlock(context, current, newValue, identifier, onError, loadingState, statusState)
                )
                return Unit
            }

            else -> {
                val labelProvider = first as (Any?, Any?) -> Any?
                val leadingIcon = third as (Any?, Any?, Any?) -> Any?
                val onClick = fourth as () -> Any?
                val colors = arg1 as p.c_2
                val composer = arg2 as t0.p_2
                var changed = arg3 as Int
                // Same bit setup as the navigation case, here for colors.
                if ((changed and 6) == 0) {
                    changed = changed or if (composer.f(colors)) 4 else 2
                }
                if (composer.S(changed and 1, (changed and 0x13) != 18)) {
                    val label = labelProvider(composer, 0) as String
                    // The label must not be blank, as the message passed on states.
                    if (label.isBlank()) {
                        s.b_2.c("Label must not be blank")
                    }
                    // Shifts the colors bits up nine places: changed = 4 gives 4 shl 9 = 0x800,
                    // which stays inside 0x1c00.
                    p.b_2.a.g(label, true, colors, leadingIcon, onClick, composer, changed shl 9 and 0x1c00)
                } else {
                    composer.V()
                }
                return Unit
            }
        }
    }
}
