/*
 * startupTask runs the startup sync: it syncs settings, then templates, then the subscription, and
 * fetches the profile name. It then publishes the name and navigates home, dropping onboarding
 * from the back stack. signOutToOnboarding wipes local data, calls onSignOut with discardPending
 * set, clears the user and returns to onboarding. StartupTask wraps startupTask as a suspend
 * lambda over a CoroutineScope.
 */
package app.call.state

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import app.prisaren.SyncRepository
import app.prisaren.TemplateStore
import com.bratevan.app.data.SubscriptionService
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun startupTask(context: Context, navController: NavController, userState: MutableState<String?>) {
    SyncRepository.instance.syncSettings(context)
    TemplateStore.syncTemplates(context)
    SubscriptionService.syncSubscription(context)

    val name = SyncRepository.instance.fetchProfileName()
    // The state write and the navigation run on Dispatchers.Main because NavController must be
    // used on the main thread. The syncs above run in the caller's context.
    withContext(Dispatchers.Main) {
        userState.value = name
        navController.navigate("home") {
            popUpTo("onboarding") { inclusive = true }
            launchSingleTop = true
        }
    }
}

// Resets the session and returns to onboarding.
suspend fun signOutToOnboarding(context: Context, userState: MutableState<String?>, navController: NavController) {
    SyncRepository.wipeLocalData(context)
    SyncRepository.instance.onSignOut(context, discardPending = true)
    userState.value = null
    navController.navigate("onboarding") { }
}

/**
 * The startup step as a coroutine body for Java callers (DeferredAction kind 1: the deletion-pending
 * screen's "continue" runs the startup sync and goes home).
 */
class StartupTask(
    private val context: Context,
    private val navController: NavController,
    private val userState: MutableState<String?>,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        startupTask(context, navController, userState)
    }
}
