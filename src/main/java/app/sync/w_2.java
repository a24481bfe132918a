package app.sync;

import jd.z0_2;

import nc.e1_2;
import nc.u0_2;

import tb.n0;

public abstract class w_2 {
    /**
     * Each table maps an enum ordinal to a 1-based case number; slots never written stay 0 and
     * match no case.
     */
    public static final int[] $SwitchMap$nc$a0_2;
    public static final int[] $SwitchMap$tb$x_2;

    static {
        // nc.a0_2 needs at least four constants; a shorter enum throws
        // ArrayIndexOutOfBoundsException, which these catches do not handle.
        int[] protoOrdinals = new int[nc.a0_2.values().length];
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
        $SwitchMap$nc$a0_2 = protoOrdinals;
        // Cases run ordinal 0 to 1, 2 to 2, 3 to 3 and 1 to 4, so the second constant is case 4,
        // not 2.
        int[] descriptorOrdinals = new int[tb.x_2.values().length];
        try {
            descriptorOrdinals[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            // Reading tb.x_2.f initializes tb.x_2 before the slot is written.
            n0 unused = tb.x_2.f;
            descriptorOrdinals[2] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            n0 unused = tb.x_2.f;
            descriptorOrdinals[3] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            n0 unused = tb.x_2.f;
            descriptorOrdinals[1] = 4;
        } catch (NoSuchFieldError e) {}
        // Ordinal 4 maps to case 3, shifting ordinals 2 and 3 to cases 4 and 5; six constants are
        // required.
        int[] secondProtoOrdinals = new int[e1_2.values().length];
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
        // Needs at least seven nc.i_2 constants, mapped in order to cases 1..7.
        int[] thirdProtoOrdinals = new int[nc.i_2.values().length];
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
        // This field receives the nc.i_2 table built just above.
        $SwitchMap$tb$x_2 = thirdProtoOrdinals;
        int[] classKindOrdinals = new int[tb.f_2.values().length];
        try {
            classKindOrdinals[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            // Reading tb.f_2.CLASS initializes tb.f_2 first; six constants are required.
            tb.f_2 unused = tb.f_2.CLASS;
            classKindOrdinals[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            tb.f_2 unused = tb.f_2.CLASS;
            classKindOrdinals[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            tb.f_2 unused = tb.f_2.CLASS;
            classKindOrdinals[3] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            tb.f_2 unused = tb.f_2.CLASS;
            classKindOrdinals[4] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            tb.f_2 unused = tb.f_2.CLASS;
            classKindOrdinals[5] = 6;
        } catch (NoSuchFieldError e) {}
        int[] fourthProtoOrdinals = new int[u0_2.values().length];
        try {
            fourthProtoOrdinals[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            fourthProtoOrdinals[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            fourthProtoOrdinals[2] = 3;
        } catch (NoSuchFieldError e) {}
        int[] fifthProtoOrdinals = new int[nc.n0.values().length];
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
        // Ordinal 1 is case 1, ordinal 2 is case 2, and ordinal 0 comes last as case 3.
        int[] varianceOrdinals = new int[z0_2.values().length];
        try {
            varianceOrdinals[1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            z0_2 unused = z0_2.INVARIANT;
            varianceOrdinals[2] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            z0_2 unused = z0_2.INVARIANT;
            varianceOrdinals[0] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
