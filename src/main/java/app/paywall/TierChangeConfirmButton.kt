package app.paywall

import android.content.Context
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import app.prisaren.Subscription
import app.prisaren.TierChangeStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import runtime.asComposable
import runtime.compose

/** Confirm button of the tier-change dialog: applies the change asked for in [request] (paymentUpgradeCoroutine). */
@Suppress("UNCHECKED_CAST")
class TierChangeConfirmButton(
    private val context: Context,
    private val paymentFailed: String,
    private val tierChangeError: String,
    private val request: MutableState<Any?>,
    private val changing: MutableState<Any?>,
    private val upgradeSucceeded: MutableState<Any?>,
    private val status: MutableState<Any?>,
    private val pendingChange: MutableState<Any?>,
    private val scope: CoroutineScope,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) = composer.compose {
        TextButton(onClick = {
            val targetTier = (request.value as Pair<*, *>).first as String
            // On the main thread, where its toast must be made (a test host resumes screen
            // coroutines on the thread that finished their request).
            scope.launch(Dispatchers.Main) {
                paymentUpgradeCoroutine(
                    targetTier, context, paymentFailed, tierChangeError, changing as MutableState<Boolean>, request as MutableState<String?>,
                    upgradeSucceeded as MutableState<Boolean>, status as MutableState<Subscription?>, pendingChange as MutableState<TierChangeStatus?>,
                )
            }
        }, enabled = !(changing.value as Boolean), content = confirmChangeDialogLabel.asComposable())
    }
}
