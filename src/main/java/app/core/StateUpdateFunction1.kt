package app.core

/**
 * Kind 0 comes from the first constructor, kind 1 from the second; first to fourth hold
 * constructor arguments in that order.
 */
class StateUpdateFunction1 : Function1<Any?, Any?> {
    val kind: Int
    val flag: Boolean
    val first: Any?
    val second: Any?
    val third: Any?
    val fourth: Any?

    constructor(h: a0.m1_2, i: m1.s_2, g1: Boolean, j: l0.v0_2, k: x2.o_2) {
        kind = 0; flag = g1; first = h; second = i; third = j; fourth = k
    }

    constructor(h: kotlin.jvm.internal.u_2, i: kotlin.jvm.internal.u_2, j: o4.e_2, g1: Boolean, k: pa.k_2) {
        kind = 1; flag = g1; first = h; second = i; third = j; fourth = k
    }

    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(it: Any?): Any? = when (kind) {
        0 -> {
            val state = first as a0.m1_2
            val position = it as n1.b_2
            if (!state.b()) m1.s_2.a(second as m1.s_2)
            else {
                val session = state.c
                if (session != null) (session as i2.k1_2).b()
            }
            // The cursor moves only when state.b() and flag are both true; in Selection the
            // position goes to third instead.
            if (state.b() && flag) {
                if (state.a() != a0.a1_2.Selection) {
                    val layoutResult = state.d()
                    if (layoutResult != null) {
                        val offset = (fourth as x2.o_2).n(layoutResult.b(position.a, true))
                        state.v.invoke(x2.v_2.a(state.d.g as x2.v_2, null, s2.d0_2.b(offset, offset), 5))
                        // The Cursor state is set only when the text is non-empty.
                        if (state.a.a.g.length > 0) state.k.value = a0.a1_2.Cursor
                    }
                }
                else (third as l0.v0_2).g(position)
            }
            Unit
        }
        else -> {
            (first as kotlin.jvm.internal.u_2).f = true
            (second as kotlin.jvm.internal.u_2).f = true
            (third as o4.e_2).o(it as l4.d_2, flag, fourth as pa.k_2)
            Unit
        }
    }
}
