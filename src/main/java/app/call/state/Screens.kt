/*
 * Each screen builds a route object for its destination and runs it through Route, which passes
 * the AnimatedContentScope, the ViewModelStoreOwner cast to NavBackStackEntry (that cast throws if
 * the owner is not a back stack entry), the current composer and flags 0. States come from the
 * caller and reach the routes unchanged, with unchecked casts where a route expects another state
 * type. InquiriesScreen alone is no AnimatedContentScope extension and runs ScreenLambda directly.
 */
package app.call.state

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.activity.ScreenLambda
import app.core.DispatchingThunk
import prisaren.PrisaRenData
import kotlinx.coroutines.CoroutineScope

// The screens of mainNavGraph. Each runs the graph's destination body (the route classes) in
// its destination, whose NavBackStackEntry the NavHost provides as the owner.

@Composable
private fun AnimatedContentScope.Route(body: (AnimatedContentScope, NavBackStackEntry, Composer, Int) -> Unit) =
    body(this, LocalViewModelStoreOwner.current as NavBackStackEntry, currentComposer, 0)

/**
 * Kind 0 shows the sign-in step and does not read the state during composition, so the erased cast
 * only lets the String state be passed on.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun AnimatedContentScope.OnboardingScreen(navController: NavHostController, userState: MutableState<String?>) =
    Route(OnboardingAndMemoRoute(navController, userState as MutableState<PrisaRenData?>, 0))

/**
 * Builds the same route class as SettingsScreen, but through a different constructor.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun AnimatedContentScope.AccountDeletionPendingScreen(
    context: Context,
    navController: NavHostController,
    userState: MutableState<String?>,
    scope: CoroutineScope,
) = Route(DeletionPendingAndSettingsRoute(context, navController, userState as MutableState<Any?>, scope))

/**
 * Home and Activity differ only in the route's kind, 0 or 1.
 */
@Composable
fun AnimatedContentScope.HomeScreen(navController: NavHostController) = Route(HomeAndCallLogRoute(navController, 0))

/** The inquiry list; when a card is marked read the badge count is loaded again (DispatchingThunk kind 4). */
@Composable
fun InquiriesScreen(inquiryCount: MutableIntState) {
    val scope = rememberCoroutineScope()
    // Rebuilt only when the scope instance changes, so ScreenLambda receives the same callback
    // across recompositions.
    val onRead = remember(scope) { DispatchingThunk(4, scope, inquiryCount) }
    ScreenLambda(2, onRead).invoke(currentComposer, 0)
}

@Composable
fun AnimatedContentScope.ActivityScreen(navController: NavHostController) = Route(HomeAndCallLogRoute(navController, 1))

@Suppress("UNCHECKED_CAST")
@Composable
fun AnimatedContentScope.SettingsScreen(
    navController: NavHostController,
    onSignOut: () -> Unit,
    isSubscribed: MutableState<Boolean>,
    isTrialStart: MutableState<Boolean>,
) = Route(DeletionPendingAndSettingsRoute(navController, onSignOut, isSubscribed as MutableState<Any?>, isTrialStart))

@Composable
fun AnimatedContentScope.SubscriptionScreen(
    navController: NavHostController,
    isSubscribed: MutableState<Boolean>,
    isPolling: MutableState<Boolean>,
) = Route(SubscriptionRoute(navController, isSubscribed, isPolling))

/**
 * With kind 1 the memo overlay appears only while pendingPrisaRen holds a value, and is empty
 * otherwise.
 */
@Composable
fun AnimatedContentScope.PrisaRenScreen(navController: NavHostController, pendingPrisaRen: MutableState<PrisaRenData?>) =
    Route(OnboardingAndMemoRoute(navController, pendingPrisaRen, 1))
