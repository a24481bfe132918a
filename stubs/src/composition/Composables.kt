// Stands in for mutableStateOf without its policy parameter, the rememberCoroutineScope body and LaunchedEffect, with an explicit composer.
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package composition

import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.RememberObserver
import androidx.compose.runtime.createCompositionCoroutineScope
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import runtime.compose

object Composables {
    /** mutableStateOf(value) with the structural policy. */
    @JvmStatic
    fun <T> mutableStateOf(value: T): MutableState<T> = androidx.compose.runtime.mutableStateOf(value)

    /** What rememberCoroutineScope() remembers: a scope that is cancelled when it leaves the composition. */
    @JvmStatic
    fun rememberScope(composer: Composer): CoroutineScope = RememberedScope(createCompositionCoroutineScope(EmptyCoroutineContext, composer))

    private class RememberedScope(scope: CoroutineScope) : CoroutineScope by scope, RememberObserver {
        override fun onRemembered() {}
        override fun onForgotten() = cancel()
        override fun onAbandoned() = cancel()
    }

    /** LaunchedEffect(key, block) (block first; a suspend lambda or a Function2 object). */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun launchedEffect(block: Any, key: Any?, composer: Composer) =
        composer.compose { LaunchedEffect(key, block as suspend CoroutineScope.() -> Unit) }

    /** LaunchedEffect(key1, key2, block). */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun launchedEffect(key1: Any?, key2: Any?, block: Any, composer: Composer) =
        composer.compose { LaunchedEffect(key1, key2, block as suspend CoroutineScope.() -> Unit) }
}
