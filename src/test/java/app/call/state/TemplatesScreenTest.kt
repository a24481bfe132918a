package app.call.state

import android.content.Context
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import app.activity.awaitText
import app.activity.openTab
import app.prisaren.TemplateStore
import app.prisaren.TestBackend
import com.bratevan.app.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The templates route (bottom bar → TemplatesScreen) against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h900dp")
class TemplatesScreenTest {
    @get:Rule val rule = createEmptyComposeRule()
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun editsSavesAndReadsBackTheTemplates() {
        val userId = TestBackend.signedInUser(context)
        TestBackend.standIn.insert("templates", userId,
            mapOf("personal_message" to "Pokličem nazaj.", "business_message" to "Zaprto.", "display_name" to "Mizar Janez"))
        rule.openTab(R.string.nav_templates)
        rule.awaitText("Pokličem nazaj.")
        rule.onNodeWithText("Mizar Janez", useUnmergedTree = true).assertExists()

        // The field is picked by being editable and holding "Zaprto.", so the business message
        // field is replaced rather than the name or personal message.
        rule.onNode(hasSetTextAction() and hasText("Zaprto.")).performTextReplacement("Danes zaprto.")
        rule.onNodeWithText("Save", useUnmergedTree = true).performClick()
        rule.awaitText("Templates saved")
        // Row values come back as JSON, hence the embedded quotes. single() also proves the save
        // changed the one row instead of adding a second.
        assertEquals("\"Danes zaprto.\"", TestBackend.standIn.rows("templates", userId).single()["business_message"].toString())

        // Wiping the cache makes the read below depend on what syncTemplates fetched, not on the
        // value the save stored locally.
        context.getSharedPreferences("bratevan_templates", Context.MODE_PRIVATE).edit().clear().apply()
        // null from syncTemplates means it reported no error.
        assertNull(runBlocking { TemplateStore.syncTemplates(context) })
        assertEquals("Danes zaprto.", TemplateStore.getBusinessMessage(context))
    }
}
