/*
 * Plugs a DragDispatcher's DragAndDropNode into the Compose modifier chain: create returns
 * owner.target itself rather than a new node, and update leaves that node unchanged.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
package app.dragdrop

import androidx.compose.ui.draganddrop.DragAndDropNode
import androidx.compose.ui.node.ModifierNodeElement

@Suppress("EXPOSED_SUPER_CLASS", "EXPOSED_TYPE_ARGUMENT", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_PARAMETER_TYPE")
class DragAndDropElement(val owner: DragDispatcher) : ModifierNodeElement<DragAndDropNode>() {
    override fun create(): DragAndDropNode = owner.target

    /**
     * The element has no settings of its own to copy onto the node.
     */
    override fun update(target: DragAndDropNode) {}

    /**
     * Equality is identity; the hash follows owner.target, so equal instances always share a hash.
     */
    override fun equals(other: Any?): Boolean {
        return this === other
    }

    override fun hashCode(): Int {
        return owner.target.hashCode()
    }
}
