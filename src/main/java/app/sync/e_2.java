package app.sync;

/**
 * Single lookup from an sc.b_2 id to a d_2.
 */
public interface e_2 {
    d_2 t0(sc.b_2 id);
}
