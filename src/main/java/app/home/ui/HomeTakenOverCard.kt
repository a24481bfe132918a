package app.home.ui

import android.content.Context
import android.content.Intent
import android.os.PowerManager
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.AlertColor
import com.bratevan.app.R
import kotlinx.coroutines.CoroutineScope

/** Shown when another device has taken over; one button takes it back. */
@Composable
fun HomeTakenOverCard(
    context: Context,
    power: PowerManager?,
    settingsLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    takenOver: MutableState<Boolean>,
    permissionsGranted: MutableState<Boolean>,
    showBatteryWarning: MutableState<Boolean>,
    readPhoneStateGranted: MutableState<Boolean>,
    sendSmsGranted: MutableState<Boolean>,
    scope: CoroutineScope,
    serviceOn: Boolean,
) {
    // The card never reads takenOver. Showing it only while another device holds the account is left to
    // the caller.
    Card {
        Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(
                stringResource(R.string.home_taken_over_title),
                color = AlertColor,
                style = MaterialTheme.typography.titleSmall
            )
            Text(
                stringResource(R.string.home_taken_over_body),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall
            )
            // The card changes none of its state holders itself. It hands reclaimHome the settings
            // launcher, every flag, the scope and serviceOn unchanged.
            Button(onClick = {
                reclaimHome(
                    context, power, settingsLauncher, takenOver, permissionsGranted, showBatteryWarning,
                    readPhoneStateGranted, sendSmsGranted, scope, serviceOn
                )
            }) {
                Text(stringResource(R.string.home_taken_over_cta))
            }
        }
    }
}
