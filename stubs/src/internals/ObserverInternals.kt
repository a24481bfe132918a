// Stands in for the private state of the Compose runtime's SnapshotStateObserver (its read
// observer, apply observer and notification pass, as SwitchLambda kind 7,
// DispatchLambda kind 8 and ValueThunk kind 13) and of the Recomposer (its apply observer,
// DispatchLambda kind 22), read and written on the real objects.
package internals

import androidx.collection.MutableObjectIntMap
import androidx.collection.MutableScatterMap
import androidx.collection.MutableScatterSet
import androidx.compose.runtime.Recomposer
import androidx.compose.runtime.collection.MutableVector
import androidx.compose.runtime.snapshots.SnapshotStateObserver
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.flow.MutableStateFlow

val SnapshotStateObserver.observedScopeMapsLock: Any get() = PrivateFields.get(this, "observedScopeMapsLock")
var SnapshotStateObserver.sendingNotifications: Boolean
    get() = PrivateFields.get(this, "sendingNotifications")
    set(value) = PrivateFields.set(this, "sendingNotifications", value)
val SnapshotStateObserver.observedScopeMaps: MutableVector<Any> get() = PrivateFields.get(this, "observedScopeMaps")
val SnapshotStateObserver.pendingChanges: AtomicReference<Any?> get() = PrivateFields.get(this, "pendingChanges")
val SnapshotStateObserver.onChangedExecutor: (() -> Unit) -> Unit get() = PrivateFields.get(this, "onChangedExecutor")
val SnapshotStateObserver.currentMap: ObservedScopeMap? get() = PrivateFields.get<Any?>(this, "currentMap")?.let { ObservedScopeMap(it) }
fun SnapshotStateObserver.drainChanges(): Boolean = PrivateFields.call(this, "drainChanges")

/** A SnapshotStateObserver.ObservedScopeMap (private class). */
class ObservedScopeMap(private val map: Any) {
    val invalidated: MutableScatterSet<Any> get() = PrivateFields.get(map, "invalidated")
    val onChanged: (Any) -> Unit get() = PrivateFields.get(map, "onChanged")
    val currentScope: Any? get() = PrivateFields.get(map, "currentScope")
    val currentToken: Int get() = PrivateFields.get(map, "currentToken")
    var currentScopeReads: MutableObjectIntMap<Any>?
        get() = PrivateFields.get(map, "currentScopeReads")
        set(value) = PrivateFields.set(map, "currentScopeReads", value)
    val scopeToValues: MutableScatterMap<Any, Any> get() = PrivateFields.get(map, "scopeToValues")
    fun recordRead(value: Any?, token: Int, scope: Any, reads: MutableObjectIntMap<Any>) = PrivateFields.call<Unit>(map, "recordRead", value, token, scope, reads)

    companion object {
        fun of(map: Any?) = ObservedScopeMap(map!!)
    }
}

val Recomposer.stateLock: Any get() = PrivateFields.get(this, "stateLock")
val Recomposer.stateFlow: MutableStateFlow<Recomposer.State> get() = PrivateFields.get(this, "_state")
val Recomposer.snapshotInvalidations: MutableScatterSet<Any> get() = PrivateFields.get(this, "snapshotInvalidations")
fun Recomposer.deriveStateLocked(): CancellableContinuation<Unit>? = PrivateFields.call(this, "deriveStateLocked")

/** A ScatterSet's slots and their control words (@PublishedApi internal fields). */
val androidx.collection.ScatterSet<*>.slotElements: Array<Any?> get() = PrivateFields.get(this, "elements")
val androidx.collection.ScatterSet<*>.slotMetadata: LongArray get() = PrivateFields.get(this, "metadata")
