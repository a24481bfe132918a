/*
 * Tests CallEventQueue's size limit and removal by call id.
 */
package app.prisaren

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.bratevan.app.data.CallEventUploadQueue.Entry
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CallEventQueueTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * enqueuedAtEpochMs equals the index, so entries are ordered by i.
     */
    private fun entry(i: Int) = Entry(
        callId = "call-$i", callerNumber = "04012345$i", isKnown = false,
        calledAt = "2026-12-16T10:00:00Z", smsSentAt = null, enqueuedAtEpochMs = i.toLong(),
    )

    @Test
    fun fullQueueDropsOldestAndRemovesByCallId() {
        // Entries 0 to 51 go in; keeping 50 drops the two oldest, call-0 and call-1, so call-2
        // heads the queue.
        repeat(52) { CallEventQueue.enqueue(context, entry(it)) }
        val queue = CallEventQueue.loadQueue(context)
        assertEquals(50, queue.size)
        assertEquals("call-2", queue.first().callId)
        // Removing the head by its id leaves call-3 first.
        CallEventQueue.removeByCallId(context, "call-2")
        assertEquals("call-3", CallEventQueue.loadQueue(context).first().callId)
    }
}
