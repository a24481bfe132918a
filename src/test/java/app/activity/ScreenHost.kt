package app.activity

import android.app.Application
import android.content.pm.ActivityInfo
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.ComposeTimeoutException
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import org.robolectric.Shadows.shadowOf

/** Shows [content] in a ComponentActivity, as a route's screen (the manifest declares no ComponentActivity). */
fun showScreen(content: @Composable () -> Unit) {
    val app = ApplicationProvider.getApplicationContext<Application>()
    shadowOf(app.packageManager).addOrUpdateActivity(ActivityInfo().apply { name = ComponentActivity::class.java.name; packageName = app.packageName })
    ActivityScenario.launch(ComponentActivity::class.java).onActivity { it.setContent { MaterialTheme { content() } } }
}

/** Waits until [text] shows (the screens load from the backend stand-in). */
fun ComposeTestRule.awaitText(text: String, substring: Boolean = false) = try {
    waitUntil(10_000) { onAllNodesWithText(text, substring, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }
} catch (e: ComposeTimeoutException) {
    throw AssertionError("\"$text\" not shown in\n" + onRoot(useUnmergedTree = true).printToString(), e)
}
