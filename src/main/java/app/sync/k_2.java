package app.sync;

public interface k_2 {
    /**
     * Returns a boxed Boolean, so check for null before unboxing.
     */
    Boolean d();
}
