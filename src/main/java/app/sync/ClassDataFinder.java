package app.sync;

/**
 * Single lookup from a ClassId to its ClassData.
 */
public interface ClassDataFinder {
    kotlin.reflect.jvm.internal.impl.serialization.deserialization.ClassData findClassData(kotlin.reflect.jvm.internal.impl.name.ClassId id);
}
