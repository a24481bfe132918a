/*
 * Builds enum lookup tables once, in the static initializer: each array is sized by an enum's
 * values() length and maps a constant's ordinal to a case number starting at 1, so any ordinal not
 * listed keeps 0. Tables are filled for ProtoBuf.Modality, Modality, ProtoBuf.Visibility,
 * ProtoBuf.Class.Kind, ClassKind, TypeParameter.Variance, Projection and Variance; the two static
 * fields expose the ProtoBuf.Modality and Modality tables.
 */
package app.sync;

import kotlin.reflect.jvm.internal.impl.types.Variance;

import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf;

import kotlin.reflect.jvm.internal.impl.descriptors.ClassKind;
import kotlin.reflect.jvm.internal.impl.descriptors.Modality;

public abstract class ProtoEnumSwitchMaps {
    /**
     * Indexed by ProtoBuf.Modality ordinal; ordinals 0 to 3 hold cases 1 to 4.
     */
    public static final int[] $SwitchMap$ProtoBuf$Modality;
    /**
     * Indexed by Modality ordinal: 0 holds 1, 2 holds 2, 3 holds 3 and 1 holds 4, so ordinal 1
     * maps to the last case.
     */
    public static final int[] $SwitchMap$Modality;

    static {
        // ProtoBuf.Modality needs at least four constants; a shorter enum throws
        // ArrayIndexOutOfBoundsException, which these catches do not handle.
        int[] protoOrdinals = new int[ProtoBuf.Modality.values().length];
        // Each write has its own try, so a NoSuchFieldError skips only that entry and leaves its
        // slot 0 while later writes still run.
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
        $SwitchMap$ProtoBuf$Modality = protoOrdinals;
        // Sizing by Modality.values() initializes Modality here; with fewer than four constants
        // the later writes throw ArrayIndexOutOfBoundsException, which the catches do not handle.
        int[] descriptorOrdinals = new int[Modality.values().length];
        try {
            descriptorOrdinals[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            // Reading Modality.Companion initializes Modality before the slot is written.
            Modality.Companion unused = Modality.Companion;
            descriptorOrdinals[2] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            Modality.Companion unused = Modality.Companion;
            descriptorOrdinals[3] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            Modality.Companion unused = Modality.Companion;
            descriptorOrdinals[1] = 4;
        } catch (NoSuchFieldError e) {}
        // Visibility table needs six constants: ordinals 0, 1, 4, 2, 3 and 5 receive cases 1 to 6,
        // so ordinal 4 maps to 3 and ordinals 2 and 3 move to 4 and 5.
        int[] secondProtoOrdinals = new int[ProtoBuf.Visibility.values().length];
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
        // Needs at least seven ProtoBuf.Class.Kind constants, mapped in order to cases 1..7.
        int[] thirdProtoOrdinals = new int[ProtoBuf.Class.Kind.values().length];
        try {
            thirdProtoOrdinals[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            thirdProtoOrdinals[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            thirdProtoOrdinals[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            thirdProtoOrdinals[3] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            thirdProtoOrdinals[4] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            thirdProtoOrdinals[5] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            thirdProtoOrdinals[6] = 7;
        } catch (NoSuchFieldError e) {}
        // This field receives the Modality table (descriptorOrdinals), not the Class.Kind one above.
        $SwitchMap$Modality = descriptorOrdinals;
        // ClassKind ordinals 0 to 5 map in order to cases 1 to 6.
        int[] classKindOrdinals = new int[ClassKind.values().length];
        try {
            classKindOrdinals[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            // Reading ClassKind.CLASS initializes ClassKind first; six constants are required.
            ClassKind unused = ClassKind.CLASS;
            classKindOrdinals[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ClassKind unused = ClassKind.CLASS;
            classKindOrdinals[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            ClassKind unused = ClassKind.CLASS;
            classKindOrdinals[3] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            ClassKind unused = ClassKind.CLASS;
            classKindOrdinals[4] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            ClassKind unused = ClassKind.CLASS;
            classKindOrdinals[5] = 6;
        } catch (NoSuchFieldError e) {}
        // Three TypeParameter.Variance ordinals map in order to cases 1 to 3.
        int[] fourthProtoOrdinals = new int[ProtoBuf.TypeParameter.Variance.values().length];
        try {
            fourthProtoOrdinals[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            fourthProtoOrdinals[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            fourthProtoOrdinals[2] = 3;
        } catch (NoSuchFieldError e) {}
        // Four Projection ordinals map in order to cases 1 to 4.
        int[] fifthProtoOrdinals = new int[ProtoBuf.Type.Argument.Projection.values().length];
        try {
            fifthProtoOrdinals[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            fifthProtoOrdinals[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            fifthProtoOrdinals[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            fifthProtoOrdinals[3] = 4;
        } catch (NoSuchFieldError e) {}
        // Variance table needs three constants and is rotated: ordinal 1 holds 1, ordinal 2 holds
        // 2 and ordinal 0 holds 3.
        int[] varianceOrdinals = new int[Variance.values().length];
        try {
            varianceOrdinals[1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            // Reading Variance.INVARIANT initializes Variance before the write, as the Companion
            // and CLASS reads do above.
            Variance unused = Variance.INVARIANT;
            varianceOrdinals[2] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            Variance unused = Variance.INVARIANT;
            varianceOrdinals[0] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
