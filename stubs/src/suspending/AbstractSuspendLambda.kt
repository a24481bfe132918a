// Stands in for kotlin.coroutines.jvm.internal.SuspendLambda, which Kotlin code can't extend (internal
// to the stdlib), for the compiler-shaped suspend-lambda classes written
// in Kotlin (app/core GestureDetectorLambda, PressInteractionLambda and PressHandlerLambda): their
// state-machine body gets the raw result, as a compiled invokeSuspend does; throwOnFailure reads it, and
// callSuspend runs a suspend call with the lambda itself as its continuation.
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package suspending

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

abstract class AbstractSuspendLambda(arity: Int, completion: Continuation<Any?>?) :
    kotlin.coroutines.jvm.internal.SuspendLambda(arity, completion) {
    final override fun invokeSuspend(result: Result<Any?>): Any? = resume(result.value)

    /** The body: [result] is the raw resume value (a value or a failure). */
    abstract fun resume(result: Any?): Any?
}

object Results {
    /** Result.throwOnFailure on a raw resume value. */
    @JvmStatic
    fun throwOnFailure(result: Any?) {
        if (result is Result.Failure) throw result.exception
    }
}

/** Runs [block] with [continuation] as its completion: its value, or COROUTINE_SUSPENDED. */
fun callSuspend(continuation: Continuation<*>, block: suspend () -> Any?): Any? =
    @Suppress("UNCHECKED_CAST") block.startCoroutineUninterceptedOrReturn(continuation as Continuation<Any?>)
