/*
 * Routes text field events to a shared legacy text field state, with kind choosing the handler:
 * decoration box placement, focus changes, value changes or IME actions. A value change clears the
 * selection and deletion previews, passes the value on to the original change callback and then
 * invalidates the update scope.
 */
package app.core

import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import foundation.cursorHandleShown
import foundation.deletionPreview
import foundation.focused
import foundation.hideHandles
import foundation.imeAction
import foundation.lastText
import foundation.originalValueChange
import foundation.placeDecorationBox
import foundation.selectionPreview
import foundation.toolbarShown
import foundation.updateScope

class StateCallback(
    @JvmField val holder: Any,
    @JvmField val kind: Int,
) : (Any?) -> Any? {
    // The legacy text field state whose callbacks these are.
    private val state get() = holder as foundation.LegacyTextFieldState

    override fun invoke(p1: Any?): Any? {
        val event = p1
        when (kind) {
            0 -> {
                val node = event as LayoutCoordinates
                state.placeDecorationBox(node)
            }
            // The event must be a Boolean; any other type throws ClassCastException.
            1 -> state.focused = event as Boolean
            2 -> {
                val textState = state
                val toolbarWasShown = textState.toolbarShown
                val value = event as TextFieldValue
                val text = value.text
                val last = textState.lastText
                // Mode and menu reset only when the text differs from the last content's, with a
                // null last content counting as different. If toolbarWasShown, only the toolbarShown flag is
                // cleared.
                if (text != last?.text) {
                    textState.hideHandles()
                    if (toolbarWasShown) {
                        textState.toolbarShown = false
                    } else {
                        textState.cursorHandleShown = false
                    }
                }
                // Both previews are reset on every change, even when the text itself is unchanged,
                // such as a change that only moves the selection.
                textState.selectionPreview = TextRange.Zero
                textState.deletionPreview = TextRange.Zero
                // The original callback sees the value after the previews are cleared and before
                // the scope is invalidated.
                textState.originalValueChange.invoke(value)
                val scope = textState.updateScope
                scope.invalidate()
            }
            // Kind 3 discards the result of imeAction and returns Unit, while any kind other than
            // 0 to 3 returns that result.
            3 -> state.imeAction((event as ImeAction))
            else -> return state.imeAction((event as ImeAction))
        }
        return Unit
    }
}
