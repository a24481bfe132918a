// Stands in for animation-core internals that the lambda groups reach (DispatchLambda kind 14,
// LambdaDispatcher kind 5): InfiniteTransition.run (internal composable), Animatable's internal
// state, AnimationScope.updateState and AnimationState's internal value setter.
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package animation

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationScope
import androidx.compose.animation.core.AnimationState
import androidx.compose.animation.core.AnimationVector
import androidx.compose.animation.core.InfiniteTransition
import androidx.compose.animation.core.updateState as update
import androidx.compose.runtime.Composer
import runtime.compose

object AnimationInternals {
    /** InfiniteTransition.run() with the given composer (its restart lambda). */
    @JvmStatic fun run(transition: Any, composer: Composer, @Suppress("UNUSED_PARAMETER") changed: Int) = composer.compose { (transition as InfiniteTransition).run() }

    /** Animatable.internalState (internal). */
    @JvmStatic fun internalState(animatable: Animatable<*, *>): AnimationState<*, *> = animatable.internalState

    /** AnimationScope.updateState(state) (internal). */
    @JvmStatic @Suppress("UNCHECKED_CAST")
    fun updateState(scope: AnimationScope<*, *>, state: AnimationState<*, *>) =
        (scope as AnimationScope<Any?, AnimationVector>).update(state as AnimationState<Any?, AnimationVector>)

    /** AnimationState.value = value (internal setter). */
    @JvmStatic @Suppress("UNCHECKED_CAST")
    fun setValue(state: AnimationState<*, *>, value: Any?) { internals.PrivateFields.get<androidx.compose.runtime.MutableState<Any?>>(state, "value\$delegate").value = value }
}

/** InfiniteTransition's private animations and start time (its frame loop, LambdaDispatcher kind 6). */
val InfiniteTransition.animationVector: androidx.compose.runtime.collection.MutableVector<Any> get() = internals.PrivateFields.get(this, "_animations")
var InfiniteTransition.startTimeNanos: Long
    get() = internals.PrivateFields.get(this, "startTimeNanos")
    set(value) = internals.PrivateFields.set(this, "startTimeNanos", value)

/** A MutableVector's backing array (content is @PublishedApi internal). */
val androidx.compose.runtime.collection.MutableVector<*>.slots: Array<Any?> get() = internals.PrivateFields.get(this, "content")

/** An InfiniteTransition.TransitionAnimationState (its frame fields are private). */
class TransitionAnimationState(private val state: Any?) {
    val animation: androidx.compose.animation.core.TargetBasedAnimation<*, *> get() = internals.PrivateFields.get(state!!, "animation")
    val valueState: androidx.compose.runtime.MutableState<Any?> get() = internals.PrivateFields.get(state!!, "value\$delegate")
    var startOnTheNextFrame: Boolean
        get() = internals.PrivateFields.get(state!!, "startOnTheNextFrame")
        set(value) = internals.PrivateFields.set(state!!, "startOnTheNextFrame", value)
    var playTimeNanosOffset: Long
        get() = internals.PrivateFields.get(state!!, "playTimeNanosOffset")
        set(value) = internals.PrivateFields.set(state!!, "playTimeNanosOffset", value)
    var isFinished: Boolean
        get() = internals.PrivateFields.get(state!!, "isFinished")
        set(value) = internals.PrivateFields.set(state!!, "isFinished", value)
}

/** animation-core's one-dimensional vectors, made through a named holder: AnimationVectors.of(v) is AnimationVector1D(v). */
object AnimationVectors {
    fun of(value: Float): androidx.compose.animation.core.AnimationVector1D = androidx.compose.animation.core.AnimationVector1D(value)
}
