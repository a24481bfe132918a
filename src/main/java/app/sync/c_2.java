package app.sync;

import java.util.ArrayList;
import java.util.List;

import nc.g0_2;
import nc.q0_2;
import nc.v0_2;
import nc.y0_2;

/**
 * C0, w0 and m return ArrayList, the rest List; y alone adds an index and a y0_2 parameter.
 */
public interface c_2 {
    ArrayList C0(v0_2 proto, pc.f_2 resolver);

    List L(v_2 container, nc.t_2 proto);

    List Y(v_2 container, g0_2 proto);

    List g0(v_2 container, tc.b_2 proto, int kind);

    List l(v_2 container, tc.b_2 proto, int kind);

    ArrayList m(t_2 container);

    List q0(v_2 container, g0_2 proto);

    ArrayList w0(q0_2 proto, pc.f_2 resolver);

    List y(v_2 container, tc.b_2 proto, int kind, int index, y0_2 parameter);
}
