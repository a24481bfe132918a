package app.dragdrop

import android.view.DragEvent
import android.view.View
import b2.DragStartAction
import b2.IndexedLambda
import h2.TraversalAction
import h2.TraversalUtils
import j.PendingSet
import j.PendingSetIterator
import kotlin.jvm.internal.Ref

class DragDispatcher : View.OnDragListener, DragHandler {
    val target = DragTarget().apply { size = 0L }
    val pending = PendingSet(0)
    val listener = NodeWrapper(this)

    /**
     * One TypedHolder wraps the event for every callback in this dispatch. Only STARTED and DROP
     * can return true.
     */
    override fun onDrag(v: View, event: DragEvent): Boolean {
        val dragEvent = TypedHolder(0, event)
        return when (event.action) {
            DragEvent.ACTION_DRAG_STARTED -> {
                val accepted = Ref.BooleanRef()
                val startAction = DragStartAction(dragEvent, target, accepted)
                // The start action runs on target first, and descendants are visited only if it
                // asks to continue.
                if (startAction.invoke(target) == TraversalAction.ContinueTraversal) {
                    TraversalUtils.traverseDescendants(target, startAction)
                }
                // The return value comes from the traversal alone. Pending targets are notified
                // after it is read.
                val result = accepted.element
                val iterator = PendingSetIterator(pending)
                while (iterator.hasNext()) {
                    (iterator.next() as DragTarget).onStarted(dragEvent)
                }
                result
            }

            DragEvent.ACTION_DRAG_ENTERED -> {
                target.onEntered(dragEvent)
                false
            }

            DragEvent.ACTION_DRAG_LOCATION -> {
                target.onMoved(dragEvent)
                false
            }

            DragEvent.ACTION_DRAG_EXITED -> {
                target.onExited(dragEvent)
                false
            }

            DragEvent.ACTION_DROP -> {
                target.onDrop(dragEvent)
            }

            DragEvent.ACTION_DRAG_ENDED -> {
                val terminalAction = IndexedLambda(12, dragEvent)
                if (terminalAction.invoke(target) == TraversalAction.ContinueTraversal) {
                    TraversalUtils.traverseDescendants(target, terminalAction)
                }
                // Clearing pending after the end traversal keeps targets from one drag out of the
                // next.
                pending.clear()
                false
            }

            else -> false
        }
    }
}
