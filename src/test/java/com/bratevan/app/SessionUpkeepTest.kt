/*
 * Checks, from a launched MainActivity, that when the backend starts refusing the session's tokens
 * the app returns to the sign-in screen and posts notification 1006, and that signing in again
 * through that screen reopens home and withdraws it. The cycle runs twice within one launch, so
 * the second round shows the handling repeats rather than firing once. Setup signs in, caches the
 * user id and marks onboarding completed before launch, so the activity opens on home.
 */
package com.bratevan.app

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.activity.awaitText
import app.activity.preparePhone
import app.prisaren.ServiceLocator
import app.prisaren.SyncRepository
import app.prisaren.TestBackend
import io.github.jan.supabase.auth.auth
import io.github.jan.supabase.auth.providers.builtin.Email
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Session upkeep (JOBS 17) from MainActivity: the session collector follows the client for the
 * whole process, in a class of its own (it keeps the application context of its first start).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2400dp")
class SessionUpkeepTest {
    @get:Rule val rule = createEmptyComposeRule()
    private val context: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun eachExpiryPostsTheNoticeAndSigningInAgainWithdrawsIt() {
        // Started before preparePhone and the sign-in below, so the client talks to this backend.
        TestBackend.standIn
        preparePhone()
        val (email, password, id) = TestBackend.newUser()
        runBlocking { ServiceLocator.getService().auth.signInWith(Email) { this.email = email; this.password = password } }
        context.getSharedPreferences("bratevan_templates", Context.MODE_PRIVATE).edit().putString("cached_user_id", id).apply()
        context.getSharedPreferences("bratevan_onboarding", Context.MODE_PRIVATE).edit().putBoolean("onboarding_completed", true).apply()
        val notifications = shadowOf(context.getSystemService(NotificationManager::class.java))
        ActivityScenario.launch(MainActivity::class.java).use {
            rule.awaitText(context.getString(R.string.home_today_title))
            repeat(2) {
                // The backend refuses the token twice (two 401 strikes on the call log's writes).
                for (strike in 1..2) {
                    // Tokens are expired before each write, so both inserts meet a refused token.
                    TestBackend.standIn.expireTokens()
                    runBlocking { SyncRepository.instance.insertMissedCall(context, "+38640111222", UUID.randomUUID().toString(), "2026-01-01T10:00:00Z", null, false) }
                }
                rule.awaitText(context.getString(R.string.onboarding_signin_title))
                // The sign-in screen and the notice are awaited separately, each for up to 15 s.
                rule.waitUntil(15_000) { notifications.getNotification(1006) != null }
                // A returning user signs in again: the startup sync opens home and the notice goes.
                rule.onNodeWithText(context.getString(R.string.onboarding_signin_email)).performTextInput(email)
                rule.onNodeWithText(context.getString(R.string.onboarding_signin_password)).performTextInput(password)
                rule.onNodeWithText(context.getString(R.string.onboarding_signin_cta)).performClick()
                rule.awaitText(context.getString(R.string.home_today_title))
                // Waiting for removal ends the round with no notice left, so the next round's wait
                // for 1006 can only pass on a new post.
                rule.waitUntil(15_000) { notifications.getNotification(1006) == null }
            }
        }
    }
}
