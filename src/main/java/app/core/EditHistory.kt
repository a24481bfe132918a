/*
 * Keeps a text field's undo history as a singly linked chain of foundation UndoManager entries,
 * created and read through reflection, with the newest value at the head of undoStack.
 */
package app.core

import androidx.compose.ui.text.input.TextFieldValue
import internals.PrivateFields

// UndoManager's entries are private to foundation: built and read by name.
private const val ENTRY = "androidx.compose.foundation.text.UndoManager\$Entry"
private var Any.entryValue: Any? get() = PrivateFields.get(this, "value"); set(v) = PrivateFields.set(this, "value", v)
private var Any.next: Any? get() = PrivateFields.get(this, "next"); set(v) = PrivateFields.set(this, "next", v)

class EditHistory {
    var undoStack: Any? = null
    var redoStack: Any? = null

    // Running sum of the text lengths of each new entry that push adds; push compares this total
    // against the pruning limit.
    var storedCharacters: Int = 0
    var timestamp: Long? = null
    var dirty: Boolean = false

    fun push(value: TextFieldValue) {
        dirty = false
        if (value == undoStack?.entryValue as TextFieldValue?) {
            return
        }
        // Same text with another selection only replaces the newest entry
        if (value.annotatedString.text == (undoStack?.entryValue as TextFieldValue?)?.annotatedString?.text) {
            undoStack?.entryValue = value
            return
        }
        // The new text becomes the head, linked to the previous head, and any redo chain is
        // dropped.
        undoStack = PrivateFields.construct(ENTRY, undoStack, value)
        redoStack = null
        storedCharacters += value.annotatedString.text.length
        if (storedCharacters > 100_000) { // < pruning here
            // Walks to the second-to-last entry and cuts off the last one, so each push over the
            // limit drops only the oldest entry (e.g. A→B→C becomes A→B); a single entry stays.
            var curr = undoStack
            while (curr?.next?.next != null) {
                curr = curr?.next
            }
            curr?.next = null
        }
    }
}
