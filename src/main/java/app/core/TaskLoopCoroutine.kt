/*
 * Runs one of three suspend loops chosen by caseIndex. One tracks the press and release of a
 * single pointer, one reruns a gesture block until its coroutine context ends, and one pulls
 * values from a producer into a FlowCollector until the producer returns null. The block
 * constructor always picks case 1, and the other constructor takes caseIndex directly. source is
 * an AwaitPointerEventScope for cases 0 and 1 and a FlowCollector for all other cases.
 */
package app.core

import gestures.PointerScopes
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.isActive
import text.PressTracker

// Several coroutine bodies in one class; caseIndex selects which one runs.
class TaskLoopCoroutine private constructor(
    private val caseIndex: Int,
    private val captured: Any?,
    private val context: CoroutineContext?,
) {
    /**
     * context is left null here, and only case 1 reads it.
     */
    constructor(captured: Any?, caseIndex: Int) : this(caseIndex, captured, null)

    constructor(
        context: CoroutineContext,
        block: suspend AwaitPointerEventScope.() -> Unit,
    ) : this(1, block, context)

    suspend fun run(source: Any?) {
        when (caseIndex) {
            0 -> {
                val tracker = captured as PressTracker
                val pointerScope = source as AwaitPointerEventScope
                val down = PointerScopes.awaitFirstDown.invoke(pointerScope, false)
                val downPosition = down.position
                // The tracker gets the position of the first down pointer before the wait loop
                // starts.
                tracker.onPress(downPosition)
                // Wait until the pointer that went down is no longer pressed.
                do {
                    // The loop ends once an event has no pressed change with the down pointer's
                    // id, either because that pointer was released or because it is missing from
                    // the event.
                    val event = PointerScopes.awaitPointerEvent.invoke(pointerScope, PointerEventPass.Main)
                } while (event.changes.any { it.id == down.id && it.pressed })
                tracker.onRelease()
            }
            1 -> {
                val pointerScope = source as AwaitPointerEventScope
                val block = captured as suspend AwaitPointerEventScope.() -> Unit
                val currentContext = context!!
                while (currentContext.isActive) {
                    try {
                        block(pointerScope)
                        // After the block returns, this waits on the Final pass until every
                        // pointer is up, so one held gesture cannot start the block again.
                        PointerScopes.awaitAllPointersUp.invoke(pointerScope, PointerEventPass.Final)
                    } catch (err: CancellationException) {
                        // A cancellation while the context is still active counts as an aborted
                        // gesture, so it is swallowed and the loop goes on; otherwise it is
                        // rethrown.
                        if (!currentContext.isActive) throw err
                        PointerScopes.awaitAllPointersUp.invoke(pointerScope, PointerEventPass.Final)
                    }
                }
            }
            else -> {
                val collector = source as FlowCollector<Any?>
                val operation = captured as () -> Any?
                // Emit produced values until the producer returns null.
                while (true) {
                    // A producer that returns 1, then 2, then null emits twice and stops; emit can
                    // suspend between calls.
                    val result = operation() ?: break
                    collector.emit(result)
                }
            }
        }
    }
}
