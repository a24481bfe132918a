@file:Suppress("UNCHECKED_CAST")

package app.settings

import android.content.Context
import android.widget.Toast
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import app.prisaren.BratevanSettings
import app.prisaren.SyncRepository
import com.bratevan.app.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import runtime.compose

// Settings actions that the settings content classes call by name (saveSettingsChange, runUpdateCheck, finishDeletionCancel) and the cooldown chips' pieces.

/** Saves changed settings (a switch or a cooldown chip): shown at once, then stored locally and on the backend. */
fun saveSettingsChange(scope: CoroutineScope, state: MutableState<BratevanSettings>, context: Context, settings: BratevanSettings) {
    state.value = settings
    scope.launch {
        SyncRepository.saveSettingsToPrefs(context, settings)
        val error = SyncRepository.instance.saveSettings(context, settings)
        if (error != null) Toast.makeText(context, error, Toast.LENGTH_LONG).show()
    }
}

/** The update check that ActionInvoker kind 6 launches (LoadStateCoroutine kind 1). */
suspend fun runUpdateCheck(resultState: MutableState<Any?>, loadingState: MutableState<Boolean>) =
    LoadStateCoroutine(1, resultState, loadingState as MutableState<Any?>).run()

/** FetchDataCoroutine kind 0's ending: [busy] off; a cancelled deletion clears [deletionDate]. */
fun finishDeletionCancel(cancelled: Boolean, context: Context, successMessage: String, errorMessage: String, deletionDate: MutableState<String?>, busy: MutableState<Any?>) {
    busy.value = false
    if (cancelled) deletionDate.value = null
    Toast.makeText(context, if (cancelled) successMessage else errorMessage, Toast.LENGTH_LONG).show()
}

/** A cooldown chip's click (PlanCardContent kind 1). */
class SettingsRadioAction(private val hours: Int, private val context: Context, private val state: MutableState<BratevanSettings>, private val scope: CoroutineScope) : () -> Unit {
    override fun invoke() = saveSettingsChange(scope, state, context, state.value.copy(unknownCooldownHours = hours))
}

/** A cooldown chip's label. */
class SettingsOptionLabel(private val hours: Int) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) = composer.compose { Text(stringResource(R.string.settings_cooldown_option, hours)) }
}
