// Members that the library copies (app/compose/DeferredAction, app/prisaren/CoroutineTask) read but
// this build's library versions lack (runtime and ui 1.8/1.9, work-runtime 2.10) or that are
// unidentified: each is a throwing member through internals.absent(), named as the copy reads it.
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package internals.missing

import android.net.NetworkRequest
import androidx.compose.runtime.State
import androidx.work.Constraints
import internals.absent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.flow.MutableStateFlow

/** work-runtime 2.10's Constraints.requiredNetworkRequest (read through its getter): absent from 2.9.1. */
fun Constraints.requiredNetworkRequest(): NetworkRequest? =
    absent("work-runtime 2.10 Constraints.requiredNetworkRequest of \$this: absent from 2.9.1", this)

/** ui 1.8's nodeToNodeState as a ScatterMap (values, metadata): 1.7.6 keeps a HashMap. */
val Any.scatterValues: Array<Any?> get() = absent("ui 1.8 nodeToNodeState as a ScatterMap (values of \$this): 1.7.6 keeps a HashMap", this)
val Any.scatterMetadata: LongArray get() = absent("ui 1.8 nodeToNodeState as a ScatterMap (metadata of \$this): 1.7.6 keeps a HashMap", this)

/** Unidentified members (named as the copy reads them), and ui 1.9's positioned dispatcher members. */
val Any.ownerScope: CoroutineScope get() = absent("unidentified scope owner ('ScopeOwner.scope' of \$this)", this)
val Any.coroutineScope: Any? get() = absent("unidentified scope holder ('Scope.coroutineScope' of \$this)", this)
fun Any.resolve(): Any? = absent("unidentified component holder ('ComponentHolder.resolve' of \$this)", this)
val Any.disposedState: State<Any?> get() = absent("unidentified disposed flag ('Node.disposedState' of \$this)", this)
val Any.subscription: DisposableHandle? get() = absent("unidentified subscription ('Node.subscription' of \$this)", this)
fun Any.release(): Unit = absent("unidentified session release ('Session.release' of \$this)", this)
var Any.pending: Any?
    get() = absent("ui 1.9 positioned dispatcher's pending request ('PositionedDispatcher.pending' of \$this)", this)
    set(value) = absent("ui 1.9 positioned dispatcher's pending request ('PositionedDispatcher.pending' of \$this) = \$value", this, value)
fun Any.dispatch(): Unit = absent("ui 1.9 positioned dispatch ('PositionedDispatcher.dispatch' of \$this)", this)
val Any.signal: MutableStateFlow<Unit> get() = absent("unidentified signal flow ('MutableStateFlow.signal' of \$this)", this)

/** runtime 1.9's retained values store behind the slot table ('SlotTable.holder.store'): absent from
 *  runtime 1.7.6, so the holder read throws and the store's members are views that throw too. */
val Any.retainedValuesHolder: RetainedValuesHolder get() = absent("runtime 1.9 retained values holder ('SlotTable.holder' of \$this): absent from runtime 1.7.6", this)
class RetainedValuesHolder private constructor() {
    val store: ManagedValuesStore get() = absent("runtime 1.9 retained values store ('SlotTable.holder.store')", this)
}
class ManagedValuesStore private constructor() {
    val closed: Boolean get() = absent("runtime 1.9 ManagedValuesStore.closed", this)
    var entered: Boolean
        get() = absent("runtime 1.9 ManagedValuesStore.entered", this)
        set(value) = absent("runtime 1.9 ManagedValuesStore.entered = \$value", this, value)
    fun enter(): Unit = absent("runtime 1.9 ManagedValuesStore.enter()", this)
}
