package app.sync;

import java.util.List;

import nc.g0_2;

public final class q_2 implements db.a_2 {
    public final s_2 f;
    public final boolean g;
    public final g0_2 h;

    public q_2(s_2 f, boolean g, g0_2 h) {
        this.f = f;
        this.g = g;
        this.h = h;
    }

    @Override
    public final Object invoke() {
        s_2 owner = this.f;
        e6.k_2 components = owner.a;
        // components.c must be a tb.k_2 and components.a an i_2, or the casts fail.
        tb.k_2 descriptor = (tb.k_2) components.c;
        c_2 loader = ((i_2) components.a).e;
        v_2 container = owner.a(descriptor);
        List list;
        if (container != null) {
            boolean flag = this.g;
            g0_2 proto = this.h;
            // g picks Y over q0; both results pass through e1.
            if (flag) {
                list = pa.p_2.e1(loader.Y(container, proto));
            } else {
                list = pa.p_2.e1(loader.q0(container, proto));
            }
        } else {
            list = null;
        }
        // A null container yields pa.w_2.f instead of null.
        return list == null ? pa.w_2.f : list;
    }
}
