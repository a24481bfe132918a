package app.core

import androidx.compose.runtime.MutableState

/** Clears [state] (kind 7: the inquiry dialog's dismiss, which unselects the row). */
class StateUpdater(val state: MutableState<Any?>, val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        state.value = null
        return Unit
    }
}
