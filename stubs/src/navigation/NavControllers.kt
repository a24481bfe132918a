// Stands in for NavController's private addEntryToBackStack, which the back-stack restore callback
// of app/core/MultiActionLambda (kind 5, a copy of restoreStateInternal's lambda) calls.
package navigation

import android.os.Bundle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavDestination

object NavControllers {
    private val addEntry = NavController::class.java.getDeclaredMethod(
        "addEntryToBackStack", NavDestination::class.java, Bundle::class.java, NavBackStackEntry::class.java, List::class.java,
    ).apply { isAccessible = true }

    /** NavController.addEntryToBackStack(node, args, entry, restoredEntries) (private). */
    @JvmStatic
    fun addEntryToBackStack(nav: NavController, node: NavDestination, args: Bundle?, entry: NavBackStackEntry, restoredEntries: List<Any?>) {
        addEntry.invoke(nav, node, args, entry, restoredEntries)
    }
}
