// Stands in for the foundation internals that the lambda groups in app/core reach (legacy text
// field state, cursor, text input, context menu): typealiases name the real internal classes, and
// the members below read them for app code, which can't reach Kotlin-internal API.
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_TYPEALIAS_EXPANDED_TYPE", "EXPOSED_RECEIVER_TYPE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "UNCHECKED_CAST")

package foundation

import androidx.compose.foundation.contextmenu.ContextMenuItem
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.text.ContextMenuArea
import androidx.compose.foundation.magnifier
import androidx.compose.foundation.text.computeSizeForDefaultText as defaultTextSize
import androidx.compose.foundation.text.selection.SelectionAdjustment
import androidx.compose.foundation.text.selection.animatedSelectionMagnifier
import androidx.compose.foundation.text.selection.calculateSelectionMagnifierCenterAndroid
import androidx.compose.foundation.text.input.internal.LegacyPlatformTextInputServiceAdapter.LegacyPlatformTextInputNode
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.RecomposeScope
import androidx.compose.runtime.State
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.foundation.text.HandleState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontSynthesis
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.EditCommand
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.ImeOptions
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import runtime.asComposable
import runtime.compose

typealias LegacyTextFieldState = androidx.compose.foundation.text.LegacyTextFieldState
typealias CursorAnimationState = androidx.compose.foundation.text.input.internal.CursorAnimationState
typealias ContextMenuScope = androidx.compose.foundation.contextmenu.ContextMenuScope
typealias ContextMenuColors = androidx.compose.foundation.contextmenu.ContextMenuColors
typealias LegacyPlatformTextInputServiceAdapter = androidx.compose.foundation.text.input.internal.LegacyPlatformTextInputServiceAdapter
typealias LegacyTextInputMethodRequest = androidx.compose.foundation.text.input.internal.LegacyTextInputMethodRequest
typealias TextFieldSelectionManager = androidx.compose.foundation.text.selection.TextFieldSelectionManager
typealias MouseSelectionObserver = androidx.compose.foundation.text.selection.MouseSelectionObserver

/** foundation's TextFieldSize (file-private in 1.7.6): the inputs of a text field's minimum size, and that size (width and height packed in a long). */
class TextFieldSize {
    var layoutDirection: LayoutDirection? = null
    var density: Density? = null
    var fontFamilyResolver: FontFamily.Resolver? = null
    var resolvedStyle: TextStyle? = null
    var typeface: Any? = null
    var minSize = 0L
}

/** What a text field's setSelection semantics action reads (1.8's CoreTextFieldSemanticsModifierNode; 1.7.6 captures these one by one). */
class TextFieldSemantics(
    val offsetMapping: OffsetMapping,
    val enabled: Boolean,
    val value: TextFieldValue,
    val manager: TextFieldSelectionManager,
    val state: LegacyTextFieldState,
)

/** FontSynthesis's bits (its internal value). */
val FontSynthesis.synthesisBits: Int get() = value

/** The state's onValueChange (LegacyTextFieldState.onValueChange). */
val LegacyTextFieldState.valueChange: (TextFieldValue) -> Unit get() = onValueChange

/** TextFieldSelectionManager.enterSelectionMode(showFloatingToolbar). */
fun TextFieldSelectionManager.enterSelection(showFloatingToolbar: Boolean) = enterSelectionMode(showFloatingToolbar)

/** TextFieldSelectionManager.exitSelectionMode(): hides the toolbar and the handles. */
fun TextFieldSelectionManager.exitSelection() = exitSelectionMode()

/** MouseSelectionObserver.onDrag(position, adjustment). */
fun MouseSelectionObserver.dragTo(position: Offset, adjustment: Any): Boolean = onDrag(position, adjustment as SelectionAdjustment)

/** Whether the text field has focus (LegacyTextFieldState.hasFocus). */
val LegacyTextFieldState.isFocused: Boolean get() = hasFocus

/** Whether the field has focus, settable (LegacyTextFieldState.hasFocus). */
var LegacyTextFieldState.focused: Boolean
    get() = hasFocus
    set(value) { hasFocus = value }

/** Records where the decoration box sits (layoutResult?.decorationBoxCoordinates). */
fun LegacyTextFieldState.placeDecorationBox(coordinates: LayoutCoordinates) { layoutResult?.decorationBoxCoordinates = coordinates }

/** The text before the visual transformation (LegacyTextFieldState.untransformedText). */
val LegacyTextFieldState.lastText: AnnotatedString? get() = untransformedText

/** Hides the selection handles (handleState = HandleState.None). */
fun LegacyTextFieldState.hideHandles() { handleState = HandleState.None }

/** LegacyTextFieldState.showFloatingToolbar. */
var LegacyTextFieldState.toolbarShown: Boolean
    get() = showFloatingToolbar
    set(value) { showFloatingToolbar = value }

/** LegacyTextFieldState.showCursorHandle. */
var LegacyTextFieldState.cursorHandleShown: Boolean
    get() = showCursorHandle
    set(value) { showCursorHandle = value }

/** LegacyTextFieldState.selectionPreviewHighlightRange. */
var LegacyTextFieldState.selectionPreview: TextRange
    get() = selectionPreviewHighlightRange
    set(value) { selectionPreviewHighlightRange = value }

/** LegacyTextFieldState.deletionPreviewHighlightRange. */
var LegacyTextFieldState.deletionPreview: TextRange
    get() = deletionPreviewHighlightRange
    set(value) { deletionPreviewHighlightRange = value }

/** The caller's own value callback (the private onValueChangeOriginal, which onValueChange wraps). */
val LegacyTextFieldState.originalValueChange: (TextFieldValue) -> Unit
    get() = LegacyTextFieldState::class.java.getDeclaredField("onValueChangeOriginal").apply { isAccessible = true }.get(this) as (TextFieldValue) -> Unit

/** The scope that recomposes the field (LegacyTextFieldState.recomposeScope). */
val LegacyTextFieldState.updateScope: RecomposeScope get() = recomposeScope

/** Runs the keyboard action for an IME action (LegacyTextFieldState.onImeActionPerformed). */
val LegacyTextFieldState.imeAction: (ImeAction) -> Unit get() = onImeActionPerformed

/** The text field's current layout (LegacyTextFieldState.layoutResult?.value). */
val LegacyTextFieldState.textLayout: TextLayoutResult? get() = layoutResult?.value

/** The cursor's blink alpha (CursorAnimationState.cursorAlpha). */
val CursorAnimationState.blinkAlpha: Float get() = cursorAlpha

/** The adapter's registered text input node (its private textInputModifierNode; the getter is protected). */
val LegacyPlatformTextInputServiceAdapter.inputNode: Any?
    get() = LegacyPlatformTextInputServiceAdapter::class.java.getDeclaredField("textInputModifierNode").apply { isAccessible = true }.get(this)

/** LegacyTextInputMethodRequest.startInput(value, node, imeOptions, onEditCommand, onImeActionPerformed). */
fun LegacyTextInputMethodRequest.startInputWith(value: TextFieldValue, node: Any?, imeOptions: ImeOptions, onEditCommand: (List<EditCommand>) -> Unit, onImeAction: (ImeAction) -> Unit) =
    startInput(value, node as LegacyPlatformTextInputNode?, imeOptions, onEditCommand, onImeAction)

object TextFields {
    /** 1.8's LocalCursorBlinkEnabled, absent from foundation 1.7.6 (whose cursor always blinks): true unless provided. */
    @JvmField val LocalCursorBlinkEnabled: ProvidableCompositionLocal<Boolean> = staticCompositionLocalOf { true }

    /** The cursor's width (DefaultCursorThickness). */
    val DefaultCursorThickness: Dp get() = androidx.compose.foundation.text.DefaultCursorThickness

    /** SelectionAdjustment.Paragraph. */
    @JvmField val paragraphAdjustment: Any = SelectionAdjustment.Paragraph

    /** The typeface state for a family, weight, style and synthesis (FontFamily.Resolver.resolve; style and synthesis as their Int values). */
    @JvmStatic
    fun resolveTypeface(resolver: FontFamily.Resolver, family: FontFamily?, weight: FontWeight, style: Int, synthesis: Int): State<Any> =
        resolver.resolve(family, weight, FontStyle(style), FontSynthesis(synthesis))

    /** computeSizeForDefaultText(style, density, resolver): the size of one line of default text, width and height packed in a long. */
    @JvmStatic
    fun computeSizeForDefaultText(style: TextStyle, density: Density, resolver: FontFamily.Resolver): Long =
        defaultTextSize(style, density, resolver).let { (it.width.toLong() shl 32) or (it.height.toLong() and 0xffffffffL) }

    /** Where the selection magnifier centres (calculateSelectionMagnifierCenterAndroid(manager, size)). */
    @JvmStatic
    fun magnifierCenter(manager: TextFieldSelectionManager, size: MutableState<IntSize>): () -> Offset = { calculateSelectionMagnifierCenterAndroid(manager, size.value) }

    /** The animated text-field magnifier (animatedSelectionMagnifier over Modifier.magnifier, reporting its size to [onSizeChanged]). */
    @JvmStatic
    fun selectionMagnifier(center: () -> Offset, onSizeChanged: (DpSize) -> Unit): Modifier =
        Modifier.animatedSelectionMagnifier(center) { animated -> Modifier.magnifier(sourceCenter = { animated() }, onSizeChanged = onSizeChanged) }

    /** CursorAnimationState(blinkEnabled); 1.7.6's takes no flag. */
    @JvmStatic fun cursorAnimationState(blinkEnabled: Boolean): CursorAnimationState = CursorAnimationState()

    /** The cursor's blink loop (CursorAnimationState.snapToVisibleAndAnimate). */
    suspend fun snapToVisibleAndAnimate(state: Any) = (state as CursorAnimationState).snapToVisibleAndAnimate()

    /** CoreTextFieldRootBox(modifier, manager, content) (private in CoreTextField.kt): the field's box with its context menu area. */
    @JvmStatic
    fun coreTextFieldRootBox(modifier: Modifier, manager: Any?, content: Function2<Composer, Int, *>, composer: Composer, changed: Int) =
        composer.compose { Box(modifier, propagateMinConstraints = true) { ContextMenuArea(manager as TextFieldSelectionManager, content.asComposable()) } }

    /** ContextMenuItem(label, enabled, colors, leadingIcon, onClick) (called without the modifier). */
    @JvmStatic
    fun contextMenuItem(label: String, enabled: Boolean, colors: ContextMenuColors, leadingIcon: Any?, onClick: () -> Any?, composer: Composer, changed: Int) =
        composer.compose { ContextMenuItem(label, enabled, colors, Modifier, leadingIcon?.asComposable(), onClick as () -> Unit) }
}
