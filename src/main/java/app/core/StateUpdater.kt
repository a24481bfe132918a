package app.core

import androidx.compose.runtime.MutableState

/**
 * Clears [state]: kind 7, the inquiry dialog's dismiss, unselects the row (null); kinds 13 and 15,
 * the cancel of the delete and the reactivate dialogs, close them (false); kind 16 drops the
 * requested tier change (null).
 */
class StateUpdater(val state: MutableState<Any?>, val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        state.value = if (kind == 13 || kind == 15) false else null
        return Unit
    }
}
