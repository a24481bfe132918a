package app.actions

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import app.prisaren.SyncRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Confirm of the delete-account dialog (kind 1): requests the deletion, then shows the date the
 * backend set (the settings card switches to its pending hint) and closes the dialog.
 */
class ConfirmDeletionAction(
    private val busy: MutableState<Any?>,
    private val context: Context,
    private val successMessage: String,
    private val errorMessage: String,
    private val deletionDate: MutableState<Any?>,
    private val dialogShown: MutableState<Any?>,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        busy.value = true
        CoroutineScope(Dispatchers.IO).launch {
            val requested = SyncRepository.instance.requestAccountDeletion(context)
            val date = if (requested) SyncRepository.instance.fetchAccountDeletionStatus() else null
            withContext(Dispatchers.Main) {
                busy.value = false
                dialogShown.value = false
                if (requested) deletionDate.value = date
                Toast.makeText(context, if (requested) successMessage else errorMessage, Toast.LENGTH_LONG).show()
            }
        }
    }
}
