package app.core

import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController
import app.call.state.BottomItem

/**
 * A bottom-bar item's click (ComposeBlock kind 1 builds kind 3, the only kind): opens the item's
 * route once, on top of the graph's start destination, keeping and restoring each tab's state.
 */
class NavClickAction(private val kind: Int, private val navController: NavHostController, private val item: BottomItem) : () -> Unit {
    override fun invoke() {
        navController.navigate(item.route) {
            popUpTo(navController.graph.findStartDestination().id) { saveState = true }
            launchSingleTop = true
            restoreState = true
        }
    }
}
