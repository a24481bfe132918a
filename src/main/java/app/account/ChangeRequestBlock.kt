package app.account

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import app.prisaren.SyncRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The password change request that ComposeBlock kind 2 launches: the backend answers null on
 * success, else a message for [onError]. Success closes the section ([sectionState] false) and
 * shows [successMessage].
 */
class ChangeRequestBlock(
    private val context: Context,
    private val current: String,
    private val newValue: String,
    private val successMessage: String,
    private val onError: (Any?) -> Unit,
    private val loadingState: MutableState<Boolean>,
    private val sectionState: MutableState<Any?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val error = SyncRepository.instance.changePassword(context, current, newValue)
        withContext(Dispatchers.Main) {
            loadingState.value = false
            if (error != null) {
                onError(error)
            } else {
                sectionState.value = false
                Toast.makeText(context, successMessage, Toast.LENGTH_LONG).show()
            }
        }
    }
}
