// Stands in for animation-core internals that the R8 lambda groups reach (DispatchLambda kind 14,
// LambdaDispatcher kinds 5-8): InfiniteTransition.run (internal composable).
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package animation

import androidx.compose.animation.core.InfiniteTransition
import androidx.compose.runtime.Composer
import runtime.compose

object AnimationInternals {
    /** InfiniteTransition.run() with the given composer (its restart lambda). */
    @JvmStatic fun run(transition: Any, composer: Composer, @Suppress("UNUSED_PARAMETER") changed: Int) = composer.compose { (transition as InfiniteTransition).run() }
}
