/*
 * Fills Compose state holders with screen data. Session status changes go to a mode-0
 * AuthStateCollector. The plan and template loaders fill their states one after another and clear
 * their loading flag last.
 */
package app.call.state

import android.content.Context
import androidx.compose.runtime.MutableState
import app.prisaren.ServiceLocator
import app.prisaren.Subscription
import app.prisaren.TemplateStore
import app.prisaren.TierChangeStatus
import io.github.jan.supabase.auth.auth
import com.bratevan.app.data.SubscriptionService

class ScreenDataLoader(
    private val context: Context
) {

    // Zbira stanje prijave; StateFlow se ne zaključi.
    internal suspend fun collectAuthState(
        loading: MutableState<Boolean>,
        language: MutableState<String>,
        templateState: MutableState<Any?>,
        settingsState: MutableState<Any?>,
        state: MutableState<String?>
    ): Nothing {
        val sessionStore = ServiceLocator.getService().auth
        // Suspends for as long as the caller's coroutine lives, handing each status to the
        // collector's emit in order.
        sessionStore.sessionStatus.collect(AuthStateCollector(context, loading, language, templateState, settingsState, state))
    }

    // Cenik s strežnika; če ga ni, se uporabi shranjeni.
    internal suspend fun loadPlans(
        pricing: MutableState<Any?>,
        subscription: MutableState<Subscription?>,
        tierStatus: MutableState<TierChangeStatus?>,
        loading: MutableState<Boolean>
    ) {
        pricing.value = SubscriptionService.syncPricing(context)
            ?: SubscriptionService.loadCachedPricing(context)
        // The three fetches run one after another, so loading turns false only after all of them
        // have returned.
        subscription.value = SubscriptionService.fetchSubscriptionInfo(context)
        tierStatus.value = SubscriptionService.fetchTierStatus()
        loading.value = false
    }

    internal suspend fun loadTemplates(
        personal: MutableState<Any?>,
        business: MutableState<Any?>,
        displayName: MutableState<String>,
        syncResult: MutableState<String>,
        loading: MutableState<Boolean>
    ) {
        // The personal and business messages are read only after this sync call returns.
        val response = TemplateStore.syncTemplates(context)
        personal.value = TemplateStore.getPersonalMessage(context)
        business.value = TemplateStore.getBusinessMessage(context)
        val prefs = context.getSharedPreferences("bratevan_templates", Context.MODE_PRIVATE)
        // A missing display name becomes an empty one.
        displayName.value = prefs.getString("display_name", "") ?: ""
        // A null sync response is shown as an empty string.
        syncResult.value = response ?: ""
        loading.value = false
    }
}
