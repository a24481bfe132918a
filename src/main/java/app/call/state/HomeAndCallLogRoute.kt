/*
 * Navigation destination body that draws HomeScreen or CallLogScreen.Content for a fixed kind.
 * Each branch keeps a SubscriptionNavAction built from the same NavHostController in the
 * composer's remembered slot. The home branch passes 1 as the action's second argument and the
 * call log branch passes 4, so the two screens get different actions from one controller.
 */
package app.call.state

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.activity.CallLogScreen
import app.home.ui.HomeScreen

/**
 * kind 0 shows the home screen and any other value shows the call log. Each passes a navigation
 * action built from navController.
 */
@Suppress("UNCHECKED_CAST")
class HomeAndCallLogRoute(
    private val navController: NavHostController,
    private val kind: Int,
) : (AnimatedContentScope, NavBackStackEntry, Composer, Int) -> Unit {
    override fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
        composer: Composer,
        flags: Int,
    ) {
        // Only one branch runs for a given instance, because kind is fixed at construction. Each
        // branch therefore owns its remembered slot alone.
        when (kind) {
            0 -> {
                val changed = composer.changedInstance(navController)
                var onAction = composer.rememberedValue()
                // Rebuilt only when the navController instance changes, so HomeScreen gets the same
                // callback between recompositions.
                if (changed || onAction === Composer.Empty) {
                    onAction = SubscriptionNavAction(navController, 1)
                    composer.updateRememberedValue(onAction)
                }
                HomeScreen(
                    onAction as () -> Unit,
                    composer,
                    0,
                )
            }

            else -> {
                // Uses the same caching rule as the home branch. Here a change of navController
                // yields a fresh action with code 4.
                val changed = composer.changedInstance(navController)
                var onAction = composer.rememberedValue()
                if (changed || onAction === Composer.Empty) {
                    onAction = SubscriptionNavAction(navController, 4)
                    composer.updateRememberedValue(onAction)
                }
                CallLogScreen.Content(
                    onAction as () -> Unit,
                    composer,
                    0,
                )
            }
        }
    }
}
