package app.sync;

public abstract class d0_2 {
    /**
     * Must match the fully qualified class name exactly, including the experimental package.
     */
    public static final sc.c_2 a = new sc.c_2("kotlin.coroutines.experimental.Continuation");
}
