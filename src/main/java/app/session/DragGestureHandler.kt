package app.session

import app.core.FilterBuilder
import collections.CollectionUtils
import geometry.DurationValue
import gesture.DragState
import input.Bounds
import input.Offset
import kotlin.math.abs
import layout.PositionUtils
import tracking.ResultUtils

/**
 * Each phase object is created once and reused; activeState points at the current one.
 */
internal class DragGestureHandler(
    private val owner: ClearContinuation
) {
    var idleState: IdleState? = null
    var pointerState: PointerState? = null
    var downState: DownState? = null
    var releaseState: DisposableEffectResult? = null
    var activeState: DragState? = null
    // 9205357640488583168L marks a position that has not been recorded yet.
    private var lastPosition = 9205357640488583168L
    private var velocityTracker: FilterBuilder? = null
    private val flingHistory = History().also { it.items = ArrayList() }
    private val positionHistory = History().also { it.items = ArrayList() }
    private var accumulatedDelta = 0L
    var axisLock: AxisLock? = null

    fun beginDown(state: Offset, time: Long, captured: Long = 0L) {
        val download = downState ?: DownState().also {
            it.position = null
            it.time = Long.MAX_VALUE
            it.consumed = false
            downState = it
        }
        download.position = state
        download.time = time
        axisLock?.let {
            it.orientation = owner.orientation
            it.anchor = captured
        } ?: run {
            axisLock = AxisLock(owner.orientation)
        }
        download.consumed = false
        activeState = download
    }

    fun reset() {
        val idle = idleState ?: IdleState().also {
            it.state = Phase.NotInitialized
            it.released = false
            idleState = it
        }
        idle.state = Phase.NotInitialized
        idle.released = false
        activeState = idle
    }

    fun beginRelease(state: Offset, time: Long, axisLock: AxisLock) {
        val release = releaseState ?: DisposableEffectResult().also {
            it.position = null
            it.time = Long.MAX_VALUE
            releaseState = it
        }
        release.position = state
        release.time = time
        // Clears the anchor that beginDown stored on the lock.
        axisLock.anchor = 0L
        activeState = release
    }

    private fun getVelocityTracker(): FilterBuilder {
        return velocityTracker ?: throw IllegalArgumentException("Velocity Tracker not initialized.")
    }

    fun onMove(pointerInputChange: Offset, bounds: Bounds, timestamp: Long) {
        val smoothPosition = PositionUtils.positionOf(owner).orDefault(0L)
        // Adds the owner's own shift since the last move, but only after a position was recorded
        // and only if it changed.
        if (!DurationValue.isEqual(lastPosition, 9205357640488583168L) && !DurationValue.isEqual(smoothPosition, lastPosition)) {
            accumulatedDelta = DurationValue.plus(accumulatedDelta, DurationValue.minus(smoothPosition, lastPosition))
        }
        lastPosition = smoothPosition
        // The timestamp packs two float bits: low 32 bits are used for vertical, high 32 for
        // horizontal. Moves of 2.0 or less on that axis are ignored.
        val visibleLength = Float.fromBits((if (owner.orientation == Orientation.Vertical) timestamp.toInt() else (timestamp shr 32).toInt()))
        if (abs(visibleLength) > 2.0f) {
            // Throws IllegalArgumentException if onStop has not yet created the tracker.
            ResultUtils.updateHistory(getVelocityTracker(), pointerInputChange, owner.orientation, bounds, flingHistory, accumulatedDelta)
            val historyBreakPoint = positionHistory.items
            // Keeps at most three samples: once full, the slot at index is overwritten, so a
            // fourth sample replaces the first.
            if (historyBreakPoint.size == 3) {
                historyBreakPoint[positionHistory.index++] = DurationValue(timestamp)
            } else {
                historyBreakPoint.add(DurationValue(timestamp))
            }
            // Wraps the write slot back to 0 after the third overwrite.
            if (positionHistory.index == 3) {
                positionHistory.index = 0
            }
            // Averages the recent deltas per axis and packs them as x/y float bits.
            val historyXForce =
                (CollectionUtils.average(historyBreakPoint.map { Float.fromBits((it.value shr 32).toInt()) }).toFloat().toRawBits().toLong() shl 32) or
                        (CollectionUtils.average(historyBreakPoint.map { Float.fromBits((it.value and 0xFFFFFFFFL).toInt()) }).toFloat().toRawBits().toLong() and 0xFFFFFFFFL)
            owner.dispatch(SmsSender(historyXForce, true))
        }
    }

    fun onStop(pointer: Offset, origin: Offset, bounds: Bounds, time: Long) {
        if (velocityTracker == null) {
            velocityTracker = FilterBuilder(7)
        }
        // Cleared first so the stop sample is recorded with no accumulated offset.
        accumulatedDelta = 0L
        ResultUtils.updateHistory(getVelocityTracker(), pointer, owner.orientation, bounds, flingHistory, accumulatedDelta)
        val historyBunkerState = DurationValue.minus(ResultUtils.localPosition(origin, owner.orientation, bounds), time)
        // Rebases so the next move measures shifts from this point.
        lastPosition = PositionUtils.positionOf(owner).orDefault(0L)
        owner.dispatch(PrisaRenSender(historyBunkerState))
        // Empties the averaging window so the next gesture starts fresh.
        positionHistory.index = 0
        positionHistory.items.clear()
    }
}
