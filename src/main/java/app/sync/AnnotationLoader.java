/*
 * Declares the lookups that return annotations read from Kotlin metadata protos: type-parameter
 * and type annotations come from a proto and a NameResolver, class annotations from a class
 * container alone, and the rest from a ProtoContainer plus the member's proto.
 */
package app.sync;

import java.util.ArrayList;
import java.util.List;

import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.Property;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.Type;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.TypeParameter;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.ValueParameter;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.EnumEntry;
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.NameResolver;
import kotlin.reflect.jvm.internal.impl.protobuf.MessageLite;
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.ProtoContainer;
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.AnnotatedCallableKind;

/**
 * The type parameter, type and class loaders return ArrayList, the rest List; value parameters alone adds an index and a ValueParameter parameter.
 */
public interface AnnotationLoader {
    ArrayList loadTypeParameterAnnotations(TypeParameter proto, NameResolver resolver);

    List loadEnumEntryAnnotations(ProtoContainer container, EnumEntry proto);

    List loadPropertyBackingFieldAnnotations(ProtoContainer container, Property proto);

    /**
     * The proto is typed only as MessageLite, so kind says which callable form it is.
     */
    List loadCallableAnnotations(ProtoContainer container, MessageLite proto, AnnotatedCallableKind kind);

    List loadExtensionReceiverParameterAnnotations(ProtoContainer container, MessageLite proto, AnnotatedCallableKind kind);

    ArrayList loadClassAnnotations(ProtoContainer.Class container);

    /**
     * The backing-field and delegate-field lookups share one signature; PropertyFieldAnnotations
     * chooses between them by a flag.
     */
    List loadPropertyDelegateFieldAnnotations(ProtoContainer container, Property proto);

    ArrayList loadTypeAnnotations(Type proto, NameResolver resolver);

    /**
     * ValueParameterAnnotations passes its captured index and parameter straight through to this
     * method.
     */
    List loadValueParameterAnnotations(ProtoContainer container, MessageLite proto, AnnotatedCallableKind kind, int index, ValueParameter parameter);
}
