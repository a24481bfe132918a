package app.sync;

import nc.q0_2;

public interface m_2 {
    /**
     * Takes the lower and upper bounds separately, in that order, after proto and id.
     */
    jd.w_2 a(q0_2 proto, String id, jd.a0_2 lower, jd.a0_2 upper);
}
