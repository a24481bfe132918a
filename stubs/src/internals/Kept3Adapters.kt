// Adapts library members that kept3's files (CoroutineTask, DispatchingThunk) reach in their copied library code:
// work-runtime 2.10 members that 2.9.1 here lacks, spelled as the member call of the version the copy came from and
// throwing through absent(); and navigation's private state, read through a named view like a member access.
package internals.kept3

import android.net.NetworkRequest
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavigatorState
import androidx.work.Constraints
import internals.PrivateFields
import internals.absent
import kotlinx.coroutines.flow.MutableStateFlow

/** work-runtime 2.10's Constraints.requiredNetworkRequest (read through its getter): absent from 2.9.1. */
fun Constraints.requiredNetworkRequest(): NetworkRequest? =
    absent("work-runtime 2.10 Constraints.requiredNetworkRequest of \$this: absent from 2.9.1", this)

/** NavigatorState's private `_backStack` (the flow behind its public `backStack`), which its own pops write. */
val NavigatorState.mutableBackStack: MutableStateFlow<List<NavBackStackEntry>> get() = PrivateFields.get(this, "_backStack")
