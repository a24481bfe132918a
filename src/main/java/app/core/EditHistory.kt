package app.core

import androidx.compose.ui.text.input.TextFieldValue
import internals.PrivateFields

// UndoManager's entries are private to foundation: built and read by name.
private const val ENTRY = "androidx.compose.foundation.text.UndoManager\$Entry"
private var Any.entryValue: Any? get() = PrivateFields.get(this, "value"); set(v) = PrivateFields.set(this, "value", v)
private var Any.next: Any? get() = PrivateFields.get(this, "next"); set(v) = PrivateFields.set(this, "next", v)

class EditHistory {
    var head: Any? = null
    var tail: Any? = null

    var length: Int = 0
    var timestamp: Long? = null
    var dirty: Boolean = false

    fun push(value: TextFieldValue) {
        dirty = false
        if (value == head?.entryValue as TextFieldValue?) {
            return
        }
        // Same text with another selection only replaces the newest entry
        if (value.annotatedString.text == (head?.entryValue as TextFieldValue?)?.annotatedString?.text) {
            head?.entryValue = value
            return
        }
        head = PrivateFields.construct(ENTRY, head, value)
        tail = null
        // Adds the whole text of each new entry: pushing "abc" then "abcd" adds 3 and then 4, for
        // 7.
        length += value.annotatedString.text.length
        // Past 100,000 characters the walk stops at the node before the last one and unlinks the
        // last, so one entry goes per push.
        if (length > 100_000) { // < pruning here
            var curr = head
            while ((curr?.next as Any?)?.next != null) {
                curr = curr?.next as Any?
            }
            curr?.next = null
        }
    }
}
