package app.paywall

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.UriHandler
import app.prisaren.TierPrice
import com.bratevan.app.data.SubscriptionService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * A plan's buy button (kind 0 in the plan list, 1 in the preview list): asks for a checkout link
 * for [tier] and opens it; [loading] holds the tier while the request runs.
 */
@Suppress("UNCHECKED_CAST")
class CheckoutAction(
    private val tier: TierPrice,
    private val scope: CoroutineScope,
    private val uriHandler: UriHandler,
    private val context: Context,
    private val unavailable: String,
    private val loading: MutableState<*>,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            (loading as MutableState<String?>).value = tier.tierId
            val url = SubscriptionService.createCheckout(tier.tierId)
            loading.value = null
            if (url != null) uriHandler.openUri(url) else Toast.makeText(context, unavailable, Toast.LENGTH_LONG).show()
        }
    }
}
