package app.core

import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController
import app.call.state.BottomItem

/**
 * A bottom-bar tab's click: opens the tab's route once, over the graph's start destination, so Back
 * from any tab returns there. kind is the R8 lambda group's index and is not read.
 */
@Suppress("UNUSED_PARAMETER")
class NavClickAction(kind: Int, private val navController: NavHostController, private val item: BottomItem) : () -> Unit {
    override fun invoke() {
        navController.navigate(item.route) {
            popUpTo(navController.graph.findStartDestination().id)
            launchSingleTop = true
        }
    }
}
