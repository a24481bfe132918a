// Stands in for foundation's internal ScrollingLogic and NestedScrollScope, whose axis helpers and
// scroll dispatch the scroll lambdas of app/core/ScreenLambda (kind 10) and MultiActionLambda call.
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_TYPEALIAS_EXPANDED_TYPE", "EXPOSED_RECEIVER_TYPE")

package gestures

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollSource

typealias ScrollingLogic = androidx.compose.foundation.gestures.ScrollingLogic
typealias NestedScrollScope = androidx.compose.foundation.gestures.NestedScrollScope

/** ScrollingLogic.reverseIfNeeded(value). */
fun ScrollingLogic.reversedIfNeeded(value: Float): Float = with(this) { value.reverseIfNeeded() }

/** ScrollingLogic.reverseIfNeeded(offset). */
fun ScrollingLogic.reversedIfNeeded(offset: Offset): Offset = with(this) { offset.reverseIfNeeded() }

/** ScrollingLogic.toOffset(value): the value as an offset along the scroll axis. */
fun ScrollingLogic.offsetOf(value: Float): Offset = with(this) { value.toOffset() }

/** ScrollingLogic.toFloat(offset): the offset along the scroll axis. */
fun ScrollingLogic.valueOf(offset: Offset): Float = with(this) { offset.toFloat() }

/** NestedScrollScope.scrollBy(offset, UserInput): scrolls through the nested scroll chain, returning what was consumed. */
fun NestedScrollScope.dispatchScroll(offset: Offset): Offset = scrollBy(offset, NestedScrollSource.UserInput)
