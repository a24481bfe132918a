package app.call.state

import androidx.navigation.NavHostController

/**
 * Navigation callback handed to a screen. Kind 3 closes the screen (the paywall's back); kinds 1, 2
 * and 4 (home's plan card, the settings subscription item, the activity upsell) open the plans.
 */
class SubscriptionNavAction(private val navController: NavHostController, private val kind: Int) : () -> Unit {
    override fun invoke() {
        if (kind == 3) navController.popBackStack() else navController.navigate("subscription")
    }
}
