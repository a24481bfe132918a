package app.sync;

public abstract class ExperimentalContinuation {
    /**
     * Must match the fully qualified class name exactly, including the experimental package.
     */
    public static final kotlin.reflect.jvm.internal.impl.name.FqName FQ_NAME = new kotlin.reflect.jvm.internal.impl.name.FqName("kotlin.coroutines.experimental.Continuation");
}
