package app.ui.callbacks

import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.unit.Velocity
import kotlinx.coroutines.launch
import scroll.ScrollNode
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Two-argument function reference. With kind 0 it forwards to the receiving composable lambda,
 * passing the changed flags before the composer. Any other kind starts a fling settle.
 */
class FunctionAdapter(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    @JvmField val kind: Int,
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags),
    Function2<Any?, Any?, Any?> {
    override fun invoke(
        p1: Any?,
        p2: Any?,
    ): Any? {
        when (kind) {
            0 -> {
                val composer = p1 as ComposerImpl
                val changed = (p2 as Number).toInt()
                (receiver as TrackedComposableLambda).invoke(changed, composer)
                return Unit
            }

            else -> {
                val velocity = p1 as Velocity
                val node = receiver as ScrollNode
                // This throws unless the dispatcher is attached. The fling runs in the nested
                // scope, not the caller's.
                val nestedScope =
                    node.nestedScrollDispatcher.scopeProvider.invoke() ?: throw IllegalStateException(
                        "in order to access nested coroutine scope you need to attach dispatcher to the `Modifier.nestedScroll` first.",
                    )
                nestedScope.launch {
                    node.settleFling(velocity)
                }
                return Unit
            }
        }
    }
}
