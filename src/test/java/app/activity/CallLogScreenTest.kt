package app.activity

import android.content.Context
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.test.core.app.ApplicationProvider
import app.prisaren.TestBackend
import com.bratevan.app.R
import com.bratevan.app.data.SubscriptionService
import java.time.Instant
import java.time.temporal.ChronoUnit
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The activity route (bottom bar → ActivityScreen → CallLogScreen.Content) against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h900dp")
class CallLogScreenTest {
    @get:Rule val rule = createEmptyComposeRule()
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun showsCallsPerRangePagesOnAndShowsTranscripts() {
        val userId = TestBackend.signedInUser(context)
        TestBackend.standIn.insert("subscriptions", userId, mapOf("tier" to "mojster", "status" to "active", "source" to "stripe"))
        runBlocking { SubscriptionService.syncSubscription(context) }
        val now = Instant.now()
        // 55 missed calls this week, newest first: +386 40 000 001 ... 055. 049 and 050 came at the
        // same time, so the later id (c50) ends the first page and c49 opens the next.
        val calls = (1..55).map { n ->
            mapOf("id" to "c$n", "caller_number" to "+3864000%04d".format(n), "status" to "zamujen", "sms_sent" to true,
                "called_at" to now.minus(if (n == 50) 49 else n.toLong(), ChronoUnit.MINUTES).toString())
        } + mapOf("id" to "old", "caller_number" to "+38641999999", "status" to "zamujen", "called_at" to now.minus(60, ChronoUnit.DAYS).toString()) +
            mapOf("id" to "ans", "caller_number" to "+38641555000", "was_answered" to true, "direction" to "incoming",
                "called_at" to now.minus(30, ChronoUnit.SECONDS).toString())
        TestBackend.standIn.insert("calls", userId, *calls.toTypedArray())
        TestBackend.standIn.insert("call_memos", userId, mapOf("id" to "m1", "call_id" to "ans", "status" to "done",
            "transcript" to "Call back about the roof", "audio_path" to "memos/m1.m4a"))

        org.robolectric.shadows.ShadowLog.stream = System.out
        rule.openTab(R.string.nav_activity)
        rule.awaitText("+38640000001")
        rule.onNodeWithText("Call back about the roof", useUnmergedTree = true).assertExists()
        // The memo's audio is asked for by its id; the stand-in holds none for it.
        rule.onNodeWithText("Listen", useUnmergedTree = true).performClick()
        rule.awaitText("Audio not available")
        // Month: the 60-day-old call is out of range; the first page holds the newest 50 rows
        // (the answered call, then +386 40 000 001 ... 048 and 050), the next page loads at the list's end.
        check(rule.gone("+38641999999") && rule.gone("+38640000049"))
        rule.onNode(hasScrollAction()).performScrollToIndex(50)
        rule.awaitText("+38640000049")

        rule.onNodeWithText("3 months", useUnmergedTree = true).performClick()
        rule.waitUntil(10_000) { !rule.gone("+38640000001") && rule.gone("+38640000049") }
        rule.onNode(hasScrollAction()).performScrollToIndex(50)
        rule.awaitText("+38640000049")
        rule.onNode(hasScrollAction()).performScrollToIndex(56)
        rule.awaitText("+38641999999")

        rule.onNodeWithText("Week", useUnmergedTree = true).performClick()
        rule.waitUntil(10_000) { !rule.gone("+38640000001") && rule.gone("+38641999999") }
    }

    @Test
    fun showsTheUpsellOnTheFirstPlan() {
        TestBackend.signedInUser(context)
        runBlocking { SubscriptionService.syncSubscription(context) }
        rule.openTab(R.string.nav_activity)
        rule.awaitText("Call activity is locked")
        rule.onNodeWithText("See plans", useUnmergedTree = true).performClick()
        rule.awaitText(context.getString(R.string.subscription_title))
    }
}
