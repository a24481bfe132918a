package app.tiers

import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.res.stringResource
import app.prisaren.UpgradeResult
import com.bratevan.app.R
import com.bratevan.app.data.SubscriptionService
import runtime.compose

/** Title of the tier-change dialog (kind 10): upgrade or downgrade, and the tier asked for. */
class TierChangeTitle(private val targetTier: String, private val kind: Int, private val quote: Any?) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) = composer.compose {
        val action = stringResource(if (quote is UpgradeResult) R.string.subscription_upgrade else R.string.subscription_downgrade)
        Text(action + ": " + SubscriptionService.resolveTierName(targetTier))
    }
}
