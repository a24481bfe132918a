package app.core

import com.bratevan.app.R
import com.bratevan.app.data.PlanCatalog

import java.util.ArrayList
import java.util.Locale

import kotlin.jvm.internal.Ref

import q0.b4_2
import q0.c4_2
import q0.h4_2
import q0.j4_2
import q0.o4_2

/**
 * caseIndex picks the branch and fixes how each slot is cast. The else branch handles 12 and any
 * other index.
 */
class ScreenLambda(val slot1: Any?, val slot2: Any?, val slot3: Any?, val caseIndex: Int) : db.n_2 {

    // The leading int is not used.
    constructor(flags: Int, caseIndex: Int, slot1: Any?, slot2: Any?, slot3: Any?) : this(slot1, slot2, slot3, caseIndex)

    /**
     * Fills the slots in the order the else branch reads them: indicator, divider, tabs.
     */
    constructor(tabs: b1.j_2, indicator: db.n_2, divider: db.o_2) : this(indicator, divider, tabs, 12)

    // The trailing int is not used.
    constructor(badge: b1.j_2, modifier: h1.p_2, content: b1.j_2, flags: Int) : this(modifier, content, badge, 11)

    override fun invoke(first: Any?, second: Any?): Any {
        val `1`=slot1
        val `2`=slot2
        val `3`=slot3
        when (caseIndex){
            0 ->{
                val composer = first as t0.p_2
                a0.j1_2.e(`1` as h1.p_2, `2` as l0.v0_2, `3` as b1.j_2, composer, t0.q_2.F(385))
                return oa.b0_2.a
            }
        1 ->{
                val item = `1` as home.NavItem
                val route = item.route
                val badgeCount = `2` as t0.a1_2
                val showActivityBadge = `3` as t0.u0_2
                val composer = first as t0.p_2
                val changed = second as Int
                // When composer.S returns false the body is skipped through composer.V(). Each
                // path inside pairs composer.a0 with its own key and composer.p(false), and that
                // pairing must hold in every path.
                if (composer.S(changed and 1, (changed and 3) != 2)) {
                    // The inquiries check runs first. The activity dot appears only for the
                    // activity route when the flag is true. Every other item gets the plain icon.
                    if (route == "inquiries" && badgeCount.h() > 0) {
                        composer.a0(-834840362)
                        q0.m_2.b(b1.p_2.c(905539688, home.BadgeLambda(badgeCount, 0), composer), null,
                                b1.p_2.c(-513321878, home.IconLambda(item, 0), composer), composer, 390)
                        composer.p(false)
                    } else if (route == "activity" && (showActivityBadge.getValue() as Boolean)) {
                        composer.a0(-834507670)
                        val icon = b1.p_2.c(-1722276383, home.IconLambda(item, 1), composer)
                        q0.m_2.b(home.HomeSingletons.dotBadge, null, icon, composer, 390)
                        composer.p(false)
                    } else {
                        composer.a0(-833686015)
                        q0.f1_2.b(item.icon, null, null, 0L, composer, 48, 12)
                        composer.p(false)
                    }
                } else {
                    composer.V()
                }
                return oa.b0_2.a
            }
        2 ->{
                val modifier = `1` as h1.p_2
                val state = `2` as t0.u0_2
                val content = `3` as b1.j_2
                val composer = first as t0.p_2
                val changed = second as Int
                if (composer.S(changed and 1, (changed and 3) != 2)) {
                    // onPlaced is built only when composer.P() returns t0.l_2.a. It is then stored
                    // with k0, so later passes reuse the same instance.
                    var onPlaced = composer.P()
                    if (onPlaced === t0.l_2.a) {
                        onPlaced = a0.e2_2(state, 1)
                        composer.k0(onPlaced)
                    }
                    val placedModifier = f2.x_2.l(modifier, onPlaced as db.k_2)
                    val measurePolicy = t.m_2.d(h1.c_2.f, true)
                    val compositeKeyHash = composer.T.hashCode()
                    val localMap = composer.l()
                    val materializedModifier = h1.a_2.c(placedModifier, composer)
                    val nodeFactory = h2.f_2.b
                    composer.d0()
                    if (composer.S) {
                        composer.k(nodeFactory)
                    } else {
                        composer.n0()
                    }
                    t0.q_2.C(h2.f_2.f, measurePolicy, composer)
                    t0.q_2.C(h2.f_2.e, localMap, composer)
                    t0.q_2.u(composer, compositeKeyHash, h2.f_2.g)
                    t0.q_2.y(composer, h2.f_2.h)
                    t0.q_2.C(h2.f_2.d, materializedModifier, composer)
                    // content runs after all five setters and before composer.p(true), which
                    // closes what composer.d0() opened.
                    content.invoke(composer, 0)
                    composer.p(true)
                } else {
                    composer.V()
                }
                return oa.b0_2.a
            }
        3 ->{
                val composer = first as t0.p_2
                feed.FeedList.Content(`1` as model.ScreenState, `2` as feed.FeedState, `3` as db.k_2, composer, t0.q_2.F(1))
                return oa.b0_2.a
            }
        4 ->{
                val composer = first as t0.p_2
                notice.NoticeBanner.Content(`1` as String, `2` as String, `3` as db.a_2, composer, t0.q_2.F(1))
                return oa.b0_2.a
            }
        5 ->{
                val composer = first as t0.p_2
                info.InfoRow.Content(`1` as u1.f_2, `2` as String, `3` as String, composer, t0.q_2.F(1))
                return oa.b0_2.a
            }
        6 ->{
                val composer = first as t0.p_2
                action.ActionRow.Content(`1` as String, `2` as db.a_2, `3` as db.a_2, composer, t0.q_2.F(1))
                return oa.b0_2.a
            }
        7 ->{
                val change = `1` as model.PlanChange
                val locale = `2` as Locale
                val plan = `3` as String
                val composer = first as t0.p_2
                val changed = second as Int
                if (composer.S(changed and 1, (changed and 3) != 2)) {
                    val body: String
                    if (change is model.PlanUpgrade) {
                        composer.a0(34602153)
                        val formatArgs = arrayOfNulls<Any>(2)
                        // Cents are turned into units, so 1299 becomes 12.99.
                        val price = change.priceCents / 100.0
                        formatArgs[0] = format.Formatters.formatPrice(price, locale)
                        formatArgs[1] = PlanCatalog.displayName(plan)
                        body = f7.b_2.N(R.string.subscription_confirm_upgrade_body, formatArgs, composer)
                        composer.p(false)
                    } else {
                        // Any other change closes its group before throwing, which keeps a0 and p
                        // paired. No body text is produced in that case.
                        if (change !is model.PlanDowngrade) {
                            composer.a0(34599641)
                            composer.p(false)
                            throw androidx.datastore.preferences.protobuf.e1_2(0)
                        }
                        composer.a0(34613255)
                        val formatArgs = arrayOfNulls<Any>(1)
                        val effectiveAt = change.effectiveAt
                        formatArgs[0] = format.Formatters.formatDate(effectiveAt, locale)
                        body = f7.b_2.N(R.string.subscription_confirm_downgrade_body, formatArgs, composer)
                        composer.p(false)
                    }
                    o4_2.b(body, null, 0L, null, 0L, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.V()
                }
                return oa.b0_2.a
            }
        8 ->{
                val composer = first as t0.p_2
                f7.b_2.a(`1` as l4.d_2, `2` as e1.d_2, `3` as b1.j_2, composer, t0.q_2.F(385))
                return oa.b0_2.a
            }
        9 ->{
                val coroutineScope = `1` as zd.a0_2
                val animatable = `2` as m.x0_2
                val entry = `3` as l4.d_2
                val progress = first as Float
                zd.c0_2.y(coroutineScope, null, null, m.p1_2(progress, animatable, entry, null), 3)
                return oa.b0_2.a
            }
        10 ->{
                val previousValue = `1` as Ref.FloatRef
                val scrollScope = `2` as q.f2_2
                val dispatcher = `3` as q.d2
                val value = first as Float
                // Before the scope's conversions, previousValue moves only by the consumed amount.
                // For example, previous 10 and value 25 give a delta of 15. If 9 is consumed,
                // previous becomes 19 and the other 6 is offered again on the next call.
                val delta = scrollScope.h(scrollScope.d(value - previousValue.element))
                val target = dispatcher.a
                val consumed = scrollScope.d(scrollScope.g(target.c(target.k, delta, 1)))
                previousValue.element += consumed
                return oa.b0_2.a
            }
        11 ->{
                val badge = `3` as b1.j_2
                val modifier = `1` as h1.p_2
                val content = `2` as b1.j_2
                val composer = first as t0.p_2
                q0.m_2.b(badge, modifier, content, composer, t0.q_2.F(391))
                return oa.b0_2.a
            }
            else ->{
                // Measures the tabs with equal widths and lays out the tab row
                val tabs = `3` as b1.j_2
                val indicator = `1` as db.n_2
                val divider = `2` as db.o_2
                val measureScope = first as f2.q1_2
                val constraints = second as e3.a_2
                val maxWidth = e3.a_2.h(constraints.a)
                val tabMeasurables = measureScope.S(j4_2.Tabs, tabs)
                val tabCount = tabMeasurables.size
                val tabWidth = Ref.IntRef()
                if (tabCount > 0) {
                    // Integer division drops the remainder, so 1000 over 3 tabs gives 333 each and
                    // leaves 1 unassigned. With zero tabs the width stays 0, so there is no
                    // division by zero.
                    tabWidth.element = maxWidth / tabCount
                }
                var tabRowHeight = 0
                val measurableCount = tabMeasurables.size
                // The first pass finds the tallest tab at the shared width, so every tab is then
                // measured at that same fixed height.
                for (index in 0 until measurableCount) {
                    val measurable = tabMeasurables.get(index) as f2.o0
                    val currentHeight = tabRowHeight
                    tabRowHeight = Math.max(measurable.f(tabWidth.element), currentHeight)
                }
                val placeables = ArrayList<Any?>(tabMeasurables.size)
                val placeableCount = tabMeasurables.size
                for (index in 0 until placeableCount) {
                    val measurable = tabMeasurables.get(index) as f2.o0
                    val width = tabWidth.element
                    if (width < 0 || tabRowHeight < 0) {
                        e3.i_2.a("maxWidth must be >= than minWidth,\nmaxHeight must be >= than minHeight,\nminWidth and minHeight must be >= 0")
                    }
                    placeables.add(measurable.e(e3.b_2.h(width, width, tabRowHeight, tabRowHeight)))
                }
                val tabPositions = ArrayList<Any?>(tabCount)
                for (index in 0 until tabCount) {
                    // Content width is capped at the tab width and loses b4_2.b on each side. The
                    // indicator width is then raised to at least 24.
                    val contentWidth = measureScope.o0(Math.min((tabMeasurables.get(index) as f2.o0).Z(tabRowHeight), tabWidth.element)) - b4_2.b * 2
                    var indicatorWidth = e3.f_2(contentWidth)
                    val minIndicatorWidth = e3.f_2(24f)
                    if (indicatorWidth.compareTo(minIndicatorWidth) < 0) {
                        indicatorWidth = minIndicatorWidth
                    }
                    // Tab index times tab width gives each start. For example, tab 2 at width 270
                    // starts at 540.
                    tabPositions.add(c4_2(measureScope.o0(tabWidth.element) * index, measureScope.o0(tabWidth.element), indicatorWidth.f))
                }
                val placement = h4_2(placeables, measureScope, indicator, tabWidth, constraints, tabRowHeight, divider, tabPositions, maxWidth)
                // The row is maxWidth wide and as tall as the tallest tab.
                return com.bratevan.app.R(maxWidth, tabRowHeight, pa.x_2.f, placement)
            }
        }
    }
}
