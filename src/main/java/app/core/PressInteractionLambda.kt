/*
 * Runs press-interaction emission as a hand-written suspend state machine, where label records the
 * step to resume at and result holds what must survive a suspension. Kind 0 turns a pending Press
 * held in a MutableState into a Release when flag is true or a Cancel otherwise, emits it through
 * the source if one is set, then clears the state. Kind 1 waits the platform tap timeout, emits
 * the Press, then writes it to the host's pressInteraction field. invoke builds a fresh copy
 * through create and resumes it, so each call starts at label 0.
 */
package app.core

import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.MutableState
import internals.PrivateFields
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlinx.coroutines.delay
import suspending.AbstractSuspendLambda
import suspending.callSuspend

/**
 * Suspend lambda with two variants: kind 0 emits a follow-up for the interaction held in a
 * state and clears the state; kind 1 waits, emits an interaction and records it on the host.
 */
class PressInteractionLambda private constructor(
    @JvmField val kind: Int,
    @JvmField var label: Int,
    @JvmField val collector: MutableInteractionSource?,
    @JvmField val flag: Boolean,
    @JvmField val state: Any?,
    @JvmField var result: Any?,
    completion: Continuation<Any?>?,
) : AbstractSuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    // Emits the follow-up for the interaction held in holder through source, then clears holder.
    constructor(holder: MutableState<*>, flag: Boolean, source: MutableInteractionSource?, completion: Continuation<Any?>?) : this(
        kind = 0, label = 0, collector = source, flag = flag, state = holder, result = null, completion = completion,
    )

    // Waits, emits interaction through source and stores it on host.
    constructor(source: MutableInteractionSource, interaction: PressInteraction.Press, flag: Boolean, host: Any, completion: Continuation<Any?>?) : this(
        kind = 1, label = 0, collector = source, flag = flag, state = host, result = interaction, completion = completion,
    )

    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> = when (kind) {
        // create copies the fields into a new instance with label 0; value is not used, so the
        // scope given to invoke never reaches the body.
        0 -> PressInteractionLambda(state as MutableState<Any?>, flag, collector, completion as Continuation<Any?>)
        else -> PressInteractionLambda(collector!!, result as PressInteraction.Press, flag, state!!, completion as Continuation<Any?>)
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?, completion: Any?): Any? =
        (create(scope, completion as Continuation<*>) as PressInteractionLambda).resume(Unit)

    override fun resume(outcome: Any?): Any? {
        val suspended = COROUTINE_SUSPENDED
        if (kind == 0) {
            var holder = state as MutableState<Any?>
            if (label == 0) {
                suspending.Results.throwOnFailure(outcome)
                val press = holder.value as PressInteraction.Press?
                if (press != null) {
                    val interaction: Interaction = if (flag) PressInteraction.Release(press) else PressInteraction.Cancel(press)
                    collector?.let {
                        // holder is saved in result before a possible suspension, because the
                        // resumed call at label 1 reads it back from there.
                        result = holder
                        label = 1
                        if (callSuspend(this) { it.emit(interaction) } === suspended) return suspended
                    }
                    // Reached when emit finished without suspending, or when there is no source,
                    // in which case the state is only cleared.
                    holder.value = null
                }
            } else if (label != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            } else {
                holder = result as MutableState<Any?>
                suspending.Results.throwOnFailure(outcome)
                holder.value = null
            }
            return Unit
        }
        val host = state!!
        val press = result as PressInteraction.Press
        run walk@{
            if (label == 0) {
                suspending.Results.throwOnFailure(outcome)
                label = 1
                // Example: if the delay suspends, the next resume arrives with label 1, sets label
                // 2 and emits the Press.
                if (callSuspend(this) { delay(android.view.ViewConfiguration.getTapTimeout().toLong()) } === suspended) return suspended
            } else if (label == 1) {
                suspending.Results.throwOnFailure(outcome)
            } else if (label == 2) {
                suspending.Results.throwOnFailure(outcome)
                // Label 2 means the emit has already finished, so only the field write remains.
                return@walk
            } else {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            label = 2
            if (callSuspend(this) { collector!!.emit(press) } === suspended) return suspended
        }
        // Both values of flag store the interaction in pressInteraction.
        if (flag) PrivateFields.set(host, "pressInteraction", press) else PrivateFields.set(host, "pressInteraction", press)
        return Unit
    }
}
