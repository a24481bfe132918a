/*
 * Suspend loader whose three kinds refresh different pieces of app state and write the results
 * into the caller's MutableState objects. Kind 0 syncs the subscription and templates, and records
 * entitlement and whether the tier is start. Kind 1 loads usage, but only for the mojster tier.
 * Any other kind fetches the deletion status, syncs settings, and then rebuilds BratevanSettings
 * from shared preferences. languageState and settingsState hold different types for each kind, so
 * the caller must pair each kind with states of the matching type.
 */
package app.call.state

import android.content.Context
import androidx.compose.runtime.MutableState
import app.prisaren.PrisaRenRepo
import app.prisaren.Subscription
import app.prisaren.SyncRepository
import app.prisaren.TemplateRegistry
import app.prisaren.TemplateStore
import app.prisaren.BratevanSettings
import com.bratevan.app.data.SubscriptionService
import kotlinx.coroutines.CoroutineScope

/**
 * languageState and settingsState are typed Any? because their contents depend on kind. For
 * example, kind 0 writes a Boolean and a String, while the last kind writes a deletion status and
 * a BratevanSettings.
 */
class QuietHoursLoader private constructor(
    private val kind: Int,
    private val appContext: Context,
    private val pendingState: MutableState<Boolean>?,
    private val languageState: MutableState<Any?>,
    private val settingsState: MutableState<Any?>,
) : suspend (CoroutineScope) -> Unit {
    /**
     * The only constructor that supplies pendingState, and it always selects kind 0.
     */
    constructor(
        appContext: Context,
        pendingState: MutableState<Boolean>,
        languageState: MutableState<Any?>,
        settingsState: MutableState<Any?>,
    ) : this(0, appContext, pendingState, languageState, settingsState)

    /**
     * Leaves pendingState null and takes kind as given. Passing 0 here runs the kind 0 branch, but
     * the pending write is skipped by the safe call.
     */
    constructor(
        appContext: Context,
        languageState: MutableState<Any?>,
        settingsState: MutableState<Any?>,
        kind: Int,
    ) : this(kind, appContext, null, languageState, settingsState)

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            0 -> {
                // The sync runs first, so isEntitled and loadSubscription both read after it has
                // completed.
                SubscriptionService.syncSubscription(appContext)
                val entitled = SubscriptionService.isEntitled(appContext)
                pendingState?.value = entitled
                val currentTier = SubscriptionService.loadSubscription(appContext)
                // Stores a Boolean that is true only when the tier equals start.
                languageState.value = currentTier.tier == "start"
                TemplateStore.syncTemplates(appContext)
                TemplateRegistry.forContext(appContext)
                // Writes only when the stored value differs, so an already matching value causes
                // no state change.
                if ("sl" != settingsState.value as String?) {
                    settingsState.value = "sl"
                }
            }

            1 -> {
                // languageState must hold a Subscription or null here. A null subscription or any
                // other tierId clears settingsState and returns before any usage is read.
                if ((languageState.value as Subscription?)?.tierId != "mojster") {
                    settingsState.value = null
                    return
                }
                // The stored usage is shown first and then replaced by the synced value. A null
                // sync result keeps the stored value.
                settingsState.value = PrisaRenRepo.readUsage(appContext)
                val fresh = PrisaRenRepo.syncSttUsage(appContext)
                settingsState.value = fresh ?: settingsState.value
            }

            else -> {
                // The deletion status is fetched before the settings sync. Both calls go through
                // the same SyncRepository instance.
                languageState.value = SyncRepository.instance.fetchAccountDeletionStatus()
                SyncRepository.instance.syncSettings(appContext)
                // Read after syncSettings returns. Missing keys get defaults: quiet hours on from
                // 22:00 to 06:30, notifications on, cooldown 0, and sending to known contacts on.
                val settings = appContext.getSharedPreferences("bratevan_settings", 0)
                val next =
                    BratevanSettings(
                        quietHoursEnabled = settings.getBoolean("quiet_hours_enabled", true),
                        quietFrom = settings.getString("quiet_hours_start", "22:00") ?: "22:00",
                        quietTo = settings.getString("quiet_hours_end", "06:30") ?: "06:30",
                        notificationsEnabled = settings.getBoolean("notifications_enabled", true),
                        unknownCooldownHours = settings.getInt("unknown_cooldown_hours", 0),
                        sendToKnownContacts = settings.getBoolean("send_to_known_contacts", true),
                    )
                // Publishes the whole settings object in one write, so readers never see a partly
                // updated set of fields.
                settingsState.value = next
            }
        }
    }
}
