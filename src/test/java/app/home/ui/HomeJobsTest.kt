// Waits in src/test/pending until the screen bodies compile (see /work/notes/ready.md); then it moves to src/test/java.
package app.home.ui

import android.app.Application
import android.content.Context
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.hasText
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.prisaren.ServiceLocator
import app.prisaren.SyncRepository
import app.activity.preparePhone
import app.prisaren.TestBackend
import calllog.CallLogReader
import com.bratevan.app.MainActivity
import io.github.jan.supabase.auth.auth
import java.time.Instant
import java.time.OffsetDateTime
import java.util.UUID
import kotlinx.coroutines.runBlocking
import locale.ContextUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Sign-in, account deletion pending and home (JOBS 2, 3, 10) against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2400dp")
class HomeJobsTest {
    /**
     * With an empty rule, each test starts the activity itself through launch().
     */
    @get:Rule val rule = createEmptyComposeRule()
    private val context: Application = ApplicationProvider.getApplicationContext()
    /**
     * A getter, so every use reads TestBackend.standIn afresh.
     */
    private val backend get() = TestBackend.standIn

    @Before
    fun setUp() {
        // Reads TestBackend.standIn before anything else, as the other backend test classes' setup
        // does.
        TestBackend.standIn
        preparePhone()
        // Clearing the session makes each test start signed out unless it signs a user in itself.
        runBlocking { ServiceLocator.getService().auth.clearSession() }
    }

    /** The app from its start: MainActivity -> AppNavigation -> the route of the session. */
    private fun launch() = ActivityScenario.launch(MainActivity::class.java)

    /**
     * Matches substrings over the merged tree. A timeout throws the bare ComposeTimeoutException,
     * with no dump of the screen.
     */
    private fun waitFor(text: String) = rule.waitUntil(15_000) { rule.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun aNewAccountSignsInThroughTheOnboardingStepsToHomeWithTheStartupSync() {
        // Only creates the account; signing in happens through the UI below.
        val (email, password, id) = TestBackend.newUser()
        val now = Instant.now().toString()
        // Each row gets a random id and the current time. The three rows below are missed with
        // SMS, missed without SMS, and answered.
        fun call(answered: Boolean, sms: Boolean) = mapOf("id" to UUID.randomUUID().toString(), "called_at" to now, "was_answered" to answered, "sms_sent" to sms, "skip_reason" to null)
        backend.insert("calls", id, call(false, true), call(false, false), call(true, false))
        backend.insert("inquiries", id, mapOf("id" to UUID.randomUUID().toString(), "status" to "novo", "created_at" to now, "deleted_at" to null))
        // The time is stored with seconds; the sync is expected to keep hours and minutes only,
        // "21:15".
        backend.insert("settings", id, mapOf("quiet_hours_start" to "21:15:00", "unknown_cooldown_hours" to 8, "notifications_enabled" to false))
        launch()

        rule.onNodeWithText("Email").performTextInput(email)
        rule.onNodeWithText("Password").performTextInput(password)
        rule.onNodeWithText("Sign in").performClick()
        // The permission and sideload steps follow sign-in; the last one completes onboarding.
        waitFor("Phone and SMS access")
        rule.onNodeWithText("Next").performClick()
        waitFor("Allow restricted settings")
        rule.onNodeWithText("Next").performClick()
        // 2 counts the two unanswered rows and 1 the single row with sms_sent; the answered row
        // adds to neither count.
        waitFor("Missed calls: 2")
        rule.onNodeWithText("SMS replies sent: 1").assertExists()
        rule.onNodeWithText("Inquiries: 1").assertExists()
        assertTrue(context.getSharedPreferences("bratevan_onboarding", Context.MODE_PRIVATE).getBoolean("onboarding_completed", false))
        // The startup sync brought the user's settings row.
        val settings = context.getSharedPreferences("bratevan_settings", Context.MODE_PRIVATE)
        assertEquals("21:15", settings.getString("quiet_hours_start", null))
        assertEquals(8, settings.getInt("unknown_cooldown_hours", 0))
        // false is checked against a default of true, so it passes only if the sync really wrote
        // the flag.
        assertFalse(settings.getBoolean("notifications_enabled", true))
    }

    @Test
    fun signInShowsEmptyFieldAndWrongPasswordMessages() {
        val (email, _, _) = TestBackend.newUser()
        launch()
        // With both fields empty, the message shows without waiting, hence assertExists rather
        // than waitFor.
        rule.onNodeWithText("Sign in").performClick()
        rule.onNodeWithText("Enter your email and password.").assertExists()
        rule.onNodeWithText("Email").performTextInput(email)
        rule.onNodeWithText("Password").performTextInput("wrong-password")
        rule.onNodeWithText("Sign in").performClick()
        waitFor("Invalid login credentials")
        // No "Next" means the wrong password kept the user out of the onboarding steps.
        rule.onNodeWithText("Next").assertDoesNotExist()
    }

    @Test
    fun deletionPendingShowsDateAndCancelReturnsHome() {
        TestBackend.signedInUser(context)
        // The fetch returns the pending deletion timestamp as a string; !! fails the test if none
        // was recorded.
        val deletedAt = runBlocking { SyncRepository.instance.requestAccountDeletion(context); SyncRepository.instance.fetchAccountDeletionStatus() }!!
        launch()
        // The expected text is built the way the screen formats it, through
        // CallLogReader.formatMillis and the app locale, so the check does not depend on the
        // locale.
        val date = CallLogReader.formatMillis(OffsetDateTime.parse(deletedAt).toInstant().toEpochMilli(), ContextUtils.appLocale(context))
        waitFor(date)
        rule.onNodeWithText("Cancel deletion").performClick()
        // "Today" only shows once the app is back on home.
        waitFor("Today")
        assertNull(runBlocking { SyncRepository.instance.fetchAccountDeletionStatus() })
    }

    @Test
    fun homeShowsUpdateCardAndTakenOverCardWhichReclaims() {
        val id = TestBackend.signedInUser(context)
        // A version code of 99 is above the app's own, so the update card appears.
        backend.setVersion(99, "http://127.0.0.1/app.apk", "Fixes")
        // A row naming another device makes this one no longer the active device, which brings up
        // the taken-over card.
        backend.insert("active_device", id, mapOf("device_id" to "another-device", "updated_at" to Instant.now().toString()))
        launch()
        waitFor("Update available")
        waitFor("Another device has taken over")
        // Unused-app restrictions are on (not whitelisted), so the hibernation card shows.
        waitFor("The app may be paused")
        rule.onNodeWithText("Later").performClick()
        rule.onNodeWithText("Update available", substring = true).assertDoesNotExist()
        // Pressing "Later" stores the dismissed code 99 and hides the card at once.
        assertEquals(99, context.getSharedPreferences("bratevan_update", Context.MODE_PRIVATE).getInt("dismissed_version_code", -1))
        backend.setVersion(15)
        // Reclaiming makes this device the active one again and hides the card.
        rule.onNodeWithText("Use this device again").performClick()
        rule.waitUntil(15_000) { rule.onAllNodes(hasText("Another device has taken over")).fetchSemanticsNodes().isEmpty() }
        assertEquals(SyncRepository.instance.getOrCreateDeviceId(context), backend.rows("active_device", id).single()["device_id"]!!.toString().trim('"'))
    }
}
