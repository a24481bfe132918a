package app.sync;

public abstract class d0_2 {
    /**
     * Must match the fully qualified class name exactly, including the experimental package.
     */
    public static final kotlin.reflect.jvm.internal.impl.name.FqName a = new kotlin.reflect.jvm.internal.impl.name.FqName("kotlin.coroutines.experimental.Continuation");
}
