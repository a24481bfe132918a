package app.settings.input

import androidx.compose.runtime.MutableState

/** onValueChange of a password field (kind 1 current, 2 new, 3 confirm): stores the text and clears the shared error. */
class TextChangeHandler(private val text: MutableState<Any?>, private val error: MutableState<Any?>, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        text.value = value
        error.value = null
    }
}
