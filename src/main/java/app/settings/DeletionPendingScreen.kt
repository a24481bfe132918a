package app.settings

import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.activity.ScreenContentLambda
import app.prisaren.SyncRepository
import calllog.CallLogReader
import com.bratevan.app.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import locale.ContextUtils
import runtime.asComposable
import runtime.compose
import java.time.OffsetDateTime

/**
 * The account_deletion_pending route's body (DeletionPendingAndSettingsRoute kind 0): the date the account will be
 * deleted, "cancel deletion" (backend, then [onCancel]) and "continue" ([onContinue], StartupTask).
 */
fun showDeletionPending(deletedAt: String, onCancel: () -> Unit, onContinue: () -> Unit, composer: Composer, changed: Int) =
    composer.compose { DeletionPending(deletedAt, onCancel, onContinue) }

@Suppress("UNCHECKED_CAST")
@Composable
private fun DeletionPending(deletedAt: String, onCancel: () -> Unit, onContinue: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val cancelling = remember { mutableStateOf(false) }
    val date = remember(deletedAt) {
        runCatching { CallLogReader.formatMillis(OffsetDateTime.parse(deletedAt).toInstant().toEpochMilli(), ContextUtils.appLocale(context)) }
            .getOrDefault(deletedAt)
    }
    val failed = stringResource(R.string.error_sync_failed)
    Column(Modifier.fillMaxSize().padding(24.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
        Text(stringResource(R.string.deletion_pending_title), style = MaterialTheme.typography.headlineSmall)
        Text(stringResource(R.string.settings_deletion_pending_hint, date), style = MaterialTheme.typography.bodyMedium)
        Button(
            onClick = {
                cancelling.value = true
                scope.launch {
                    val cancelled = SyncRepository.instance.cancelAccountDeletion()
                    // Navigation and the toast run on the main thread, as in lookupAndApply.
                    withContext(Dispatchers.Main) {
                        cancelling.value = false
                        if (cancelled) onCancel() else Toast.makeText(context, failed, Toast.LENGTH_LONG).show()
                    }
                }
            },
            modifier = Modifier.fillMaxWidth(),
            enabled = !cancelling.value,
            content = rememberComposableLambda(-1169880436, true, ScreenContentLambda(cancelling as MutableState<Any?>, 2)).asComposable(),
        )
        TextButton(onContinue, Modifier.fillMaxWidth()) { Text(stringResource(R.string.deletion_continue_cta)) }
    }
}
