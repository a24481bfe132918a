package app.paywall

import com.bratevan.app.R
import h1.m_2
import q0.o4_2
import q0.s4_2
import q0.t4_2
import q0.v2_2
import t.o1_2
import t.q1_2
import t.t1_2
import t.u_2
import t0.p_2
import t0.q_2

/**
 * Content shown inside the subscription cards: variant 0 is the "confirming" row with a progress
 * indicator, variant 1 is the upgrade/downgrade button label.
 */
class SubscriptionActionLabel(
    val isPaywall: Boolean,
    val variant: Int,
) : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Each cast throws ClassCastException if the caller passes other argument types, so o2 must
     * always be an Int.
     */
    override fun invoke(o: Any?, o1: Any?, o2: Any?): Any? {
        // Any variant other than 0 falls into the second branch, so 0 and 1 are the only distinct
        // behaviours.
        when (variant) {
            0 -> {
                val columnScope = o as u_2
                val composer = o1 as p_2
                val changed = o2 as Int

                // The second argument is false only when changed and 0x11 equals exactly 16:
                // changed = 16 gives false, while 0 or 17 give true.
                if (composer.S(changed and 1, (changed and 0x11) != 16)) {
                    val paddedModifier = t.c_2.s(t1_2.a, 16f)
                    val centerVertically = h1.c_2.p
                    val rowPolicy = o1_2.a(t.i_2.a, centerVertically, composer, 48)
                    val keyHash = composer.T.hashCode()
                    val localMap = composer.l()
                    val rowModifier = h1.a_2.c(paddedModifier, composer)
                    val constructor = h2.f_2.b
                    composer.d0()
                    if (composer.S) {
                        composer.k(constructor)
                    } else {
                        composer.n0()
                    }
                    q_2.C(h2.f_2.f, rowPolicy, composer)
                    q_2.C(h2.f_2.e, localMap, composer)
                    q_2.u(composer, keyHash, h2.f_2.g)
                    q_2.y(composer, h2.f_2.h)
                    q_2.C(h2.f_2.d, rowModifier, composer)
                    val modifier = m_2.a
                    v2_2.a(t1_2.g(modifier, 20f), 0L, 2f, 0L, 0, 0.0f, composer, 390, 58)
                    // isPaywall selects between payment confirmation on the paywall and
                    // plan-change confirmation elsewhere.
                    val text = f7.b_2.M(
                        if (isPaywall) R.string.paywall_confirming_payment else R.string.subscription_confirming_change,
                        composer
                    )
                    val style = (composer.j(t4_2.a) as s4_2).k
                    o4_2.b(
                        text, t.c_2.v(modifier, 12f, 0.0f, 0.0f, 14), 0L, null, 0L, null, 0L, null, null, 0L, 0,
                        false, 0, 0, style, composer, 48, 0, 131068
                    )
                    composer.p(true)
                } else {
                    composer.V()
                }
            }
            else -> {
                val rowScope = o as q1_2
                val composer = o1 as p_2
                val changed = o2 as Int

                if (composer.S(changed and 1, (changed and 0x11) != 16)) {
                    // Here isPaywall picks the upgrade label (true) or the downgrade label
                    // (false); SubscriptionPlanCard passes its isUpgrade flag into this slot.
                    o4_2.b(
                        f7.b_2.M(
                            if (isPaywall) R.string.subscription_upgrade else R.string.subscription_downgrade,
                            composer
                        ),
                        null, 0L, null, 0L, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142
                    )
                } else {
                    composer.V()
                }
            }
        }
        return Unit
    }
}
