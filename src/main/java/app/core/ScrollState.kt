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

class ScrollState(orientation: Orientation, initial: Float) {
    val startOffset = mutableFloatStateOf(initial)
    val endOffset = mutableFloatStateOf(0.0f)
    val lastIndex = mutableIntStateOf(0)
    var bounds: Rect = Rect.Zero
    var pointerPosition: TextRange = TextRange.Zero

    val decayState = mutableStateOf(orientation, structuralEqualityPolicy())

    /**
     * maxOffset is containerSize - contentSize. Example: 300 and 100 give 200.
     */
    fun update(orientation: Orientation, viewport: Rect, contentSize: Int, containerSize: Int) {
        val maxOffset = (containerSize - contentSize).toFloat()
        endOffset.floatValue = maxOffset

        val viewportStart = viewport.left
        val viewportEnd = viewport.top
        val previous = bounds
        val containerStart = previous.left

        // Only scroll when the tracked rectangle has moved since the last update
        if (viewportStart != containerStart || viewportEnd != previous.top) {
            val isVertical = orientation == Orientation.Vertical

            val comparisonStart = if (isVertical) viewportEnd else viewportStart
            val comparisonEnd = if (isVertical) viewport.bottom else viewport.right

            // The visible window runs from the current offset to that offset plus contentSize.
            val viewMax = startOffset.floatValue
            val viewMin = viewMax + contentSize

            var shift = 0.0f
            // Aligns the target's end with the window's end when the target extends past the end,
            // or starts before the window and is larger than it. Example: window 50..150 and
            // target 140..170 give a shift of 20.
            if (comparisonEnd > viewMin || (comparisonStart < viewMax && comparisonEnd - comparisonStart > contentSize)) {
                shift = comparisonEnd - viewMin
            } else if (comparisonStart < viewMax && comparisonEnd - comparisonStart <= contentSize) {
                shift = comparisonStart - viewMax
            }

            startOffset.floatValue = startOffset.floatValue + shift
            // Storing the viewport means a repeated identical rectangle causes no further shift.
            bounds = viewport
        }

        // The clamp runs on every call, so a smaller maxOffset pulls an unchanged offset back into
        // range.
        startOffset.floatValue = startOffset.floatValue.coerceIn(0.0f, maxOffset)
        lastIndex.intValue = contentSize
    }

    companion object {
        @JvmField
        val SAVER: Saver<ScrollState, *>

        init {
            val save: SaverScope.(ScrollState) -> List<Any> = { listOf(it.startOffset.floatValue, it.decayState.value == Orientation.Vertical) }
            val restore: (List<Any>) -> ScrollState? = { ScrollState(if (it[1] as Boolean) Orientation.Vertical else Orientation.Horizontal, it[0] as Float) }
            SAVER = listSaver(save, restore)
        }
    }
}
