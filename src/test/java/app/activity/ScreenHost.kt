package app.activity

import android.content.Context
import androidx.compose.ui.test.ComposeTimeoutException
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.printToString
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.work.testing.WorkManagerTestInitHelper
import com.bratevan.app.MainActivity
import com.google.firebase.FirebaseApp
import kotlin.coroutines.ContinuationInterceptor

/**
 * Runs Compose's main-thread dispatcher once. Robolectric empties the main looper between tests, so
 * a dispatch it had posted is dropped and it never posts again: writes made off the main thread (a
 * screen's request finishing) would then never be applied, and Compose would never get idle.
 */
fun runUiDispatcher() {
    val dispatcher = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
    (AndroidUiDispatcher::class.java.getDeclaredField("dispatchCallback").apply { isAccessible = true }.get(dispatcher) as Runnable).run()
}

/** What the phone has before the app starts: the UI dispatcher run (see [runUiDispatcher]), Firebase and a test WorkManager. */
fun preparePhone() {
    val context = ApplicationProvider.getApplicationContext<Context>()
    runUiDispatcher()
    FirebaseApp.initializeApp(context)
    WorkManagerTestInitHelper.initializeTestWorkManager(context)
}

/** True while no node shows [text]. */
fun ComposeTestRule.gone(text: String) = onAllNodesWithText(text, useUnmergedTree = true).fetchSemanticsNodes().isEmpty()

/** Starts the app as the launcher does (MainActivity; sign a user in first) and opens the bottom bar's [tab]. */
fun ComposeTestRule.openTab(tab: Int): ActivityScenario<MainActivity> {
    val context = ApplicationProvider.getApplicationContext<Context>()
    preparePhone()
    val app = ActivityScenario.launch(MainActivity::class.java)
    awaitText(context.getString(tab))
    onNodeWithText(context.getString(tab), useUnmergedTree = true).performClick()
    return app
}

/** Waits until [text] shows (the screens load from the backend stand-in). */
fun ComposeTestRule.awaitText(text: String, substring: Boolean = false) = try {
    waitUntil(15_000) { onAllNodesWithText(text, substring, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }
} catch (e: ComposeTimeoutException) {
    throw AssertionError("\"$text\" not shown in\n" + onRoot(useUnmergedTree = true).printToString(), e)
}
