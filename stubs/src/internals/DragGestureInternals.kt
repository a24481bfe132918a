// Stands in for what app/session/DragGestureHandler (a copy of foundation 1.9's drag-detection
// state machine: idle/down/release phases, axis lock, indirect-pointer delta averaging) reaches and
// foundation 1.7.6 lacks or keeps private: the private detection-state holders and the averaging
// window (plain holders of the fields the copy sets), DragGestureNode's private orientation lock and
// event channel (read by name), the axis lock's orientation and running total (foundation's
// TouchSlopDetector is file-private in 1.7.6, out of reach), the packed-Offset arithmetic called
// statically (mangled, out of Kotlin's reach), and the 1.9 indirect-pointer velocity steps
// (absent: they throw).
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
package internals

import androidx.compose.foundation.gestures.DragEvent
import androidx.compose.foundation.gestures.DragGestureNode
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.util.VelocityTracker
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.node.DelegatableNode
import androidx.compose.ui.node.requireLayoutCoordinates
import kotlinx.coroutines.channels.Channel

internal sealed class DragDetectionState
internal enum class DetectionPhase { NotInitialized }
internal class AwaitDown : DragDetectionState() {
    var state = DetectionPhase.NotInitialized
    var released = false
}
internal class AwaitTouchSlop : DragDetectionState()
internal class AwaitGesturePickup : DragDetectionState() {
    var position: PointerInputChange? = null
    var time = Long.MAX_VALUE
    var consumed = false
}
internal class Dragging : DragDetectionState() {
    var position: PointerInputChange? = null
    var time = Long.MAX_VALUE
}
internal class TouchSlopState(var orientation: Orientation?) {
    var totalPositionChange = 0L
}
internal class SampleHistory {
    lateinit var items: MutableList<Offset>
    var index = 0
}

internal val DragGestureNode.orientation: Orientation? get() = PrivateFields.get(this, "orientationLock")
internal fun DragGestureNode.dispatch(event: DragEvent) {
    PrivateFields.get<Channel<DragEvent>?>(this, "channel")?.trySend(event)
}

internal fun Offset.Companion.isEqual(a: Long, b: Long): Boolean = Offset(a) == Offset(b)
internal fun Offset.Companion.plus(a: Long, b: Long): Long = (Offset(a) + Offset(b)).packedValue
internal fun Offset.Companion.minus(a: Long, b: Long): Long = (Offset(a) - Offset(b)).packedValue
internal fun Offset?.orDefault(default: Long): Long = this?.packedValue ?: default

internal object DragGestureInternals {
    fun average(values: List<Float>): Double = values.average()
    fun positionOf(node: DelegatableNode): Offset? = if (node.node.isAttached) node.requireLayoutCoordinates().positionInRoot() else null
    fun updateHistory(tracker: VelocityTracker, change: PointerInputChange, orientation: Orientation?, event: PointerEvent, history: SampleHistory, offset: Long): Unit =
        absent("foundation 1.9 indirect-pointer velocity step ('updateHistory'): absent from foundation 1.7.6", tracker, change, orientation, event, history, offset)
    fun localPosition(change: PointerInputChange, orientation: Orientation?, event: PointerEvent): Long =
        absent("foundation 1.9 indirect-pointer end position ('localPosition'): absent from foundation 1.7.6", change, orientation, event)
}
