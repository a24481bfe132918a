package app.prisaren

import app.auth.NotAuthenticated
import app.log.Level
import app.session.SessionLogger
import app.prisaren.SessionManager
import app.store.LogHolder

// Suspend bodies run against the session manager; caseId selects which one.
class SessionCoroutine(
    private val sessionManager: SessionManager,
    private val caseId: Int,
) {
    /**
     * Every branch returns a value so one suspend entry point serves all cases; case 0 yields
     * true, the rest Unit.
     */
    suspend fun run(): Any = when (caseId) {
        0 -> {
            sessionManager.initialize()
            true
        }
        1 -> {
            val logger = SessionLogger.logger
            // The level check runs before log so a filtered message never reaches the logger.
            if (Level.ERROR >= LogHolder.minLevel) {
                logger.log(Level.ERROR, null, "Received session not found api error. Clearing session...")
            }
            // Clearing follows the log so the reason is recorded even if clearing fails.
            sessionManager.clearSession()
            Unit
        }
        2 -> {
            val logger = SessionLogger.logger
            if (Level.INFO >= LogHolder.minLevel) {
                logger.log(Level.INFO, null, "Trying to load latest session from storage.")
            }
            // A false result marks the status NotAuthenticated, so observers get a definite state
            // instead of waiting.
            if (sessionManager.loadFromStorage(sessionManager.config.autoRefresh)) {
                if (Level.INFO >= LogHolder.minLevel) {
                    logger.log(Level.INFO, null, "Successfully loaded session from storage!")
                }
            } else {
                if (Level.INFO >= LogHolder.minLevel) {
                    logger.log(Level.INFO, null, "No session found.")
                }
                sessionManager.sessionStatus.value = NotAuthenticated(false)
            }
            Unit
        }
        else -> {
            val logger = SessionLogger.logger
            // Unlike case 2, a failed load here only logs and leaves sessionStatus untouched.
            if (!sessionManager.loadFromStorage(sessionManager.config.autoRefresh)) {
                if (Level.DEBUG >= LogHolder.minLevel) {
                    logger.log(Level.DEBUG, null, "No session found, not starting auto refresh")
                }
            } else {
                if (Level.DEBUG >= LogHolder.minLevel) {
                    logger.log(Level.DEBUG, null, "Session found, auto refresh started")
                }
            }
            Unit
        }
    }
}
