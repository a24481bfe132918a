/*
 * Compose content for two plan-related views, chosen by kind. Kind 0 lays out a paywall card whose
 * title and body wording depend on trialExpired, with an upgrade button and a row holding restore
 * and close buttons, each wired straight to a passed-in lambda. Kind 1 draws one FilterChip for
 * each cooldown option. Each chip has a remembered SettingsRadioAction bound to its option, the
 * scope, the context and the settings state. In both kinds, trialExpired changes what is shown.
 */
package app.call.state

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.prisaren.BratevanSettings
import app.settings.SettingsOptionLabel
import app.settings.SettingsRadioAction
import com.bratevan.app.R
import kotlinx.coroutines.CoroutineScope
import runtime.ComposerOps.shouldExecute
import runtime.asComposable
import runtime.compose

/**
 * The three source fields change type by kind. For kind 0 they are three callbacks. For kind 1
 * they are a CoroutineScope, a Context and a MutableState<BratevanSettings>.
 */
@Suppress("UNCHECKED_CAST")
class PlanCardContent(
    private val trialExpired: Boolean,
    private val titleSource: Any,
    private val bodySource: Any,
    private val actionSource: Any,
    private val kind: Int,
) : (Any, Composer, Int) -> Unit {
    override fun invoke(
        scope: Any,
        composer: Composer,
        flags: Int,
    ) {
        when (kind) {
            0 -> {
                // These casts hold only for kind 0. If the kind 1 sources were passed here, the
                // cast would throw ClassCastException.
                val onUpgrade = titleSource as () -> Unit
                val onRestore = bodySource as () -> Unit
                val onClose = actionSource as () -> Unit
                // shouldExecute decides between drawing and skipping the group, using the same
                // flag test as the other content lambdas.
                if (composer.shouldExecute(flags and 17 != 16, flags and 1)) {
                    composer.compose { Column(
                        modifier = Modifier.padding(24.dp),
                        verticalArrangement = Arrangement.spacedBy(12.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // trialExpired picks the wording for both title and body. For example,
                        // true gives notif_billing_trial_expired_title with
                        // paywall_trial_expired_body, and false gives the two billing-inactive
                        // strings.
                        val title =
                            if (trialExpired) {
                                stringResource(R.string.notif_billing_trial_expired_title)
                            } else {
                                stringResource(R.string.notif_billing_inactive_title)
                            }
                        Text(text = title, style = MaterialTheme.typography.titleLarge)
                        val body =
                            if (trialExpired) {
                                stringResource(R.string.paywall_trial_expired_body)
                            } else {
                                stringResource(R.string.notif_billing_inactive_body)
                            }
                        Text(
                            text = body,
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.bodyMedium,
                        )
                        // The button calls onUpgrade directly. Nothing is remembered here, because
                        // the lambdas arrive already built in the sources.
                        Button(onClick = onUpgrade, modifier = Modifier.fillMaxWidth()) {
                            Text(text = stringResource(R.string.paywall_cta_upgrade))
                        }
                        // SpaceBetween puts restore at the start edge and close at the end edge of
                        // the full-width row.
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceBetween,
                        ) {
                            TextButton(onClick = onRestore) { Text(text = stringResource(R.string.paywall_restore)) }
                            TextButton(onClick = onClose) { Text(text = stringResource(R.string.paywall_cta_close)) }
                        }
                    } }
                } else {
                    composer.skipToGroupEnd()
                }
            }

            else -> {
                val scopeValue = titleSource as CoroutineScope
                val contextValue = bodySource as Context
                val settingsState = actionSource as MutableState<BratevanSettings>
                if (composer.shouldExecute(flags and 17 != 16, flags and 1)) {
                    // The list always has five entries in the same order, so the loop reads five
                    // remembered slots in a fixed sequence. Changing its length or order would
                    // shift which callback each slot holds.
                    val options = listOf(0, 4, 8, 12, 24)
                    for (option in options) {
                        // While the flag is set only the 24-hour option shows as selected and no chip can be changed.
                        val selected =
                            if (trialExpired) option == 24 else settingsState.value.unknownCooldownHours == option
                        val enabled = !trialExpired
                        // composer.changed(option) compares the option with the value stored last
                        // time at this position. With a constant list, only a new scope or context
                        // instance causes a rebuild.
                        val changed =
                            composer.changedInstance(scopeValue) or
                                composer.changedInstance(contextValue) or
                                composer.changed(option)
                        var onClick = composer.rememberedValue()
                        if (changed || onClick === Composer.Empty) {
                            // Each action is bound to the option of its own iteration, for example
                            // 12 for the fourth chip.
                            onClick = SettingsRadioAction(option, contextValue, settingsState, scopeValue)
                            composer.updateRememberedValue(onClick)
                        }
                        composer.compose { FilterChip(
                            selected = selected,
                            onClick = onClick as () -> Unit,
                            label = rememberComposableLambda(1072944250, true, SettingsOptionLabel(option)).asComposable(),
                            enabled = enabled,
                        ) }
                    }
                } else {
                    // Skips all five chips together when shouldExecute returns false.
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
