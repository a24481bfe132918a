/*
 * Runs the cancel-deletion request off the main thread: invoke marks busy, then launches
 * FetchDataCoroutine kind 0 with the deletion-date and busy states on a new IO scope, so the
 * caller returns at once.
 */
package app.settings.deletion

import android.content.Context
import androidx.compose.runtime.MutableState
import app.settings.FetchDataCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** "Cancel deletion" in settings (kind 2): FetchDataCoroutine kind 0 on a background scope. */
class CancelDeletionAction(
    private val busy: MutableState<Any?>,
    private val context: Context,
    private val successMessage: String,
    private val errorMessage: String,
    private val deletionDate: MutableState<Any?>,
    private val kind: Int,
) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        busy.value = true
        // A fresh scope has no parent job, so leaving the screen does not cancel the request.
        CoroutineScope(Dispatchers.IO).launch {
            FetchDataCoroutine(0, successMessage, context, errorMessage, deletionDate as MutableState<String?>, busy).run()
        }
    }
}
