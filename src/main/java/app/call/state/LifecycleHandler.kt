/*
 * Returns a lifecycle observer that acts only on ON_RESUME: it rereads entitlement and the trial
 * tier into the shared Compose states, then launches IO work, which is a subscription sync when
 * entitled or a LoginPoller run when not, plus an active-device check while the call service is
 * running.
 */
package app.call.state

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import app.prisaren.SyncRepository
import com.bratevan.app.data.SubscriptionService
import com.bratevan.app.telephony.BratevanCallService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// Refreshes the subscription state every time the screen resumes.
fun subscriptionResumeObserver(
    context: Context,
    isSubscribed: MutableState<Boolean>,
    isTrialStart: MutableState<Boolean>,
    isPolling: MutableState<Boolean>
) = LifecycleEventObserver { _, event ->
    if (event == Lifecycle.Event.ON_RESUME) {
        isSubscribed.value = SubscriptionService.isEntitled(context)
        isTrialStart.value = SubscriptionService.loadSubscription(context).tier == "start"
        if (isSubscribed.value) {
            CoroutineScope(Dispatchers.IO).launch {
                SubscriptionService.syncSubscription(context)
            }
        } else {
            // Raised on the observer's own thread before the poller is launched, so isPolling is
            // already true when that coroutine starts.
            isPolling.value = true
            CoroutineScope(Dispatchers.IO).launch {
                LoginPoller(context, isSubscribed, isTrialStart, isPolling).poll()
            }
        }
        if (BratevanCallService.isRunning) {
            CoroutineScope(Dispatchers.IO).launch {
                SyncRepository.instance.checkActiveDevice(context)
            }
        }
    }
}
