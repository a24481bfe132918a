package app.prisaren

import io.ktor.client.request.get
import io.ktor.client.statement.bodyAsText
import kotlinx.coroutines.CoroutineScope
import registry.ServiceRegistry
import session.SessionStore

/** Downloads the raw text of version.json. */
val fetchVersionJson: suspend CoroutineScope.() -> String = {
    AppUpdateChecker.httpClient.value.get(
        "https://updates.example/storage/v1/object/public/downloads/version.json"
    ).bodyAsText()
}

/**
 * Casts the registry's store to SessionStore; a store of any other type throws ClassCastException
 * here.
 */
val refreshSessionStore: suspend CoroutineScope.() -> Unit = {
    (ServiceRegistry.storeFor(AppContextProvider.get()) as SessionStore).refresh()
}

val isPositive: suspend (Int) -> Boolean = { it > 0 }

/**
 * Same check as on resume but tagged "watchdog", and its result is handed back to the caller.
 */
val checkSessionOnWatchdog: suspend CoroutineScope.() -> Any? = {
    SessionManager.checkFreshDefault("watchdog")
}

val checkSessionOnResume: suspend CoroutineScope.() -> Unit = {
    SessionManager.checkFreshDefault("onResume")
}
