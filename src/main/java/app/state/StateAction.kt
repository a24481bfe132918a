package app.state

import androidx.compose.runtime.MutableState

/**
 * Click actions over one state; [kind] picks the write: 9, 10 and 14 flip a Boolean (the password
 * fields' show/hide), 12 sets true (opens the delete dialog), 13 and 15 set false and 16 sets null
 * (close a dialog).
 */
@Suppress("UNCHECKED_CAST")
class StateAction(private val state: MutableState<*>, private val kind: Int) : () -> Unit {
    override fun invoke() {
        val target = state as MutableState<Any?>
        when (kind) {
            9, 10, 14 -> target.value = !(target.value as Boolean)
            12 -> target.value = true
            16 -> target.value = null
            else -> target.value = false
        }
    }
}

/** Stores the value it is called with (kind 9: the change-password error text). */
@Suppress("UNCHECKED_CAST")
class StateCallback(private val state: MutableState<*>, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        (state as MutableState<Any?>).value = value
    }
}
