package app.sync;

import java.util.ArrayList;

import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor;
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.ErrorReporter;

public interface DeserializationErrorReporter {
    /**
     * Field DO_NOTHING is shared by every implementation and built once when the interface initializes.
     */
    ErrorReporter DO_NOTHING = ErrorReporter.DO_NOTHING;

    void reportIncompleteHierarchy(ClassDescriptor descriptor, ArrayList names);

    void reportCannotInferVisibility(CallableMemberDescriptor descriptor);
}
