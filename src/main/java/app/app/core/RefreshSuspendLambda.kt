package app.core

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * One resumable step of a three-argument suspend lambda. label 0 means not started and 1 means
 * resumed after src.f; any other label throws.
 */
class RefreshSuspendLambda(
    val scope: CoroutineScope,
    val stateHolder: t0.u0_2,
    val handler: r.j_2,
    completion: Continuation<Any?>?,
) : ua.i_2(3, completion), Function3<Any?, Any?, Any?, Any?> {
    var label: Int = 0
    lateinit var source: q.i1_2
    var timeoutMillis: Long = 0L

    override fun invoke(
        p1: Any?,
        p2: Any?,
        p3: Any?,
    ): Any? {
        // Each call builds a fresh instance, so label and the captured arguments are never shared
        // between calls.
        val created = RefreshSuspendLambda(scope, stateHolder, handler, p3 as Continuation<Any?>)
        created.source = p1 as q.i1_2
        created.timeoutMillis = (p2 as n1.b_2).a
        return created.invokeSuspend(Unit)
    }

    override fun invokeSuspend(result: Any?): Any? {
        val suspended = COROUTINE_SUSPENDED
        var outcome = result
        when (label) {
            0 -> {
                t6.a_2.Y(outcome)
                val src = source
                val timeout = timeoutMillis

                // Launched before the suspension, so this job runs alongside the wait on src.f
                // rather than after it.
                scope.launch(block = a0.f2_2(stateHolder, timeout, handler, null, 0) as suspend CoroutineScope.() -> Unit)
                // Set before the call, so a later resume enters branch 1 and skips the launch.
                label = 1
                outcome = src.f(this)
                if (outcome == suspended) return suspended
            }
            1 -> {
                // Resumed after the suspension point
                t6.a_2.Y(outcome)
            }
            else -> error("call to 'resume' before 'invoke' with coroutine")
        }

        // src.f must complete with a Boolean, or this cast throws.
        val booleanValue = outcome as Boolean
        scope.launch(block = a0.g2_2(stateHolder, booleanValue, handler, null) as suspend CoroutineScope.() -> Unit)
        return Unit
    }
}
