package app.settings

import android.content.Context
import android.widget.Toast
import app.prisaren.SyncRepository
import com.bratevan.app.data.SubscriptionService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import t0.u0_2

class FetchDataCoroutine(
    val kind: Int,
    val itemKey: String,
    val context: Context,
    val errorMessage: String,
    val loadingState: u0_2<String?>,
    val resultState: u0_2<Any?>,
) {
    suspend fun run() {
        when (kind) {
            0 -> {
                val result = SyncRepository.shared.cancelAccountDeletion()
                // fetchAndStore runs on the main dispatcher after the cancellation call returns.
                withContext(Dispatchers.Main) {
                    fetchAndStore(result, context, itemKey, errorMessage, loadingState, resultState)
                }
            }
            else -> {
                // Holds the key of the item being previewed; cleared once the call returns.
                loadingState.value = itemKey
                val preview = SubscriptionService.previewTierChange(itemKey)
                loadingState.value = null
                // A null preview shows the error toast and leaves resultState unchanged.
                if (preview != null) {
                    resultState.value = Pair(itemKey, preview)
                } else {
                    Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show()
                }
            }
        }
    }
}
