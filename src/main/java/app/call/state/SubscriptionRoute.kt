/*
 * Navigation destination body for the paywall. It keeps a SubscriptionNavAction with code 3 in the
 * composer's remembered slot as the close callback. It then calls PaywallScreen with that callback
 * and the current values of two Boolean states.
 */
package app.call.state

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.paywall.PaywallScreen

@Suppress("UNCHECKED_CAST")
class SubscriptionRoute(
    private val navController: NavHostController,
    private val enabledState: MutableState<Boolean>,
    private val pollingState: MutableState<Boolean>,
) : (AnimatedContentScope, NavBackStackEntry, Composer, Int) -> Unit {
    override fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
        composer: Composer,
        flags: Int,
    ) {
        // Cached per navController instance, so the close callback stays the same across
        // recompositions.
        val changed = composer.changedInstance(navController)
        var onClose = composer.rememberedValue()
        if (changed || onClose === Composer.Empty) {
            onClose = SubscriptionNavAction(navController, 3)
            composer.updateRememberedValue(onClose)
        }
        // Both states are read during composition, so a change to either one recomposes this route
        // and passes the new values.
        PaywallScreen(
            onClose as () -> Unit,
            enabledState.value,
            pollingState.value,
            composer,
            0,
        )
    }
}
