/*
 * One Function1 serves four placement or tracking jobs. Kind chooses the job, and the inputs come
 * through three untyped fields plus an int whose meaning changes with kind. Each constructor fixes
 * the fields for one shape of input, and invoke casts them back. Kinds 0 to 2 must be called with
 * a Placeable.PlacementScope, and the remaining kind with the state being read. The file-wide
 * suppression lets the class reach foundation members that are not visible from outside that
 * library.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
package app.core

import androidx.collection.MutableObjectIntMap
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.RowColumnParentData
import androidx.compose.foundation.layout.RowMeasurePolicy
import androidx.compose.foundation.text.TextLayoutResultProxy
import androidx.compose.runtime.DerivedState
import androidx.compose.runtime.internal.IntRef
import androidx.compose.runtime.snapshots.StateObject
import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.LayoutDirection
import internals.ButtonsMainAxisSpacing
import internals.HorizontalScrollLayout
import internals.absent
import internals.arrange
import internals.getCursorRectInScroller
import internals.place
import internals.verticalAlignment

/**
 * Places a layout's children (kind 0: a single-line text field scrolled to its cursor; kind 1: rows
 * of buttons; kind 2: a row's children); any other kind records a derived state's reads.
 */
@Suppress("EXPOSED_PARAMETER_TYPE")
class LayoutPlacementLambda : Function1<Any?, Any?> {
    val kind: Int
    /**
     * Kind 0 holds a scroll source, a MeasureScope and a Placeable. Kind 1 holds rows of
     * placeables, a MeasureScope and one y per row. Kind 2 holds placeables, a RowMeasurePolicy
     * and x positions. Otherwise the fields hold the DerivedState, an IntRef and the read map.
     */
    val first: Any?
    val second: Any?
    val third: Any?
    val spacing: Int

    /**
     * The only constructor that takes kind, and so the only one that can build kind 0 or the read
     * tracker.
     */
    constructor(spacing: Int, kind: Int, first: Any?, second: Any?, third: Any?) {
        this.kind = kind; this.spacing = spacing; this.first = first; this.second = second; this.third = third
    }

    constructor(first: ArrayList<*>, second: MeasureScope, spacing: Int, third: ArrayList<*>) {
        kind = 1
        this.first = first; this.second = second; this.spacing = spacing
        this.third = third
    }

    constructor(first: Array<Placeable>, second: RowMeasurePolicy, spacing: Int, third: IntArray) {
        kind = 2; this.first = first; this.second = second; this.spacing = spacing; this.third = third
    }

    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(it: Any?): Any? = when (kind) {
        0 -> {
            val layout = HorizontalScrollLayout(first!!)
            val measureScope = second as MeasureScope
            val placeable = third as Placeable
            val scope = it as Placeable.PlacementScope
            val position = layout.scrollerPosition
            val layoutResult = layout.textLayoutResultProvider.invoke() as TextLayoutResultProxy?
            val cursorRect = getCursorRectInScroller(measureScope, layout.cursorOffset, layout.transformedText, layoutResult?.value,
                measureScope.layoutDirection == LayoutDirection.Rtl, placeable.width)
            // Updated before placing, so the offset used below already keeps the cursor rectangle
            // in view.
            position.update(Orientation.Horizontal, cursorRect, spacing, placeable.width)
            // Shifts the placeable left by the rounded offset; an offset of 12.6 places it at x =
            // -13.
            with(scope) { placeable.placeRelative(Math.round(-position.offset), 0) }
            Unit
        }
        1 -> {
            val measureScope = second as MeasureScope; val gap = ButtonsMainAxisSpacing; val rows = first as ArrayList<*>
            val scope = it as Placeable.PlacementScope
            for (rowIndex in 0 until rows.size) {
                val row = rows[rowIndex] as List<*>
                // Children with index below CollectionsKt.getLastIndex(row) get the gap added to their width.
                val widths = IntArray(row.size) { index -> (row[index] as Placeable).width + if (index < row.lastIndex) with(measureScope) { gap.roundToPx() } else 0 }
                val arrangement = Arrangement.End
                val positions = IntArray(row.size)
                // Packs the widths at the end of a main axis spacing wide and writes their starts
                // into positions. With widths 48 and 60 and a spacing of 200, left to right, the
                // starts are 92 and 140.
                arrangement.arrange(measureScope, spacing, widths, measureScope.layoutDirection, positions)
                // Every child in row rowIndex uses y from third[rowIndex], so third needs one entry per row.
                for (index in 0 until row.size) place(scope, row[index] as Placeable, positions[index], ((third as ArrayList<*>)[rowIndex] as Number).toInt())
            }
            Unit
        }
        2 -> {
            val arr = first as Array<Placeable>
            var indx = 0
            for (e in arr) {
                // idx follows array order, so third must hold at least arr.size entries.
                val idx = indx++
                val alignment = (e.parentData as? RowColumnParentData)?.crossAxisAlignment
                val scope = it as Placeable.PlacementScope
                val size = spacing
                // x comes from third, and y is aligned within spacing. For a centred policy
                // alignment, a child 20 high in 48 is placed at 14.
                place(scope, e, (third as IntArray)[idx],
                    if (alignment != null) absent<Alignment.Horizontal>("foundation-layout 1.9 cross-axis alignment's Alignment of \$alignment: 1.7.6 aligns through CrossAxisAlignment.align").align(e.width, size, LayoutDirection.Ltr)
                    else (second as RowMeasurePolicy).verticalAlignment.align(e.height, size)
                )
            }
            Unit
        }
        else -> {
            // Reading the state being derived from inside its own calculation would recurse, so it
            // throws.
            if (it === first as DerivedState<*>) throw IllegalStateException("A derived state calculation cannot read itself")
            // Stores the smaller of element minus spacing and any earlier entry. With element 5
            // and spacing 2, a first read records 3, and a later read never raises an existing 1.
            if (it is StateObject)
                (third as MutableObjectIntMap<Any>).set(it, minOf((second as IntRef).element - spacing, (third as MutableObjectIntMap<Any>).findKeyIndex(it).let { i -> if (i >= 0) (third as MutableObjectIntMap<Any>).values[i] else Int.MAX_VALUE }))
            Unit
        }
    }
}
