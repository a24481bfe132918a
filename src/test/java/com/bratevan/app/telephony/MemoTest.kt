package com.bratevan.app.telephony

import android.Manifest.permission.RECORD_AUDIO
import android.app.NotificationManager
import android.os.Looper
import android.provider.CallLog
import androidx.compose.runtime.mutableStateOf
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.TestListenableWorkerBuilder
import app.garvirix.LastCall
import app.garvirix.PrisaRenTrigger
import app.prisaren.CallEventQueue
import app.prisaren.PrisaRenQueue
import app.prisaren.TestBackend
import app.telephony.memo.FailedState
import app.telephony.memo.Idle
import app.telephony.memo.MemoOverlayState
import app.telephony.memo.MemoUiState
import app.telephony.memo.Recording
import app.telephony.memo.Result
import java.time.Duration
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MemoTest {
    /**
     * JUnit builds a new MemoTest for each test method, so this state starts at Idle every time;
     * recordMemo hands it to the service as its overlay, and the assertions read what the service
     * wrote into it.
     */
    private val ui = mutableStateOf<MemoUiState>(Idle)

    /** A memo plan, then a memo of three seconds recorded for 041 222 333 and stopped; returns its call id. */
    private fun recordMemo(userId: String, failing: Boolean = false): String {
        TestBackend.standIn.insert("subscriptions", userId, mapOf("tier" to "mojster", "status" to "active"))
        val service = Robolectric.buildService(PrisaRenService::class.java).create().get()
        // Set before startMemo so the first state changes of the recording land in ui.
        service.overlay = MemoOverlayState(ui)
        runBlocking { service.startMemo(context, "041 222 333", true, "incoming") }
        // The service is expected to have gone to the foreground with notification id 1005 once
        // recording starts.
        assertEquals(1005, shadowOf(service).lastForegroundNotificationId)
        // Advances the paused Robolectric clock by three seconds, so the counter reads
        // Recording(3) and the upload later reports 3 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(Recording(3), ui.value)
        // The shadow recorder writes nothing: the test puts the audio in the file.
        service.file!!.writeBytes(ByteArray(4096) { it.toByte() })
        // Set between recording and stopping, so only the calls made from stopRecording onward get
        // 503 from rest/v1 and functions/v1.
        TestBackend.standIn.failing = failing
        service.stopRecording()
        // The service stops itself only after the upload finishes, so both conditions are awaited
        // before callId is read.
        awaitValue { ui.value.takeIf { it is Result } }
        awaitValue { shadowOf(service).isStoppedBySelf.takeIf { it } }
        return service.callId!!
    }

    /**
     * Null when the user has no call_memos row for callId; a row without call_id never matches.
     */
    private fun memoRow(userId: String, callId: String) =
        TestBackend.standIn.rows("call_memos", userId).firstOrNull { it["call_id"]?.jsonPrimitive?.content == callId }

    @Test
    fun recordingAndStoppingLogsTheCallAndUploadsTheMemo() {
        val userId = signedInPhone(RECORD_AUDIO)
        val callId = recordMemo(userId)
        assertEquals(Result(true, 3), ui.value)
        assertEquals("Memo: 3 s, 4096 bytes", memoRow(userId, callId)!!["transcript"]!!.jsonPrimitive.content)
        // single() also proves that stopping logged exactly one call row.
        val call = TestBackend.standIn.rows("calls", userId).single()
        assertEquals(callId, call["id"]!!.jsonPrimitive.content)
        assertEquals("true", call["was_answered"]!!.jsonPrimitive.content)
    }

    @Test
    fun failedUploadsAreQueuedAndTheWorkersUploadThemWhenTheBackendAnswers() {
        val userId = signedInPhone(RECORD_AUDIO)
        val callId = try {
            recordMemo(userId, failing = true)
        } finally {
            TestBackend.standIn.failing = false
        }
        // After the 503 the test expects FailedState rather than a Result.
        assertEquals(FailedState, ui.value)
        // The call event and the memo are each kept once under the same call id, one per queue,
        // for the two workers below.
        assertEquals(listOf(callId), CallEventQueue.loadQueue(context).map { it.callId })
        assertEquals(listOf(callId), PrisaRenQueue.load(context).map { it.callId })
        val work = WorkManager.getInstance(context)
        // Each queue has its own unique work, expected to wait in ENQUEUED rather than run inside
        // the test.
        for (name in listOf("bratevan_call_event_upload", "bratevan_call_memo_upload")) {
            assertEquals(WorkInfo.State.ENQUEUED, work.getWorkInfosForUniqueWork(name).get().single().state)
        }

        // The memo waits for its call row, so the call-event worker goes first.
        val memoWorker = TestListenableWorkerBuilder<PrisaRenUploadWorker>(context).build()
        // The same memoWorker is run again below, so this retry must leave the memo in
        // PrisaRenQueue for that second run.
        assertEquals(ListenableWorker.Result.retry(), runBlocking { memoWorker.doWork() })
        val eventWorker = TestListenableWorkerBuilder<CallEventUploadWorker>(context).build()
        assertEquals(ListenableWorker.Result.success(), runBlocking { eventWorker.doWork() })
        assertEquals(callId, TestBackend.standIn.rows("calls", userId).single()["id"]!!.jsonPrimitive.content)
        assertEquals(ListenableWorker.Result.success(), runBlocking { memoWorker.doWork() })
        assertNotNull(memoRow(userId, callId))
        // The successful second run removed the memo from its queue.
        assertTrue(PrisaRenQueue.load(context).isEmpty())
    }

    @Test
    fun capNoticeIsPostedOncePerMonthAndNoMemoIsOfferedWithoutRecordAudio() {
        val userId = signedInPhone()
        TestBackend.standIn.insert("subscriptions", userId, mapOf("tier" to "mojster", "status" to "active"))
        TestBackend.standIn.insert("call_memos", userId, mapOf("id" to "m1", "call_id" to "c1", "duration_seconds" to 3600))
        val notifications = shadowOf(context.getSystemService(NotificationManager::class.java))
        // The same values PhoneProvider.call stores for a call: number, INCOMING_TYPE, "1", 30 and
        // an end time of now.
        val call = LastCall("041 222 333", CallLog.Calls.INCOMING_TYPE, "1", 30, System.currentTimeMillis())
        val trigger = PrisaRenTrigger(context, call, false)

        runBlocking { trigger.trigger() }
        assertNotNull(notifications.getNotification(1003))
        // Clearing first means a 1003 found after the second trigger could only be a new post, so
        // its absence shows the notice went out once.
        context.getSystemService(NotificationManager::class.java)!!.cancelAll()
        runBlocking { trigger.trigger() }
        assertNull(notifications.getNotification(1003))

        // Below the cap the quota allows a memo, but without RECORD_AUDIO nothing is offered.
        TestBackend.standIn.insert("call_memos", userId, mapOf("id" to "m1", "call_id" to "c1", "duration_seconds" to 0))
        // Reusing id m1 relies on insert replacing the row with the same primary key, bringing
        // this month's memo seconds from 3600 to 0.
        runBlocking { trigger.trigger() }
        // signedInPhone() above granted no permissions at all, so RECORD_AUDIO is missing here.
        assertNull(notifications.getNotification(1004))
    }
}
