package app.core

/**
 * Suspend lambda with two variants: kind 0 emits a follow-up for the interaction held in a
 * state and clears the state; kind 1 waits, emits an interaction and records it on the host.
 */
class CollectSuspendLambda private constructor(
    @JvmField val kind: Int,
    @JvmField var label: Int,
    @JvmField val collector: r.j_2?,
    @JvmField val flag: Boolean,
    @JvmField val state: Any?,
    @JvmField var result: Any?,
    completion: sa.c_2<Any?>?,
) : ua.i_2(2, completion), Function2<Any?, Any?, Any?> {
    // Emits the follow-up for the interaction held in holder through source, then clears holder.
    constructor(holder: t0.u0_2, flag: Boolean, source: r.j_2?, completion: sa.c_2<Any?>?) : this(
        kind = 0, label = 0, collector = source, flag = flag, state = holder, result = null, completion = completion,
    )

    // Waits, emits interaction through source and stores it on host.
    constructor(source: r.j_2, interaction: r.l_2, flag: Boolean, host: o.w_2, completion: sa.c_2<Any?>?) : this(
        kind = 1, label = 0, collector = source, flag = flag, state = host, result = interaction, completion = completion,
    )

    /**
     * A fresh instance starts at label 0 and keeps every captured value except the resume state.
     */
    override fun create(value: Any?, completion: sa.c_2<Any?>?): sa.c_2<Any?> = when (kind) {
        0 -> CollectSuspendLambda(state as t0.u0_2, flag, collector, completion)
        else -> CollectSuspendLambda(collector!!, result as r.l_2, flag, state as o.w_2, completion)
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?, completion: Any?): Any? =
        (create(scope, completion as sa.c_2<Any?>) as CollectSuspendLambda).invokeSuspend(Unit)

    override fun invokeSuspend(outcome: Any?): Any? {
        val suspended = ta.a_2.COROUTINE_SUSPENDED
        if (kind == 0) {
            var bridge = state as t0.u0_2
            if (label == 0) {
                t6.a_2.Y(outcome)
                val deadline = bridge.value as r.l_2?
                if (deadline != null) {
                    // flag picks which follow-up type wraps the held interaction.
                    val callback: r.h_2 = if (flag) r.m_2(deadline) else r.k_2(deadline)
                    collector?.let {
                        // holder is saved in result before suspending, so the label 1 resume can
                        // still clear it.
                        result = bridge
                        label = 1
                        if (it.b(callback, this) === suspended) return suspended
                    }
                    // With no collector, the held value is cleared without emitting anything.
                    bridge.value = null
                }
            } else if (label != 1) {
                // Any label other than 0 or 1 means the coroutine was resumed out of order.
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            } else {
                bridge = result as t0.u0_2
                t6.a_2.Y(outcome)
                bridge.value = null
            }
            return Unit
        }
        val host = state as o.w_2
        val deadline = result as r.l_2
        run walk@{
            if (label == 0) {
                t6.a_2.Y(outcome)
                label = 1
                // The first suspension waits; label 1 then falls through to the emit step.
                if (zd.c0_2.l(o.x_2.a, this) === suspended) return suspended
            } else if (label == 1) {
                t6.a_2.Y(outcome)
            } else if (label == 2) {
                t6.a_2.Y(outcome)
                // Label 2 resumes after the emit and goes straight to storing the interaction.
                return@walk
            } else {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            label = 2
            if (collector!!.b(deadline, this) === suspended) return suspended
        }
        // flag selects whether the interaction is stored in J or F.
        if (flag) host.J = deadline else host.F = deadline
        return Unit
    }
}
