// Waits in src/test/pending until the settings and paywall bodies compile (see /work/notes/ready.md); then it moves to src/test/java.
package app.settings

import android.app.Application
import android.content.Context
import android.content.pm.ActivityInfo
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.work.testing.WorkManagerTestInitHelper
import app.paywall.PaywallScreen
import app.prisaren.CallEventQueue
import app.prisaren.ServiceLocator
import app.prisaren.SyncRepository
import app.prisaren.TestBackend
import com.bratevan.app.R
import com.bratevan.app.data.CallEventUploadQueue
import com.bratevan.app.data.SubscriptionService
import io.github.jan.supabase.auth.auth
import io.github.jan.supabase.auth.providers.builtin.Email
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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

/** Settings and subscription screens (JOBS 7, 8) against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h3000dp")
class SettingsJobsTest {
    @get:Rule val rule = createEmptyComposeRule()
    private val context: Application = ApplicationProvider.getApplicationContext()
    private val backend get() = TestBackend.standIn
    private lateinit var activity: ComponentActivity

    @Before
    fun setUp() {
        TestBackend.standIn
        WorkManagerTestInitHelper.initializeTestWorkManager(context)
        shadowOf(context.packageManager).addOrUpdateActivity(ActivityInfo().apply { name = ComponentActivity::class.java.name; packageName = context.packageName })
    }

    private fun show(content: @Composable () -> Unit) {
        ActivityScenario.launch(ComponentActivity::class.java).onActivity { activity = it; it.setContent(content = content) }
    }

    private fun settings(onSignOut: () -> Unit = {}) = show { SettingsScreen(false, {}, onSignOut, false, {}, currentComposer, 0) }

    private fun text(id: Int, vararg args: Any) = context.getString(id, *args)

    private fun waitFor(text: String): SemanticsNodeInteraction {
        rule.waitUntil(10_000) { rule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }
        return rule.onNodeWithText(text)
    }

    private fun field(label: String, value: String) = rule.onNode(hasSetTextAction() and hasText(label)).performTextInput(value)

    @Test
    fun settingsChangeIsSavedAndReadBack() {
        val userId = TestBackend.signedInUser(context)
        settings()
        waitFor(text(R.string.settings_notifications))
        rule.onNode(isToggleable() and hasAnySibling(hasText(text(R.string.settings_notifications)))).performClick()
        waitFor(text(R.string.settings_cooldown_option, 8)).performClick()
        rule.waitUntil(10_000) { backend.rows("settings", userId).singleOrNull()?.get("unknown_cooldown_hours")?.toString() == "8" }
        assertEquals("false", backend.rows("settings", userId).single()["notifications_enabled"].toString())

        // A fresh screen reads the saved row back from the backend (local settings cleared first).
        context.getSharedPreferences("bratevan_settings", Context.MODE_PRIVATE).edit().clear().apply()
        settings()
        rule.waitUntil(10_000) { context.getSharedPreferences("bratevan_settings", Context.MODE_PRIVATE).contains("notifications_enabled") }
        rule.waitForIdle()
        rule.onNode(isToggleable() and hasAnySibling(hasText(text(R.string.settings_notifications)))).assertIsOff()
    }

    private fun hasAnySibling(matcher: androidx.compose.ui.test.SemanticsMatcher) = androidx.compose.ui.test.hasAnySibling(matcher)

    @Test
    fun passwordRulesThenChange() {
        val (email, password, userId) = TestBackend.newUser()
        runBlocking { ServiceLocator.getService().auth.signInWith(Email) { this.email = email; this.password = password } }
        context.getSharedPreferences("bratevan_templates", Context.MODE_PRIVATE).edit().putString("cached_user_id", userId).apply()
        settings()
        rule.onNodeWithTag("change_password").performClick()
        val submit = text(R.string.settings_change_password_title)
        field(text(R.string.settings_change_password_current_label), password)
        field(text(R.string.settings_change_password_new_label), "short")
        field(text(R.string.settings_change_password_confirm_label), "short")
        rule.onNode(hasText(submit) and androidx.compose.ui.test.hasClickAction() and !androidx.compose.ui.test.hasTestTag("change_password")).performClick()
        waitFor(text(R.string.settings_password_too_short))

        fun retype(new: String, confirm: String) {
            rule.onNode(hasSetTextAction() and hasText(text(R.string.settings_change_password_new_label))).performTextReplacement(new)
            rule.onNode(hasSetTextAction() and hasText(text(R.string.settings_change_password_confirm_label))).performTextReplacement(confirm)
            rule.onNode(hasText(submit) and androidx.compose.ui.test.hasClickAction() and !androidx.compose.ui.test.hasTestTag("change_password")).performClick()
        }
        retype(password, password)
        waitFor(text(R.string.settings_password_same))
        retype("long-enough-1", "long-enough-2")
        waitFor(text(R.string.settings_password_mismatch))
        retype("long-enough-1", "long-enough-1")
        rule.waitUntil(10_000) { ShadowToast.getTextOfLatestToast() == text(R.string.settings_password_changed) }

        runBlocking {
            ServiceLocator.getService().auth.signOut()
            ServiceLocator.getService().auth.signInWith(Email) { this.email = email; this.password = "long-enough-1" }
            assertEquals(userId, ServiceLocator.getService().auth.currentUserOrNull()?.id)
        }
    }

    private fun SemanticsNodeInteraction.performTextReplacement(value: String) = androidx.compose.ui.test.performTextReplacement(this, value)

    @Test
    fun accountDeletionRequestedThenCancelled() {
        TestBackend.signedInUser(context)
        settings()
        waitFor(text(R.string.settings_privacy_delete)).performClick()
        waitFor(text(R.string.settings_delete_dialog_title))
        rule.onAllNodes(hasText(text(R.string.settings_delete_dialog_title)) and androidx.compose.ui.test.hasClickAction()).onFirst().performClick()
        val cancel = waitFor(text(R.string.deletion_cancel_cta))
        assertTrue(runBlocking { SyncRepository.instance.fetchAccountDeletionStatus() } != null)

        cancel.performClick()
        waitFor(text(R.string.settings_privacy_delete))
        assertNull(runBlocking { SyncRepository.instance.fetchAccountDeletionStatus() })
    }

    private fun androidx.compose.ui.test.SemanticsNodeInteractionCollection.onFirst() = get(0)

    @Test
    fun signOutWithPendingUploadsAsksFirstAndClearsLocalData() {
        val userId = TestBackend.signedInUser(context)
        CallEventQueue.enqueue(context, CallEventUploadQueue.Entry("call-1", "+38640111222", false, "2026-01-01T10:00:00Z", null, enqueuedAtEpochMs = System.currentTimeMillis(), userId = userId))
        var signedOut = false
        settings { signedOut = true }
        waitFor(text(R.string.common_sign_out)).performScrollTo().performClick()
        waitFor(context.resources.getQuantityString(R.plurals.signout_pending_calls, 1, 1), 20_000)
        assertFalse(signedOut)

        rule.onNodeWithText(text(R.string.signout_pending_confirm)).performClick()
        rule.waitUntil(10_000) { signedOut }
        assertTrue(CallEventQueue.loadQueue(context).isEmpty())
        assertNull(context.getSharedPreferences("bratevan_templates", Context.MODE_PRIVATE).getString("cached_user_id", null))
        assertNull(ServiceLocator.getService().auth.currentSessionOrNull())
    }

    private fun waitFor(text: String, timeout: Long): SemanticsNodeInteraction {
        rule.waitUntil(timeout) { rule.onAllNodes(androidx.compose.ui.test.hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }
        return rule.onNodeWithText(text, substring = true)
    }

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
        show { PaywallScreen({}, false, false, currentComposer, 0) }
        val obrt = SubscriptionService.resolveTierName("obrt")
        waitFor(SubscriptionService.resolveTierName("mojster"))
        rule.onNodeWithText(text(R.string.subscription_choose_tier, obrt)).performClick()
        rule.waitUntil(10_000) { shadowOf(activity).peekNextStartedActivity() != null }
        assertTrue(shadowOf(activity).nextStartedActivity.dataString!!.endsWith("/checkout/obrt"))

        runBlocking { SubscriptionService.syncSubscription(context) }
        assertEquals("trialing", SubscriptionService.loadSubscription(context).status)
    }

    @Test
    fun tierChangePreviewShowsTheStandInsAmount() {
        seedTiers()
        val userId = TestBackend.signedInUser(context)
        backend.insert("subscriptions", userId, mapOf("tier" to "start", "status" to "active", "stripe_subscription_id" to "sub_1"))
        show { PaywallScreen({}, true, false, currentComposer, 0) }
        waitFor(text(R.string.subscription_manage))
        rule.onAllNodes(hasText(text(R.string.subscription_upgrade)) and androidx.compose.ui.test.hasClickAction()).onFirst().performClick()
        waitFor("10", 10_000)
        rule.onNodeWithText(SubscriptionService.resolveTierName("obrt"), substring = true).assertExists()
    }
}
