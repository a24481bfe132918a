package app.core

import app.core.a_2
import app.core.g0_2
import app.core.n1_2
import app.core.o1_2
import app.core.p1_2
import app.core.q1_2
import app.core.t1_2
import io.ktor.http.c_2

/**
 * `kind` selects the body in invokeSuspend, and any value other than 0 or 1 behaves like 2.
 */
class BootstrapSuspendLambda(
    @JvmField val inputScope: b2.a0_2,
    @JvmField val state: t1_2,
    completion: sa.c_2?,
    @JvmField val kind: Int,
) : ua.i_2(2, completion), db.n_2 {

    @JvmField
    var label: Int = 0

    /**
     * This returns a fresh instance with label 0, so every invoke runs the body from the top.
     * `value` is not used.
     */
    override fun create(value: Any?, completion: sa.c_2): sa.c_2 {
        return when (kind) {
            0 -> {
                val state = this.state
                BootstrapSuspendLambda(inputScope, state, completion, 0)
            }

            1 -> {
                val state = this.state
                BootstrapSuspendLambda(inputScope, state, completion, 1)
            }

            else -> {
                val state = this.state
                BootstrapSuspendLambda(inputScope, state, completion, 2)
            }
        }
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val kind = this.kind
        // p1 must be the coroutine scope and p2 the completion. The result is either the suspended
        // marker or unit.
        val scope = p1 as zd.a0_2
        val completion = p2 as sa.c_2
        return when (kind) {
            0 -> (create(scope, completion) as BootstrapSuspendLambda).invokeSuspend(oa.b0_2.a)
            1 -> (create(scope, completion) as BootstrapSuspendLambda).invokeSuspend(oa.b0_2.a)
            else -> (create(scope, completion) as BootstrapSuspendLambda).invokeSuspend(oa.b0_2.a)
        }
    }

    override fun invokeSuspend(result: Any?): Any? {
        val kind = this.kind
        val state = this.state
        val inputScope = this.inputScope
        var returnValue: Any? = oa.b0_2.a
        when (kind) {
            0 -> {
                val suspended = ta.a_2.COROUTINE_SUSPENDED
                val label = this.label
                // Label 0 is the first entry and label 1 a resume after the single suspension
                // point. Any other label throws.
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    t6.a_2.Y(result)
                } else {
                    t6.a_2.Y(result)
                    this.label = 1
                    val outcome = zd.c0_2.k(p1_2(inputScope, state, null), this)
                    // The call's own result is discarded, leaving only the suspended marker or
                    // unit.
                    if ((if (outcome !== suspended) returnValue else outcome) === suspended) {
                        returnValue = suspended
                    }
                }
                return returnValue
            }

            1 -> {
                val suspended = ta.a_2.COROUTINE_SUSPENDED
                val label = this.label
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    t6.a_2.Y(result)
                } else {
                    t6.a_2.Y(result)
                    this.label = 1
                    val outcome = pa.g0_2.g(inputScope, q1_2(state, null, 0), this)
                    if ((if (outcome !== suspended) returnValue else outcome) === suspended) {
                        returnValue = suspended
                    }
                }
                return returnValue
            }

            else -> {
                val suspended = ta.a_2.COROUTINE_SUSPENDED
                val label = this.label
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    t6.a_2.Y(result)
                } else {
                    t6.a_2.Y(result)
                    this.label = 1
                    val observer = n1_2(state, 0)
                    val startAction = o1_2(state, 0)
                    val stopAction = o1_2(state, 1)
                    // The start, stop and cancel actions all capture `state`. Drag events pass
                    // through kind 10 of HomeContentLambda, which forwards only the position.
                    val cancelAction = g0_2(1, state)
                    val dragAction = HomeContentLambda(10, observer)
                    val startCallback = a_2(29, startAction)
                    val pointerFilter = c_2(26)
                    val slopHolder = kotlin.jvm.internal.x_2()
                    var outcome = pa.g0_2.g(
                        inputScope,
                        q.c0_2(pointerFilter, slopHolder, null, dragAction, cancelAction, stopAction, startCallback, null),
                        this
                    )
                    // Each check reduces `outcome` to the suspended marker or `returnValue`, so
                    // the repeats change nothing.
                    if (outcome !== suspended) {
                        outcome = returnValue
                    }
                    if (outcome !== suspended) {
                        outcome = returnValue
                    }
                    if ((if (outcome !== suspended) returnValue else outcome) === suspended) {
                        returnValue = suspended
                    }
                }
                return returnValue
            }
        }
    }
}
