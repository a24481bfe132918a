package app.paywall

import app.saveable.LaunchAction
import android.content.Context
import app.prisaren.Subscription
import app.prisaren.TierPrice
import app.home.ui.ScreenCards
import com.bratevan.app.R
import com.bratevan.app.data.SubscriptionService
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
import zd.a0_2
import java.util.Locale

/**
 * Card content for a subscription plan: variant 0 shows the plan with its monthly price and a
 * purchase button, variant 1 shows the pending-change banner.
 */
class SubscriptionPlanContent private constructor(
    val variant: Int,
    val value: Any?,
    val locale: Locale?,
    val title: String,
    val plan: a0_2,
    val context: Context,
    val label: String,
    val extra: Any,
    val state: u0_2<*>,
    val extra2: Any,
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * Fixes variant 1: value is the change time, extra is the text handed to LaunchAction and
     * extra2 is the pending state. invoke casts them back by variant, so this pairing must not
     * change.
     */
    constructor(
        value: Long?,
        locale: Locale?,
        title: String,
        plan: a0_2,
        context: Context,
        label: String,
        extra: String,
        state: u0_2<*>,
        extra2: u0_2<*>,
    ) : this(1, value, locale, title, plan, context, label, extra, state, extra2)

    /**
     * Fixes variant 0: value is the i2.u0_2 tracker, extra is the TierPrice and extra2 is the
     * Subscription, all cast back in invoke.
     */
    constructor(
        plan: a0_2,
        value: i2.u0_2,
        context: Context,
        title: String,
        extra: TierPrice,
        label: String,
        locale: Locale?,
        state: u0_2<*>,
        extra2: Subscription,
    ) : this(0, value, locale, title, plan, context, label, extra, state, extra2)

    override fun invoke(o: Any?, o1: Any?, o2: Any?): Any? {
        when (variant) {
            0 -> {
                val tracker = value as i2.u0_2
                val tierPrice = extra as TierPrice
                val subscription = extra2 as Subscription
                val columnScope = o as u_2
                val composer = o1 as p_2
                val changed = o2 as Int

                // The second argument is false only when changed and 0x11 equals 16; for example,
                // 16 gives false and 17 gives true.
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
                    // The nested column reuses the row's constructor and setter references; only
                    // its policy, local map, key hash and modifier differ.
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
                    o4_2.b(
                        label, null, 0L, null, 0L, null, 0L, null, null, 0L, 0, false, 0, 0, titleStyle, composer,
                        0, 0, 131070
                    )
                    val monthlyEur = tierPrice.monthlyEur
                    // locale must be non-null or !! throws. Nothing is placed between the amount
                    // and the per-month string, so any separator has to come from that string.
                    val priceText = CallLogReader.formatCurrency(monthlyEur, locale!!) +
                        f7.b_2.M(R.string.subscription_per_month, composer)
                    val priceStyle = (composer.j(typography) as s4_2).l
                    o4_2.b(
                        priceText, null, (composer.j(l0_2.a) as k0_2).s, null, 0L, null, 0L, null, null, 0L, 0,
                        false, 0, 0, priceStyle, composer, 0, 0, 131066
                    )
                    // This matches the column's d0() above, so the button below follows the column
                    // inside the row.
                    composer.p(true)

                    val changedAny = composer.h(plan) or composer.h(tracker) or composer.h(context) or
                        composer.f(title) or composer.f(tierPrice)
                    var onClick = composer.P()
                    // The handler is rebuilt only when changedAny is true or the stored value is
                    // l_2.a; otherwise the earlier instance is reused. Any input the handler
                    // captures must also feed changedAny, or clicks keep old values.
                    if (changedAny || onClick === l_2.a) {
                        onClick = LaunchLoadTask(tierPrice, plan, tracker, context, title, state, 0)
                        composer.k0(onClick)
                    }
                    @Suppress("UNCHECKED_CAST")
                    x2_2.b(
                        onClick as () -> Unit, null, (state.value as String?) == null, null, null, null, null, null,
                        b1.p_2.c(1158776777, ScreenCards(tierPrice, subscription, label, 2), composer),
                        composer, 805306368, 506
                    )
                    composer.p(true)
                } else {
                    composer.V()
                }
            }
            else -> {
                val changeTime = value as Long?
                val extraText = extra as String
                val pendingState = extra2 as u0_2<*>
                val columnScope = o as u_2
                val composer = o1 as p_2
                val changed = o2 as Int

                if (composer.S(changed and 1, (changed and 0x11) != 16)) {
                    val paddedModifier = t.c_2.s(t1_2.a, 16f)
                    val columnPolicy = r_2.a(t.i_2.g(8f), h1.c_2.r, composer, 6)
                    val keyHash = composer.T.hashCode()
                    val localMap = composer.l()
                    val columnModifier = h1.a_2.c(paddedModifier, composer)
                    val constructor = h2.f_2.b
                    composer.d0()
                    if (composer.S) {
                        composer.k(constructor)
                    } else {
                        composer.n0()
                    }
                    q_2.C(h2.f_2.f, columnPolicy, composer)
                    q_2.C(h2.f_2.e, localMap, composer)
                    q_2.u(composer, keyHash, h2.f_2.g)
                    q_2.y(composer, h2.f_2.h)
                    q_2.C(h2.f_2.d, columnModifier, composer)
                    val args = arrayOfNulls<Any>(2)
                    // Both !! throw if the change time or locale is null. The args order must
                    // match the banner's placeholders: formatted time first, tier name second.
                    args[0] = CallLogReader.formatMillis(changeTime!!, locale!!)
                    args[1] = SubscriptionService.resolveTierName(title)
                    o4_2.b(
                        f7.b_2.N(R.string.subscription_pending_change_banner, args, composer), null, 0L, null, 0L,
                        null, 0L, null, null, 0L, 0, false, 0, 0, (composer.j(t4_2.a) as s4_2).k, composer, 0, 0,
                        131070
                    )

                    val changedAny = composer.h(plan) or composer.h(context) or composer.f(label) or
                        composer.f(extraText)
                    var onClick = composer.P()
                    // Same rebuild rule as the purchase handler: extend changedAny whenever
                    // LaunchAction captures a new input.
                    if (changedAny || onClick === l_2.a) {
                        onClick = LaunchAction(plan, context, label, extraText, state, pendingState, 3)
                        composer.k0(onClick)
                    }
                    @Suppress("UNCHECKED_CAST")
                    x2_2.k(
                        onClick as () -> Unit, null, !(state.value as Boolean), null, null, null,
                        PaywallComposables.pendingChangeButtonContent, composer, 805306368, 506
                    )
                    composer.p(true)
                } else {
                    composer.V()
                }
            }
        }
        return Unit
    }
}
