package app.call.state

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.core.ComposeLambda
import com.bratevan.app.data.SubscriptionService
import kotlinx.coroutines.launch

/**
 * Covers the app while the account is not entitled: the trial-expired or inactive plan card
 * (upgrade, restore, close) and a sign-out link. Restore polls the entitlement (LoginPoller); its
 * sync tells the app, which then lifts the lock.
 */
@Composable
fun SubscriptionLockOverlay(context: Context, onSubscribe: () -> Unit, onSignOut: () -> Unit, onSecondaryAction: () -> Unit) {
    val scope = rememberCoroutineScope()
    val entitled = remember { mutableStateOf(false) }
    val started = remember { mutableStateOf(false) }
    val restoring = remember { mutableStateOf(false) }
    val onRestore: () -> Unit = {
        if (!restoring.value) {
            restoring.value = true
            scope.launch { LoginPoller(context, entitled, started, restoring).poll() }
        }
    }
    // A trial account (no paid source) sees the trial-ended texts, any other the inactive ones.
    val trialExpired = SubscriptionService.loadSubscription(context).source == "trial"
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Card(Modifier.padding(24.dp)) {
            PlanCardContent(trialExpired, onSubscribe, onRestore, onSecondaryAction, 0)(this, currentComposer, 0)
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center) {
                TextButton(onClick = onSignOut) { ComposeLambda(6)(this, currentComposer, 0) }
            }
        }
    }
}
