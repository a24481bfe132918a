/*
 * Each case runs one session step on the auth plugin and returns true after initialization or Unit
 * otherwise. Every log call is gated by comparing the message level with the client's default log
 * level, not with a per-logger setting.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
package app.prisaren

import io.github.jan.supabase.auth.status.SessionStatus.NotAuthenticated
import io.github.jan.supabase.logging.LogLevel
import io.github.jan.supabase.auth.Auth
import io.github.jan.supabase.auth.AuthImpl
import io.github.jan.supabase.SupabaseClient

// Suspend bodies run against supabase's auth plugin (its session manager); caseId selects which one.
internal class SessionCoroutine(
    private val auth: AuthImpl,
    private val caseId: Int,
) {
    suspend fun run(): Any = when (caseId) {
        // Only this case returns true; the other cases return Unit.
        0 -> {
            auth.init()
            true
        }
        1 -> {
            val logger = Auth.logger
            if (LogLevel.ERROR >= SupabaseClient.DEFAULT_LOG_LEVEL) {
                logger.log(LogLevel.ERROR, null, "Received session not found api error. Clearing session...")
            }
            auth.clearSession()
            Unit
        }
        2 -> {
            val logger = Auth.logger
            if (LogLevel.INFO >= SupabaseClient.DEFAULT_LOG_LEVEL) {
                logger.log(LogLevel.INFO, null, "Trying to load latest session from storage.")
            }
            // The alwaysAutoRefresh config flag is passed through; on a false result the status is
            // set to not authenticated with isSignOut false.
            if (auth.loadFromStorage(auth.config.alwaysAutoRefresh)) {
                if (LogLevel.INFO >= SupabaseClient.DEFAULT_LOG_LEVEL) {
                    logger.log(LogLevel.INFO, null, "Successfully loaded session from storage!")
                }
            } else {
                if (LogLevel.INFO >= SupabaseClient.DEFAULT_LOG_LEVEL) {
                    logger.log(LogLevel.INFO, null, "No session found.")
                }
                auth.setSessionStatus(NotAuthenticated(false))
            }
            Unit
        }
        else -> {
            val logger = Auth.logger
            // Any caseId other than 0, 1 or 2 lands here; unlike case 2, it only logs and leaves
            // the session status unchanged when nothing is stored.
            if (!auth.loadFromStorage(auth.config.alwaysAutoRefresh)) {
                if (LogLevel.DEBUG >= SupabaseClient.DEFAULT_LOG_LEVEL) {
                    logger.log(LogLevel.DEBUG, null, "No session found, not starting auto refresh")
                }
            } else {
                if (LogLevel.DEBUG >= SupabaseClient.DEFAULT_LOG_LEVEL) {
                    logger.log(LogLevel.DEBUG, null, "Session found, auto refresh started")
                }
            }
            Unit
        }
    }
}
