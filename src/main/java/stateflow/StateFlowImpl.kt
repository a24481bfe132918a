@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)
package stateflow

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.resume

import kotlinx.coroutines.channels.BufferOverflow
import internals.StateFlowSlot
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import internals.StateFlowInternals
import kotlinx.coroutines.flow.internal.AbstractSharedFlow
import kotlinx.coroutines.flow.CancellableFlow
import kotlinx.coroutines.flow.internal.AbstractSharedFlowSlot
import kotlinx.coroutines.flow.internal.FusibleFlow
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.CancellableContinuationImpl

@Suppress("EXPOSED_SUPER_CLASS", "EXPOSED_SUPER_INTERFACE", "EXPOSED_FUNCTION_RETURN_TYPE")
class StateFlowImpl(
    initial: Any
) : AbstractSharedFlow<AbstractSharedFlowSlot<*>>(), MutableStateFlow<Any?>, CancellableFlow<Any?>, FusibleFlow<Any?> {

    @Volatile
    private var `_state$volatile`: Any? = initial
    var sequence: Int = 0

    override var value: Any?
        set(value) = setValueInternal(value)
        get() {
            val marker = StateFlowInternals.NULL
            val v = stateUpdater.get(this)
            return if (v === marker) null else v
        }

    override fun fuse(context: CoroutineContext, capacity: Int, onBufferOverflow: BufferOverflow): Flow<Any?> {
        // For capacity 0, 1 or -2 combined with DROP_OLDEST this flow is returned unchanged; every
        // other combination goes through fuseSharedFlow.
        return if ((capacity in 0..1 || capacity == -2) && onBufferOverflow == BufferOverflow.DROP_OLDEST) this
        else StateFlowInternals.fuseSharedFlow(this, context, capacity, onBufferOverflow)
    }

    override fun createSlot(): AbstractSharedFlowSlot<*> {
        return StateFlowSlot()
    }

    override suspend fun collect(collector: FlowCollector<Any?>): Nothing {
        // The slot is handed back in the finally block, so cancellation or a collector exception
        // never leaves it held.
        val slot = allocateSlot() as StateFlowSlot
        try {
            val job = coroutineContext[Job.Key]
            var oldState: Any? = null

            while (true) {
                val newState = stateUpdater.get(this)

                if (job != null && !job.isActive) {
                    throw job.getCancellationException()
                }

                // The first pass always emits, since the stored state is never null. After that,
                // equal values are compared with equals and skipped.
                if (oldState == null || oldState != newState) {
                    collector.emit(if (newState === StateFlowInternals.NULL) null else newState)
                    oldState = newState
                }

                val none = StateFlowInternals.NONE
                // The slot is reset to none before parking. If it held pending, an update landed
                // after the read above, so the loop reads again instead of suspending.
                val previous = slot._state.getAndSet(none)

                if (previous === StateFlowInternals.PENDING) continue

                // Park this collector in its slot until an update resumes it
                suspendCoroutineUninterceptedOrReturn<Unit> { uCont ->
                    val cont = CancellableContinuationImpl(uCont.intercepted(), 1)
                    cont.initCancellability()
                    val slotState = slot._state
                    // A failed swap means an updater replaced none with pending in the meantime,
                    // so the collector is resumed at once rather than parked.
                    while (!slotState.compareAndSet(none, cont)) {
                        if (slotState.get() !== none) {
                            cont.resume(Unit)
                            break
                        }
                    }
                    cont.getResult()
                }
            }
        } finally {
            freeSlot(slot)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun createSlotArray(size: Int): Array<AbstractSharedFlowSlot<*>?> {
        return arrayOfNulls<StateFlowSlot>(size) as Array<AbstractSharedFlowSlot<*>?>
    }

    override suspend fun emit(value: Any?) {
        setValueInternal(value)
    }

    // MutableStateFlow members that the copy lacks, as the library has them
    override fun compareAndSet(expect: Any?, update: Any?): Boolean = compareAndSetValue(expect ?: StateFlowInternals.NULL, update ?: StateFlowInternals.NULL)
    override fun tryEmit(value: Any?): Boolean = true.also { setValueInternal(value) }
    override val replayCache: List<Any?> get() = listOf(value)
    override fun resetReplayCache(): Unit = throw UnsupportedOperationException("MutableStateFlow.resetReplayCache is not supported")

    fun setValueInternal(value: Any?) {
        // Null is stored as StateFlowInternals.NULL and turned back into null by value and collect. A null expect
        // makes the update unconditional.
        compareAndSetValue(null, value ?: StateFlowInternals.NULL)
    }

    fun compareAndSetValue(expect: Any?, update: Any): Boolean {
        var curSequence = 0
        var curSlots: Array<AbstractSharedFlowSlot<*>?>? = null
        synchronized(this) {
            val current = stateUpdater.get(this)

            if (expect != null && current != expect) return false

            // An equal value returns true without waking any collector.
            if (current == update) return true

            stateUpdater.set(this, update)

            var seq = sequence
            // An odd sequence means another update is already notifying the slots
            if (seq and 1 != 0) {
                seq += 2
                sequence = seq
                return true
            }

            curSequence = seq + 1
            sequence = curSequence
            // The slots are copied under the lock but woken outside it, so resuming collectors
            // never holds the monitor.
            curSlots = slots
        }

        while (true) {
            @Suppress("UNCHECKED_CAST")
            val stateSlots = curSlots as Array<StateFlowSlot?>?
            if (stateSlots != null) {
                for (slot in stateSlots) {
                    if (slot != null) {
                        // Resume a parked collector, or mark an idle slot as pending
                        val slotState = slot._state
                        slotLoop@ while (true) {
                            val state = slotState.get() ?: break
                            val pending = StateFlowInternals.PENDING
                            if (state === pending) break
                            val none = StateFlowInternals.NONE
                            if (state === none) {
                                do {
                                    if (slotState.compareAndSet(state, pending)) break@slotLoop
                                } while (slotState.get() === state)
                                continue
                            }
                            // Any other state is a parked continuation. It is swapped to none
                            // before resume, so it is resumed exactly once.
                            do {
                                if (slotState.compareAndSet(state, none)) {
                                    (state as CancellableContinuationImpl<Unit>).resume(Unit)
                                    break@slotLoop
                                }
                            } while (slotState.get() === state)
                        }
                    }
                }
            }

            synchronized(this) {
                val seq = sequence
                if (seq == curSequence) {
                    sequence = curSequence + 1
                    return true
                }
                curSlots = slots
                curSequence = seq
            }
        }
    }

    companion object {
        @JvmField
        val stateUpdater: AtomicReferenceFieldUpdater<StateFlowImpl, Any> =
            AtomicReferenceFieldUpdater.newUpdater(
                StateFlowImpl::class.java,
                Any::class.java,
                "_state\$volatile"
            )
    }
}
