// Stand-in for foundation 1.8's MouseWheelScrollingLogic pieces (absent from 1.7.6) that the last
// branch of app/core/MultiActionLambda reads while a wheel scroll animates: the pending-delta channel,
// the velocity it tracks, the delta sum and the low-delta test (ScrollingLogic itself: Scrolling.kt).

package gestures

import android.os.SystemClock
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.util.VelocityTracker
import kotlin.math.abs
import kotlinx.coroutines.channels.Channel

class MouseWheel(val channel: Channel<Delta>) {
    /** A wheel scroll's delta in px (MouseWheelScrollDelta). */
    class Delta(val value: Offset) {
        operator fun plus(other: Delta) = Delta(value + other.value)
    }

    private val tracker = VelocityTracker()
    private var position = Offset.Zero

    /** Adds the delta to the wheel's velocity. */
    fun trackVelocity(delta: Delta) {
        position += delta.value
        tracker.addPosition(SystemClock.uptimeMillis(), position)
    }

    companion object {
        /** The sum of the deltas waiting in [channel], or null when none waits. */
        fun sumOrNull(channel: Channel<Delta>): Delta? {
            var sum: Delta? = null
            while (true) sum = channel.tryReceive().getOrNull()?.let { sum?.plus(it) ?: it } ?: return sum
        }

        /** A scroll smaller than half a pixel. */
        fun isLowScrollingDelta(delta: Float) = abs(delta) < 0.5f
    }
}
