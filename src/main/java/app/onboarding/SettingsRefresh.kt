/*
 * Syncs settings, then loads the three stored switch values into the Compose state; a key missing
 * from the preferences keeps the current value.
 */
package app.onboarding

import android.content.Context
import androidx.compose.runtime.MutableState
import app.prisaren.BratevanSettings
import app.prisaren.SyncRepository

/** Pulls the settings again and shows what was stored (SettingsReloadObserver). */
suspend fun refreshSettings(context: Context, state: MutableState<BratevanSettings>) {
    // The sync finishes before the preferences are read; if it throws, the function stops and the
    // state is left unchanged.
    SyncRepository.instance.syncSettings(context)
    val prefs = context.getSharedPreferences("bratevan_settings", Context.MODE_PRIVATE)
    // Only these three fields change, and every other field keeps its value from state.value.
    state.value = state.value.copy(
        quietHoursEnabled = prefs.getBoolean("quiet_hours_enabled", state.value.quietHoursEnabled),
        notificationsEnabled = prefs.getBoolean("notifications_enabled", state.value.notificationsEnabled),
        sendToKnownContacts = prefs.getBoolean("send_to_known_contacts", state.value.sendToKnownContacts),
    )
}
