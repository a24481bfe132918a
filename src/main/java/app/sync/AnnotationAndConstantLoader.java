/*
 * Extends AnnotationLoader with two lookups that each take a property's container,
 * ProtoBuf.Property and KotlinType and return an Object.
 */
package app.sync;

import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.Property;
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.ProtoContainer;
import kotlin.reflect.jvm.internal.impl.types.KotlinType;

public interface AnnotationAndConstantLoader extends AnnotationLoader {
    Object loadPropertyConstant(ProtoContainer container, Property proto, KotlinType type);

    Object loadAnnotationDefaultValue(ProtoContainer container, Property proto, KotlinType type);
}
