package app.paywall

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import app.prisaren.Subscription
import app.prisaren.TemplateStore
import com.bratevan.app.data.SubscriptionService

// --- Pobocne korutyny ---

/** Wznawia anulowana subskrypcje i informuje UI o wyniku. */
suspend fun activationCoroutine(
    applicationContext: Context,
    text: String,
    text2: String,
    loadingSub: MutableState<Boolean>,
    loadingPro: MutableState<Boolean>,
    resultMessage: MutableState<Subscription?>
) {
    // Sets only the subscription flag; both flags are cleared once the call returns, so the UI
    // unblocks on success and on failure.
    loadingSub.value = true
    val value = SubscriptionService.reactivateSubscription()
    loadingSub.value = false
    loadingPro.value = false
    // On failure the stored subscription is left as it was and only text2 is shown, as a long
    // toast.
    if (!value) {
        Toast.makeText(applicationContext, text2, 1).show()
        return
    }

    // The info is fetched again only after a successful reactivation.
    resultMessage.value = SubscriptionService.fetchSubscriptionInfo(applicationContext)
    Toast.makeText(applicationContext, text, 1).show()
}

/** Zapisuje szablony i informuje UI o wyniku walidacji. */
suspend fun templateActivationCoroutine(
    str: String,
    context: Context,
    message: String,
    validationMessage: MutableState<String?>,
    loadingSub: MutableState<String>,
    loadingPro: MutableState<String>,
    resultMessage: MutableState<String>
) {
    validationMessage.value = str
    // Saves the current values of the three states, with str shown meanwhile.
    val invoke = TemplateStore.saveTemplates(
        context,
        loadingSub.value,
        loadingPro.value,
        resultMessage.value
    )

    // Brak komunikatu z zapisu oznacza uzycie komunikatu domyslnego
    validationMessage.value = invoke ?: message
}
