// Stands in for kotlinx.coroutines' StateFlow internals that the StateFlowImpl copy reaches: the
// NULL/NONE/PENDING symbols (NONE and PENDING are private to StateFlowKt), fuseSharedFlow (internal),
// and StateFlowSlot (package-private, and bound to the library's own StateFlowImpl, so this copy of it
// keeps the library's _state slot protocol for the copied flow).
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package internals

import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.fuseSharedFlow
import kotlinx.coroutines.flow.internal.AbstractSharedFlowSlot

object StateFlowInternals {
    /** NullSurrogate NULL (internal): stands for a null state. */
    @JvmField val NULL: Any = kotlinx.coroutines.flow.internal.NULL

    /** StateFlowKt NONE (private): a slot with no pending update. */
    @JvmField val NONE: Any = PrivateFields.getStatic("kotlinx.coroutines.flow.StateFlowKt", "NONE")

    /** StateFlowKt PENDING (private): a slot with an update not yet collected. */
    @JvmField val PENDING: Any = PrivateFields.getStatic("kotlinx.coroutines.flow.StateFlowKt", "PENDING")

    /** SharedFlow.fuseSharedFlow (internal). */
    @JvmStatic fun fuseSharedFlow(flow: SharedFlow<Any?>, context: CoroutineContext, capacity: Int, onBufferOverflow: BufferOverflow): Flow<Any?> =
        flow.fuseSharedFlow(context, capacity, onBufferOverflow)
}

/** kotlinx.coroutines.flow.StateFlowSlot: null = free, NONE, PENDING or the parked collector. */
@Suppress("EXPOSED_SUPER_CLASS")
class StateFlowSlot : AbstractSharedFlowSlot<Any>() {
    @JvmField val _state = AtomicReference<Any?>(null)

    override fun allocateLocked(flow: Any): Boolean {
        if (_state.get() != null) return false
        _state.set(StateFlowInternals.NONE)
        return true
    }

    override fun freeLocked(flow: Any): Array<Continuation<Unit>?> {
        _state.set(null)
        return kotlinx.coroutines.flow.internal.EMPTY_RESUMES
    }
}
