/*
 * Builds a KotlinType from a ProtoBuf.Type, a string id and lower and upper SimpleType bounds.
 */
package app.sync;

import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf;
import kotlin.reflect.jvm.internal.impl.types.KotlinType;
import kotlin.reflect.jvm.internal.impl.types.SimpleType;

public interface FlexibleTypeDeserializer {
    KotlinType create(ProtoBuf.Type proto, String id, SimpleType lower, SimpleType upper);
}
