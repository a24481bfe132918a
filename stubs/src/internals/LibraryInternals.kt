// Stands in for single internal library members that the lambda groups call
// (ValueThunk kinds 4, 25 and 26): lifecycle's ViewModelStoreOwner.savedStateHandlesVM,
// ktor's grammar builder `maybe { }` and animation-core's CoroutineContext.durationScale.
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package internals

import androidx.lifecycle.ViewModelStoreOwner
import androidx.compose.animation.core.durationScale
import androidx.lifecycle.savedStateHandlesVM
import io.ktor.http.parsing.GrammarBuilder
import io.ktor.http.parsing.maybe
import kotlin.coroutines.CoroutineContext

object LibraryInternals {
    /** ViewModelStoreOwner.savedStateHandlesVM (internal). */
    @JvmStatic fun savedStateHandlesVM(owner: ViewModelStoreOwner): Any = owner.savedStateHandlesVM

    /** CoroutineContext.durationScale (internal, the MotionDurationScale in the context or 1). */
    @JvmStatic fun durationScale(context: CoroutineContext): Float = context.durationScale

    /** maybe { block }() (ktor http parsing, internal): the grammar the block builds, made optional. */
    @JvmStatic @Suppress("UNCHECKED_CAST") fun maybeGrammar(block: Any): Any = maybe(block as GrammarBuilder.() -> Unit).invoke()
}
