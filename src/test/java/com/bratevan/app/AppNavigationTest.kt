/*
 * Launches MainActivity in Robolectric against the test backend and checks where the app lands:
 * onboarding without a session, home with the tab bar and each tab's screen when signed in, the
 * call memo screen from an OPEN_CALL_MEMO intent, and a lock overlay for an expired trial. Each
 * test first seeds a session or backend rows, then launches the activity and waits on visible text
 * through await. The @Before step has to run before any launch, because it starts the backend and
 * clears the shared client's session.
 */
package com.bratevan.app

import android.Manifest.permission.RECORD_AUDIO
import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnyChild
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.prisaren.ServiceLocator
import app.activity.preparePhone
import app.prisaren.TestBackend
import io.github.jan.supabase.auth.auth
import com.bratevan.app.telephony.PrisaRenService
import android.os.Looper
import java.time.Duration
import java.time.Instant
import kotlinx.coroutines.runBlocking
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h900dp")
class AppNavigationTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before
    fun phone() {
        // Started here, before preparePhone and the session clearing below, so the lazy backend is
        // up before anything reaches the shared client.
        TestBackend.standIn
        preparePhone()
        // The Supabase client outlives a test: each one starts without a session.
        runBlocking { ServiceLocator.getService().auth.clearSession() }
    }

    private fun text(id: Int, vararg args: Any) = context.getString(id, *args)

    /** Waits (up to 15 s) until the text shows in the unmerged tree. */
    private fun await(text: String) =
        compose.waitUntil(15_000) { compose.onAllNodesWithText(text, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun withoutSessionTheAppOpensOnOnboarding() {
        ActivityScenario.launch(MainActivity::class.java).use {
            await(text(R.string.onboarding_signin_title))
            // The home tab label is absent, so the onboarding screen shows without the bar.
            compose.onNodeWithText(text(R.string.nav_home), useUnmergedTree = true).assertDoesNotExist()
        }
    }

    @Test
    fun signedInTheAppOpensOnHomeWithTheBarAndEachTabOpensItsScreen() {
        val userId = TestBackend.signedInUser(context)
        // Two inquiries with status novo and ids unique per user; the badge check below expects
        // the count 2.
        for (n in 1..2) TestBackend.standIn.insert("inquiries", userId, mapOf("id" to "i$n-$userId", "status" to "novo"))
        ActivityScenario.launch(MainActivity::class.java).use {
            await(text(R.string.home_today_title))
            // The inquiries tab's badge counts the stand-in's new inquiries.
            val badge = hasText("2") and hasAnyAncestor(hasAnyChild(hasText(text(R.string.nav_inquiries))))
            compose.waitUntil(15_000) { compose.onAllNodes(badge, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }
            // mapOf keeps this order, so home is opened last; each tab label is clicked and a text
            // found only on that tab's screen is awaited.
            val tabs = mapOf(
                R.string.nav_inquiries to text(R.string.inquiries_subtitle),
                R.string.nav_templates to text(R.string.templates_title),
                R.string.nav_activity to text(R.string.activity_title),
                R.string.nav_settings to text(R.string.settings_account_email),
                R.string.nav_home to text(R.string.home_today_title),
            )
            for ((tab, shown) in tabs) {
                compose.onNodeWithText(text(tab), useUnmergedTree = true).performClick()
                await(shown)
            }
        }
    }

    @Test
    fun anOpenCallMemoIntentOpensTheMemoScreenWhichRecordsAndUploads() {
        val userId = TestBackend.signedInUser(context)
        TestBackend.standIn.insert("subscriptions", userId, mapOf("tier" to "mojster", "status" to "active"))
        // Recording needs RECORD_AUDIO granted before launch.
        shadowOf(context as Application).grantPermissions(RECORD_AUDIO)
        // Robolectric binds no service by itself: the overlay gets the running memo service.
        val service = Robolectric.buildService(PrisaRenService::class.java).create().get()
        // Any bindService to PrisaRenService now connects to the binder of the service built
        // above.
        shadowOf(context as Application).setComponentNameAndServiceForBindService(ComponentName(context, PrisaRenService::class.java), service.onBind(null))
        val intent = Intent(context, MainActivity::class.java).setAction("com.bratevan.app.action.OPEN_CALL_MEMO")
            .putExtra("call_memo_number", "041 222 333").putExtra("call_memo_is_known", true)
        ActivityScenario.launch<MainActivity>(intent).use {
            await(text(R.string.memo_overlay_prompt))
            // The first clickable node that is not the dismiss action starts the recording.
            compose.onAllNodes(hasClickAction() and !hasText(text(R.string.memo_overlay_dismiss))).onFirst().performClick()
            await(text(R.string.memo_overlay_stop))
            // Two seconds of recording: the service counts them on the main looper once its start (on a
            // background thread) has posted the first tick.
            val end = System.currentTimeMillis() + 10_000
            // Stops at two counted seconds or after 10 s of wall time; each round moves the main
            // looper by one second of Robolectric time.
            while (service.memoDuration < 2 && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
                Thread.sleep(20)
            }
            // 2048 zero bytes give the recording file content to upload; file!! fails if the
            // service has created none.
            service.file!!.writeBytes(ByteArray(2048))
            // The result shows for 1.5 s before the screen closes: from here the clock moves by hand.
            compose.mainClock.autoAdvance = false
            compose.onNodeWithText(text(R.string.memo_overlay_stop)).performClick()
            // Both texts must show at once: the upload result and the monthly count formatted with
            // 2.
            val result = listOf(text(R.string.memo_overlay_uploaded), text(R.string.memo_overlay_used_this_month, 2))
            compose.waitUntil(15_000) {
                // With autoAdvance off, each poll moves the clock one frame so the result screen
                // can compose while the condition is checked.
                compose.mainClock.advanceTimeByFrame()
                result.all { compose.onAllNodesWithText(it, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }
            }
        }
    }

    @Test
    fun anExpiredTrialShowsTheLockOverlayAndUpgradeOpensThePlans() {
        val userId = TestBackend.signedInUser(context)
        // An ISO instant one hour in the past makes the trial already ended at launch.
        val ended = Instant.now().minusSeconds(3600).toString()
        TestBackend.standIn.insert("subscriptions", userId, mapOf("tier" to "start", "status" to "trialing", "expires_at" to ended))
        ActivityScenario.launch(MainActivity::class.java).use {
            await(text(R.string.notif_billing_trial_expired_title))
            compose.onNodeWithText(text(R.string.paywall_cta_upgrade), useUnmergedTree = true).performClick()
            await(text(R.string.subscription_title))
            // Opening the plans removes the lock overlay.
            compose.onNodeWithText(text(R.string.notif_billing_trial_expired_title)).assertDoesNotExist()
        }
    }
}
