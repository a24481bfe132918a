/*
 * Defines a Kotlin reflection Visibility with a shared PROTECTED_STATIC instance. It displays as
 * protected followed by a marker comment, and normalize maps it to the standard Protected
 * visibility.
 */
package modifier;

import kotlin.reflect.jvm.internal.impl.descriptors.Visibilities;
import kotlin.reflect.jvm.internal.impl.descriptors.Visibility;

public final class ProtectedStatic extends Visibility {
    public static final ProtectedStatic PROTECTED_STATIC = new ProtectedStatic("protected_static", true);

    @Override
    public final String getInternalDisplayName() {
        return "protected/*protected static*/";
    }

    @Override
    public final Visibility normalize() {
        return Visibilities.Protected.INSTANCE;
    }

    public ProtectedStatic(String str, boolean flag) {
        super(str, flag);
    }
}
