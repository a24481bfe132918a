package app.core

class ScrollState(orientation: q.f1_2, initial: Float) {
    val startOffset = t0.z0_2(initial)
    val endOffset = t0.z0_2(0.0f)
    val lastIndex = t0.a1_2(0)
    var bounds: n1.c_2 = n1.c_2.e
    var pointerPosition: Long = s2.l0_2.b

    val decayState = t0.d1_2(orientation, t0.e_2.l)

    /**
     * maxOffset is containerSize - contentSize. Example: 300 and 100 give 200.
     */
    fun update(orientation: q.f1_2, viewport: n1.c_2, contentSize: Int, containerSize: Int) {
        val maxOffset = (containerSize - contentSize).toFloat()
        endOffset.i(maxOffset)

        val viewportStart = viewport.a
        val viewportEnd = viewport.b
        val previous = bounds
        val containerStart = previous.a

        // Only scroll when the tracked rectangle has moved since the last update
        if (viewportStart != containerStart || viewportEnd != previous.b) {
            val isVertical = orientation == q.f1_2.Vertical

            val comparisonStart = if (isVertical) viewportEnd else viewportStart
            val comparisonEnd = if (isVertical) viewport.d else viewport.c

            // The visible window runs from the current offset to that offset plus contentSize.
            val viewMax = startOffset.h()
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

            startOffset.i(startOffset.h() + shift)
            // Storing the viewport means a repeated identical rectangle causes no further shift.
            bounds = viewport
        }

        // The clamp runs on every call, so a smaller maxOffset pulls an unchanged offset back into
        // range.
        startOffset.i(kb.j0_2.m(startOffset.h(), 0.0f, maxOffset))
        lastIndex.i(contentSize)
    }

    companion object {
        @JvmField
        val SAVER: q5.k_2

        init {
            val save = SaveThunk(0)
            val restore = RestoreThunk(8)
            val saveWrapper = e1.a_2(save, 0, 0.toByte())
            SAVER = q5.k_2(2, saveWrapper, restore)
        }
    }
}
