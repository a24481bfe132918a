// Adapts library members that kept3's files (CoroutineTask, DispatchingThunk) reach in their copied library code:
// work-runtime 2.10 members that 2.9.1 here lacks, spelled as the member call of the version the copy came from and
// throwing through absent(); navigation's private state, read through a named view like a member access; and
// kotlinx.serialization's plugin-generated descriptor member, called on the SerialDescriptor json.JsonInternals returns.
package internals.kept3

import android.net.NetworkRequest
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavigatorState
import androidx.work.Constraints
import internals.PrivateFields
import internals.absent
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.serialization.descriptors.SerialDescriptor

/** work-runtime 2.10's Constraints.requiredNetworkRequest (read through its getter): absent from 2.9.1. */
fun Constraints.requiredNetworkRequest(): NetworkRequest? =
    absent("work-runtime 2.10 Constraints.requiredNetworkRequest of \$this: absent from 2.9.1", this)

/** NavigatorState's private `_backStack` (the flow behind its public `backStack`), which its own pops write. */
val NavigatorState.mutableBackStack: MutableStateFlow<List<NavBackStackEntry>> get() = PrivateFields.get(this, "_backStack")

/** PluginGeneratedSerialDescriptor.addElement(name, isOptional) on a descriptor typed as SerialDescriptor (json.JsonInternals). */
fun SerialDescriptor.addElement(name: String, isOptional: Boolean) = json.JsonInternals.addElement(this, name, isOptional)
