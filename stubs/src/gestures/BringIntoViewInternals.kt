// Stands in for the private state of foundation's ContentInViewNode (the bring-into-view scroller
// whose per-frame step app/ui/callbacks/ActionInvoker kind 7 runs): its request queue, visibility
// test, focused-child tracking, scroll delta and viewport size, UpdatableAnimationState's value, and
// BringIntoViewResponderNode's private localRect and responder (ActionInvoker's last kind).
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)

package gestures

import androidx.compose.foundation.gestures.BringIntoViewSpec
import androidx.compose.foundation.relocation.BringIntoViewResponder
import androidx.compose.runtime.collection.MutableVector
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.IntSize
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
    /** calculateScrollDelta(spec); the caller passes a second, unused size. */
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

/** BringIntoViewResponderNode's private localRect(coordinates, provider) and responder. */
fun Modifier.Node.localRect(coordinates: LayoutCoordinates, provider: () -> Rect?): Rect? =
    PrivateFields.callStatic("androidx.compose.foundation.relocation.BringIntoViewResponderNode", "bringChildIntoView\$localRect", this, coordinates, provider)
val Modifier.Node.responder: BringIntoViewResponder get() = PrivateFields.get(this, "responder")

/** The responder's (ContentInViewNode's) private viewport size. */
val BringIntoViewResponder.viewportSize: IntSize get() = runtime.intSize(PrivateFields.get<Long>(this, "viewportSize"))
