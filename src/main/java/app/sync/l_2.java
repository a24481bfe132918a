package app.sync;

import java.util.ArrayList;

import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor;
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.ErrorReporter;

public interface l_2 {
    /**
     * Field a is shared by every implementation and built once when the interface initializes.
     */
    ErrorReporter a = ErrorReporter.DO_NOTHING;

    void reportIncompleteHierarchy(ClassDescriptor descriptor, ArrayList names);

    void reportCannotInferVisibility(CallableMemberDescriptor descriptor);
}
