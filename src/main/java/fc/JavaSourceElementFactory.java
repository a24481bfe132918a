/*
 * Turns a JavaElement into a JavaSourceElement through its one method, source.
 */
package fc;

import kotlin.reflect.jvm.internal.impl.load.java.sources.JavaSourceElement;

import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaElement;

public interface JavaSourceElementFactory {
    JavaSourceElement source(JavaElement source);
}
