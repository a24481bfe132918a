// Stands in for rememberComposableLambda with an explicit composer (tracked always true, no changed flags) and for
// the runtime's ComposableLambdaImpl built with its arguments reversed (block, tracked, key), as a call or a constructor.
package blocks

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.internal.rememberComposableLambda
import runtime.compose

object ComposableBlocks {
    @JvmStatic
    fun remember(key: Int, block: Any, composer: Composer): ComposableLambda = composer.compose { rememberComposableLambda(key, true, block) }

    /** A composable lambda object held outside composition (static fields, ComposableSingletons). */
    @JvmStatic
    fun block(block: Any, tracked: Boolean, key: Int): ComposableLambda = composableLambdaInstance(key, tracked, block)
}

/** A composable lambda held outside composition: the runtime's own ComposableLambdaImpl
 *  (composableLambdaInstance(key, tracked, block)), constructed as new ComposableBlock(block, tracked, key). */
class ComposableBlock(block: Any, tracked: Boolean, key: Int) : ComposableLambda by composableLambdaInstance(key, tracked, block)
