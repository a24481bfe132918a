package app.core

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.SaverScope
import androidx.compose.runtime.saveable.listSaver
import androidx.compose.runtime.structuralEqualityPolicy
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.text.TextRange

/** The scroll position of a single-line or multi-line text field's content, kept in view of its cursor. */
class TextScrollerPosition(orientation: Orientation, initial: Float) {
    val offset = mutableFloatStateOf(initial)
    val maximum = mutableFloatStateOf(0.0f)
    val previousContainerSize = mutableIntStateOf(0)
    var previousCursorRect: Rect = Rect.Zero
    var previousSelection: TextRange = TextRange.Zero

    val orientationState = mutableStateOf(orientation, structuralEqualityPolicy())

    /**
     * maxOffset is textFieldSize - containerSize. Example: 300 and 100 give 200.
     */
    fun update(orientation: Orientation, cursorRect: Rect, containerSize: Int, textFieldSize: Int) {
        val maxOffset = (textFieldSize - containerSize).toFloat()
        maximum.floatValue = maxOffset

        val cursorLeft = cursorRect.left
        val cursorTop = cursorRect.top
        val previous = previousCursorRect
        val previousLeft = previous.left

        // Only scroll when the tracked rectangle has moved since the last update
        if (cursorLeft != previousLeft || cursorTop != previous.top) {
            val isVertical = orientation == Orientation.Vertical

            val cursorStart = if (isVertical) cursorTop else cursorLeft
            val cursorEnd = if (isVertical) cursorRect.bottom else cursorRect.right

            // The visible window runs from the current offset to that offset plus containerSize.
            val windowStart = offset.floatValue
            val windowEnd = windowStart + containerSize

            var shift = 0.0f
            // Aligns the target's end with the window's end when the target extends past the end,
            // or starts before the window and is larger than it. Example: window 50..150 and
            // target 140..170 give a shift of 20.
            if (cursorEnd > windowEnd || (cursorStart < windowStart && cursorEnd - cursorStart > containerSize)) {
                shift = cursorEnd - windowEnd
            } else if (cursorStart < windowStart && cursorEnd - cursorStart <= containerSize) {
                shift = cursorStart - windowStart
            }

            offset.floatValue = offset.floatValue + shift
            // Storing the rectangle means a repeated identical rectangle causes no further shift.
            previousCursorRect = cursorRect
        }

        // The clamp runs on every call, so a smaller maxOffset pulls an unchanged offset back into
        // range.
        offset.floatValue = offset.floatValue.coerceIn(0.0f, maxOffset)
        previousContainerSize.intValue = containerSize
    }

    companion object {
        @JvmField
        val SAVER: Saver<TextScrollerPosition, *>

        init {
            val save: SaverScope.(TextScrollerPosition) -> List<Any> = { listOf(it.offset.floatValue, it.orientationState.value == Orientation.Vertical) }
            val restore: (List<Any>) -> TextScrollerPosition? = { TextScrollerPosition(if (it[1] as Boolean) Orientation.Vertical else Orientation.Horizontal, it[0] as Float) }
            SAVER = listSaver(save, restore)
        }
    }
}
