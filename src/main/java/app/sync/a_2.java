package app.sync;

import nc.g0_2;

/**
 * Adds two methods taking the same container, proto and type triple.
 */
public interface a_2 extends c_2 {
    Object a0(v_2 container, g0_2 proto, jd.w_2 type);

    Object v0(v_2 container, g0_2 proto, jd.w_2 type);
}
