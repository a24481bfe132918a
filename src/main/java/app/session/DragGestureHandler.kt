/*
 * Tracks one drag gesture for a DragGestureNode by switching activeState between reusable state
 * objects for waiting for a press, pickup and dragging. Each begin or reset method reuses its
 * cached object, or creates it on first use, then refreshes its fields and makes it active. onMove
 * adds up shifts of the owner's own position, ignores small moves, records velocity samples,
 * averages the last three deltas and dispatches DragDelta. onStop records a final sample,
 * dispatches DragStopped and empties the averaging window. getVelocityTracker throws while no
 * tracker exists, and only onStop creates one.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
package app.session

import androidx.compose.ui.input.pointer.util.VelocityTracker
import internals.DragGestureInternals
import internals.DragDetectionState
import internals.AwaitDown
import internals.AwaitGesturePickup
import internals.AwaitTouchSlop
import kotlin.math.abs
import internals.DetectionPhase
import internals.Dragging
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.foundation.gestures.DragEvent.DragDelta
import androidx.compose.foundation.gestures.DragEvent.DragStopped
import androidx.compose.foundation.gestures.DragGestureNode
import androidx.compose.foundation.gestures.Orientation
import internals.TouchSlopState
import androidx.compose.ui.unit.Velocity
import internals.SampleHistory
import internals.dispatch
import internals.isEqual
import internals.minus
import internals.orDefault
import internals.orientation
import internals.plus

/**
 * The owner supplies orientation and position, and receives every dispatched DragDelta and
 * DragStopped event.
 */
internal class DragGestureHandler(
    private val owner: DragGestureNode
) {
    /**
     * Cached state objects are reused across gestures, so each switch mutates an existing instance
     * instead of allocating a new one.
     */
    var awaitDownState: AwaitDown? = null
    var awaitTouchSlopState: AwaitTouchSlop? = null
    var gesturePickupState: AwaitGesturePickup? = null
    var draggingState: Dragging? = null
    /**
     * Points at whichever state object the last begin or reset call activated.
     */
    var activeState: DragDetectionState? = null
    // 9205357640488583168L marks a position that has not been recorded yet.
    private var lastPosition = 9205357640488583168L
    private var velocityTracker: VelocityTracker? = null
    /**
     * Passed to updateHistory together with the velocity tracker on every sample.
     */
    private val flingHistory = SampleHistory().also { it.items = ArrayList() }
    /**
     * Ring buffer of up to three move deltas; once full, index marks the next slot to overwrite.
     */
    private val positionHistory = SampleHistory().also { it.items = ArrayList() }
    /**
     * Running sum of owner position shifts seen between moves, zeroed in onStop.
     */
    private var accumulatedDelta = 0L
    /**
     * Shared lock that beginGesturePickup creates once and later refreshes.
     */
    var axisLock: TouchSlopState? = null

    fun beginGesturePickup(state: PointerInputChange, time: Long, captured: Long = 0L) {
        val pickup = gesturePickupState ?: AwaitGesturePickup().also {
            it.position = null
            it.time = Long.MAX_VALUE
            it.consumed = false
            gesturePickupState = it
        }
        pickup.position = state
        pickup.time = time
        // An existing lock gets the current orientation and the captured value; a newly created
        // lock keeps its constructor default instead of captured.
        axisLock?.let {
            it.orientation = owner.orientation
            it.totalPositionChange = captured
        } ?: run {
            axisLock = TouchSlopState(owner.orientation)
        }
        // Clears any consumed flag left on a reused pickup object from an earlier gesture.
        pickup.consumed = false
        activeState = pickup
    }

    fun reset() {
        val awaitDown = awaitDownState ?: AwaitDown().also {
            it.state = DetectionPhase.NotInitialized
            it.released = false
            awaitDownState = it
        }
        awaitDown.state = DetectionPhase.NotInitialized
        awaitDown.released = false
        activeState = awaitDown
    }

    /**
     * Uses the lock passed in, not necessarily the axisLock field.
     */
    fun beginDragging(state: PointerInputChange, time: Long, axisLock: TouchSlopState) {
        val dragging = draggingState ?: Dragging().also {
            it.position = null
            it.time = Long.MAX_VALUE
            draggingState = it
        }
        dragging.position = state
        dragging.time = time
        // Clears the anchor that beginGesturePickup stored on the lock.
        axisLock.totalPositionChange = 0L
        activeState = dragging
    }

    private fun getVelocityTracker(): VelocityTracker {
        return velocityTracker ?: throw IllegalArgumentException("Velocity Tracker not initialized.")
    }

    fun onMove(pointerInputChange: PointerInputChange, event: PointerEvent, delta: Long) {
        val smoothPosition = DragGestureInternals.positionOf(owner).orDefault(0L)
        // Skipped on the first sample and when the owner has not moved; for example, a shift from
        // (10,0) to (14,0) adds (4,0).
        if (!Offset.isEqual(lastPosition, 9205357640488583168L) && !Offset.isEqual(smoothPosition, lastPosition)) {
            accumulatedDelta = Offset.plus(accumulatedDelta, Offset.minus(smoothPosition, lastPosition))
        }
        lastPosition = smoothPosition
        // The delta packs two float bits: low 32 bits are used for vertical, high 32 for
        // horizontal. Moves of 2.0 or less on that axis are ignored.
        val visibleLength = Float.fromBits((if (owner.orientation == Orientation.Vertical) delta.toInt() else (delta shr 32).toInt()))
        // A vertical delta of -1.5 is ignored, while one of 3.0 is recorded and dispatched.
        if (abs(visibleLength) > 2.0f) {
            DragGestureInternals.updateHistory(getVelocityTracker(), pointerInputChange, owner.orientation, event, flingHistory, accumulatedDelta)
            val samples = positionHistory.items
            // The buffer fills by appending; after that, slots 0, 1 and 2 are overwritten in turn
            // and index wraps back to 0.
            if (samples.size == 3) {
                samples[positionHistory.index++] = Offset(delta)
            } else {
                samples.add(Offset(delta))
            }
            if (positionHistory.index == 3) {
                positionHistory.index = 0
            }
            // Averages the recent deltas per axis and packs them as x/y float bits.
            val averageDelta =
                (DragGestureInternals.average(samples.map { Float.fromBits((it.packedValue shr 32).toInt()) }).toFloat().toRawBits().toLong() shl 32) or
                        (DragGestureInternals.average(samples.map { Float.fromBits((it.packedValue and 0xFFFFFFFFL).toInt()) }).toFloat().toRawBits().toLong() and 0xFFFFFFFFL)
            // With y deltas of 3, 6 and 9 in the buffer, the dispatched y is 6.
            owner.dispatch(DragDelta(Offset(averageDelta)))
        }
    }

    fun onStop(pointer: PointerInputChange, origin: PointerInputChange, event: PointerEvent, time: Long) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker()
        }
        // Zeroed before the final sample, so drift from this gesture is not added to it.
        accumulatedDelta = 0L
        DragGestureInternals.updateHistory(getVelocityTracker(), pointer, owner.orientation, event, flingHistory, accumulatedDelta)
        // The offset passed to DragStopped comes from origin's local position combined with time
        // by internals.minus.
        val velocity = Offset.minus(DragGestureInternals.localPosition(origin, owner.orientation, event), time)
        // Resets the reference point, so the next onMove measures drift from here.
        lastPosition = DragGestureInternals.positionOf(owner).orDefault(0L)
        owner.dispatch(DragStopped(Offset(velocity).run { Velocity(x, y) }))
        // Empties the window so the next gesture's average starts with no old deltas.
        positionHistory.index = 0
        positionHistory.items.clear()
    }
}
