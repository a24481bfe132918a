// Stands in for the private state of foundation's ContentInViewNode (the bring-into-view scroller
// whose per-frame step R8 inlined into app/ui/callbacks/ActionInvoker kind 7): its request queue,
// visibility test, focused-child tracking and scroll delta, and UpdatableAnimationState's value.
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)

package gestures

import androidx.compose.foundation.gestures.BringIntoViewSpec
import androidx.compose.runtime.collection.MutableVector
import androidx.compose.ui.geometry.Rect
import internals.PrivateFields
import kotlinx.coroutines.CancellableContinuation

/** A ContentInViewNode (internal). */
class ViewportNode(private val node: Any) {
    val requestQueue get() = RequestQueue(PrivateFields.get(node, "bringIntoViewRequests"))
    fun isFullyVisible(bounds: Rect): Boolean = PrivateFields.call(node, "isMaxVisible", bounds, PrivateFields.get<Long>(node, "viewportSize"))
    var trackingFocusedChild: Boolean
        get() = PrivateFields.get(node, "trackingFocusedChild")
        set(value) = PrivateFields.set(node, "trackingFocusedChild", value)
    val focusedChildBounds: () -> Rect? get() = { PrivateFields.call<Rect?>(node, "getFocusedChildBounds") }
    /** calculateScrollDelta(spec); the R8 shape passes a second, unused size. */
    fun calculateScrollDelta(spec: BringIntoViewSpec, @Suppress("UNUSED_PARAMETER") size: Long): Float = PrivateFields.call(node, "calculateScrollDelta", spec)
}

/** A BringIntoViewRequestPriorityQueue (internal): its requests, newest last. */
class RequestQueue(private val queue: Any) {
    val requests: MutableVector<Any> get() = PrivateFields.get(queue, "requests")
}

/** A ContentInViewNode.Request's bounds and continuation. */
class Request(private val request: Any) {
    val currentBounds: () -> Rect? get() = PrivateFields.get(request, "currentBounds")
    val continuation: CancellableContinuation<Unit> get() = PrivateFields.get(request, "continuation")
}

/** An UpdatableAnimationState (internal): the scroll value it animates towards. */
class ScrollAnimationState(private val state: Any) {
    var value: Float
        get() = (state as androidx.compose.foundation.gestures.UpdatableAnimationState).value
        set(value) { (state as androidx.compose.foundation.gestures.UpdatableAnimationState).value = value }
}
