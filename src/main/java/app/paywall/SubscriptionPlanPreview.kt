package app.paywall

import android.content.Context
import app.prisaren.TierPrice
import com.bratevan.app.R
import formatting.CallLogReader
import h1.m_2
import q0.k0_2
import q0.l0_2
import q0.o4_2
import q0.s4_2
import q0.t4_2
import q0.x2_2
import t.o1_2
import t.r_2
import t.t1_2
import t.u_2
import t0.l_2
import t0.p_2
import t0.q_2
import t0.u0_2
import app.onboarding.TierButtonContent
import zd.a0_2
import java.util.Locale

/**
 * Card content for a purchasable plan: label and monthly price next to a purchase button.
 */
class SubscriptionPlanPreview(
    val scope: a0_2,
    val stateHolder: i2.u0_2,
    val context: Context,
    val planId: String,
    val plan: TierPrice,
    val label: String,
    val locale: Locale?,
    val state: u0_2<String?>,
) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(o: Any?, o1: Any?, o2: Any?): Any? {
        val columnScope = o as u_2
        val composer = o1 as p_2
        val changed = o2 as Int

        // The second argument is false only when changed and 0x11 equals 16; for example, 16 gives
        // false and 17 gives true.
        if (composer.S(changed and 1, (changed and 0x11) != 16)) {
            val paddedModifier = t.c_2.s(t1_2.a, 16f)
            val rowPolicy = o1_2.a(t.i_2.e, h1.c_2.p, composer, 54)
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
            val setMeasurePolicy = h2.f_2.f
            q_2.C(setMeasurePolicy, rowPolicy, composer)
            val setLocalMap = h2.f_2.e
            q_2.C(setLocalMap, localMap, composer)
            val setKeyHash = h2.f_2.g
            q_2.u(composer, keyHash, setKeyHash)
            val nodeUpdate = h2.f_2.h
            q_2.y(composer, nodeUpdate)
            val setModifier = h2.f_2.d
            q_2.C(setModifier, rowModifier, composer)

            // Column with the plan label and its monthly price
            val columnPolicy = r_2.a(t.i_2.c, h1.c_2.r, composer, 0)
            val columnKeyHash = composer.T.hashCode()
            val columnLocalMap = composer.l()
            val columnModifier = h1.a_2.c(m_2.a, composer)
            // The nested column reuses the row's constructor and setter references; only its own
            // policy, local map, key hash and modifier are applied.
            composer.d0()
            if (composer.S) {
                composer.k(constructor)
            } else {
                composer.n0()
            }
            q_2.C(setMeasurePolicy, columnPolicy, composer)
            q_2.C(setLocalMap, columnLocalMap, composer)
            q_2.u(composer, columnKeyHash, setKeyHash)
            q_2.y(composer, nodeUpdate)
            q_2.C(setModifier, columnModifier, composer)
            val typography = t4_2.a
            val titleStyle = (composer.j(typography) as s4_2).h
            o4_2.b(label, null, 0L, null, 0L, null, 0L, null, null, 0L, 0, false, 0, 0, titleStyle, composer, 0, 0, 131070)
            val monthlyEur = plan.monthlyEur
            // locale must be non-null or !! throws. The per-month string is appended directly,
            // with no separator after the amount.
            val priceText = CallLogReader.formatCurrency(monthlyEur, locale!!) +
                f7.b_2.M(R.string.subscription_per_month, composer)
            val priceStyle = (composer.j(typography) as s4_2).l
            o4_2.b(
                priceText, null, (composer.j(l0_2.a) as k0_2).s, null, 0L, null, 0L, null, null, 0L, 0, false, 0, 0,
                priceStyle, composer, 0, 0, 131066
            )
            // This matches the column's d0() above, so the purchase button follows the column
            // inside the row.
            composer.p(true)

            val changedAny = composer.h(scope) or composer.h(stateHolder) or composer.h(context) or
                composer.f(planId) or composer.f(plan)
            var onClick = composer.P()
            // The handler is rebuilt only when changedAny is true or the stored value is l_2.a.
            // Adding a captured input to LaunchLoadTask requires adding it to changedAny too, or
            // the reused handler keeps the old one.
            if (changedAny || onClick === l_2.a) {
                onClick = LaunchLoadTask(plan, scope, stateHolder, context, planId, state, 1)
                composer.k0(onClick)
            }
            @Suppress("UNCHECKED_CAST")
            x2_2.b(
                onClick as () -> Unit, null, state.value == null, null, null, null, null, null,
                b1.p_2.c(1846067854, TierButtonContent(label, 1), composer), composer, 805306368, 506
            )
            composer.p(true)
        } else {
            composer.V()
        }
        return Unit
    }
}
