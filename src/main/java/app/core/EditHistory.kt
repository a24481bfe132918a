package app.core

import androidx.compose.ui.text.input.TextFieldValue

class EditHistory {
    var head: j0.m_2? = null
    var tail: j0.m_2? = null

    var length: Int = 0
    var timestamp: Long? = null
    var dirty: Boolean = false

    fun push(value: TextFieldValue) {
        dirty = false
        if (value == head?.h as TextFieldValue?) {
            return
        }
        // Same text with another selection only replaces the newest entry
        if (value.annotatedString.text == (head?.h as TextFieldValue?)?.annotatedString?.text) {
            head?.h = value
            return
        }
        head = j0.m_2(1, head, value)
        tail = null
        // Adds the whole text of each new entry: pushing "abc" then "abcd" adds 3 and then 4, for
        // 7.
        length += value.annotatedString.text.length
        // Past 100,000 characters the walk stops at the node before the last one and unlinks the
        // last, so one entry goes per push.
        if (length > 100_000) { // < pruning here
            var curr = head
            while ((curr?.g as j0.m_2?)?.g != null) {
                curr = curr?.g as j0.m_2?
            }
            curr?.g = null
        }
    }
}
