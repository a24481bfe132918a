package node;

import kotlin.reflect.jvm.internal.impl.builtins.PrimitiveType;
import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor;
import kotlin.reflect.jvm.internal.impl.resolve.constants.*;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Turns boxed scalars, strings, null and primitive arrays into ConstantValue trees.
 */
public final class ValueNodes {

    /**
     * Elements for which fromValue returns null are dropped, so the result can be shorter than
     * values. A non-null builtInsModule gives a TypedListNode over an array type of the given kind.
     * Otherwise the result is a plain ArrayValue whose type comes from the module and the element kind.
     */
    public static ArrayValue buildList(List values, ModuleDescriptor builtInsModule, PrimitiveType type) {
        ArrayList<ConstantValue<?>> nodes = new ArrayList<>();
        Iterator iterator = CollectionsKt.toList(values).iterator();
        while (iterator.hasNext()) {
            // A null module here means nested arrays always become plain ArrayValues. Null elements
            // become NullValue and are kept.
            ConstantValue<?> node = fromValue(iterator.next(), null);
            if (node != null)
                nodes.add(node);
        }
        return builtInsModule != null
                ? new TypedListNode(nodes, builtInsModule.getBuiltIns().getPrimitiveArrayKotlinType(type))
                : new ArrayValue(nodes, module -> module.getBuiltIns().getPrimitiveArrayKotlinType(type));
    }

    /**
     * Boxed primitives and String map to leaf nodes, primitive arrays to list nodes, and null to
     * NullValue. Anything else, including object arrays and collections, returns null. For example,
     * new int[]{7} with a null module gives an ArrayValue holding one IntValue(7).
     */
    public static ConstantValue<?> fromValue(Object obj, ModuleDescriptor module) {
        if (obj instanceof Byte)
            return new ByteValue(((Number) obj).byteValue());
        if (obj instanceof Short)
            return new ShortValue(((Number) obj).shortValue());
        if (obj instanceof Integer)
            return new IntValue(((Number) obj).intValue());
        if (obj instanceof Long)
            return new LongValue(((Number) obj).longValue());
        if (obj instanceof Character)
            return new CharValue(((Character) obj).charValue());
        // Float, Double and Boolean each go to their own value class.
        if (obj instanceof Float)
            return new FloatValue(((Number) obj).floatValue());
        if (obj instanceof Double)
            return new DoubleValue(((Number) obj).doubleValue());
        if (obj instanceof Boolean) {
            return new BooleanValue(((Boolean) obj));
        }
        if (obj instanceof String) {
            return new StringValue((String) obj);
        }

        // Every array branch assigns list before it is passed to buildList.
        List list;
        if (obj instanceof byte[]) {
            byte[] arr = (byte[]) obj;
            // Lengths 0 and 1 skip the ArrayList and use the shared EmptyList or a one-element
            // list. Every array type below follows this same pattern. For example, {1, 2} becomes
            // an ArrayList holding [1, 2].
            switch (arr.length) {
                case 0:
                    list = EmptyList.INSTANCE;
                    break;
                case 1:
                    list = CollectionsKt.listOf(Byte.valueOf(arr[0]));
                    break;
                default:
                    list = new ArrayList(arr.length);
                    int length = arr.length;
                    for (int i = 0; i < length; i++) {
                        list.add(Byte.valueOf(arr[i]));
                    }
                    break;
            }
            // The module is passed as the builtIns module, so a non-null module yields a TypedListNode.
            return buildList(list, module, PrimitiveType.BYTE);
        }
        if (obj instanceof short[]) {
            short[] arr = (short[]) obj;
            switch (arr.length) {
                case 0:
                    list = EmptyList.INSTANCE;
                    break;
                case 1:
                    list = CollectionsKt.listOf(Short.valueOf(arr[0]));
                    break;
                default:
                    list = new ArrayList(arr.length);
                    int length = arr.length;
                    for (int i = 0; i < length; i++) {
                        list.add(Short.valueOf(arr[i]));
                    }
                    break;
            }
            return buildList(list, module, PrimitiveType.SHORT);
        } else if (obj instanceof int[]) {
            int[] arr = (int[]) obj;
            switch (arr.length) {
                case 0:
                    list = EmptyList.INSTANCE;
                    break;
                case 1:
                    list = CollectionsKt.listOf(Integer.valueOf(arr[0]));
                    break;
                default:
                    list = new ArrayList(arr.length);
                    int length = arr.length;
                    for (int i = 0; i < length; i++) {
                        list.add(Integer.valueOf(arr[i]));
                    }
                    break;
            }
            return buildList(list, module, PrimitiveType.INT);
        } else if (obj instanceof long[]) {
            long[] arr = (long[]) obj;
            switch (arr.length) {
                case 0:
                    list = EmptyList.INSTANCE;
                    break;
                case 1:
                    list = CollectionsKt.listOf(Long.valueOf(arr[0]));
                    break;
                default:
                    list = new ArrayList(arr.length);
                    int length = arr.length;
                    for (int i = 0; i < length; i++) {
                        list.add(Long.valueOf(arr[i]));
                    }
                    break;
            }
            return buildList(list, module, PrimitiveType.LONG);
        } else if (obj instanceof char[]) {
            char[] arr = (char[]) obj;
            switch (arr.length) {
                case 0:
                    list = EmptyList.INSTANCE;
                    break;
                case 1:
                    list = CollectionsKt.listOf(Character.valueOf(arr[0]));
                    break;
                default:
                    list = new ArrayList(arr.length);
                    int length = arr.length;
                    for (int i = 0; i < length; i++) {
                        list.add(Character.valueOf(arr[i]));
                    }
                    break;
            }
            return buildList(list, module, PrimitiveType.CHAR);
        } else if (obj instanceof float[]) {
            float[] arr = (float[]) obj;
            switch (arr.length) {
                case 0:
                    list = EmptyList.INSTANCE;
                    break;
                case 1:
                    list = CollectionsKt.listOf(Float.valueOf(arr[0]));
                    break;
                default:
                    list = new ArrayList(arr.length);
                    int length = arr.length;
                    for (int i = 0; i < length; i++) {
                        list.add(Float.valueOf(arr[i]));
                    }
                    break;
            }
            return buildList(list, module, PrimitiveType.FLOAT);
        } else if (obj instanceof double[]) {
            double[] arr = (double[]) obj;
            switch (arr.length) {
                case 0:
                    list = EmptyList.INSTANCE;
                    break;
                case 1:
                    list = CollectionsKt.listOf(Double.valueOf(arr[0]));
                    break;
                default:
                    list = new ArrayList(arr.length);
                    int length = arr.length;
                    for (int i = 0; i < length; i++) {
                        list.add(Double.valueOf(arr[i]));
                    }
                    break;
            }
            return buildList(list, module, PrimitiveType.DOUBLE);
        } else if (obj instanceof boolean[]) {
            boolean[] arr = (boolean[]) obj;
            switch (arr.length) {
                case 0:
                    list = EmptyList.INSTANCE;
                    break;
                case 1:
                    list = CollectionsKt.listOf(Boolean.valueOf(arr[0]));
                    break;
                default:
                    list = new ArrayList(arr.length);
                    int length = arr.length;
                    for (int i = 0; i < length; i++) {
                        list.add(Boolean.valueOf(arr[i]));
                    }
                    break;
            }
            return buildList(list, module, PrimitiveType.BOOLEAN);
        }

        // This is reached only when no type matched. Null becomes NullValue, and any other value
        // returns null, which buildList skips.
        return obj == null
                ? new NullValue()
                : null;
    }
}
