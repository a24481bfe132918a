/*
 * Holds shared empty values and small static helpers for Compose runtime internals: shifting
 * per-parameter bits, reading the current thread id, remembering a composable lambda in the
 * composition, and deciding whether one recompose scope may stand in for another. The file-wide
 * suppression lets the code reach runtime members that are not public.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
package app.ui.callbacks

import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.RecomposeScopeImpl
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.internal.ThreadMap

internal object RuntimeUtils {
    @JvmField
    val EMPTY_STACK_TRACE: Array<StackTraceElement> = arrayOf()

    @JvmField
    val EMPTY_SET: ThreadMap = ThreadMap(0, LongArray(0), arrayOfNulls<Any?>(0))

    /**
     * Each index gets a 3-bit slot starting at bit 1, and slots repeat every 10 indices; e.g.
     * index 2 and index 12 both shift by 7.
     */
    @JvmStatic
    fun shiftBits(
        value: Int,
        index: Int,
    ): Int = value shl (index % 10 * 3 + 1)

    @JvmStatic
    fun currentThreadId(): Long = Thread.currentThread().id

    /**
     * Must be called at the same remember slot on every composition. The first pass stores a new
     * lambda, and later passes reuse that instance with the latest block.
     */
    @JvmStatic
    fun rememberComposableLambda(
        key: Int,
        block: Function<*>,
        composer: ComposerImpl,
    ): ComposableLambdaImpl {
        var remembered = composer.rememberedValue()
        if (remembered === Composer.Empty) {
            remembered = ComposableLambdaImpl(key, true, block)
            composer.updateRememberedValue(remembered)
        }
        val lambda = remembered as ComposableLambdaImpl
        // A replaced block invalidates every scope that read the previous one (update does it).
        lambda.update(block)
        return lambda
    }

    /**
     * True when there is no scope, when it is no longer valid, when it equals other, or when both
     * share an anchor; a null scope returns true without reading other.
     */
    @JvmStatic
    fun replaceableWith(
        scope: RecomposeScopeImpl?,
        other: RecomposeScopeImpl,
    ): Boolean = scope == null || (!scope.valid || scope == other || scope.anchor == other.anchor)
}
