/*
 * Turns switch toggles and activity results into updates of one shared MutableState of
 * BratevanSettings. Each switch callback builds its new value from the state at the moment it
 * fires and hands it to saveSettingsChange together with its scope and context. The observer
 * instead re-reads the settings through refreshSettings in a coroutine. Because they implement the
 * function types, instances can be passed wherever a Boolean or ActivityResult callback is
 * expected.
 */
package app.onboarding

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.activity.result.ActivityResult
import app.prisaren.BratevanSettings
import app.settings.saveSettingsChange
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Callbacks for the settings switches: each copies the current settings with
 * one value changed and passes the result to [saveSettingsChange].
 */
internal class KnownContactsCallback(
    private val state: MutableState<BratevanSettings>,
    private val scope: CoroutineScope,
    private val context: Context,
) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        // The state is read when the switch fires, not at construction, so the copy starts from
        // whatever earlier saves left. All other fields carry over unchanged.
        val newSettings = state.value.copy(sendToKnownContacts = checked)
        saveSettingsChange(scope, state, context, newSettings)
    }
}

internal class NotificationsCallback(
    private val state: MutableState<BratevanSettings>,
    private val scope: CoroutineScope,
    private val context: Context,
) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        val newSettings = state.value.copy(notificationsEnabled = checked)
        saveSettingsChange(scope, state, context, newSettings)
    }
}

internal class QuietHoursCallback(
    private val state: MutableState<BratevanSettings>,
    private val scope: CoroutineScope,
    private val context: Context,
) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        // The state is read once at call time, so the copy is built from a single snapshot of the
        // settings.
        val current = state.value
        val newSettings = current.copy(quietHoursEnabled = enabled)
        saveSettingsChange(scope, state, context, newSettings)
    }
}

/** Reloads the settings state in [scope] once a result arrives. */
internal class SettingsReloadObserver(
    private val scope: CoroutineScope,
    private val context: Context,
    private val state: MutableState<BratevanSettings>,
) : (ActivityResult) -> Unit {
    /**
     * The result's contents are never inspected, so any returned result triggers a reload,
     * whatever its code or data.
     */
    override fun invoke(unused: ActivityResult) {
        // The launch call returns at once, and the reload runs in the given scope, ending if that
        // scope is cancelled.
        scope.launch {
            refreshSettings(context, state)
        }
    }
}
