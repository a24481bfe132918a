/*
 * Registers the nine string routes of the main NavHost, and each route composes one screen with
 * the shared state and callbacks it takes. These strings must match the ones passed to navigate
 * elsewhere, such as home, subscription and onboarding, because navigating to an unregistered
 * route fails.
 */
package app.call.state

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import kotlinx.coroutines.CoroutineScope
import prisaren.PrisaRenData

fun NavGraphBuilder.mainNavGraph(
    navController: NavHostController,
    userState: MutableState<String?>,
    scope: CoroutineScope,
    context: Context,
    inquiryCount: MutableIntState,
    onSignOut: () -> Unit,
    isSubscribed: MutableState<Boolean>,
    isTrialStart: MutableState<Boolean>,
    isPolling: MutableState<Boolean>,
    pendingPrisaRen: MutableState<PrisaRenData?>
) {
    composable("onboarding") { OnboardingScreen(navController, userState) }
    composable("account_deletion_pending") {
        AccountDeletionPendingScreen(context, navController, userState, scope)
    }
    composable("home") { HomeScreen(navController) }
    composable("inquiries") { InquiriesScreen(inquiryCount) }
    composable("templates") { TemplatesScreen() }
    composable("activity") { ActivityScreen(navController) }
    composable("settings") { SettingsScreen(navController, onSignOut, isSubscribed, isTrialStart) }
    composable("subscription") { SubscriptionScreen(navController, isSubscribed, isPolling) }
    // pendingPrisaRen is the same state object that MainNavContent hands to AppActionCoroutine.
    composable("call_memo") { PrisaRenScreen(navController, pendingPrisaRen) }
}
