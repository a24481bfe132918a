// Stands in for the foundation internals that the R8 lambda groups in app/core reach (legacy text
// field state, cursor, text input, context menu): typealiases name the real internal classes, and
// the members below read them for app code, which can't reach Kotlin-internal API.
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_TYPEALIAS_EXPANDED_TYPE", "EXPOSED_RECEIVER_TYPE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "UNCHECKED_CAST")

package foundation

import androidx.compose.foundation.contextmenu.ContextMenuItem
import androidx.compose.foundation.text.input.internal.LegacyPlatformTextInputServiceAdapter.LegacyPlatformTextInputNode
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.input.EditCommand
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.ImeOptions
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.Dp
import runtime.asComposable
import runtime.compose

typealias LegacyTextFieldState = androidx.compose.foundation.text.LegacyTextFieldState
typealias CursorAnimationState = androidx.compose.foundation.text.input.internal.CursorAnimationState
typealias ContextMenuScope = androidx.compose.foundation.contextmenu.ContextMenuScope
typealias ContextMenuColors = androidx.compose.foundation.contextmenu.ContextMenuColors
typealias LegacyPlatformTextInputServiceAdapter = androidx.compose.foundation.text.input.internal.LegacyPlatformTextInputServiceAdapter
typealias LegacyTextInputMethodRequest = androidx.compose.foundation.text.input.internal.LegacyTextInputMethodRequest

/** Whether the text field has focus (LegacyTextFieldState.hasFocus). */
val LegacyTextFieldState.isFocused: Boolean get() = hasFocus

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

    /** CursorAnimationState(blinkEnabled) (j0.i_2); 1.7.6's takes no flag. */
    @JvmStatic fun cursorAnimationState(blinkEnabled: Boolean): CursorAnimationState = CursorAnimationState()

    /** The cursor's blink loop (CursorAnimationState.snapToVisibleAndAnimate). */
    suspend fun snapToVisibleAndAnimate(state: Any) = (state as CursorAnimationState).snapToVisibleAndAnimate()

    /** ContextMenuItem(label, enabled, colors, leadingIcon, onClick) (p.b_2.a.g; R8 dropped the modifier). */
    @JvmStatic
    fun contextMenuItem(label: String, enabled: Boolean, colors: ContextMenuColors, leadingIcon: Any?, onClick: () -> Any?, composer: Composer, changed: Int) =
        composer.compose { ContextMenuItem(label, enabled, colors, Modifier, leadingIcon?.asComposable(), onClick as () -> Unit) }
}
