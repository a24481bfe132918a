package app.dragdrop

import h1.NodeType
import h2.NodeBase

class NodeWrapper(val owner: DragDispatcher) : NodeBase() {
    override val node: NodeType get() = owner.target

    override fun onReset(target: NodeType) {}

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
