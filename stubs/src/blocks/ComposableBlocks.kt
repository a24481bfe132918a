// Stands in for b1.p_2.c ≡ app.ui.callbacks.ComposableLambdas.create: rememberComposableLambda(key, tracked = true, block) without tracked and changed.
package blocks

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.rememberComposableLambda
import runtime.compose

object ComposableBlocks {
    @JvmStatic
    fun remember(key: Int, block: Any, composer: Composer): ComposableLambda = composer.compose { rememberComposableLambda(key, true, block) }
}
