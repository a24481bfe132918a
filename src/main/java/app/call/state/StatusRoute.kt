package app.call.state

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.paywall.PaywallScreen

@Suppress("UNCHECKED_CAST")
class StatusRoute(
    private val appState: NavHostController,
    private val enabledState: MutableState<Boolean>,
    private val visibleState: MutableState<Boolean>,
) : (AnimatedContentScope, NavBackStackEntry, Composer, Int) -> Unit {
    override fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
        composer: Composer,
        flags: Int,
    ) {
        // Cached per appState instance, so the close callback stays the same across
        // recompositions.
        val changed = composer.changedInstance(appState)
        var onClose = composer.rememberedValue()
        if (changed || onClose === Composer.Empty) {
            onClose = ActionLambda(appState, 3)
            composer.updateRememberedValue(onClose)
        }
        // Both states are read during composition, so a change to either one recomposes the
        // paywall.
        PaywallScreen(
            onClose as () -> Unit,
            enabledState.value,
            visibleState.value,
            composer,
            0,
        )
    }
}
