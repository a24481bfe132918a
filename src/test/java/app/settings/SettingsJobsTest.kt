// Waits in src/test/pending until the settings and paywall bodies compile (see /work/notes/ready.md); then it moves to src/test/java.
package app.settings

import android.app.Application
import android.content.Context
import android.os.Looper
import java.time.Duration
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelected
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.prisaren.CallEventQueue
import app.prisaren.ServiceLocator
import app.prisaren.SyncRepository
import app.activity.preparePhone
import app.prisaren.TestBackend
import com.bratevan.app.MainActivity
import com.bratevan.app.R
import com.bratevan.app.data.CallEventUploadQueue
import com.bratevan.app.data.SubscriptionService
import io.github.jan.supabase.auth.auth
import io.github.jan.supabase.auth.providers.builtin.Email
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** Settings and subscription (JOBS 7, 8) from the app's start (MainActivity -> AppNavigation -> the settings tab) against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h3000dp")
class SettingsJobsTest {
    /**
     * The rule launches nothing itself; each test starts MainActivity through ActivityScenario,
     * and the rule then queries whatever Compose content that activity sets.
     */
    @get:Rule val rule = createEmptyComposeRule()
    private val context: Application = ApplicationProvider.getApplicationContext()
    private val backend get() = TestBackend.standIn
    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        // Read only for its side effect: the lazy start has to happen before preparePhone and
        // before anything builds the Supabase client through ServiceLocator.
        TestBackend.standIn
        preparePhone()
        // The screens' requests finish on background threads and post back to the main looper: the clock is driven by hand.
        rule.mainClock.autoAdvance = false
    }

    /** Starts the app for the signed-in user and opens the settings tab. */
    private fun settings() {
        ActivityScenario.launch(MainActivity::class.java).onActivity { activity = it }
        openSettingsTab()
    }

    private fun openSettingsTab() {
        // The tab label can show in more than one node; requiring a click action picks the bar
        // item, and waitFor returns the first match.
        waitFor(hasText(text(R.string.nav_settings)) and hasClickAction()).performClick()
        // Let the tab change finish, so only the settings screen is left.
        until { rule.onAllNodes(hasText(text(R.string.common_sign_out))).fetchSemanticsNodes().isNotEmpty() }
        // With autoAdvance off, nothing animates unless the clock is moved, so two seconds of
        // frame time let the entering screen settle before tests count its switches.
        rule.mainClock.advanceTimeBy(2_000)
    }

    private fun subscription() {
        settings()
        waitFor(hasText(text(R.string.subscription_title)) and hasClickAction()).performClick()
    }

    /**
     * Resolves a string resource with format arguments, e.g.
     * text(R.string.settings_cooldown_option, 24) gives the same label that the 24-hour option
     * shows.
     */
    private fun text(id: Int, vararg args: Any) = context.getString(id, *args)

    /**
     * Polls the condition for at most 20 s of wall time; if it already holds, the loop never runs,
     * and on timeout check throws IllegalStateException("timed out").
     */
    private fun until(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            // Each round moves the Compose clock by 100 ms, runs main-looper tasks due within 100
            // ms of Robolectric time, then sleeps 50 ms so background requests can post their
            // results.
            rule.mainClock.advanceTimeBy(100)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
        }
    }

    /**
     * The first query only decides when to stop waiting; the second returns an interaction, and
     * with several matches onFirst takes the first in tree order.
     */
    private fun waitFor(matcher: SemanticsMatcher): SemanticsNodeInteraction {
        until { rule.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() }
        return rule.onAllNodes(matcher).onFirst()
    }

    private fun waitFor(text: String) = waitFor(hasText(text, substring = true))

    private fun field(label: String) = rule.onNode(hasSetTextAction() and hasText(label))

    /** The three switches in order: quiet hours, known contacts, notifications. */
    private fun notificationsSwitch() = rule.onAllNodes(isToggleable())[2]

    @Test
    fun settingsChangeIsSavedAndReadBack() {
        // The session and the cached user id are in place before launch, so the app opens signed
        // in and writes settings rows under this id.
        val userId = TestBackend.signedInUser(context)
        settings()
        // The screen has loaded the settings once the backend's default cooldown (24 h) is selected.
        waitFor(hasText(text(R.string.settings_cooldown_option, 24)) and isSelected())
        notificationsSwitch().performClick()
        // singleOrNull lets the wait continue while the row does not exist yet; the value is
        // compared as text because it comes back as a JSON element.
        until { backend.rows("settings", userId).singleOrNull()?.get("notifications_enabled")?.toString() == "false" }
        waitFor(text(R.string.settings_cooldown_option, 8)).performClick()
        until { backend.rows("settings", userId).single()["unknown_cooldown_hours"].toString() == "8" }

        // Opened again, the screen reads the saved row back from the backend (local settings cleared first).
        context.getSharedPreferences("bratevan_settings", Context.MODE_PRIVATE).edit().clear().apply()
        waitFor(hasText(text(R.string.nav_home)) and hasClickAction()).performClick()
        rule.mainClock.advanceTimeBy(2_000)
        openSettingsTab()
        // The default 0 marks the cleared preference, so 8 can only come back from the saved
        // backend row.
        until { context.getSharedPreferences("bratevan_settings", Context.MODE_PRIVATE).getInt("unknown_cooldown_hours", 0) == 8 }
        rule.mainClock.advanceTimeBy(500)
        notificationsSwitch().assertIsOff()
    }

    @Test
    fun passwordRulesThenChange() {
        // Signed in inline rather than through signedInUser, because the password is needed again
        // below.
        val (email, password, userId) = TestBackend.newUser()
        runBlocking { ServiceLocator.getService().auth.signInWith(Email) { this.email = email; this.password = password } }
        context.getSharedPreferences("bratevan_templates", Context.MODE_PRIVATE).edit().putString("cached_user_id", userId).apply()
        settings()
        waitFor(hasTestTag("change_password")).performClick()
        // The submit button carries the same title text as the entry row, so excluding the entry's
        // test tag leaves the dialog's button; it is found once and clicked on every attempt.
        val submit = waitFor(hasText(text(R.string.settings_change_password_title)) and hasClickAction() and !hasTestTag("change_password"))
        field(text(R.string.settings_change_password_current_label)).performTextInput(password)
        // Replacement clears what the previous attempt typed; each attempt waits until its
        // expected message shows somewhere on screen.
        fun attempt(new: String, confirm: String, shows: String) {
            field(text(R.string.settings_change_password_new_label)).performTextReplacement(new)
            field(text(R.string.settings_change_password_confirm_label)).performTextReplacement(confirm)
            submit.performClick()
            waitFor(shows)
        }
        // Checked in this order: a short password, then the current one reused, then a mismatched
        // confirmation, each with its own message.
        attempt("short", "short", text(R.string.settings_password_too_short))
        attempt(password, password, text(R.string.settings_password_same))
        attempt("long-enough-1", "long-enough-2", text(R.string.settings_password_mismatch))
        field(text(R.string.settings_change_password_confirm_label)).performTextReplacement("long-enough-1")
        submit.performClick()
        until { ShadowToast.getTextOfLatestToast() == text(R.string.settings_password_changed) }

        // Signing out and in again with the new password shows the backend accepted it; a rejected
        // password would make signInWith fail before the id check.
        runBlocking {
            ServiceLocator.getService().auth.signOut()
            ServiceLocator.getService().auth.signInWith(Email) { this.email = email; this.password = "long-enough-1" }
        }
        assertEquals(userId, ServiceLocator.getService().auth.currentUserOrNull()?.id)
    }

    @Test
    fun accountDeletionRequestedThenCancelled() {
        TestBackend.signedInUser(context)
        settings()
        // The dialog's cancel closes it without a request; confirm requests the deletion.
        waitFor(text(R.string.settings_privacy_delete)).performClick()
        waitFor(hasText(text(R.string.common_cancel)) and hasClickAction()).performClick()
        until { rule.onAllNodes(hasText(text(R.string.settings_delete_dialog_title))).fetchSemanticsNodes().isEmpty() }
        assertNull(runBlocking { SyncRepository.instance.fetchAccountDeletionStatus() })
        waitFor(text(R.string.settings_privacy_delete)).performClick()
        // The confirm button shares the dialog title's text; requiring a click action keeps the
        // title itself out of the match.
        waitFor(hasText(text(R.string.settings_delete_dialog_title)) and hasClickAction()).performClick()
        // The cancel action appears only once the request is pending, so waiting for it also waits
        // for the request; it is kept for the click below.
        val cancel = waitFor(text(R.string.deletion_cancel_cta))
        assertNotNull(runBlocking { SyncRepository.instance.fetchAccountDeletionStatus() })

        cancel.performClick()
        waitFor(text(R.string.settings_privacy_delete))
        assertNull(runBlocking { SyncRepository.instance.fetchAccountDeletionStatus() })
    }

    @Test
    fun signOutWithPendingUploadsAsksFirstAndClearsLocalData() {
        val userId = TestBackend.signedInUser(context)
        // One queued upload for this user, added before launch, is what makes sign-out ask first.
        CallEventQueue.enqueue(context, CallEventUploadQueue.Entry("call-1", "+38640111222", false, "2026-01-01T10:00:00Z", null, enqueuedAtEpochMs = System.currentTimeMillis(), userId = userId))
        settings()
        waitFor(hasText(text(R.string.common_sign_out)) and hasClickAction()).performClick()
        // The plural for quantity 1, formatted with 1, is the prompt text for a single pending
        // call.
        waitFor(context.resources.getQuantityString(R.plurals.signout_pending_calls, 1, 1))
        assertFalse(CallEventQueue.loadQueue(context).isEmpty())

        rule.onNodeWithText(text(R.string.signout_pending_confirm)).performClick()
        waitFor(text(R.string.onboarding_signin_cta))
        assertTrue(CallEventQueue.loadQueue(context).isEmpty())
        assertNull(context.getSharedPreferences("bratevan_templates", Context.MODE_PRIVATE).getString("cached_user_id", null))
        assertNull(ServiceLocator.getService().auth.currentSessionOrNull())
    }

    /**
     * Tiers are inserted with no owning user id; sort_order 1 to 3 sets the list order start,
     * obrt, mojster at 9, 19 and 29 euros.
     */
    private fun seedTiers() = backend.insert(
        "pricing_tiers", null,
        mapOf("tier_id" to "start", "monthly_eur" to 9.0, "status" to "available", "sort_order" to 1),
        mapOf("tier_id" to "obrt", "monthly_eur" to 19.0, "status" to "available", "sort_order" to 2),
        mapOf("tier_id" to "mojster", "monthly_eur" to 29.0, "status" to "available", "sort_order" to 3),
    )

    @Test
    fun paywallListsTiersAndCheckoutAnswersALinkButNoPayment() {
        seedTiers()
        TestBackend.signedInUser(context)
        subscription()
        waitFor(SubscriptionService.resolveTierName("mojster"))
        waitFor(text(R.string.subscription_choose_tier, SubscriptionService.resolveTierName("obrt"))).performClick()
        // The checkout link opens in the browser.
        until { generateSequence { shadowOf(activity).nextStartedActivity }.any { it.dataString?.endsWith("/checkout/obrt") == true } }

        // Reading the subscription back after checkout finds a trialing plan, although no payment
        // was made.
        runBlocking { SubscriptionService.syncSubscription(context) }
        assertEquals("trialing", SubscriptionService.loadSubscription(context).status)
    }

    @Test
    fun tierChangePreviewShowsTheStandInsAmountAndARefusedPaymentKeepsThePlan() {
        seedTiers()
        val userId = TestBackend.signedInUser(context)
        backend.insert("subscriptions", userId, mapOf("tier" to "start", "status" to "active", "stripe_subscription_id" to "sub_1"))
        subscription()
        waitFor(hasText(text(R.string.subscription_upgrade)) and hasClickAction()).performClick()
        // 19 - 9 euros, as the stand-in's preview computes it, in the confirm dialog's text.
        waitFor(hasText("10", substring = true) and hasText(SubscriptionService.resolveTierName("obrt"), substring = true))
        // The stand-in refuses the payment (402 payment_failed), as for an unpaid account.
        rule.onNodeWithText(text(R.string.subscription_confirm_change_cta)).performClick()
        // Any toast ends the wait; asserting its text afterwards reports a wrong message instead
        // of a timeout.
        until { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(text(R.string.subscription_upgrade_payment_failed), ShadowToast.getTextOfLatestToast())
        // toString of a JSON string keeps its quotes, hence the trim; the tier is still start
        // after the refused payment.
        assertEquals("start", backend.rows("subscriptions", userId).single()["tier"]!!.toString().trim('"'))
    }
}
