@file:OptIn(ExperimentalTime::class)

package app.prisaren

import android.content.Context
import android.util.Log
import app.device.LogRedactor
import app.task.SessionNotifier
import io.github.jan.supabase.auth.auth
import io.github.jan.supabase.auth.user.UserSession
import io.github.jan.supabase.exceptions.RestException
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.time.Clock
import kotlin.time.ExperimentalTime

/**
 * Keeps the session fresh and handles failures (clearing the session,
 * alerting the user).
 */
object SessionManager {

    private val initialized = AtomicBoolean(false)

    /** One alert per expiry, not one per call. */
    internal val expiryNotified = AtomicBoolean(false)

    /**
     * Consecutive 401-cycles for the two-strike policy. A session is cleared
     * only after two confirmed 401s; reset when the session is cleared.
     */
    internal val consecutiveFailures = AtomicInteger(0)

    /** Serializes session refreshes. */
    private val refreshLock = Mutex()

    /** Application context used to report a rejected refresh. */
    @Volatile
    private var appContext: Context? = null

    /** Refresh when valid for less than 15 minutes. */
    private val refreshWindow: Duration = 15.minutes

    private enum class RefreshResult { FRESH, DEAD, NO_SESSION, UNAVAILABLE }

    /**
     * Refreshes the session at startup. Immediately expired or near-expiry
     * token is refreshed instead of failing the first requests.
     */
    fun init(context: Context) {
        appContext = context.applicationContext
        // appContext is stored before the once-only guard, so a repeated init still updates the
        // context used to report a rejected refresh. The startup refresh itself runs only once.
        if (!initialized.compareAndSet(false, true)) return

        // Follows the session for the rest of the process (StatusCollector kind 0): a session lost
        // without a sign-out posts the notice, a new sign-in withdraws it and lets a later loss notify.
        CoroutineScope(SupervisorJob() + Dispatchers.Default).launch {
            ServiceLocator.getService().auth.sessionStatus.collect(StatusCollector(0, context.applicationContext))
        }

        CoroutineScope(SupervisorJob() + Dispatchers.Default).launch {
            try {
                val store = ServiceLocator.getService().auth
                // With no stored session there is nothing to refresh.
                val session = store.currentSessionOrNull() ?: return@launch

                if (isFresh(session)) {
                    Log.d("BratevanCall", "Session fresh, skipping startup refresh")
                    return@launch
                }

                Log.i("BratevanCall", "Session expiring soon at ${session.expiresAt}, refreshing early")
                refreshSession("init", force = false)
            } catch (e: Exception) {
                // Failures are only logged, and init never throws.
                Log.w("BratevanCall", "Session init refresh failed: ${e.javaClass.simpleName}: ${LogRedactor.redactMessage(e)}")
            }
        }
    }

    /**
     * True if any session token exists. Does not validate; the backend decides
     * and answers with 401 if the session was revoked.
     */
    fun hasSession(): Boolean {
        return ServiceLocator.getService().auth.currentSessionOrNull() != null
    }

    /**
     * True if the session is fresh, refreshing it when it expires within
     * 15 minutes (or always when [force] is set).
     */
    suspend fun checkFresh(tag: String, force: Boolean = false): Boolean =
        refreshSession(tag, force) == RefreshResult.FRESH

    /** A confirmed 401 on a shared 401->refresh->retry path. */
    suspend fun handleUnauthorized(context: Context, tag: String) =
        handleUnauthorizedStatus(context, tag, 401)

    /**
     * Handles a confirmed 401 through the two-strike policy. Returns true if
     * the session was cleared on strike two; false otherwise.
     */
    suspend fun handleUnauthorizedStatus(context: Context, tag: String, status: Int?): Boolean {
        appContext = context.applicationContext
        val result = refreshSession("$tag-401", force = true)
        return when (result) {
            // A missing session or a timeout or network error leaves the strike count unchanged.
            RefreshResult.NO_SESSION, RefreshResult.UNAVAILABLE -> {
                Log.w(
                    "BratevanCall",
                    "SESSION: $tag status=$status, refresh=$result -> brez strika (omrezje/ni seje)",
                )
                false
            }

            RefreshResult.FRESH, RefreshResult.DEAD -> {
                // A forced refresh that returns FRESH still counts as a strike. The first 401 is
                // strike 1 and the second clears the session. A successful call write, sign-in,
                // sign-out or clearSession resets the count; strikes add up across tags.
                val strikes = consecutiveFailures.incrementAndGet()
                Log.w("BratevanCall", "SESSION: $tag status=$status, refresh=$result, strike $strikes/2")
                if (strikes >= 2) {
                    clearSession(context.applicationContext, "$tag status=$status refresh=$result")
                    true
                } else {
                    false
                }
            }
        }
    }

    /** A definite sign the session itself is dead: an explicit 401 (or `JWT expired`). */
    fun isJwtExpired(e: Exception): Boolean {
        // The message match ignores case.
        if (e is RestException && e.statusCode == 401) return true
        val msg = e.message ?: return false
        return msg.contains("JWT expired", ignoreCase = true)
    }

    /**
     * Expired-session alert and clearing, always shown.
     * Pending events stay in the local queue so they sync after re-login.
     */
    internal suspend fun clearSession(context: Context, tag: String) {
        Log.w("BratevanCall", "SESSION: POTEKLA ($tag) -> zastavica + obvestilo + lokalna seja pocisceva; vrste ostanejo")
        context.getSharedPreferences("bratevan_session_state", Context.MODE_PRIVATE)
            .edit()
            .putBoolean("session_expired", true)
            .apply()

        // This reset happens before the store is cleared, so the count restarts even if that clear
        // fails.
        consecutiveFailures.set(0)

        // Nothing here resets expiryNotified; a new sign-in does (StatusCollector kind 0). It is
        // shared with notifySessionLost.
        if (expiryNotified.compareAndSet(false, true)) {
            SessionNotifier.show(context)
        }

        try {
            ServiceLocator.getService().auth.clearSession()
        } catch (e: CancellationException) {
            // Coroutine cancellation cannot be swallowed.
            throw e
        } catch (e: Exception) {
            Log.e("BratevanCall", "SESSION: clearSession ni uspel: ${e.javaClass.simpleName}: ${LogRedactor.redactMessage(e)}")
        }
    }

    internal fun notifySessionLost(context: Context, tag: String) {
        val prefs = context.getSharedPreferences("bratevan_templates", Context.MODE_PRIVATE)
        // Only a stored cached_user_id triggers the alert.
        if (prefs.getString("cached_user_id", null) != null) {
            Log.w("BratevanCall", "SESSION: izgubljena brez odjave ($tag)")
            if (expiryNotified.compareAndSet(false, true)) {
                SessionNotifier.show(context)
            }
        }
    }

    private fun isFresh(session: UserSession): Boolean {
        val now = Clock.System.now()
        // The comparison is strict. With an expiry 10 minutes ahead, 10 < 15 means not fresh.
        // Exactly 15 minutes is also not fresh.
        return (session.expiresAt - now) > refreshWindow
    }

    private suspend fun refreshSession(tag: String, force: Boolean): RefreshResult {
        val store = ServiceLocator.getService().auth
        val session = store.currentSessionOrNull() ?: return RefreshResult.NO_SESSION

        // A fresh, unforced check returns before the lock, so it never waits behind a running
        // refresh.
        if (!force && isFresh(session)) return RefreshResult.FRESH

        return refreshLock.withLock {
            val latest = store.currentSessionOrNull() ?: return@withLock RefreshResult.NO_SESSION
            // Another caller already replaced the session while this one waited.
            if (latest.accessToken != session.accessToken && isFresh(latest)) {
                return@withLock RefreshResult.FRESH
            }

            try {
                // Bounds the refresh while the mutex is held.
                val refreshed = withTimeoutOrNull(15000L) { store.refreshCurrentSession(); true }
                // Both a timeout (null) and false become UNAVAILABLE, which is never a strike.
                if (refreshed != true) {
                    Log.w("BratevanCall", "SESSION: refresh casovna omejitev ($tag)")
                    return@withLock RefreshResult.UNAVAILABLE
                }
                // A best-effort step; a failure here does not fail the refresh.
                try { store.startAutoRefreshForCurrentSession() } catch (e: CancellationException) { throw e } catch (_: Exception) {}
                RefreshResult.FRESH
            } catch (e: CancellationException) {
                // Cancellation is rethrown so it is never turned into UNAVAILABLE.
                throw e
            } catch (e: Exception) {
                Log.w("BratevanCall", "SESSION: refresh ni uspel ($tag): ${e.javaClass.simpleName}: ${LogRedactor.redactMessage(e)}")
                val status = (e as? RestException)?.statusCode
                if (isAuthRejection(status, e.message)) {
                    // appContext stays null until init or handleUnauthorizedStatus runs, and then
                    // no alert is shown.
                    appContext?.let { notifySessionLost(it, "refresh zavrnjen ($status)") }
                    RefreshResult.DEAD
                } else {
                    RefreshResult.UNAVAILABLE
                }
            }
        }
    }

    /**
     * A refresh-token rejection must be told apart from a network error.
     */
    internal fun isAuthRejection(status: Int?, message: String?): Boolean {
        val msg = message?.lowercase() ?: ""
        val knownRejection = listOf(
            "invalid refresh token",
            "refresh_token_not_found",
            "refresh_token_already_used",
            "user_not_found",
            "user not found",
            "does not exist",
        ).any { msg.contains(it) }
        // A null status matches none of these, and a null message becomes "", so a null with a
        // null leaves the result false.
        return knownRejection || status in listOf(400, 401, 403, 404)
    }
}
