// Stands in for b1.p_2.c ≡ app.ui.callbacks.ComposableLambdas.create (rememberComposableLambda without tracked and changed) and new b1.j_2(block, tracked, key) ≡ new blocks.ComposableBlock(…) (ComposableLambdaImpl, arguments reversed).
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
