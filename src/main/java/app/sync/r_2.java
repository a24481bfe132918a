package app.sync;

import nc.y0_2;

public final class r_2 implements db.a_2 {
    public final s_2 f;
    public final v_2 g;
    public final tc.b_2 h;
    public final int i;
    public final int j;
    public final y0_2 k;

    public r_2(s_2 f, v_2 g, tc.b_2 h, int i, int j, y0_2 k) {
        this.f = f;
        this.g = g;
        this.h = h;
        this.i = i;
        this.j = j;
        this.k = k;
    }

    @Override
    public final Object invoke() {
        // Forwards the five captured values to y in constructor order; the result passes through
        // e1.
        return pa.p_2.e1(((i_2) f.a.a).e.y(g, h, i, j, k));
    }
}
