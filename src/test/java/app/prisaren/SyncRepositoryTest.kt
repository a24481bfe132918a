// Waits here until SyncRepository compiles: it calls telephony's BratevanCallService.start/stop,
// CallEventUploadWorker.enqueue, ServiceWatchdogWorker.schedule and PermissionChecker.hasAllPermissions
// (see /work/notes/data-api.md, "Status"). Then it moves to src/test/java/app/prisaren/. It passed
// there with those four as no-ops.
package app.prisaren

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.work.testing.WorkManagerTestInitHelper
import app.garvirix.CallEventApi
import io.github.jan.supabase.auth.auth
import java.time.Instant
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** SyncRepository's jobs (sign-in, sign-out, settings, call events, cooldown, inquiries, deletion, push). */
@RunWith(RobolectricTestRunner::class)
class SyncRepositoryTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val backend get() = TestBackend.standIn
    /**
     * The shared singleton: every test drives the same instance.
     */
    private val repo = SyncRepository.instance

    @Before
    fun setUp() {
        TestBackend.standIn
        // Gives the application context a test WorkManager before any repository call.
        WorkManagerTestInitHelper.initializeTestWorkManager(context)
    }

    private fun prefs(name: String) = context.getSharedPreferences(name, Context.MODE_PRIVATE)

    /**
     * Signs a new user in through the repository; null from onSignIn means success.
     */
    private fun signIn(): String = runBlocking {
        val (email, password, id) = TestBackend.newUser()
        assertNull(repo.onSignIn(context, email, password))
        id
    }

    @Test
    fun signInChecksCredentialsAndClaimsDevice() = runBlocking {
        val (email, password, id) = TestBackend.newUser()
        assertNotNull(repo.onSignIn(context, email, "wrong-password"))
        // Both the wrong password and empty credentials must return an error, not null.
        assertNotNull(repo.onSignIn(context, "", ""))
        // Setting session_expired first lets the assertion below prove that a good sign-in removes
        // it.
        prefs("bratevan_session_state").edit().putBoolean("session_expired", true).apply()
        assertNull(repo.onSignIn(context, email, password))
        // This is the key CallStateWatcher checks before it handles any call.
        assertEquals(id, prefs("bratevan_templates").getString("cached_user_id", null))
        assertFalse(prefs("bratevan_session_state").contains("session_expired"))
        assertEquals(repo.getOrCreateDeviceId(context), backend.rows("active_device", id).single()["device_id"]!!.toString().trim('"'))
        assertTrue(repo.checkActiveDevice(context))
    }

    @Test
    fun signOutClearsUserData() = runBlocking {
        signIn()
        // One item is seeded in each store: subscription and settings preferences, a queued call
        // event and a cooldown row. The sign-out with discardPending = true must empty all of them
        // and end the session.
        prefs("bratevan_subscription").edit().putString("status", "active").apply()
        prefs("bratevan_settings").edit().putBoolean("quiet_hours_enabled", false).apply()
        CallEventQueue.enqueue(context, com.bratevan.app.data.CallEventUploadQueue.Entry("c1", "040123456", false, "2026-01-01T10:00:00Z", null, enqueuedAtEpochMs = 1L))
        DatabaseProvider.getDatabase(context).getDao().recordSmsSent(SmsCooldown("40123456", 1L))
        repo.onSignOut(context, discardPending = true)
        assertNull(ServiceLocator.getService().auth.currentSessionOrNull())
        assertNull(prefs("bratevan_templates").getString("cached_user_id", null))
        assertTrue(prefs("bratevan_subscription").all.isEmpty() && prefs("bratevan_settings").all.isEmpty())
        assertTrue(CallEventQueue.loadQueue(context).isEmpty())
        assertNull(DatabaseProvider.getDatabase(context).getDao().findByPhone("40123456"))
    }

    @Test
    fun settingsSaveAndSync() = runBlocking {
        val id = signIn()
        // With no settings row, the sync stores the defaults 22:00 and 24 hours.
        assertNull(repo.syncSettings(context))
        assertEquals("22:00", prefs("bratevan_settings").getString("quiet_hours_start", null))
        assertEquals(24, prefs("bratevan_settings").getInt("unknown_cooldown_hours", 0))

        assertNull(repo.saveSettings(context, BratevanSettings(false, "21:15", "07:00", false, 12, false)))
        // The saved "21:15" reaches the backend as a time with seconds.
        assertEquals("21:15:00", backend.rows("settings", id).single()["quiet_hours_start"].toString().trim('"'))
        // After clearing, the values below can only come from the synced row.
        prefs("bratevan_settings").edit().clear().apply()
        assertNull(repo.syncSettings(context))
        assertEquals("07:00", prefs("bratevan_settings").getString("quiet_hours_end", null))
        assertFalse(prefs("bratevan_settings").getBoolean("send_to_known_contacts", true))
    }

    @Test
    fun callEventsAreWrittenOrQueued() = runBlocking {
        val id = signIn()
        val now = Instant.now().toString()
        repo.logSmsSent(context, "040111222", "call-ok", now, now, false)
        // With the backend up, the event is written directly with status sms_poslan and counts as
        // one SMS today.
        assertEquals("sms_poslan", backend.rows("calls", id).single { it["id"].toString() == "\"call-ok\"" }["status"].toString().trim('"'))
        assertEquals(1L, repo.countSmsSentToday())

        backend.failing = true
        try {
            repo.logSmsSent(context, "040333444", "call-down", now, now, true)
            repo.logAnsweredCall(context, "call-ans", "040555666", "outgoing", now, false)
        } finally {
            backend.failing = false
        }
        val queued = CallEventQueue.loadQueue(context)
        // Both failed events were queued, in the order they were logged.
        assertEquals(listOf("call-down", "call-ans"), queued.map { it.callId })
        // The worker's upload sends each entry through the insert of its kind.
        queued.forEach { assertEquals(EventOutcome.SUCCESS, CallEventApi.upload(it, context)) }
        assertEquals(setOf("call-ok", "call-down", "call-ans"), backend.rows("calls", id).map { it["id"].toString().trim('"') }.toSet())
        // The answered call keeps its was_answered flag through the queue.
        assertEquals(true, backend.rows("calls", id).single { it["id"].toString() == "\"call-ans\"" }["was_answered"].toString().toBoolean())
    }

    @Test
    fun smsCooldownUsesLastEightDigits() = runBlocking {
        val dao = DatabaseProvider.getDatabase(context).getDao()
        dao.deleteAll()
        // With an empty table, any number is off cooldown.
        assertTrue(repo.isSmsCooldownOver(context, "+386 40 123 456", 24))
        // The row is keyed by the last eight digits: "+386 40 123 456" and "040 123 456" both end
        // in 40123456.
        dao.recordSmsSent(SmsCooldown("40123456", System.currentTimeMillis() - 23 * 3_600_000L))
        // The row is 23 h old, inside a 24 h window, so the cooldown is not over.
        assertFalse(repo.isSmsCooldownOver(context, "00386 40 123 456", 24))
        // At 23 h the window has just passed, so the cooldown is over; a 0 h window is always
        // over.
        assertTrue(repo.isSmsCooldownOver(context, "040 123 456", 23))
        assertTrue(repo.isSmsCooldownOver(context, "040 123 456", 0))
    }

    @Test
    fun inquiriesFetchCountAndMarkRead() = runBlocking {
        val id = signIn()
        // Three days back, so i2 and i3 do not count as today.
        val old = Instant.now().minusSeconds(3 * 86_400L).toString()
        backend.insert("inquiries", id,
            mapOf("id" to "i1", "status" to "novo", "customer_name" to "Ana", "created_at" to Instant.now().toString()),
            mapOf("id" to "i2", "status" to "obdelano", "created_at" to old),
            mapOf("id" to "i3", "status" to "novo", "deleted_at" to old, "created_at" to old))
        // i3 has deleted_at set, so it is left out. The remaining rows come newest first, i1 then
        // i2, and a limit of 1 keeps only i1.
        assertEquals(listOf("i1", "i2"), repo.fetchInquiries(10).map { it.id })
        assertEquals("Ana", repo.fetchInquiries(1).single().customerName)
        // Only i1 is both "novo" and not deleted, and only i1 was created today.
        assertEquals(1, repo.countNewInquiries())
        assertEquals(1L, repo.countInquiriesToday())
        assertTrue(repo.markInquiryRead("i1"))
        // After i1 is marked read, no new inquiries remain.
        assertEquals(0, repo.countNewInquiries())
    }

    @Test
    fun accountDeletionRequestStatusAndCancel() = runBlocking {
        signIn()
        // The queued entry c9 must be discarded by the deletion request.
        CallEventQueue.enqueue(context, com.bratevan.app.data.CallEventUploadQueue.Entry("c9", "040", false, "t", null, enqueuedAtEpochMs = 1L))
        assertNull(repo.fetchAccountDeletionStatus())
        assertTrue(repo.requestAccountDeletion(context))
        assertTrue(CallEventQueue.loadQueue(context).isEmpty())
        assertNotNull(repo.fetchAccountDeletionStatus())
        // Cancelling clears the pending deletion, so the status returns to null.
        assertTrue(repo.cancelAccountDeletion())
        assertNull(repo.fetchAccountDeletionStatus())
    }

    @Test
    fun pushTokenIsStoredOncePerDevice() = runBlocking {
        val id = signIn()
        repo.registerPushToken(context, "token-1")
        repo.registerPushToken(context, "token-2")
        // Two registrations from one device leave a single row, holding the later token and this
        // device's id.
        val row = backend.rows("device_tokens", id).single()
        assertEquals("token-2", row["token"].toString().trim('"'))
        assertEquals(repo.getOrCreateDeviceId(context), row["device_id"].toString().trim('"'))
    }
}
