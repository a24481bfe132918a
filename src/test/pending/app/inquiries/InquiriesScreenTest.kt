package app.inquiries

import android.content.Context
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.activity.awaitText
import app.activity.showScreen
import app.prisaren.SyncRepository
import app.prisaren.TestBackend
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The inquiries route (InquiriesScreenKt.InquiriesScreen) against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1200dp")
class InquiriesScreenTest {
    @get:Rule val rule = createEmptyComposeRule()
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun listsInquiriesAndOpensOneMarkingItRead() {
        val userId = TestBackend.signedInUser(context)
        TestBackend.standIn.insert("inquiries", userId,
            mapOf("id" to "inq-1", "status" to "novo", "customer_name" to "Ana Novak", "customer_phone" to "041 222 333",
                "customer_email" to "ana@example.com", "message" to "Roof leaks", "created_at" to "2025-05-02T10:00:00Z"),
            mapOf("id" to "inq-2", "status" to "obdelano", "customer_name" to "Bor Kos", "created_at" to "2025-05-01T10:00:00Z"))
        // The badge's count as the screen's callback keeps it (the route's adapter).
        val badge = mutableIntStateOf(1)
        showScreen { InquiriesScreenKt.InquiriesScreen({ badge.intValue = maxOf(0, badge.intValue - 1) }, currentComposer, 0) }
        rule.awaitText("Ana Novak")
        rule.onNodeWithText("Bor Kos", useUnmergedTree = true).assertExists()

        rule.onNodeWithText("Ana Novak", useUnmergedTree = true).performClick()
        rule.awaitText("ana@example.com")
        rule.onNodeWithText("041 222 333", useUnmergedTree = true).assertExists()
        rule.waitUntil(10_000) { badge.intValue == 0 }
        assertEquals("\"obdelano\"", TestBackend.standIn.rows("inquiries", userId).first { it["id"].toString() == "\"inq-1\"" }["status"].toString())
        assertEquals(0, runBlocking { SyncRepository.instance.countNewInquiries() })

        rule.onNodeWithText("Close", useUnmergedTree = true).performClick()
        rule.waitUntil(5_000) { rule.onAllNodesWithText("ana@example.com").fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun showsTheEmptyStateWithoutInquiries() {
        TestBackend.signedInUser(context)
        showScreen { InquiriesScreenKt.InquiriesScreen({}, currentComposer, 0) }
        rule.awaitText("No inquiries yet.")
    }
}
