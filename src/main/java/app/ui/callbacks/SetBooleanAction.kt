package app.ui.callbacks

import androidx.compose.runtime.MutableState

/** Clears a screen flag (kind 1: the settings screen's trial flag, as the lock overlay's close does). */
class SetBooleanAction(private val state: MutableState<Boolean>, private val kind: Int) : () -> Unit {
    override fun invoke() {
        state.value = false
    }
}
