package app.prisaren

import io.ktor.client.request.get
import io.ktor.client.statement.bodyAsText
import kotlinx.coroutines.CoroutineScope
import io.github.jan.supabase.auth.auth

/** Downloads the raw text of version.json. */
val fetchVersionJson: suspend CoroutineScope.() -> String = {
    AppUpdateChecker.httpClient.value.get(
        // The setting bratevan.update.url points the check at another server.
        System.getProperty("bratevan.update.url", "https://updates.example/storage/v1/object/public/downloads/version.json")
    ).bodyAsText()
}

/**
 * Refreshes the current session through the client's auth plugin.
 */
val refreshSessionStore: suspend CoroutineScope.() -> Unit = {
    ServiceLocator.getService().auth.refreshCurrentSession()
}

val isPositive: suspend (Int) -> Boolean = { it > 0 }

/**
 * Same check as on resume but tagged "watchdog", and its result is handed back to the caller.
 */
val checkSessionOnWatchdog: suspend CoroutineScope.() -> Any? = {
    SessionManager.checkFresh("watchdog")
}

val checkSessionOnResume: suspend CoroutineScope.() -> Unit = {
    SessionManager.checkFresh("onResume")
}
