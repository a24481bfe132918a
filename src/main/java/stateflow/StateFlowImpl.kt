package stateflow

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.resume

import be.a_2
import stateflow.a1_2
import stateflow.i0_2
import stateflow.i_2
import stateflow.j_2
import stateflow.p0_2
import de.b_2
import de.c_2
import de.d_2
import de.q_2
import sa.h_2
import zd.e1_2
import zd.k_2

class StateFlowImpl(
    initial: Any
) : b_2(), i0_2, i_2, q_2 {

    @Volatile
    private var `_state$volatile`: Any? = initial
    var sequence: Int = 0

    override val value: Any?
        get() {
            val marker = c_2.b
            val v = stateUpdater.get(this)
            return if (v === marker) null else v
        }

    override fun a(context: h_2, capacity: Int, onBufferOverflow: a_2): i_2 {
        // For capacity 0, 1 or -2 combined with DROP_OLDEST this flow is returned unchanged; every
        // other combination goes through p0_2.l.
        return if ((capacity in 0..1 || capacity == -2) && onBufferOverflow == a_2.DROP_OLDEST) this
        else p0_2.l(this, context, capacity, onBufferOverflow)
    }

    override fun c(): d_2 {
        return a1_2()
    }

    override suspend fun collect(collector: j_2) {
        // The slot is handed back in the finally block, so cancellation or a collector exception
        // never leaves it held.
        val slot = b() as a1_2
        try {
            val job = coroutineContext[e1_2.f]
            var oldState: Any? = null

            while (true) {
                val newState = stateUpdater.get(this)

                if (job != null && !job.a()) {
                    throw job.B()
                }

                // The first pass always emits, since the stored state is never null. After that,
                // equal values are compared with equals and skipped.
                if (oldState == null || oldState != newState) {
                    collector.emit(if (newState === c_2.b) null else newState)
                    oldState = newState
                }

                val none = p0_2.b
                // The slot is reset to none before parking. If it held pending, an update landed
                // after the read above, so the loop reads again instead of suspending.
                val previous = slot.a.getAndSet(none)

                if (previous === p0_2.c) continue

                // Park this collector in its slot until an update resumes it
                suspendCoroutineUninterceptedOrReturn<Unit> { uCont ->
                    val cont = k_2(1, uCont.intercepted())
                    cont.r()
                    val slotState = slot.a
                    // A failed swap means an updater replaced none with pending in the meantime,
                    // so the collector is resumed at once rather than parked.
                    while (!slotState.compareAndSet(none, cont)) {
                        if (slotState.get() !== none) {
                            cont.resume(Unit)
                            break
                        }
                    }
                    cont.q()
                }
            }
        } finally {
            e(slot)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun d(): Array<d_2?> {
        return arrayOfNulls<a1_2>(2) as Array<d_2?>
    }

    override suspend fun emit(value: Any?) {
        setValueInternal(value)
    }

    fun setValueInternal(value: Any?) {
        // Null is stored as c_2.b and turned back into null by value and collect. A null expect
        // makes the update unconditional.
        compareAndSetValue(null, value ?: c_2.b)
    }

    fun compareAndSetValue(expect: Any?, update: Any): Boolean {
        var curSequence = 0
        var curSlots: Array<d_2?>? = null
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
            curSlots = f
        }

        while (true) {
            @Suppress("UNCHECKED_CAST")
            val stateSlots = curSlots as Array<a1_2?>?
            if (stateSlots != null) {
                for (slot in stateSlots) {
                    if (slot != null) {
                        // Resume a parked collector, or mark an idle slot as pending
                        val slotState = slot.a
                        slotLoop@ while (true) {
                            val state = slotState.get() ?: break
                            val pending = p0_2.c
                            if (state === pending) break
                            val none = p0_2.b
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
                                    (state as k_2).resume(Unit)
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
                curSlots = f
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
