/*
 * Runs one of two suspending settings actions picked by kind: kind 0 cancels a pending account
 * deletion and hands the result to finishDeletionCancel on the main dispatcher, while any other
 * kind previews a subscription tier change for itemKey, storing Pair(itemKey, preview) in
 * resultState or showing errorMessage as a toast when the preview is null.
 */
package app.settings

import android.content.Context
import android.widget.Toast
import app.prisaren.SyncRepository
import com.bratevan.app.data.SubscriptionService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import androidx.compose.runtime.MutableState

class FetchDataCoroutine(
    val kind: Int,
    val itemKey: String,
    val context: Context,
    val errorMessage: String,
    val loadingState: MutableState<String?>,
    val resultState: MutableState<Any?>,
) {
    suspend fun run() {
        when (kind) {
            0 -> {
                val result = SyncRepository.instance.cancelAccountDeletion()
                // finishDeletionCancel runs on the main dispatcher after the cancellation call returns.
                withContext(Dispatchers.Main) {
                    finishDeletionCancel(result, context, itemKey, errorMessage, loadingState, resultState)
                }
            }
            else -> {
                // itemKey stays in loadingState only while previewTierChange runs, so the UI can
                // mark that one item as loading.
                loadingState.value = itemKey
                val preview = SubscriptionService.previewTierChange(itemKey)
                loadingState.value = null
                if (preview != null) {
                    resultState.value = Pair(itemKey, preview)
                } else {
                    Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show()
                }
            }
        }
    }
}
