package app.inquiries

import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.activity.awaitText
import app.activity.gone
import app.activity.openTab
import app.prisaren.TestBackend
import com.bratevan.app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The inquiries route (bottom bar → InquiriesScreen → InquiriesScreenKt.InquiriesScreen) against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h900dp")
class InquiriesScreenTest {
    @get:Rule val rule = createEmptyComposeRule()
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun listsInquiriesAndOpensOneMarkingItRead() {
        val userId = TestBackend.signedInUser(context)
        // Only inq-1 is "novo", so the badge should show 1; only inq-1 carries phone, e-mail and
        // message.
        TestBackend.standIn.insert("inquiries", userId,
            mapOf("id" to "inq-1", "status" to "novo", "customer_name" to "Ana Novak", "customer_phone" to "041 222 333",
                "customer_email" to "ana@example.com", "message" to "Roof leaks", "created_at" to "2025-05-02T10:00:00Z"),
            mapOf("id" to "inq-2", "status" to "obdelano", "customer_name" to "Bor Kos", "created_at" to "2025-05-01T10:00:00Z"))
        rule.openTab(R.string.nav_inquiries)
        rule.awaitText("Ana Novak")
        rule.onNodeWithText("Bor Kos", useUnmergedTree = true).assertExists()
        // The bottom bar's badge counts the one new inquiry.
        rule.awaitText("1")

        rule.onNodeWithText("Ana Novak", useUnmergedTree = true).performClick()
        rule.awaitText("ana@example.com")
        // gone("1") matches whole text only, so this waits for the badge to vanish after the
        // opened inquiry is marked read.
        rule.waitUntil(10_000) { rule.gone("1") }
        // The row is found by its JSON-quoted id, and its status must have moved to "obdelano".
        assertEquals("\"obdelano\"", TestBackend.standIn.rows("inquiries", userId).first { it["id"].toString() == "\"inq-1\"" }["status"].toString())

        // The phone opens the dialer and Share a chooser over the inquiry's text.
        rule.onNodeWithText("041 222 333", useUnmergedTree = true).performClick()
        // nextStartedActivity pops the intent the click started; its data keeps the number's
        // spaces.
        assertEquals("tel:041 222 333", shadowOf(context as Application).nextStartedActivity.data.toString())
        // With no e-mail app the address does nothing (and does not crash the app).
        shadowOf(context).checkActivities(true)
        rule.onNodeWithText("ana@example.com", useUnmergedTree = true).performClick()
        // Turned back off so the Share chooser below is recorded normally.
        shadowOf(context).checkActivities(false)
        rule.onNodeWithText("Share", useUnmergedTree = true).performClick()
        // The chooser carries the real send intent in EXTRA_INTENT, and the inquiry's text sits in
        // that intent.
        val shared = shadowOf(context).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT)!!.contains("Name: Ana Novak"))

        rule.onNodeWithText("Close", useUnmergedTree = true).performClick()
        // Closing must remove the detail view, whose e-mail is the marker.
        rule.waitUntil(5_000) { rule.gone("ana@example.com") }
    }

    @Test
    fun showsTheEmptyStateWithoutInquiries() {
        TestBackend.signedInUser(context)
        // With no rows seeded, the screen must reach its empty state.
        rule.openTab(R.string.nav_inquiries)
        rule.awaitText("No inquiries yet.")
    }
}
