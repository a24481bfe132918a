/*
 * Polls the subscription service until the user is entitled. After each attempt it publishes the
 * entitlement and whether the tier is the start tier, then clears the loading flag.
 */
package app.call.state

import android.content.Context
import androidx.compose.runtime.MutableState
import com.bratevan.app.data.SubscriptionService
import kotlinx.coroutines.delay

class LoginPoller(
    private val context: Context,
    private val entitled: MutableState<Boolean>,
    private val started: MutableState<Boolean>,
    private val loading: MutableState<Boolean>
) {

    // Največ 10 poskusov v razmiku 2 s, dokler naročnina ni aktivna.
    internal suspend fun poll() {
        var n = 1
        while (n <= 10) {
            SubscriptionService.syncSubscription(context)
            val isEntitled = SubscriptionService.isEntitled(context)
            entitled.value = isEntitled
            started.value = SubscriptionService.loadSubscription(context).tier == "start"
            // Breaking before the delay means there are at most nine 2 s waits, about 18 s in all.
            if (isEntitled || n == 10) break
            delay(2000)
            n++
        }
        loading.value = false
    }
}
