/*
 * Hosts the main navigation and shows a spinner until startDestination resolves, after which a
 * NavHost built from mainNavGraph starts at that route. Pending call data from
 * MainActivity.prisaRenState is passed with pendingPrisaRen to AppActionCoroutine. While isLocked,
 * the host is blurred and SubscriptionLockOverlay is drawn on top of it, offering the plans,
 * sign-out or a return home.
 */
package app.call.state

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import app.core.AppActionCoroutine
import com.bratevan.app.MainActivity
import kotlinx.coroutines.CoroutineScope
import prisaren.PrisaRenData

@Composable
fun MainNavContent(
    padding: PaddingValues,
    navController: NavHostController,
    startDestination: MutableState<String?>,
    pendingPrisaRen: MutableState<PrisaRenData?>,
    isLocked: Boolean,
    scope: CoroutineScope,
    context: Context,
    onSignOut: () -> Unit,
    userState: MutableState<String?>,
    inquiryCount: MutableIntState,
    isSubscribed: MutableState<Boolean>,
    isTrialStart: MutableState<Boolean>,
    isPolling: MutableState<Boolean>
) {
    // A null value means the start route is not known yet. NavHost takes a non-null start
    // destination, so it is built only after this resolves.
    val destination = startDestination.value
    if (destination == null) {
        // Start destination not resolved yet.
        Box(
            modifier = Modifier.fillMaxSize().padding(padding),
            contentAlignment = Alignment.Center
        ) {
            CircularProgressIndicator()
        }
    } else {
        val pendingCallData = MainActivity.prisaRenState.value
        // Keyed on the pending data, so the effect reruns only when that value changes. A null
        // value does nothing and leaves pendingPrisaRen as it was.
        LaunchedEffect(pendingCallData) {
            if (pendingCallData != null) {
                // The memo is stored before navigating, so PrisaRenScreen finds it when first
                // composed.
                AppActionCoroutine(pendingCallData, navController, pendingPrisaRen, 2).run(this)
            }
        }
        // NavHost and the overlay share this Box, so the overlay, declared later, is drawn above
        // the blurred graph.
        Box(modifier = Modifier.padding(padding)) {
            // The app stays visible but blurred behind the overlay while locked.
            NavHost(
                navController = navController,
                startDestination = destination,
                modifier = if (isLocked) Modifier.blur(16.dp) else Modifier
            ) {
                // Registers every route this NavHost can reach, including call_memo, which
                // receives the same pendingPrisaRen state that was handed to AppActionCoroutine
                // above.
                mainNavGraph(
                    navController,
                    userState,
                    scope,
                    context,
                    inquiryCount,
                    onSignOut,
                    isSubscribed,
                    isTrialStart,
                    isPolling,
                    pendingPrisaRen
                )
            }
            if (isLocked) {
                // onSubscribe opens the subscription route registered by mainNavGraph.
                // onSecondaryAction clears isTrialStart before it navigates home.
                SubscriptionLockOverlay(
                    context,
                    onSubscribe = { navController.navigate("subscription") },
                    onSignOut = onSignOut,
                    onSecondaryAction = {
                        isTrialStart.value = false
                        navController.navigate("home")
                    }
                )
            }
        }
    }
}
