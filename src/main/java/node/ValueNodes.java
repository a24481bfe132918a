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
            short[] arr2 = (short[]) obj;
            switch (arr2.length) {
                case 0:
                    list = EmptyList.INSTANCE;
                    break;
                case 1:
                    list = CollectionsKt.listOf(Short.valueOf(arr2[0]));
                    break;
                default:
                    list = new ArrayList(arr2.length);
                    int length2 = arr2.length;
                    for (int i2 = 0; i2 < length2; i2++) {
                        list.add(Short.valueOf(arr2[i2]));
                    }
                    break;
            }
            return buildList(list, module, PrimitiveType.SHORT);
        } else if (obj instanceof int[]) {
            int[] arr3 = (int[]) obj;
            switch (arr3.length) {
                case 0:
                    list = EmptyList.INSTANCE;
                    break;
                case 1:
                    list = CollectionsKt.listOf(Integer.valueOf(arr3[0]));
                    break;
                default:
                    list = new ArrayList(arr3.length);
                    int length3 = arr3.length;
                    for (int i3 = 0; i3 < length3; i3++) {
                        list.add(Integer.valueOf(arr3[i3]));
                    }
                    break;
            }
            return buildList(list, module, PrimitiveType.INT);
        } else if (obj instanceof long[]) {
            long[] arr4 = (long[]) obj;
            switch (arr4.length) {
                case 0:
                    list = EmptyList.INSTANCE;
                    break;
                case 1:
                    list = CollectionsKt.listOf(Long.valueOf(arr4[0]));
                    break;
                default:
                    list = new ArrayList(arr4.length);
                    int length4 = arr4.length;
                    for (int i4 = 0; i4 < length4; i4++) {
                        list.add(Long.valueOf(arr4[i4]));
                    }
                    break;
            }
            return buildList(list, module, PrimitiveType.LONG);
        } else if (obj instanceof char[]) {
            char[] arr5 = (char[]) obj;
            switch (arr5.length) {
                case 0:
                    list = EmptyList.INSTANCE;
                    break;
                case 1:
                    list = CollectionsKt.listOf(Character.valueOf(arr5[0]));
                    break;
                default:
                    list = new ArrayList(arr5.length);
                    int length5 = arr5.length;
                    for (int i5 = 0; i5 < length5; i5++) {
                        list.add(Character.valueOf(arr5[i5]));
                    }
                    break;
            }
            return buildList(list, module, PrimitiveType.CHAR);
        } else if (obj instanceof float[]) {
            float[] arr6 = (float[]) obj;
            switch (arr6.length) {
                case 0:
                    list = EmptyList.INSTANCE;
                    break;
                case 1:
                    list = CollectionsKt.listOf(Float.valueOf(arr6[0]));
                    break;
                default:
                    list = new ArrayList(arr6.length);
                    int length6 = arr6.length;
                    for (int i6 = 0; i6 < length6; i6++) {
                        list.add(Float.valueOf(arr6[i6]));
                    }
                    break;
            }
            return buildList(list, module, PrimitiveType.FLOAT);
        } else if (obj instanceof double[]) {
            double[] arr7 = (double[]) obj;
            switch (arr7.length) {
                case 0:
                    list = EmptyList.INSTANCE;
                    break;
                case 1:
                    list = CollectionsKt.listOf(Double.valueOf(arr7[0]));
                    break;
                default:
                    list = new ArrayList(arr7.length);
                    int length7 = arr7.length;
                    for (int i7 = 0; i7 < length7; i7++) {
                        list.add(Double.valueOf(arr7[i7]));
                    }
                    break;
            }
            return buildList(list, module, PrimitiveType.DOUBLE);
        } else if (obj instanceof boolean[]) {
            boolean[] arr8 = (boolean[]) obj;
            switch (arr8.length) {
                case 0:
                    list = EmptyList.INSTANCE;
                    break;
                case 1:
                    list = CollectionsKt.listOf(Boolean.valueOf(arr8[0]));
                    break;
                default:
                    list = new ArrayList(arr8.length);
                    int length8 = arr8.length;
                    for (int i8 = 0; i8 < length8; i8++) {
                        list.add(Boolean.valueOf(arr8[i8]));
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
