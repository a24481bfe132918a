package app.home.ui

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.UriHandler
import com.bratevan.app.data.SubscriptionService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** The paywall's "Manage subscription": opens the billing portal link, or shows [unavailable] when there is none. */
class ManageSubscriptionAction(
    private val scope: CoroutineScope,
    private val uriHandler: UriHandler,
    private val context: Context,
    private val unavailable: String,
    private val opening: MutableState<Any?>,
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            opening.value = true
            val url = SubscriptionService.createPortalUrl()
            opening.value = false
            if (url != null) uriHandler.openUri(url) else Toast.makeText(context, unavailable, Toast.LENGTH_LONG).show()
        }
    }
}
