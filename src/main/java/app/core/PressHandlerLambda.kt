package app.core

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import runtime.packed
import suspending.AbstractSuspendLambda
import suspending.callSuspend

/**
 * The press handler of a clickable, as a resumable three-argument suspend lambda. label 0 means not started and 1 means
 * resumed after src.tryAwaitRelease; any other label throws.
 */
class PressHandlerLambda(
    val scope: CoroutineScope,
    val pressHolder: MutableState<*>,
    val interactionSource: MutableInteractionSource,
    completion: Continuation<Any?>?,
) : AbstractSuspendLambda(3, completion), Function3<Any?, Any?, Any?, Any?> {
    var label: Int = 0
    lateinit var pressScope: PressGestureScope
    var pressPosition: Long = 0L

    override fun invoke(
        p1: Any?,
        p2: Any?,
        p3: Any?,
    ): Any? {
        // Each call builds a fresh instance, so label and the captured arguments are never shared
        // between calls.
        val created = PressHandlerLambda(scope, pressHolder, interactionSource, p3 as Continuation<Any?>)
        created.pressScope = p1 as PressGestureScope
        created.pressPosition = packed(p2 as Offset)
        return created.resume(Unit)
    }

    override fun resume(result: Any?): Any? {
        val suspended = COROUTINE_SUSPENDED
        var outcome = result
        when (label) {
            0 -> {
                suspending.Results.throwOnFailure(outcome)
                val src = pressScope
                val position = pressPosition

                // Launched before the suspension, so this job runs alongside the wait on src.tryAwaitRelease
                // rather than after it.
                scope.launch(block = TODO("the delayed press emitter over \$pressHolder, \$position, \$interactionSource: unidentified") as suspend CoroutineScope.() -> Unit)
                // Set before the call, so a later resume enters branch 1 and skips the launch.
                label = 1
                outcome = callSuspend(this) { src.tryAwaitRelease() }
                if (outcome == suspended) return suspended
            }
            1 -> {
                // Resumed after the suspension point
                suspending.Results.throwOnFailure(outcome)
            }
            else -> error("call to 'resume' before 'invoke' with coroutine")
        }

        // src.tryAwaitRelease must complete with a Boolean, or this cast throws.
        val booleanValue = outcome as Boolean
        scope.launch(block = PressInteractionLambda(pressHolder, booleanValue, interactionSource, null) as suspend CoroutineScope.() -> Unit)
        return Unit
    }
}
