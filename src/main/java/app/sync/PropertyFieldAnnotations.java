/*
 * Produces, when invoked, the annotations on a property's backing field or delegate field. It
 * reads the deserializer's context through PrivateFields, takes the annotation loader from its
 * components, turns the containing declaration into a ProtoContainer with the deserializer's
 * asProtoContainer, and asks the loader for the chosen field's annotations.
 */
package app.sync;

import java.util.List;

import internals.PrivateFields;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function0;
import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.Property;
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.AnnotationAndConstantLoader;
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.DeserializationContext;
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.MemberDeserializer;
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.ProtoContainer;

public final class PropertyFieldAnnotations implements Function0 {
    public final MemberDeserializer deserializer;
    public final boolean backingField;
    /**
     * The three values are fixed at construction; each invoke reloads the annotations from them,
     * with no result kept between calls.
     */
    public final Property property;

    public PropertyFieldAnnotations(MemberDeserializer deserializer, boolean backingField, Property property) {
        this.deserializer = deserializer;
        this.backingField = backingField;
        this.property = property;
    }

    @Override
    public final Object invoke() {
        MemberDeserializer owner = this.deserializer;
        // Both private members are reached by names given as strings, c here and asProtoContainer
        // below.
        DeserializationContext components = PrivateFields.get(owner, "c");
        // The context's containing declaration and components are read as the deserializer's own lambda reads them.
        DeclarationDescriptor descriptor = components.getContainingDeclaration();
        AnnotationAndConstantLoader loader = components.getComponents().getAnnotationAndConstantLoader();
        ProtoContainer container = PrivateFields.call(owner, "asProtoContainer", descriptor);
        List list;
        // A descriptor that asProtoContainer cannot map gives null, and then no loader call is
        // made.
        if (container != null) {
            boolean flag = this.backingField;
            Property proto = this.property;
            // backingField picks the backing field over the delegate field; both results pass through toList.
            if (flag) {
                list = CollectionsKt.toList(loader.loadPropertyBackingFieldAnnotations(container, proto));
            } else {
                list = CollectionsKt.toList(loader.loadPropertyDelegateFieldAnnotations(container, proto));
            }
        } else {
            // Setting null here lets the single return statement handle the missing-container
            // case.
            list = null;
        }
        // A null container yields the empty list instead of null.
        return list == null ? EmptyList.INSTANCE : list;
    }
}
