/*
 * Runs one of three pointer-gesture loops inside a PointerInputScope as a two-argument suspend
 * lambda, and wraps `state` in a fresh PressTracker that receives the gesture events. invoke
 * builds a new instance through create and resumes it with Unit. resume then drives a two-step
 * state machine kept in `label`: the first resume starts the chosen detector, and the second only
 * checks the result. Whenever the detector suspends, the value handed back is COROUTINE_SUSPENDED.
 */
package app.core

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope
import suspending.AbstractSuspendLambda
import suspending.callSuspend
import text.PressTracker

/**
 * A pointer input's gesture detection (kind 0: the text field's press gestures; kind 1: presses, each
 * gesture; kind 2: drags). `kind` selects the body in invokeSuspend, and any value other than 0 or 1 behaves like 2.
 */
@Suppress("UNCHECKED_CAST")
class GestureDetectorLambda(
    @JvmField val inputScope: PointerInputScope,
    @JvmField val state: Any?,
    completion: Continuation<*>?,
    @JvmField val kind: Int,
) : AbstractSuspendLambda(2, completion as Continuation<Any?>?), Function2<Any?, Any?, Any?> {

    /**
     * Resume point of the state machine: 0 means the detector has not been started, and 1 means it
     * was started and suspended. Any other value makes resume throw IllegalStateException.
     */
    @JvmField
    var label: Int = 0

    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        // Ignores `value` and returns a new instance with label 0 that shares inputScope and state
        // but takes the new completion. Any kind other than 0 or 1 is copied as 2. Because each
        // call yields a fresh instance, no label state carries over between runs.
        return when (kind) {
            0 -> {
                val state = this.state
                GestureDetectorLambda(inputScope, state, completion, 0)
            }

            1 -> {
                val state = this.state
                GestureDetectorLambda(inputScope, state, completion, 1)
            }

            else -> {
                val state = this.state
                GestureDetectorLambda(inputScope, state, completion, 2)
            }
        }
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val kind = this.kind
        // p1 must be a CoroutineScope and p2 a Continuation, or the casts throw
        // ClassCastException. The scope is passed to create, which does not keep it. All three
        // branches do the same thing.
        val scope = p1 as CoroutineScope
        val completion = p2 as Continuation<*>
        return when (kind) {
            0 -> (create(scope, completion) as GestureDetectorLambda).resume(Unit)
            1 -> (create(scope, completion) as GestureDetectorLambda).resume(Unit)
            else -> (create(scope, completion) as GestureDetectorLambda).resume(Unit)
        }
    }

    override fun resume(result: Any?): Any? {
        val kind = this.kind
        val state = this.state
        val inputScope = this.inputScope
        var returnValue: Any? = Unit
        when (kind) {
            0 -> {
                val suspended = kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
                val label = this.label
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    // Reached when the suspended detector has finished: a failed result is
                    // rethrown here, otherwise the lambda completes with Unit.
                    suspending.Results.throwOnFailure(result)
                } else {
                    suspending.Results.throwOnFailure(result)
                    // label is advanced before the detector starts, so a later resume goes to the
                    // label-1 branch instead of starting a second detector.
                    this.label = 1
                    // coroutineScope returns only after every child coroutine started by run has
                    // finished, and a failure in one child cancels the others.
                    val outcome = callSuspend(this) { coroutineScope { AppActionCoroutine(inputScope, PressTracker(state)).run(this) } }
                    if ((if (outcome !== suspended) returnValue else outcome) === suspended) {
                        returnValue = suspended
                    }
                }
                return returnValue
            }

            1 -> {
                val suspended = kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
                val label = this.label
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    suspending.Results.throwOnFailure(result)
                } else {
                    suspending.Results.throwOnFailure(result)
                    this.label = 1
                    // awaitEachGesture repeats the TaskLoopCoroutine handler for every gesture
                    // while the coroutine is active. The same handler and PressTracker serve every
                    // gesture of this run.
                    val outcome = callSuspend(this) { inputScope.awaitEachGesture(TaskLoopCoroutine(PressTracker(state), 0)::run as suspend AwaitPointerEventScope.() -> Unit) }
                    if ((if (outcome !== suspended) returnValue else outcome) === suspended) {
                        returnValue = suspended
                    }
                }
                return returnValue
            }

            else -> {
                val suspended = kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
                val label = this.label
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    suspending.Results.throwOnFailure(result)
                } else {
                    suspending.Results.throwOnFailure(result)
                    this.label = 1
                    // One PressTracker serves each run. The callbacks forward the start position,
                    // the end, the cancellation and the drag delta, and drop the
                    // PointerInputChange itself.
                    val observer = PressTracker(state)
                    val startAction = { position: Offset -> observer.onStart(position) }
                    val stopAction = { observer.onStop() }
                    val cancelAction = { observer.onCancel() }
                    val dragAction = { _: PointerInputChange, delta: Offset -> observer.onDrag(delta) }
                    val startCallback = startAction
                    val pointerFilter = { true }
                    val slopHolder = kotlin.jvm.internal.Ref.LongRef()
                    var outcome = callSuspend(
                        this,
                    ) { inputScope.detectDragGestures(startCallback, stopAction, cancelAction, dragAction).also { pointerFilter(); slopHolder.element }
                    }
                    if (outcome !== suspended) {
                        outcome = returnValue
                    }
                    if (outcome !== suspended) {
                        outcome = returnValue
                    }
                    // Collapses the result to Unit unless the detector suspended, in which case
                    // COROUTINE_SUSPENDED is returned to the caller.
                    if ((if (outcome !== suspended) returnValue else outcome) === suspended) {
                        returnValue = suspended
                    }
                }
                return returnValue
            }
        }
    }
}
