// Waits in src/test/pending until the screen bodies compile (see /work/notes/ready.md); then it moves to src/test/java.
package app.home.ui

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.pm.ActivityInfo
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.hasText
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.work.testing.WorkManagerTestInitHelper
import app.call.state.NavigateAction
import app.onboarding.signInStep
import app.prisaren.SyncRepository
import app.prisaren.TestBackend
import app.settings.showDeletionPending
import app.ui.callbacks.ActionInvoker
import calllog.CallLogReader
import java.time.Instant
import java.time.OffsetDateTime
import java.util.UUID
import kotlinx.coroutines.runBlocking
import locale.ContextUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Sign-in, account deletion pending and home (JOBS 2, 3, 10) against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2400dp")
class HomeJobsTest {
    @get:Rule val rule = createEmptyComposeRule()
    private val context: Application = ApplicationProvider.getApplicationContext()
    private val backend get() = TestBackend.standIn

    @Before
    fun setUp() {
        TestBackend.standIn
        WorkManagerTestInitHelper.initializeTestWorkManager(context)
        shadowOf(context.packageManager).addOrUpdateActivity(ActivityInfo().apply { name = ComponentActivity::class.java.name; packageName = context.packageName })
    }

    private fun show(content: @Composable () -> Unit) {
        ActivityScenario.launch(ComponentActivity::class.java).onActivity { it.setContent(content = content) }
    }

    /** The three routes as mainNavGraph joins them (OnboardingRoute / HomeRoute kind 0 / FooterRoute kind 0). */
    private fun showGraph(start: String, userState: androidx.compose.runtime.MutableState<String?>) = show {
        val nav = rememberNavController()
        NavHost(nav, start) {
            composable("onboarding") {
                val done = { ActionInvoker(context, nav, userState, 1)(); Unit }
                signInStep(0, done, currentComposer, false)
            }
            composable("account_deletion_pending") {
                @Suppress("UNCHECKED_CAST")
                val cancel = NavigateAction(nav, userState as androidx.compose.runtime.MutableState<Any?>, 2)
                showDeletionPending(userState.value ?: "", { cancel() }, {}, currentComposer, 0)
            }
            composable("home") { HomeScreen({}, currentComposer, 0) }
        }
    }

    private fun waitFor(text: String) = rule.waitUntil(10_000) { rule.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun signInReachesHomeWithTodaysCounts() {
        shadowOf(context).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS, Manifest.permission.SEND_SMS)
        val (email, password, id) = TestBackend.newUser()
        val now = Instant.now().toString()
        fun call(answered: Boolean, sms: Boolean) = mapOf("id" to UUID.randomUUID().toString(), "called_at" to now, "was_answered" to answered, "sms_sent" to sms, "skip_reason" to null)
        backend.insert("calls", id, call(false, true), call(false, false), call(true, false))
        backend.insert("inquiries", id, mapOf("id" to UUID.randomUUID().toString(), "status" to "novo", "created_at" to now, "deleted_at" to null))
        showGraph("onboarding", mutableStateOf(null))

        rule.onNodeWithText("Email").performTextInput(email)
        rule.onNodeWithText("Password").performTextInput(password)
        rule.onNodeWithText("Sign in").performClick()
        waitFor("Next")
        rule.onNodeWithText("Next").performClick()
        waitFor("Missed calls: 2")
        rule.onNodeWithText("SMS replies sent: 1").assertExists()
        rule.onNodeWithText("Inquiries: 1").assertExists()
        assertEquals(true, context.getSharedPreferences("bratevan_onboarding", Context.MODE_PRIVATE).getBoolean("onboarding_completed", false))
    }

    @Test
    fun signInShowsEmptyFieldAndWrongPasswordMessages() {
        val (email, _, _) = TestBackend.newUser()
        showGraph("onboarding", mutableStateOf(null))
        rule.onNodeWithText("Sign in").performClick()
        rule.onNodeWithText("Enter your email and password.").assertExists()
        rule.onNodeWithText("Email").performTextInput(email)
        rule.onNodeWithText("Password").performTextInput("wrong-password")
        rule.onNodeWithText("Sign in").performClick()
        waitFor("Invalid login credentials")
        rule.onNodeWithText("Next").assertDoesNotExist()
    }

    @Test
    fun deletionPendingShowsDateAndCancelReturnsHome() {
        TestBackend.signedInUser(context)
        val deletedAt = runBlocking { SyncRepository.instance.requestAccountDeletion(context); SyncRepository.instance.fetchAccountDeletionStatus() }!!
        showGraph("account_deletion_pending", mutableStateOf(deletedAt))
        val date = CallLogReader.formatMillis(OffsetDateTime.parse(deletedAt).toInstant().toEpochMilli(), ContextUtils.appLocale(context))
        rule.onNodeWithText(date, substring = true).assertExists()
        rule.onNodeWithText("Cancel deletion").performClick()
        waitFor("Today")
        assertNull(runBlocking { SyncRepository.instance.fetchAccountDeletionStatus() })
    }

    @Test
    fun homeShowsUpdateAndTakenOverCards() {
        val id = TestBackend.signedInUser(context)
        backend.setVersion(99, "http://127.0.0.1/app.apk", "Fixes")
        backend.insert("active_device", id, mapOf("device_id" to "another-device", "updated_at" to Instant.now().toString()))
        showGraph("home", mutableStateOf(null))
        waitFor("Update available")
        waitFor("Another device has taken over")
        rule.onNodeWithText("Later").performClick()
        rule.onNodeWithText("Update available", substring = true).assertDoesNotExist()
        assertEquals(99, context.getSharedPreferences("bratevan_update", Context.MODE_PRIVATE).getInt("dismissed_version_code", -1))
        backend.setVersion(15)
    }
}
