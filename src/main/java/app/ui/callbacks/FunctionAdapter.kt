/*
 * Adapts a function reference into a two-argument function whose behaviour is chosen by kind. Kind
 * 0 forwards a Composer and a changed-flags number to the ComposableLambda held as the receiver.
 * Any other kind treats the receiver as a modifier node, takes p1 as a velocity, ignores p2 and
 * launches work in the node's nested scroll scope.
 */
package app.ui.callbacks

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.input.nestedscroll.NestedScrollDispatcher
import internals.PrivateFields
import kotlinx.coroutines.CoroutineScope
import androidx.compose.ui.unit.Velocity
import kotlinx.coroutines.launch
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * The first six parameters go to FunctionReferenceImpl, which keeps receiver for invoke to read
 * back; kind is kept separately only to choose the branch.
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
                val composer = p1 as Composer
                // p2 may be any Number; toInt narrows it to the integer flags the lambda expects.
                val changed = (p2 as Number).toInt()
                (receiver as ComposableLambda).invoke(composer, changed)
                return Unit
            }

            else -> {
                val velocity = p1 as Velocity
                val node = receiver as androidx.compose.ui.Modifier.Node
                // The scope comes from the node's nested scroll dispatcher. A null scope throws
                // IllegalStateException before anything is launched.
                val nestedScope =
                    PrivateFields.get<() -> CoroutineScope?>(PrivateFields.get<NestedScrollDispatcher>(node, "nestedScrollDispatcher"), "calculateNestedScrollScope").invoke() ?: throw IllegalStateException(
                        "in order to access nested coroutine scope you need to attach dispatcher to the `Modifier.nestedScroll` first.",
                    )
                nestedScope.launch {
                    TODO("ScrollingLogic.onDragStopped(\$velocity) of \$node: an internal suspend member with an inline-class parameter")
                }
                return Unit
            }
        }
    }
}
