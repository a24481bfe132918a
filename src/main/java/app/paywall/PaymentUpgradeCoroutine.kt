/*
 * Applies a requested tier change and mirrors its progress into Compose states, with loading set
 * for the whole call. A success in "upgrade" mode sets upgradeRequired and polls the subscription
 * into userState until it reports the requested tier. Any success then stores the fetched tier
 * status, while a failure shows a toast chosen by error code.
 */
package app.paywall

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import app.prisaren.FailedResult
import app.prisaren.Subscription
import app.prisaren.SuccessResult
import app.prisaren.TierChangeStatus
import com.bratevan.app.data.SubscriptionService
import kotlinx.coroutines.delay

/** Wykonuje upgrade taryfy i odpytuje backend do czasu potwierdzenia statusu. */
suspend fun paymentUpgradeCoroutine(
    str: String,
    context: Context,
    paymentFailedMessage: String,
    genericErrorMessage: String,
    loading: MutableState<Boolean>,
    error: MutableState<String?>,
    upgradeRequired: MutableState<Boolean>,
    userState: MutableState<Subscription?>,
    resultState: MutableState<TierChangeStatus?>
) {
    loading.value = true
    val invoke = SubscriptionService.applyTierChange(str)
    if (invoke is SuccessResult) {
        error.value = null
        if ((invoke as SuccessResult).mode == "upgrade") {
            upgradeRequired.value = true
            // Najwyzej 10 prob, co 2 sekundy, az backend zwroci zadana taryfe
            var attempt = 0
            var attempt2: Subscription? = null
            do {
                val tierInfo = SubscriptionService.fetchSubscriptionInfo(context)
                attempt2 = tierInfo
                userState.value = tierInfo
                // Breaking at attempt 9 caps the loop at ten fetches with nine 2-second waits,
                // about 18 seconds, even without a match.
                if (attempt2?.tierId == str || attempt >= 9) {
                    break
                }
                delay(2000L)
                attempt++
            } while (attempt < 10)
            // Cleared whether or not the requested tier was confirmed.
            upgradeRequired.value = false
        }
        resultState.value = SubscriptionService.fetchTierStatus()
    } else {
        // Any other result type shows nothing and only resets loading.
        if (invoke is FailedResult) {
            error.value = null
            Toast.makeText(
                context,
                if ((invoke as FailedResult).errorCode == "payment_failed") paymentFailedMessage else genericErrorMessage,
                Toast.LENGTH_LONG
            ).show()
        }
    }
    loading.value = false
}
