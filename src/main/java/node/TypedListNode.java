package node;

import app.core.StatusListRepository;

import java.util.List;

import types.ValueType;

public final class TypedListNode extends ListNode {

    public final ValueType type;

    public TypedListNode(List<ValueNode> list, ValueType type) {
        // Passes 28 where a plain ListNode from buildList gets 27; also keeps type.
        super(list, new StatusListRepository(28, type));
        this.type = type;
    }
}
