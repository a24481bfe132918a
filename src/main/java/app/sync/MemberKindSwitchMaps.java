/*
 * Fills, during class initialization, lookup tables that turn enum ordinals into case numbers for
 * switches, with the ordinal as array index. Each table is sized by its enum's values() length and
 * filled slot by slot; the MemberKind table and the Visibility table are stored in their final
 * fields only after filling, and a CallableMemberDescriptor.Kind table is built between them.
 */
package app.sync;

import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf;

public abstract class MemberKindSwitchMaps {
    /**
     * Both tables map ordinals to 1-based case numbers; unwritten slots stay 0.
     */
    public static final int[] $SwitchMap$ProtoBuf$MemberKind;
    public static final int[] $SwitchMap$ProtoBuf$Visibility;

    static {
        // ProtoBuf.MemberKind needs four or more constants.
        int[] protoOrdinals = new int[ProtoBuf.MemberKind.values().length];
        // MemberKind ordinals 0 to 3 map straight to cases 1 to 4; a NoSuchFieldError in one try
        // leaves only that slot at 0.
        try {
            protoOrdinals[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            protoOrdinals[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            protoOrdinals[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            protoOrdinals[3] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$ProtoBuf$MemberKind = protoOrdinals;
        // Sized by CallableMemberDescriptor.Kind's values, whose length must be at least four.
        int[] intEnumOrdinals = new int[CallableMemberDescriptor.Kind.values().length];
        try {
            intEnumOrdinals[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            intEnumOrdinals[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            intEnumOrdinals[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            intEnumOrdinals[3] = 4;
        } catch (NoSuchFieldError e) {}
        // Ordinal 4 maps to case 3, so ordinals 2 and 3 become cases 4 and 5.
        int[] secondProtoOrdinals = new int[ProtoBuf.Visibility.values().length];
        // Six slots are written, so ProtoBuf.Visibility needs at least six constants or
        // initialization throws ArrayIndexOutOfBoundsException.
        try {
            secondProtoOrdinals[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            secondProtoOrdinals[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            secondProtoOrdinals[4] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            secondProtoOrdinals[2] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            secondProtoOrdinals[3] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            secondProtoOrdinals[5] = 6;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$ProtoBuf$Visibility = secondProtoOrdinals;
    }
}
