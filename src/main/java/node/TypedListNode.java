package node;

import kotlin.reflect.jvm.internal.impl.resolve.constants.ArrayValue;
import kotlin.reflect.jvm.internal.impl.resolve.constants.ConstantValue;

import java.util.List;

import kotlin.reflect.jvm.internal.impl.types.KotlinType;

public final class TypedListNode extends ArrayValue {

    public final KotlinType type;

    public TypedListNode(List<ConstantValue<?>> list, KotlinType type) {
        // Its type lambda returns type, where a plain ArrayValue from buildList asks the module; also keeps type.
        super(list, module -> type);
        this.type = type;
    }
}
