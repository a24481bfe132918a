/*
 * Bridges Android view drag events to a Compose drag-and-drop node tree whose root is target.
 * onDrag wraps each DragEvent in a DragAndDropEvent. The start and end actions run a traversal
 * step on the root and, when allowed, on its descendants. The entered, location, exited and drop
 * actions go straight to the root node. Nodes that called registerNodeInterest are told about the
 * start after the start walk and are forgotten when the drag ends, so a registration lasts for one
 * drag.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
package app.dragdrop

import android.view.DragEvent
import android.view.View
import androidx.collection.ArraySet
import androidx.compose.ui.Modifier
import androidx.compose.ui.draganddrop.DragAndDropEvent
import androidx.compose.ui.draganddrop.DragAndDropManager
import androidx.compose.ui.draganddrop.DragAndDropModifierNode
import androidx.compose.ui.draganddrop.DragAndDropNode
import androidx.compose.ui.draganddrop.DragAndDropTransferData
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.node.TraversableNode.Companion.TraverseDescendantsAction
import androidx.compose.ui.node.traverseDescendants
import internals.absent
import kotlin.jvm.internal.Ref

@Suppress("EXPOSED_PROPERTY_TYPE")
class DragDispatcher : View.OnDragListener, DragAndDropManager {
    val target = DragAndDropNode { null }.apply { absent<Unit>("ui 1.8 DragAndDropNode.size (= 0): absent from ui 1.7.6", this) }
    /**
     * A set, so registering the same node twice keeps a single entry; it starts with capacity 0.
     */
    val interestedNodes = ArraySet<DragAndDropModifierNode>(0)
    val modifierElement = DragAndDropElement(this)

    override fun onDrag(v: View, event: DragEvent): Boolean {
        val dragEvent = DragAndDropEvent(event)
        return when (event.action) {
            DragEvent.ACTION_DRAG_STARTED -> {
                // Starts false, so the start action reports no acceptance unless the traversal
                // step sets it to true.
                val accepted = Ref.BooleanRef()
                val startAction = absent<(DragAndDropNode) -> TraverseDescendantsAction>("ui 1.8 drag-start traversal step ('DragStartAction'): body missing", dragEvent, target, accepted)
                // Descendants are walked only when the step on the root itself returns
                // ContinueTraversal.
                if (startAction.invoke(target) == TraverseDescendantsAction.ContinueTraversal) {
                    target.traverseDescendants(startAction)
                }
                // The return value comes from the traversal alone. Interested targets are notified
                // after it is read.
                val result = accepted.element
                val iterator = interestedNodes.iterator()
                while (iterator.hasNext()) {
                    (iterator.next() as DragAndDropModifierNode).onStarted(dragEvent)
                }
                result
            }

            DragEvent.ACTION_DRAG_ENTERED -> {
                target.onEntered(dragEvent)
                // These in-between actions always answer false; only the start and drop branches
                // return a computed result.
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
                // Whether the drop counts as handled is whatever the root node's onDrop returns.
                target.onDrop(dragEvent)
            }

            DragEvent.ACTION_DRAG_ENDED -> {
                val terminalAction = absent<(DragAndDropNode) -> TraverseDescendantsAction>("ui 1.8 drag-end traversal step ('IndexedLambda' kind 12): body missing", dragEvent)
                // Uses the same root-first rule as the start action: descendants are visited only
                // if the step on the root continues.
                if (terminalAction.invoke(target) == TraverseDescendantsAction.ContinueTraversal) {
                    target.traverseDescendants(terminalAction)
                }
                // Clearing interestedNodes after the end traversal keeps targets from one drag out of the
                // next.
                interestedNodes.clear()
                false
            }

            else -> false
        }
    }

    // DragAndDropManager members the copy lacks; nothing calls them.
    override val modifier: Modifier get() = modifierElement

    override fun drag(transferData: DragAndDropTransferData, decorationSize: Size, drawDragDecoration: DrawScope.() -> Unit): Boolean =
        absent("DragAndDropManager.drag of the copy", transferData)

    override fun registerNodeInterest(node: DragAndDropModifierNode) {
        interestedNodes.add(node)
    }

    /**
     * A node stays a member until the next ACTION_DRAG_ENDED clears the set.
     */
    override fun isInterestedNode(node: DragAndDropModifierNode): Boolean = interestedNodes.contains(node)
}
