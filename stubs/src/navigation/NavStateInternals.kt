// Stands in for NavController's private saved-state fields that app/core/SwitchLambda kind 23
// (rememberNavController's restore: NavController.restoreState) reads and writes on the real
// controller, and NavigatorState's private back stack flow, which its own pops write.
package navigation

import android.content.Context
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavigatorState
import internals.PrivateFields
import kotlinx.coroutines.flow.MutableStateFlow

val NavController.context: Context get() = PrivateFields.get(this, "context")
val NavController.backStackStates: MutableMap<String, ArrayDeque<Any>> get() = PrivateFields.get(this, "backStackStates")
val NavController.backStackMap: MutableMap<Int, String?> get() = PrivateFields.get(this, "backStackMap")
var NavController.navigatorStateToRestore: android.os.Bundle?
    get() = PrivateFields.get(this, "navigatorStateToRestore")
    set(value) = PrivateFields.set(this, "navigatorStateToRestore", value)
var NavController.backStackToRestore: Array<android.os.Parcelable>?
    get() = PrivateFields.get(this, "backStackToRestore")
    set(value) = PrivateFields.set(this, "backStackToRestore", value)
var NavController.deepLinkHandled: Boolean
    get() = PrivateFields.get(this, "deepLinkHandled")
    set(value) = PrivateFields.set(this, "deepLinkHandled", value)

/** NavigatorState's private `_backStack` (the flow behind its public `backStack`). */
val NavigatorState.mutableBackStack: MutableStateFlow<List<NavBackStackEntry>> get() = PrivateFields.get(this, "_backStack")
