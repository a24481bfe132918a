package app.saveable

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import app.prisaren.TierPrice
import app.settings.FetchDataCoroutine
import com.bratevan.app.data.SubscriptionService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Paywall clicks run in [scope]: kind 2 previews a change to [tier] (FetchDataCoroutine kind 1,
 * the answer opens the confirm dialog), kind 3 cancels the scheduled change and reloads it.
 */
@Suppress("UNCHECKED_CAST")
class LaunchAction private constructor(
    private val kind: Int,
    private val tier: TierPrice?,
    private val scope: CoroutineScope,
    private val context: Context,
    private val successMessage: String,
    private val errorMessage: String,
    private val busy: MutableState<*>,
    private val result: MutableState<*>,
) : () -> Unit {
    constructor(tier: TierPrice, scope: CoroutineScope, context: Context, errorMessage: String, loading: MutableState<*>, request: MutableState<*>, kind: Int) :
        this(kind, tier, scope, context, "", errorMessage, loading, request)

    constructor(scope: CoroutineScope, context: Context, successMessage: String, errorMessage: String, busy: MutableState<*>, pendingChange: MutableState<*>, kind: Int) :
        this(kind, null, scope, context, successMessage, errorMessage, busy, pendingChange)

    override fun invoke() {
        scope.launch {
            if (kind == 2) {
                FetchDataCoroutine(1, tier!!.tierId, context, errorMessage, busy as MutableState<String?>, result as MutableState<Any?>).run()
                return@launch
            }
            (busy as MutableState<Boolean>).value = true
            val cancelled = SubscriptionService.cancelPendingTierChange()
            if (cancelled) (result as MutableState<Any?>).value = SubscriptionService.fetchTierStatus()
            busy.value = false
            Toast.makeText(context, if (cancelled) successMessage else errorMessage, Toast.LENGTH_LONG).show()
        }
    }
}
