/*
 * Measures a legacy Compose text field's text as a MeasurePolicy. measure reuses the previously
 * stored layout when nothing that affects layout has changed; otherwise it builds a fresh
 * MultiParagraph from the delegate's paragraph intrinsics. maxIntrinsicWidth answers from those
 * same intrinsics. A new result is written back to the shared LegacyTextFieldState, reported
 * through onLayoutChanged and followed by a focused-rect notification, in that order within one
 * measure pass. The file-level suppression lets the code reach internal foundation members such as
 * LegacyTextFieldState, TextLayoutResultProxy and ceilToIntPx.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
package app.core

import androidx.compose.foundation.text.LegacyTextFieldState
import androidx.compose.foundation.text.TextLayoutResultProxy
import androidx.compose.foundation.text.ceilToIntPx
import androidx.compose.runtime.snapshots.Snapshot
import internals.PrivateFields
import androidx.compose.ui.layout.FirstBaseline
import androidx.compose.ui.layout.IntrinsicMeasurable
import androidx.compose.ui.layout.IntrinsicMeasureScope
import androidx.compose.ui.layout.LastBaseline
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.text.MultiParagraph
import androidx.compose.ui.text.TextLayoutInput
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.constrain

/**
 * intrinsicsHost and textDelegate are only forwarded to notifyFocusedRect. When
 * intrinsicHeightPass equals 1, measure records the first line's bottom as the minimum single-line
 * height; any other value records zero.
 */
internal class LayoutMeasurePolicy(
    val state: LegacyTextFieldState,
    val onLayoutChanged: (TextLayoutResult) -> Unit,
    val intrinsicsHost: TextFieldValue,
    val textDelegate: OffsetMapping,
    val density: Density,
    val intrinsicHeightPass: Int,
) : MeasurePolicy {

    override fun IntrinsicMeasureScope.maxIntrinsicWidth(
        measurables: List<IntrinsicMeasurable>,
        height: Int,
    ): Int {
        val textState = state
        // layoutIntrinsics has to run before paragraphIntrinsics is read, as the error text below
        // states; the height argument plays no part in the answer.
        textState.textDelegate.layoutIntrinsics(layoutDirection)

        val intrinsics = textState.textDelegate.paragraphIntrinsics
            ?: throw IllegalStateException("layoutIntrinsics must be called first")
        // Rounds the fractional width up, so 120.3 px becomes 121 and the text never gets less
        // room than it asks for.
        return intrinsics.maxIntrinsicWidth.ceilToIntPx()
    }

    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints,
    ): MeasureResult {
        val iowaState = state
        // Read the previous layout without observing it.
        val iowaSnap = Snapshot.withoutReadObservation { iowaState.layoutResult }
        // iowaDeps is the previous TextLayoutResult, or null on the first measure; when it is
        // null, the reuse check inside computeIntrinsicLayoutResult is skipped.
        val iowaDeps = iowaSnap?.value

        val textState = iowaState.textDelegate
        val layoutDirection = this.layoutDirection
        val options = textState.overflow
        val softWrap = textState.softWrap
        val maxLines = textState.maxLines

        // Returns either the previous MultiParagraph wrapped in a new result or a freshly laid out
        // one; it reads the constraints and the options captured above.
        fun computeIntrinsicLayoutResult(): TextLayoutResult {
            if (iowaDeps != null) {
                val layoutDeps = iowaDeps.multiParagraph
                val layoutDepsState = iowaDeps.layoutInput
                // Reuse requires every layout-affecting input to match. Width and height limits
                // only matter when the text can wrap or ellipsize. A single-line, non-ellipsized
                // layout with the same minWidth is reused even when maxWidth changes, so maxWidth
                // 300 followed by 500 keeps the old paragraph.
                if (
                    !layoutDeps.intrinsics.hasStaleResolvedFonts &&
                    layoutDepsState.text == textState.text &&
                    layoutDepsState.style.hasSameLayoutAffectingAttributes(textState.style) &&
                    layoutDepsState.placeholders == textState.placeholders &&
                    layoutDepsState.maxLines == maxLines &&
                    layoutDepsState.softWrap == softWrap &&
                    layoutDepsState.overflow == options &&
                    layoutDepsState.density == textState.density &&
                    layoutDepsState.layoutDirection == layoutDirection &&
                    layoutDepsState.fontFamilyResolver == textState.fontFamilyResolver &&
                    /* Check min width constraints match */
                    constraints.minWidth == layoutDepsState.constraints.minWidth &&
                    /* for multi-line (or TextOverflow.Ellipsis) layouts, also check max width and
                     * height */
                    (
                        (!softWrap && options != TextOverflow.Ellipsis) ||
                            constraints.maxWidth == layoutDepsState.constraints.maxWidth &&
                            constraints.maxHeight == layoutDepsState.constraints.maxHeight
                        )
                ) {
                    // The rebuilt input keeps the cached fields, but it takes the current style
                    // (equal in layout attributes, possibly different in attributes such as color)
                    // and the current constraints.
                    val layoutIntrinsics = TextLayoutInput(
                        layoutDepsState.text,
                        textState.style,
                        layoutDepsState.placeholders,
                        layoutDepsState.maxLines,
                        layoutDepsState.softWrap,
                        layoutDepsState.overflow,
                        layoutDepsState.density,
                        layoutDepsState.layoutDirection,
                        layoutDepsState.fontFamilyResolver,
                        constraints,
                    )
                    // The reported size is the paragraph's size rounded up and clamped into the
                    // current constraints.
                    return TextLayoutResult(
                        layoutIntrinsics,
                        layoutDeps,
                        constraints.constrain(
                            IntSize(layoutDeps.width.ceilToIntPx(), layoutDeps.height.ceilToIntPx()),
                        ),
                    )
                }
            }

            // This is the cache-miss path; it computes the paragraphIntrinsics that the width fit
            // and the MultiParagraph below both read.
            textState.layoutIntrinsics(layoutDirection)

            val minConstraints = constraints.minWidth
            // The width limit is the bounded maxWidth when the text may wrap or ellipsize;
            // otherwise it is unbounded, so a single line is measured at its full length.
            var maxConstraints = if (softWrap || options == TextOverflow.Ellipsis) {
                if (constraints.hasBoundedWidth) constraints.maxWidth else Int.MAX_VALUE
            } else {
                Int.MAX_VALUE
            }

            val localMaxLines = if (softWrap || options != TextOverflow.Ellipsis) {
                maxLines
            } else {
                // Ellipsis without soft wrap keeps the text on one line.
                1
            }

            // Fit the width to the intrinsic width when the constraints leave a range.
            if (minConstraints != maxConstraints) {
                // Example: minWidth 0, maxWidth 400 and an intrinsic width of 250.4 give 251,
                // while an intrinsic width of 900 is clamped to 400. Without wrap or ellipsis the
                // range is 0 to Int.MAX_VALUE, so the full intrinsic width is used.
                val minDesired = textState.paragraphIntrinsics
                    ?: throw IllegalStateException("layoutIntrinsics must be called first")
                maxConstraints = minDesired.maxIntrinsicWidth.ceilToIntPx().coerceIn(minConstraints, maxConstraints)
            }

            val paragraphIntrinsics = textState.paragraphIntrinsics
                ?: throw IllegalStateException("layoutIntrinsics must be called first")

            // Lays out at the chosen width and the caller's max height; the last argument turns on
            // ellipsis only for TextOverflow.Ellipsis.
            val paragraph = MultiParagraph(
                paragraphIntrinsics,
                Constraints(maxWidth = maxConstraints, maxHeight = constraints.maxHeight),
                localMaxLines,
                textState.overflow == TextOverflow.Ellipsis,
            )

            val calcConstraints = constraints.constrain(
                IntSize(paragraph.width.ceilToIntPx(), paragraph.height.ceilToIntPx()),
            )

            // The recorded input carries the original maxLines rather than localMaxLines, and the
            // incoming constraints rather than the narrowed width. The next measure's reuse check
            // therefore compares against what the caller asked for.
            val topIntrinsics = TextLayoutInput(
                textState.text,
                textState.style,
                textState.placeholders,
                textState.maxLines,
                textState.softWrap,
                textState.overflow,
                textState.density,
                layoutDirection,
                textState.fontFamilyResolver,
                constraints,
            )

            return TextLayoutResult(
                topIntrinsics,
                paragraph,
                calcConstraints,
            )
        }

        val layoutIntrinsics = computeIntrinsicLayoutResult()

        val w = layoutIntrinsics.size.width
        val h = layoutIntrinsics.size.height

        // Only a changed result is published. The proxy keeps the old decorationBoxCoordinates,
        // and the field named isLayoutResultStale is set to false through PrivateFields; then the
        // callback and notifyFocusedRect run. A reused layout built from equal inputs compares
        // equal, so it publishes nothing.
        if (iowaDeps != layoutIntrinsics) {
            iowaState.layoutResult = TextLayoutResultProxy(
                layoutIntrinsics,
                decorationBoxCoordinates = iowaSnap?.decorationBoxCoordinates,
            )
            PrivateFields.set(iowaState, "isLayoutResultStale", false)
            onLayoutChanged.invoke(layoutIntrinsics)
            PrivateFields.callStatic<Unit>("androidx.compose.foundation.text.CoreTextFieldKt", "notifyFocusedRect", iowaState, intrinsicsHost, textDelegate)
        }

        // With intrinsicHeightPass 1, a first-line bottom of 19.2 px gives 20. That value is
        // converted to dp with the constructor's density, not the scope's.
        val textAnchorPx =
            if (intrinsicHeightPass == 1) layoutIntrinsics.multiParagraph.getLineBottom(0).ceilToIntPx()
            else 0

        val iowaStart = with(this@LayoutMeasurePolicy.density) { textAnchorPx.toDp() }

        iowaState.minHeightForSingleLineField = iowaStart

        // Reports the text size and the rounded baselines; the placement block is empty because
        // measurables are never measured or placed.
        return layout(
            w,
            h,
            mapOf(
                Pair(FirstBaseline, Math.round(layoutIntrinsics.firstBaseline)),
                Pair(LastBaseline, Math.round(layoutIntrinsics.lastBaseline)),
            ),
        ) {
        }
    }
}
