/*
 * Wraps the reactivate confirm as a plain click lambda: invoke launches reactivationCoroutine in
 * the given scope and returns at once, passing it the context, both messages and the busy, dialog
 * and status states.
 */
package app.settings.password

import android.content.Context
import androidx.compose.runtime.MutableState
import app.paywall.reactivationCoroutine
import app.prisaren.Subscription
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Confirm of the paywall's reactivate dialog (ChangePasswordSection mode 1): runs reactivationCoroutine in [scope]. */
@Suppress("UNCHECKED_CAST")
class ReactivateAction(
    private val scope: CoroutineScope,
    private val context: Context,
    private val successMessage: String,
    private val errorMessage: String,
    private val busy: MutableState<*>,
    private val dialogShown: MutableState<*>,
    private val status: MutableState<*>,
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            // The casts are unchecked, so busy and dialogShown must hold Boolean and status a
            // Subscription or null, or a ClassCastException follows where a value is used.
            reactivationCoroutine(
                context, successMessage, errorMessage, busy as MutableState<Boolean>, dialogShown as MutableState<Boolean>,
                status as MutableState<Subscription?>,
            )
        }
    }
}
