/*
 * Holds PaywallScreen's arguments so the Compose runtime can compose it again with the same
 * values.
 */
package app.paywall

import androidx.compose.runtime.Composer
import runtime.ComposerOps

/** PaywallScreen's restart lambda: composes it again with the same arguments. */
class PaywallScreenRestart(
    private val onBack: () -> Unit,
    private val isSubscribed: Boolean,
    private val confirmingPayment: Boolean,
    private val changed: Int,
) : (Composer, Int) -> Unit {
    /**
     * Sets bit 1 in changed before passing it to updateChangedFlags, and the force argument goes
     * unused.
     */
    override fun invoke(composer: Composer, force: Int) =
        PaywallScreen(onBack, isSubscribed, confirmingPayment, composer, ComposerOps.updateChangedFlags(changed or 1))
}
