@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
package app.core

import androidx.compose.foundation.text.HandleState
import androidx.compose.foundation.text.LegacyTextFieldState
import androidx.compose.foundation.text.selection.TextFieldSelectionManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.OffsetMapping
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import internals.PrivateFields
import kotlin.jvm.internal.Ref

/**
 * A text field's tap (kind 0: focus, then place the cursor or deselect) or a back-stack pop's
 * callback (kind 1: marks the pop and pops the entry).
 * Kind 0 comes from the first constructor, kind 1 from the second; first to fourth hold
 * constructor arguments in that order.
 */
internal class StateUpdateLambda : Function1<Any?, Any?> {
    val kind: Int
    val flag: Boolean
    val first: Any?
    val second: Any?
    val third: Any?
    val fourth: Any?

    constructor(state: LegacyTextFieldState, focusRequester: FocusRequester, enabled: Boolean, manager: TextFieldSelectionManager, offsetMapping: OffsetMapping) {
        kind = 0; flag = enabled; first = state; second = focusRequester; third = manager; fourth = offsetMapping
    }

    constructor(receivedPop: Ref.BooleanRef, popped: Ref.BooleanRef, navController: NavController, saveState: Boolean, savedState: ArrayDeque<*>) {
        kind = 1; flag = saveState; first = receivedPop; second = popped; third = navController; fourth = savedState
    }

    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(it: Any?): Any? = when (kind) {
        0 -> {
            val state = first as LegacyTextFieldState
            val position = it as Offset
            if (!state.hasFocus) (second as FocusRequester).requestFocus()
            else {
                val session = state.keyboardController
                if (session != null) session.show()
            }
            // The cursor moves only when state.hasFocus and flag are both true; in Selection the
            // position goes to third instead.
            if (state.hasFocus && flag) {
                if (state.handleState != HandleState.Selection) {
                    val layoutResult = state.layoutResult
                    if (layoutResult != null) {
                        val offset = (fourth as OffsetMapping).transformedToOriginal(layoutResult.getOffsetForPosition(position, true))
                        state.onValueChange.invoke(state.processor.toTextFieldValue().copy(selection = TextRange(offset, offset)))
                        // The Cursor state is set only when the text is non-empty.
                        if (state.textDelegate.text.text.length > 0) state.handleState = HandleState.Cursor
                    }
                }
                else (third as TextFieldSelectionManager).deselect(position)
            }
            Unit
        }
        else -> {
            (first as Ref.BooleanRef).element = true
            (second as Ref.BooleanRef).element = true
            PrivateFields.call<Unit>(third as NavController, "popEntryFromBackStack", it as NavBackStackEntry, flag, fourth as ArrayDeque<*>)
            Unit
        }
    }
}
