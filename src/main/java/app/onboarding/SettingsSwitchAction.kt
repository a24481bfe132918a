package app.onboarding

import android.content.Context
import androidx.compose.runtime.MutableState
import app.prisaren.BratevanSettings
import kotlinx.coroutines.CoroutineScope

/** The settings switches' callbacks under the one name SwitchContent uses: code 1 quiet hours, 2 known contacts, else notifications. */
class SettingsSwitchAction(code: Int, context: Context, state: MutableState<BratevanSettings>, scope: CoroutineScope) : (Boolean) -> Unit {
    private val action: (Boolean) -> Unit = when (code) {
        1 -> QuietHoursCallback(state, scope, context)
        2 -> KnownContactsCallback(state, scope, context)
        else -> NotificationsCallback(state, scope, context)
    }

    override fun invoke(checked: Boolean) = action(checked)
}
