package com.bratevan.app

import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import app.call.state.BottomBarContent
import app.call.state.ScreenDataLoader
import app.call.state.MainNavContent
import app.call.state.NavConfig
import app.call.state.ScreenContent
import app.call.state.subscriptionResumeObserver
import app.core.AppActionCoroutine
import app.prisaren.SyncRepository
import app.prisaren.refreshCount
import com.bratevan.app.data.SubscriptionService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import prisaren.PrisaRenData
import runtime.asComposable

/** Routes shown without the lock overlay: signing in, the deletion notice, the plans and settings. */
private val unlockedRoutes = setOf("onboarding", "account_deletion_pending", "subscription", "settings")

/**
 * The app's root: the start destination from the session, the entitlement flags, the badges and
 * the effects that route a pending memo or a requested deletion, in a Scaffold with the trial
 * banner and the bottom bar.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
@Composable
fun AppNavigation(modifier: Modifier = Modifier) {
    val context = LocalContext.current
    val navController = rememberNavController()
    val scope = rememberCoroutineScope()
    val startDestination = remember { mutableStateOf<String?>(null) }
    val pendingPrisaRen = remember { mutableStateOf<PrisaRenData?>(null) }
    val userState = remember { mutableStateOf<String?>(null) }
    val inquiryCount = remember { mutableIntStateOf(0) }
    val isSubscribed = remember { mutableStateOf(true) }
    val isTrialStart = remember { mutableStateOf(false) }
    val isPolling = remember { mutableStateOf(false) }
    // Set while a session exists (AuthStateCollector mode 0), with the app language beside it.
    val signedIn = remember { mutableStateOf(false) }
    val language = remember { mutableStateOf("sl") }
    val activityDot = remember { mutableStateOf(false) }
    val route = navController.currentBackStackEntryAsState().value?.destination?.route

    // The route of the session: "home" while signed in, "onboarding" without a session.
    val sessionRoute = remember { mutableStateOf<String?>(null) }
    LaunchedEffect(Unit) {
        ScreenDataLoader(context).collectAuthState(
            signedIn, language, isSubscribed as MutableState<Any?>, isTrialStart as MutableState<Any?>, sessionRoute,
        )
    }
    // The session route picks the start destination once. Later, a sign-out or a lost session
    // returns to sign-in with the back stack cleared; a sign-in leaves the onboarding route to
    // finish its own steps (it opens home after the startup sync).
    LaunchedEffect(sessionRoute.value) {
        val next = sessionRoute.value ?: return@LaunchedEffect
        if (startDestination.value == null) startDestination.value = next
        else if (next == "onboarding") navController.navigate(next) { popUpTo(navController.graph.id) { inclusive = true } }
    }
    // Entitlement and trial flags, again after every subscription sync.
    val syncVersion by SubscriptionService.syncVersionView.collectAsState()
    LaunchedEffect(syncVersion) { AppActionCoroutine(context, isSubscribed, isTrialStart, 1).run(this) }
    // Signed in, the deletion notice replaces home once home shows (at a signed-in start, or after
    // sign-in and the startup sync) when a deletion was requested.
    LaunchedEffect(sessionRoute.value) {
        if (sessionRoute.value != "home") return@LaunchedEffect
        navController.currentBackStackEntryFlow.first { it.destination.route == "home" }
        val pending = SyncRepository.instance.fetchAccountDeletionStatus()
        // The request may resume on the client's thread; navigation runs on the main thread.
        if (pending != null) withContext(Dispatchers.Main) { AppActionCoroutine(pending, navController, userState, 3).run(this) }
    }
    // The inquiries badge, loaded again on each screen change while signed in.
    LaunchedEffect(signedIn.value, route) { refreshCount(signedIn, inquiryCount) }
    val lifecycleOwner = LocalLifecycleOwner.current
    DisposableEffect(lifecycleOwner) {
        val observer = subscriptionResumeObserver(context, isSubscribed, isTrialStart, isPolling)
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }
    val onSignOut: () -> Unit = {
        scope.launch { SyncRepository.instance.onSignOut(context, false) }
        userState.value = null
    }
    val isLocked = startDestination.value != null && !isSubscribed.value && route !in unlockedRoutes
    val showBar = route in NavConfig.navItems.map { it.route }

    Scaffold(
        modifier = modifier,
        topBar = rememberComposableLambda(
            -1261389013, true,
            ScreenContent(context, { isTrialStart.value && isSubscribed.value }, { navController.navigate("subscription") }, { isTrialStart.value = false }, 0),
        ).asComposable(),
        bottomBar = rememberComposableLambda(
            1553071960, true, BottomBarContent(showBar, route ?: "", navController, inquiryCount, activityDot),
        ).asComposable(),
    ) { padding ->
        MainNavContent(
            padding, navController, startDestination, pendingPrisaRen, isLocked, scope, context, onSignOut, userState,
            inquiryCount, isSubscribed, isTrialStart, isPolling,
        )
    }
}
