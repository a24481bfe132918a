package app.sync;

import java.util.ArrayList;

public interface l_2 {
    /**
     * Field a is shared by every implementation and built once when the interface initializes.
     */
    j_2 a = new j_2(7);

    void b(tb.e_2 descriptor, ArrayList names);

    void c(tb.c_2 descriptor);
}
