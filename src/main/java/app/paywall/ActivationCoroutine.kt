package app.paywall

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import app.prisaren.Subscription
import app.prisaren.TemplateStore
import com.bratevan.app.data.SubscriptionService

// --- Pobocne korutyny ---

/** Wznawia anulowana subskrypcje i informuje UI o wyniku. */
suspend fun reactivationCoroutine(
    applicationContext: Context,
    successMessage: String,
    errorMessage: String,
    busy: MutableState<Boolean>,
    dialogShown: MutableState<Boolean>,
    status: MutableState<Subscription?>
) {
    // Sets only the subscription flag; both flags are cleared once the call returns, so the UI
    // unblocks on success and on failure.
    busy.value = true
    val reactivated = SubscriptionService.reactivateSubscription()
    busy.value = false
    dialogShown.value = false
    // On failure the stored subscription is left as it was and only errorMessage is shown, as a long
    // toast.
    if (!reactivated) {
        Toast.makeText(applicationContext, errorMessage, Toast.LENGTH_LONG).show()
        return
    }

    // The info is fetched again only after a successful reactivation.
    status.value = SubscriptionService.fetchSubscriptionInfo(applicationContext)
    Toast.makeText(applicationContext, successMessage, Toast.LENGTH_LONG).show()
}

/** Zapisuje szablony i informuje UI o wyniku walidacji. */
suspend fun saveTemplatesCoroutine(
    savingMessage: String,
    context: Context,
    savedMessage: String,
    status: MutableState<String?>,
    personal: MutableState<String>,
    business: MutableState<String>,
    displayName: MutableState<String>
) {
    status.value = savingMessage
    // Saves the current values of the three states, with savingMessage shown meanwhile.
    val saveMessage = TemplateStore.saveTemplates(
        context,
        personal.value,
        business.value,
        displayName.value
    )

    // Brak komunikatu z zapisu oznacza uzycie komunikatu domyslnego
    status.value = saveMessage ?: savedMessage
}
