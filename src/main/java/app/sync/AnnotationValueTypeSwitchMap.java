/*
 * Builds, once at class initialization, a lookup table from
 * ProtoBuf.Annotation.Argument.Value.Type ordinals to case numbers, so a switch over that enum can
 * index the array by ordinal and branch on small constants.
 */
package app.sync;

/**
 * Abstract and holding only static state, it is never instantiated; reading the field runs the
 * static block.
 */
public abstract class AnnotationValueTypeSwitchMap {
    /**
     * Maps ProtoBuf.Annotation.Argument.Value.Type ordinals 0..12 to case numbers 1..13; a slot never written stays 0 and matches
     * no case.
     */
    public static final int[] $SwitchMap$ProtoBuf$Annotation$Argument$Value$Type;

    static {
        // Needs at least 13 constants: a shorter enum throws ArrayIndexOutOfBoundsException, which
        // the NoSuchFieldError catches do not cover.
        int[] ordinals = new int[kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.Annotation.Argument.Value.Type.values().length];
        // Each write sits in its own try, so a NoSuchFieldError on one slot leaves it 0 without
        // stopping the rest.
        try {
            ordinals[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[3] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[4] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[5] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[6] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[7] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[8] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[9] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[10] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[11] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[12] = 13;
        } catch (NoSuchFieldError e) {}
        // The field is assigned only after all slots are written; for example, ordinal 7 then
        // reads 8.
        $SwitchMap$ProtoBuf$Annotation$Argument$Value$Type = ordinals;
    }
}
