/*
 * Packs many unrelated small functions into one three-argument function type: `kind` picks the
 * body and `captured` holds the single object that body needs, so a caller must pair each kind
 * with the matching captured type or the cast throws. Kinds 0 and 9 build remembered modifiers for
 * a minimum text-field size and a selection magnifier, and kind 0 hands a kind-1 instance to
 * Modifier.layout to do the measuring. Kinds 2, 3, 4 and 8 emit composable content. Kinds 5 and 6
 * release a mutex or semaphore, kind 7 applies a selection change, kind 10 forwards drag
 * positions, and any other kind passes a Throwable to a handler.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.core

import internals.ui.currentLocalMap
import internals.ui.resolve
import runtime.ComposerOps.end
import runtime.ComposerOps.shouldExecute
import app.theme.AppColors
import android.content.Context
import androidx.compose.ui.platform.LocalContext
import com.bratevan.app.R
import com.bratevan.app.data.Inquiries.InquiryRow
import foundation.TextFields
import foundation.TextFieldSize
import composition.Composables
import internals.PrivateFields
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.Locale
import material.Texts
import material.TypographyLocals
import material.ColorPaletteLocals
import node.UiNodeOps
import app.prisaren.Card as AccessState
import app.prisaren.CardKind as AccessStatus
import app.prisaren.Subscription as PlanSummary
import app.inquiries.InquiriesScreenKt as InquiryFormat
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFontFamilyResolver
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import calllog.formatDateTime
import foundation.dragTo
import foundation.enterSelection
import foundation.exitSelection
import foundation.synthesisBits
import foundation.valueChange
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.Semaphore
import layout.ColumnLayout
import layout.PaddingModifiers
import layout.SizeModifiers
import runtime.ComposerOps
import ui.ModifierMaterializer

/**
 * p1, p2 and p3 mean different things per kind. For the composable kinds, p2 is the Composer and
 * p3 the changed flags. For kind 1 they are the MeasureScope, Measurable and Constraints. For kind
 * 7 they are start, end and isOriginal.
 */
class HomeContentLambda(
    @JvmField val kind: Int,
    @JvmField val captured: Any?,
) : (Any?, Any?, Any?) -> Any? {

    /**
     * The owner argument is not stored; this builds a kind-5 instance that unlocks `mutex` with a
     * null owner.
     */
    constructor(mutex: Mutex, owner: Any?) : this(5, mutex)

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // rememberedValue returns Composer.Empty for a slot that has not been written yet, so
        // comparing against it decides first-time setup. Slots are read in call order, so adding,
        // removing or reordering a rememberedValue call shifts every later slot.
        val empty = Composer.Companion.Empty
        val modifier = Modifier
        // Only kind 7 sets this to false and returns it; the other kinds return Unit, a modifier
        // or a measure result.
        var handled = true
        val unit = Unit
        val captured = this.captured
        return when (kind) {
            0 -> {
                val style = captured as TextStyle
                val composer = p2 as Composer
                composer.startReplaceGroup(1582736677)
                val density = composer.consume(LocalDensity) as Density
                val fontFamilyResolver = composer.consume(LocalFontFamilyResolver) as FontFamily.Resolver
                val layoutDirection = composer.consume(LocalLayoutDirection) as LayoutDirection
                val styleChanged = composer.changed(style) or composer.changed(layoutDirection.ordinal)
                var resolvedSlot = composer.rememberedValue()
                // resolveDefaults runs again only when the style or the layout direction changed;
                // otherwise the TextStyle stored in this slot is reused.
                if (styleChanged || resolvedSlot === empty) {
                    resolvedSlot = internals.ui.resolveDefaults(style, layoutDirection)
                    composer.updateRememberedValue(resolvedSlot)
                }
                val resolvedStyle = resolvedSlot as TextStyle
                val fontChanged = composer.changed(fontFamilyResolver) or composer.changed(resolvedStyle)
                var typefaceSlot = composer.rememberedValue()
                // The typeface lookup is redone only when the font resolver or the resolved style
                // changes.
                if (fontChanged || typefaceSlot === empty) {
                    val spanStyle = resolvedStyle.toSpanStyle()
                    val fontFamily = spanStyle.fontFamily
                    val weight = spanStyle.fontWeight
                    // Unset span attributes fall back to fixed values: FontWeight.Companion.Normal for weight, 0 for
                    // style and 65535 for synthesis.
                    val fontWeight = if (weight == null) FontWeight.Companion.Normal else weight
                    val fontStyle = spanStyle.fontStyle
                    val styleValue = if (fontStyle != null) fontStyle.value else 0
                    val synthesis = spanStyle.fontSynthesis
                    val synthesisValue = if (synthesis != null) synthesis.synthesisBits else 65535
                    typefaceSlot = (fontFamilyResolver as FontFamily.Resolver).resolve(fontFamily, fontWeight, styleValue, synthesisValue)
                    composer.updateRememberedValue(typefaceSlot)
                }
                // The slot holds a State, not a typeface. Its value is read again on every pass,
                // so a changed typeface reaches the size check below even when this slot is
                // reused.
                val typefaceState = typefaceSlot as State<Any>
                var sizeSlot = composer.rememberedValue()
                // The TextFieldSize is created once per slot and then updated in place. Because
                // the instance stays the same, changedInstance below is false on later passes and
                // the remembered layout lambda keeps pointing at it.
                if (sizeSlot === empty) {
                    val typeface = typefaceState.value
                    val size = TextFieldSize()
                    sizeSlot = size
                    size.layoutDirection = layoutDirection
                    size.density = density
                    size.fontFamilyResolver = fontFamilyResolver
                    size.resolvedStyle = style
                    size.typeface = typeface
                    size.minSize = TextFields.computeSizeForDefaultText(style, density, fontFamilyResolver)
                    composer.updateRememberedValue(sizeSlot)
                }
                val size = sizeSlot as TextFieldSize
                val typeface = typefaceState.value
                // the cached minimum size is recomputed whenever one of its inputs changed
                if (layoutDirection !== size.layoutDirection || density != size.density || fontFamilyResolver != size.fontFamilyResolver
                    || resolvedStyle != size.resolvedStyle || typeface != size.typeface
                ) {
                    size.layoutDirection = layoutDirection
                    size.density = density
                    size.fontFamilyResolver = fontFamilyResolver
                    size.resolvedStyle = resolvedStyle
                    size.typeface = typeface
                    size.minSize = TextFields.computeSizeForDefaultText(resolvedStyle, density, fontFamilyResolver)
                }
                val sizeChanged = composer.changedInstance(size)
                var layoutSlot = composer.rememberedValue()
                if (sizeChanged || layoutSlot === empty) {
                    // The kind-1 instance holds `size` itself rather than a copy of its fields, so
                    // in-place updates to minSize are seen at the next measurement without
                    // building a new lambda.
                    layoutSlot = HomeContentLambda(1, size)
                    composer.updateRememberedValue(layoutSlot)
                }
                // p1 is not read; the layout is applied to the bare Modifier.
                val result = modifier.layout(layoutSlot as MeasureScope.(Measurable, Constraints) -> MeasureResult)
                // This pairs with the composer.startReplaceGroup call at the top of this branch.
                composer.end(false)
                result
            }

            1 -> {
                val size = captured as TextFieldSize
                val measureScope = p1 as MeasureScope
                val measurable = p2 as Measurable
                val constraints = p3 as Constraints
                // minSize packs the width into the high 32 bits and the height into the low 32
                // bits. Example: width 120 and height 48, with constraints minWidth 0, maxWidth
                // 100, minHeight 0 and maxHeight 200, give minWidth 100 (clamped to maxWidth) and
                // minHeight 48; the max values stay as they were.
                val minSize = size.minSize
                val value = constraints
                val minWidth = value.minWidth
                val sameValue = constraints
                // The packed width is combined with the constraint values from minWidth and maxWidth, and the
                // packed height with those from minHeight and maxHeight, before the child is measured.
                val placeable = measurable.measure(
                    value.copy(
                        minWidth = (minSize shr 32).toInt().coerceIn(minWidth, sameValue.maxWidth),
                        minHeight = (minSize and 0xffffffffL).toInt().coerceIn(sameValue.minHeight, sameValue.maxHeight)
                    )
                )
                val width = placeable.width
                val height = placeable.height
                val placement: Placeable.PlacementScope.() -> Unit = { placeable.placeRelative(0, 0) }
                // The layout takes exactly the measured child size, and the child is placed at the
                // origin; placeRelative mirrors the x position in right-to-left layouts.
                measureScope.layout(width, height, emptyMap(), placement)
            }

            2 -> {
                val access = captured as AccessState
                val composer = p2 as Composer
                val changed = p3 as Int
                // The body runs when shouldExecute says so for these changed flags; otherwise
                // skipToGroupEnd keeps what this group emitted last time.
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    Texts.text(
                        internals.ui.stringResource(
                            if (access.kind == AccessStatus.STRIPE_CANCELLED) R.string.home_access_renew
                            else R.string.home_access_choose_plan, composer
                        ), null, 0L, null, 0L, null, 0L, null, null, 0L,
                        0, false, 0, 0, null, composer, 0, 0, 262142
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                unit
            }

            3 -> {
                val plan = captured as PlanSummary
                val composer = p2 as Composer
                val changed = p3 as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // The plan summary is a full-width column padded by 16, with items spaced by 4
                    // and aligned to the start.
                    val padded = layout.PaddingModifiers.padding(layout.SizeModifiers.fillWidth, 16f)
                    val column = layout.ColumnLayout.measurePolicy(layout.Arrangements.spacedBy(4f), Alignment.Companion.Start, composer, 6)
                    val keyHash = composer.compoundKeyHash.hashCode()
                    val locals = composer.currentLocalMap()
                    val materialized = ui.ModifierMaterializer.materialize(padded, composer)
                    val factory = node.UiNodeOps.factory
                    // Node setup must run in this order: startReusableNode, then createNode on
                    // first insertion or useNode to reuse the existing node, then the measure
                    // policy, local map, key hash and modifier are applied. The texts emitted next
                    // become children of this node until end(true) closes it.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    runtime.ComposerOps.setNodeValue(node.UiNodeOps.setMeasurePolicy, column, composer)
                    runtime.ComposerOps.setNodeValue(node.UiNodeOps.setLocalMap, locals, composer)
                    runtime.ComposerOps.setCompositeKeyHash(composer, keyHash, node.UiNodeOps.setCompositeKeyHash)
                    runtime.ComposerOps.applyUpdater(composer, node.UiNodeOps.resetModifier)
                    runtime.ComposerOps.setNodeValue(node.UiNodeOps.setModifier, materialized, composer)
                    // The badge formats tierName into its string resource and uses the accent
                    // color with titleSmall. The usage line below formats smsSent in
                    // onSurfaceVariant with bodySmall.
                    val badge = internals.ui.formattedString(R.string.home_plan_badge, arrayOf<Any?>(plan.tierName), composer)
                    val typography = TypographyLocals.LOCAL
                    val badgeStyle = (composer.consume(typography) as Typography).titleSmall
                    Texts.text(
                        badge, null, AppColors.accent, null, 0L, null, 0L, null, null, 0L, 0, false, 0, 0, badgeStyle,
                        composer, 0, 0, 131066
                    )
                    val usage = internals.ui.formattedString(R.string.home_usage, arrayOf<Any?>(plan.smsSent), composer)
                    val usageStyle = (composer.consume(typography) as Typography).bodySmall
                    Texts.text(
                        usage, null, (composer.consume(ColorPaletteLocals.LOCAL) as ColorScheme).onSurfaceVariant.value.toLong(), null, 0L, null, 0L, null, null, 0L, 0,
                        false, 0, 0, usageStyle, composer, 0, 0, 131066
                    )
                    // end(true) closes the node opened by startReusableNode.
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
                unit
            }

            4 -> {
                val row = captured as InquiryRow
                val composer = p2 as Composer
                val changed = p3 as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // The inquiry card uses the same column node setup as the plan summary.
                    val padded = layout.PaddingModifiers.padding(layout.SizeModifiers.fillWidth, 16f)
                    val spacing = 4f
                    val column = layout.ColumnLayout.measurePolicy(layout.Arrangements.spacedBy(spacing), Alignment.Companion.Start, composer, 6)
                    val keyHash = composer.compoundKeyHash.hashCode()
                    val locals = composer.currentLocalMap()
                    val materialized = ui.ModifierMaterializer.materialize(padded, composer)
                    val factory = node.UiNodeOps.factory
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    runtime.ComposerOps.setNodeValue(node.UiNodeOps.setMeasurePolicy, column, composer)
                    runtime.ComposerOps.setNodeValue(node.UiNodeOps.setLocalMap, locals, composer)
                    runtime.ComposerOps.setCompositeKeyHash(composer, keyHash, node.UiNodeOps.setCompositeKeyHash)
                    runtime.ComposerOps.applyUpdater(composer, node.UiNodeOps.resetModifier)
                    runtime.ComposerOps.setNodeValue(node.UiNodeOps.setModifier, materialized, composer)
                    // A missing customer name falls back to the unknown-customer string. Each
                    // branch opens its own group key and the shared end(false) closes it, so the
                    // resource lookup lives only in the null branch's group.
                    var customerName = row.customerName
                    if (customerName == null) {
                        composer.startReplaceGroup(1301221030)
                        customerName = internals.ui.stringResource(R.string.inquiries_unknown_customer, composer)
                    } else {
                        composer.startReplaceGroup(1301220410)
                    }
                    composer.end(false)
                    val typography = TypographyLocals.LOCAL
                    val nameStyle = (composer.consume(typography) as Typography).titleSmall
                    Texts.text(
                        customerName, null, 0L, null, 0L, FontWeight.Companion.Bold, 0L, null, null, 0L, 0, false, 0, 0, nameStyle,
                        composer, 1572864, 0, 131006
                    )
                    val phone = row.customerPhone
                    // Phone, city and message each get a group whose key differs between the null
                    // and non-null branch. Text is emitted only for the non-null branch, and the
                    // empty group keeps later slots in place when a field appears or disappears.
                    if (phone == null) {
                        composer.startReplaceGroup(1683351363)
                    } else {
                        composer.startReplaceGroup(1683351364)
                        Texts.text(
                            internals.ui.formattedString(R.string.inquiries_card_phone, arrayOf<Any?>(phone), composer), null, 0L, null, 0L,
                            null, 0L, null, null, 0L, 0, false, 0, 0, (composer.consume(typography) as Typography).bodySmall, composer, 0, 0,
                            131070
                        )
                    }
                    composer.end(false)
                    val city = row.customerCity
                    if (city == null) {
                        composer.startReplaceGroup(1683488228)
                    } else {
                        composer.startReplaceGroup(1683488229)
                        Texts.text(
                            internals.ui.formattedString(R.string.inquiries_card_city, arrayOf<Any?>(city), composer), null, 0L, null, 0L,
                            null, 0L, null, null, 0L, 0, false, 0, 0, (composer.consume(typography) as Typography).bodySmall, composer, 0, 0,
                            131070
                        )
                    }
                    composer.end(false)
                    val message = row.message
                    if (message == null) {
                        composer.startReplaceGroup(1683625093)
                    } else {
                        composer.startReplaceGroup(1683625094)
                        val messageStyle = (composer.consume(typography) as Typography).bodyMedium
                        // The message is padded using the same spacing value as the column.
                        Texts.text(
                            message, layout.PaddingModifiers.padding(modifier, 0.0f, spacing, 0.0f, 13), 0L, null, 0L, null, 0L, null, null, 0L,
                            2, false, 2, 0, messageStyle, composer, 48, 24960, 110588
                        )
                    }
                    composer.end(false)
                    val statusText = InquiryFormat.statusLabel(row.status, composer)
                    var createdText = row.createdAt
                    // The first locale of the current configuration formats the date; it is read
                    // on every pass and not remembered.
                    val locale: Locale = (composer.consume(LocalContext) as Context).resources
                        .configuration.locales.get(0)
                    try {
                        // createdAt must carry an offset to parse. It is shown in the device's
                        // current zone, so one instant reads differently across zones. The catch
                        // also covers failures inside calllog.CallLogReader.formatDateTime.
                        val time: ZonedDateTime =
                            OffsetDateTime.parse(createdText).atZoneSameInstant(ZoneId.systemDefault())
                        createdText = calllog.CallLogReader.formatDateTime(time, locale)
                    } catch (e: Exception) {
                        // timestamps that fail to parse are shown as received
                    }
                    // Example: a status label X and a createdAt value Y that fails to parse give
                    // the footer text "X  -  Y".
                    val footer = statusText + "  -  " + createdText
                    val footerStyle = (composer.consume(typography) as Typography).bodySmall
                    Texts.text(
                        footer, null, (composer.consume(ColorPaletteLocals.LOCAL) as ColorScheme).onSurfaceVariant.value.toLong(), null, 0L, null, 0L, null, null, 0L, 0,
                        false, 0, 0, footerStyle, composer, 0, 0, 131066
                    )
                    // Closes the card's node.
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
                unit
            }

            5 -> {
                val mutex = captured as Mutex
                // The field is cleared before unlock(null) is called on `mutex`.
                PrivateFields.set(mutex, "owner\$volatile", null)
                mutex.unlock(null)
                unit
            }

            6 -> {
                val semaphore = captured as Semaphore
                // Releases one permit; p1, p2 and p3 are not read.
                semaphore.release()
                unit
            }

            7 -> {
                val manager = captured as foundation.TextFieldSemantics
                var start = p1 as Int
                var end = p2 as Int
                val isOriginal = p3 as Boolean
                // When isOriginal is false, both offsets are mapped through manager.offsetMapping.transformedToOriginal before any
                // comparison.
                if (!isOriginal) {
                    start = manager.offsetMapping.transformedToOriginal(start)
                }
                if (!isOriginal) {
                    end = manager.offsetMapping.transformedToOriginal(end)
                }
                // This returns false with no side effects when manager.enabled is false or the selection
                // is unchanged.
                if (manager.enabled) {
                    val selection = manager.value.selection
                    if (start != selection.start || end != selection.end) {
                        // Both offsets must lie within the text. Example: with text length 5,
                        // start 2 and end 7 give a max of 7 > 5, so the selection state is exited
                        // and false is returned with no value change; start 1 and end 4 pass.
                        if (Math.min(start, end) >= 0 && Math.max(start, end) <= manager.value.annotatedString.text.length) {
                            // A non-empty range from mapped offsets calls manager.manager.enterSelection(true). A
                            // collapsed range or original-space offsets clear the state instead.
                            if (!isOriginal && start != end) {
                                manager.manager.enterSelection(true)
                            } else {
                                val selectionState = manager.manager
                                selectionState.exitSelection()
                            }
                            val onValueChange = manager.state.valueChange
                            val text = manager.value.annotatedString
                            val range = TextRange(start, end)
                            // The new value keeps the text, replaces the selection with
                            // TextRange(start, end) and sets the composition to null. start may
                            // exceed end, so mapped offsets 4 and 1 give a reversed range.
                            onValueChange.invoke(TextFieldValue(text, range, null))
                        } else {
                            val selectionState = manager.manager
                            selectionState.exitSelection()
                            handled = false
                        }
                    } else {
                        handled = false
                    }
                } else {
                    handled = false
                }
                // True only after the value-change callback was invoked.
                handled
            }

            8 -> {
                val content = captured as ComposableLambda
                val composer = p2 as Composer
                val changed = p3 as Int
                // Wraps `content` in a padded column node with top arrangement and start
                // alignment. content is composed between node setup and end(true), so what it
                // emits becomes the node's children.
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    val padded = layout.PaddingModifiers.padding(modifier, 0.0f, 4f, 1)
                    val column = ColumnLayout.measurePolicy(Arrangement.Top, Alignment.Companion.Start, composer, 0)
                    val keyHash = composer.compoundKeyHash.hashCode()
                    val locals = composer.currentLocalMap()
                    val materialized = ui.ModifierMaterializer.materialize(padded, composer)
                    val factory = node.UiNodeOps.factory
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    runtime.ComposerOps.setNodeValue(node.UiNodeOps.setMeasurePolicy, column, composer)
                    runtime.ComposerOps.setNodeValue(node.UiNodeOps.setLocalMap, locals, composer)
                    runtime.ComposerOps.setCompositeKeyHash(composer, keyHash, node.UiNodeOps.setCompositeKeyHash)
                    runtime.ComposerOps.applyUpdater(composer, node.UiNodeOps.resetModifier)
                    runtime.ComposerOps.setNodeValue(node.UiNodeOps.setModifier, materialized, composer)
                    content.invoke(composer, 0)
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
                unit
            }

            9 -> {
                val selectionState = captured as foundation.TextFieldSelectionManager
                val target = p1 as Modifier
                val composer = p2 as Composer
                composer.startReplaceGroup(1980580247)
                val density = composer.consume(LocalDensity) as Density
                // The magnifier size starts as IntSize.Zero and lives in a remembered MutableState
                // that the size callback writes to.
                var sizeSlot = composer.rememberedValue()
                if (sizeSlot === empty) {
                    sizeSlot = Composables.mutableStateOf(IntSize.Zero)
                    composer.updateRememberedValue(sizeSlot)
                }
                val sizeState = sizeSlot as MutableState<IntSize>
                val stateChanged = composer.changedInstance(selectionState)
                var centerSlot = composer.rememberedValue()
                if (stateChanged || centerSlot === empty) {
                    // The center provider is rebuilt only when a different selection manager
                    // instance is passed, and it reads the same size state.
                    centerSlot = TextFields.magnifierCenter(selectionState, sizeState)
                    composer.updateRememberedValue(centerSlot)
                }
                val centerProvider = centerSlot as () -> Offset
                val densityChanged = composer.changed(density)
                var sizeCallbackSlot = composer.rememberedValue()
                if (densityChanged || sizeCallbackSlot === empty) {
                    // Converts the magnifier's DpSize to whole pixels with the current density.
                    // Example: density 2 and a size of 40 by 24 dp give IntSize(80, 48). The
                    // lambda is rebuilt when the density changes, so it never keeps an old
                    // density.
                    sizeCallbackSlot = { size: DpSize -> sizeState.value = with(density) { IntSize(size.width.roundToPx(), size.height.roundToPx()) } }
                    composer.updateRememberedValue(sizeCallbackSlot)
                }
                val sizeCallback = sizeCallbackSlot as (DpSize) -> Unit
                // Unlike kind 0, the result is chained onto p1 with then. The replace group opened
                // at the top is closed before returning.
                val result = target.then(TextFields.selectionMagnifier(centerProvider, sizeCallback))
                composer.end(false)
                result
            }

            10 -> {
                val observer = captured as foundation.MouseSelectionObserver
                val change = p2 as PointerInputChange
                // p1 is not read. Only the change's position is forwarded, and the change is not
                // consumed here.
                val position = change.position
                observer.dragTo(position, TextFields.paragraphAdjustment)
                unit
            }

            else -> {
                // Any kind above 10, or a negative one, lands here. p1 must be a Throwable, the
                // handler's return value is dropped, and Unit is returned.
                val handler = captured as (Throwable) -> Any?
                val cause = p1 as Throwable
                handler.invoke(cause)
                unit
            }
        }
    }
}
