// Stands in for NavController's private saved-state fields that R8 inlined into app/core/SwitchLambda
// kind 23 (rememberNavController's restore: NavController.restoreState), read and written on the
// real controller.
package navigation

import android.content.Context
import androidx.navigation.NavController
import internals.PrivateFields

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
