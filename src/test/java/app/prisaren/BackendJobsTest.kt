package app.prisaren

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.bratevan.app.R
import com.bratevan.app.data.SubscriptionService
import io.github.jan.supabase.auth.auth
import java.io.File
import java.time.Instant
import java.time.temporal.ChronoUnit
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Templates, subscription, memo and update jobs of the data layer against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class BackendJobsTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val backend get() = TestBackend.standIn

    @Before
    fun pointAppAtStandIn() {
        // The only setup is reading TestBackend.standIn.
        TestBackend.standIn
    }

    private fun prefs(name: String) = context.getSharedPreferences(name, Context.MODE_PRIVATE)

    @Test
    fun templatesSaveAndSyncBack() = runBlocking {
        // runCatching keeps a sign-out with no session from failing the test. Afterwards
        // saveTemplates must return the not-signed-in message instead of null.
        runCatching { ServiceLocator.getService().auth.signOut() }
        assertEquals(context.getString(R.string.error_not_signed_in), TemplateStore.saveTemplates(context, "a", "b", "c"))

        val userId = TestBackend.signedInUser(context)
        assertNull(TemplateStore.saveTemplates(context, "Pokličem nazaj", "Zaprto", "Mizar Janez"))
        assertEquals("Pokličem nazaj", backend.rows("templates", userId).single()["personal_message"].toString().trim('"'))

        // With the cache cleared, the getters below can only hold what the sync fetched, including
        // the profile slug.
        prefs("bratevan_templates").edit().clear().apply()
        backend.insert("profiles", userId, mapOf("slug" to "mizar-janez", "home_country" to "SI"))
        assertNull(TemplateStore.syncTemplates(context))
        assertEquals("Pokličem nazaj", TemplateStore.getPersonalMessage(context))
        assertEquals("Zaprto", TemplateStore.getBusinessMessage(context))
        // The link joins the profile's slug "mizar-janez" and the call id "call-1".
        assertEquals("https://profiles.example/p/mizar-janez?c=call-1", TemplateStore.buildProfileLink(context, "call-1"))
    }

    @Test
    fun subscriptionSyncAndEntitlement() = runBlocking {
        val userId = TestBackend.signedInUser(context)
        // No subscriptions row: a trial on "start" with no end, which is entitled.
        assertNull(SubscriptionService.syncSubscription(context))
        assertEquals("trialing", SubscriptionService.loadSubscription(context).status)
        assertTrue(SubscriptionService.isEntitled(context))

        // An inactive plan falls back to 48 hours from the last active sync.
        backend.insert("subscriptions", userId, mapOf("tier" to "obrt", "status" to "past_due", "source" to "stripe"))
        assertNull(SubscriptionService.syncSubscription(context))
        // past_due is still entitled right after a sync, because the last active sync counts as
        // just now.
        assertTrue(SubscriptionService.isEntitled(context))
        val hour = 3_600_000L
        // Moving the last active time 50 × 3 600 000 = 180 000 000 ms back passes the 48-hour
        // limit, so entitlement ends.
        prefs("bratevan_subscription").edit().putLong("last_active_at_epoch_ms", System.currentTimeMillis() - 50 * hour).apply()
        assertFalse(SubscriptionService.isEntitled(context))

        // A trial whose end has passed is not entitled.
        val ended = Instant.now().minus(1, ChronoUnit.DAYS).toString()
        backend.insert("subscriptions", userId, mapOf("tier" to "start", "status" to "trialing", "source" to "trial", "expires_at" to ended))
        assertNull(SubscriptionService.syncSubscription(context))
        // The trial's expires_at lies one day in the past, so this sync leaves the user not
        // entitled.
        assertFalse(SubscriptionService.isEntitled(context))
    }

    @Test
    fun memoQuotaUploadAndPlayback() = runBlocking {
        // The file holds 2048 bytes, the byte values cycling 0 to 255.
        val file = File(context.cacheDir, "memo_overlay_1.m4a").apply { writeBytes(ByteArray(2048) { it.toByte() }) }
        TestBackend.signedInUser(context)
        // This user has no subscriptions row, so the quota answers TIER_REQUIRED and the upload is
        // refused with HTTP 403 and the same code.
        assertEquals(UsageStatus.TIER_REQUIRED, PrisaRenRepo.checkQuota(context))
        assertEquals(ServerRetry(403, "tier_required"), PrisaRenRepo.uploadMemo(context, "call-x", file, 10))

        val userId = TestBackend.signedInUser(context)
        backend.insert("subscriptions", userId, mapOf("tier" to "mojster", "status" to "active", "source" to "stripe"))
        assertEquals(UsageStatus.ALLOWED, PrisaRenRepo.checkQuota(context))
        val uploaded = PrisaRenRepo.uploadMemo(context, "call-1", file, 12) as Success
        // The transcript reports the 12 s duration and the file's 2048 bytes.
        assertEquals("Memo: 12 s, 2048 bytes", uploaded.transcript)
        assertEquals(12L, PrisaRenRepo.readUsage(context)?.used)

        // getValue throws if call-1 got no memo.
        val memo = PrisaRenRepo.fetchCallMemos(listOf("call-1", "call-2")).getValue("call-1")
        assertTrue(memo.hasAudio)
        assertTrue(PrisaRenRepo.fetchAudioUrl(memo.id)!!.endsWith("/memos/${memo.id}.m4a"))

        // A zero-byte file is rejected rather than uploaded.
        assertEquals(UploadOutcome.Rejected, PrisaRenRepo.uploadMemo(context, "call-2", File(context.cacheDir, "empty").apply { writeBytes(ByteArray(0)) }, 1))
        PrisaRenRepo.uploadMemo(context, "call-3", file, 3600 - 12)
        // 12 s already used plus 3600 − 12 = 3588 s makes 3600, which reaches the cap.
        assertEquals(UsageStatus.CAP_REACHED, PrisaRenRepo.checkQuota(context))
        assertEquals(3600, PrisaRenRepo.syncSttUsage(context)?.used?.toInt())
    }

    @Test
    fun updateCheck() = runBlocking {
        assertEquals(UpToDate, AppUpdateChecker.checkForUpdate())
        backend.setVersion(16, notes = "Novo")
        assertEquals(16, (AppUpdateChecker.checkForUpdate() as AvailableUpdate).versionInfo.latestVersionCode)
    }
}
