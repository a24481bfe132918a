package fc;

import tb.q0_2;

import zb.b0_2;

/**
 * Single abstract method, so an implementation can be given as a lambda.
 */
public interface f_2 {
    q0_2 a(b0_2 source);
}
