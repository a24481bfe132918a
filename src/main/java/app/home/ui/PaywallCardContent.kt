package app.home.ui

import androidx.compose.runtime.MutableState
import app.prisaren.Subscription
import app.prisaren.TierPrice
import runtime.compose
import java.util.Locale

/**
 * The paywall's card and tier-button content slots: kind 3 is [SubscriptionCard] (subscription,
 * locale, resume flag), kind 2 [TierCard] (tier, subscription, label).
 */
@Suppress("UNCHECKED_CAST")
class PaywallCardContent(private val first: Any?, private val second: Any?, private val third: Any?, private val kind: Int) :
    Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? = (composer as androidx.compose.runtime.Composer).compose {
        if (kind == 3) {
            SubscriptionCard(first as Subscription, second as Locale?, third as MutableState<Boolean>)
        } else {
            TierCard(first as TierPrice, second as Subscription, third as String)
        }
    }
}
