package app.core

import app.core.a1_2
import app.core.a_2
import app.core.d2
import app.core.n1_2
import app.core.n_2
import app.core.p2_2
import app.core.r2_2
import app.core.z1_2
import android.content.Context
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import com.bratevan.app.R
import com.bratevan.app.data.Inquiries.InquiryRow
import home.AccessState
import home.AccessStatus
import home.PlanSummary
import inquiries.InquiryFormat
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.Locale
import q0.o4_2
import q0.s4_2
import q0.t4_2
import theme.AppColors

/**
 * One class serves several callbacks. `kind` picks the branch in invoke and fixes the runtime type
 * `captured` must have, so a mismatched pair fails with ClassCastException at the first cast of
 * the branch.
 */
class HomeContentLambda(
    @JvmField val kind: Int,
    @JvmField val captured: Any?,
) : db.o_2 {

    /**
     * This always builds kind 5 around `mutex`; `owner` is accepted but never stored.
     */
    constructor(mutex: ie.c_2, owner: ie.b_2?) : this(5, mutex)

    /**
     * The meaning of p1 to p3 depends on kind, and unused ones may hold anything. Kind 7 returns a
     * Boolean, kinds 0, 1 and 9 return a value built in the branch, and the rest return `unit`.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val empty = t0.l_2.a
        val modifier = h1.m_2.a
        var handled = true
        val unit = oa.b0_2.a
        val captured = this.captured
        return when (kind) {
            0 -> {
                val style = captured as s2.m0
                val composer = p2 as t0.p_2
                composer.a0(1582736677)
                val density = composer.j(i2.i1_2.h) as e3.c_2
                val fontFamilyResolver = composer.j(i2.i1_2.k) as w2.h_2
                val layoutDirection = composer.j(i2.i1_2.n) as e3.m_2
                // The resolved style depends on both the style and the layout direction, so a
                // change in either recomputes it. The direction is compared by its ordinal.
                val styleChanged = composer.f(style) or composer.d(layoutDirection.ordinal)
                var resolvedSlot = composer.P()
                // A slot still holding `empty` has never been filled, so the first pass always
                // computes it.
                if (styleChanged || resolvedSlot === empty) {
                    resolvedSlot = s2.d0_2.h(style, layoutDirection)
                    composer.k0(resolvedSlot)
                }
                val resolvedStyle = resolvedSlot as s2.m0
                val fontChanged = composer.f(fontFamilyResolver) or composer.f(resolvedStyle)
                var typefaceSlot = composer.P()
                if (fontChanged || typefaceSlot === empty) {
                    val spanStyle = resolvedStyle.a
                    val fontFamily = spanStyle.f
                    val weight = spanStyle.c
                    // Unset span attributes fall back to fixed values: w2.s_2.j for weight, 0 for
                    // style and 65535 for synthesis.
                    val fontWeight = if (weight == null) w2.s_2.j else weight
                    val fontStyle = spanStyle.d
                    val styleValue = if (fontStyle != null) fontStyle.a else 0
                    val synthesis = spanStyle.e
                    val synthesisValue = if (synthesis != null) synthesis.a else 65535
                    typefaceSlot = (fontFamilyResolver as w2.j_2).b(fontFamily, fontWeight, styleValue, synthesisValue)
                    composer.k0(typefaceSlot)
                }
                val typefaceState = typefaceSlot as t0.q2_2
                var sizeSlot = composer.P()
                // The holder is created only once and then mutated in place. The first pass stores
                // the unresolved `style`, so if it differs from `resolvedStyle` the check below
                // recomputes f on that same pass.
                if (sizeSlot === empty) {
                    val typeface = typefaceState.value
                    val size = p2_2()
                    sizeSlot = size
                    size.a = layoutDirection
                    size.b = density
                    size.c = fontFamilyResolver
                    size.d = style
                    size.e = typeface
                    size.f = z1_2.b(style, density, fontFamilyResolver)
                    composer.k0(sizeSlot)
                }
                val size = sizeSlot as p2_2
                val typeface = typefaceState.value
                // the cached minimum size is recomputed whenever one of its inputs changed
                if (layoutDirection !== size.a || density != size.b || fontFamilyResolver != size.c
                    || resolvedStyle != size.d || typeface != size.e
                ) {
                    size.a = layoutDirection
                    size.b = density
                    size.c = fontFamilyResolver
                    size.d = resolvedStyle
                    size.e = typeface
                    size.f = z1_2.b(resolvedStyle, density, fontFamilyResolver)
                }
                val sizeChanged = composer.h(size)
                var layoutSlot = composer.P()
                if (sizeChanged || layoutSlot === empty) {
                    // This rebuilds the measure callback only when `size` is reported changed or
                    // the slot is unfilled, and the callback captures that same `size` object.
                    layoutSlot = HomeContentLambda(1, size)
                    composer.k0(layoutSlot)
                }
                val result = f2.x_2.j(modifier, layoutSlot as db.o_2)
                // This pairs with the composer.a0 call at the top of this branch.
                composer.p(false)
                result
            }

            1 -> {
                val size = captured as p2_2
                val measureScope = p1 as f2.r0_2
                val measurable = p2 as f2.o0
                val constraints = p3 as e3.a_2
                // minSize packs width in the high 32 bits and height in the low 32 bits. For
                // example, 0x0000006400000032 gives width 100 and height 50.
                val minSize = size.f
                val value = constraints.a
                val minWidth = e3.a_2.j(value)
                val sameValue = constraints.a
                // The packed width is combined with the constraint values from j and h, and the
                // packed height with those from i and g, before the child is measured.
                val placeable = measurable.e(
                    e3.a_2.a(
                        value, kb.j0_2.n((minSize shr 32).toInt(), minWidth, e3.a_2.h(sameValue)), 0,
                        kb.j0_2.n((minSize and 0xffffffffL).toInt(), e3.a_2.i(sameValue), e3.a_2.g(sameValue)), 0, 10
                    )
                )
                val width = placeable.f
                val height = placeable.g
                val placement = r2_2(placeable, 0)
                // The layout reports exactly the child's measured width and height.
                com.bratevan.app.R(width, height, pa.x_2.f, placement)
            }

            2 -> {
                val access = captured as AccessState
                val composer = p2 as t0.p_2
                val changed = p3 as Int
                // The second argument is false only when, of bits 0 and 4, just bit 4 is set. For
                // example, changed = 16 or 18 gives false, while 0 or 17 gives true. Kinds 3, 4
                // and 8 use the same test.
                if (composer.S(changed and 1, (changed and 0x11) != 16)) {
                    o4_2.b(
                        f7.b_2.M(
                            if (access.status == AccessStatus.STRIPE_CANCELLED) R.string.home_access_renew
                            else R.string.home_access_choose_plan, composer
                        ), null, 0L, null, 0L, null, 0L, null, null, 0L,
                        0, false, 0, 0, null, composer, 0, 0, 262142
                    )
                } else {
                    composer.V()
                }
                unit
            }

            3 -> {
                val plan = captured as PlanSummary
                val composer = p2 as t0.p_2
                val changed = p3 as Int
                if (composer.S(changed and 1, (changed and 0x11) != 16)) {
                    val padded = t.c_2.s(t.t1_2.a, 16f)
                    val column = t.r_2.a(t.i_2.g(4f), h1.c_2.r, composer, 6)
                    val keyHash = composer.T.hashCode()
                    val locals = composer.l()
                    val materialized = h1.a_2.c(padded, composer)
                    val factory = h2.f_2.b
                    composer.d0()
                    if (composer.S) {
                        composer.k(factory)
                    } else {
                        composer.n0()
                    }
                    // These setters run in a fixed order: column policy, locals, key hash, then
                    // the modifier. Kinds 4 and 8 keep the same order.
                    t0.q_2.C(h2.f_2.f, column, composer)
                    t0.q_2.C(h2.f_2.e, locals, composer)
                    t0.q_2.u(composer, keyHash, h2.f_2.g)
                    t0.q_2.y(composer, h2.f_2.h)
                    t0.q_2.C(h2.f_2.d, materialized, composer)
                    // The plan name is the single format argument of the badge string.
                    val badge = f7.b_2.N(R.string.home_plan_badge, arrayOf<Any?>(plan.planName), composer)
                    val typography = t4_2.a
                    val badgeStyle = (composer.j(typography) as s4_2).i
                    o4_2.b(
                        badge, null, AppColors.accent, null, 0L, null, 0L, null, null, 0L, 0, false, 0, 0, badgeStyle,
                        composer, 0, 0, 131066
                    )
                    val usage = f7.b_2.N(R.string.home_usage, arrayOf<Any?>(plan.usage), composer)
                    val usageStyle = (composer.j(typography) as s4_2).l
                    o4_2.b(
                        usage, null, (composer.j(q0.l0_2.a) as q0.k0_2).s, null, 0L, null, 0L, null, null, 0L, 0,
                        false, 0, 0, usageStyle, composer, 0, 0, 131066
                    )
                    composer.p(true)
                } else {
                    composer.V()
                }
                unit
            }

            4 -> {
                val row = captured as InquiryRow
                val composer = p2 as t0.p_2
                val changed = p3 as Int
                if (composer.S(changed and 1, (changed and 0x11) != 16)) {
                    val padded = t.c_2.s(t.t1_2.a, 16f)
                    val spacing = 4f
                    val column = t.r_2.a(t.i_2.g(spacing), h1.c_2.r, composer, 6)
                    val keyHash = composer.T.hashCode()
                    val locals = composer.l()
                    val materialized = h1.a_2.c(padded, composer)
                    val factory = h2.f_2.b
                    composer.d0()
                    if (composer.S) {
                        composer.k(factory)
                    } else {
                        composer.n0()
                    }
                    t0.q_2.C(h2.f_2.f, column, composer)
                    t0.q_2.C(h2.f_2.e, locals, composer)
                    t0.q_2.u(composer, keyHash, h2.f_2.g)
                    t0.q_2.y(composer, h2.f_2.h)
                    t0.q_2.C(h2.f_2.d, materialized, composer)
                    // A null name falls back to the localized unknown-customer string. The two
                    // cases open groups with different keys.
                    var customerName = row.customerName
                    if (customerName == null) {
                        composer.a0(1301221030)
                        customerName = f7.b_2.M(R.string.inquiries_unknown_customer, composer)
                    } else {
                        composer.a0(1301220410)
                    }
                    composer.p(false)
                    val typography = t4_2.a
                    val nameStyle = (composer.j(typography) as s4_2).i
                    o4_2.b(
                        customerName, null, 0L, null, 0L, w2.s_2.m, 0L, null, null, 0L, 0, false, 0, 0, nameStyle,
                        composer, 1572864, 0, 131006
                    )
                    val phone = row.phone
                    // Phone, city and message are each skipped when null, but a group is opened in
                    // both cases and closed right after the if.
                    if (phone == null) {
                        composer.a0(1683351363)
                    } else {
                        composer.a0(1683351364)
                        o4_2.b(
                            f7.b_2.N(R.string.inquiries_card_phone, arrayOf<Any?>(phone), composer), null, 0L, null, 0L,
                            null, 0L, null, null, 0L, 0, false, 0, 0, (composer.j(typography) as s4_2).l, composer, 0, 0,
                            131070
                        )
                    }
                    composer.p(false)
                    val city = row.city
                    if (city == null) {
                        composer.a0(1683488228)
                    } else {
                        composer.a0(1683488229)
                        o4_2.b(
                            f7.b_2.N(R.string.inquiries_card_city, arrayOf<Any?>(city), composer), null, 0L, null, 0L,
                            null, 0L, null, null, 0L, 0, false, 0, 0, (composer.j(typography) as s4_2).l, composer, 0, 0,
                            131070
                        )
                    }
                    composer.p(false)
                    val message = row.message
                    if (message == null) {
                        composer.a0(1683625093)
                    } else {
                        composer.a0(1683625094)
                        val messageStyle = (composer.j(typography) as s4_2).k
                        // The message is offset by the same `spacing` used as the column gap.
                        o4_2.b(
                            message, t.c_2.v(modifier, 0.0f, spacing, 0.0f, 13), 0L, null, 0L, null, 0L, null, null, 0L,
                            2, false, 2, 0, messageStyle, composer, 48, 24960, 110588
                        )
                    }
                    composer.p(false)
                    val statusText = InquiryFormat.statusLabel(row.status, composer)
                    var createdText = row.createdAt
                    // Only the first configured locale is used to format the time.
                    val locale: Locale = (composer.j(AndroidCompositionLocals_androidKt.b) as Context).resources
                        .configuration.locales.get(0)
                    try {
                        // createdAt must carry an offset to parse. It is shown in the device's
                        // current zone, so one instant reads differently across zones. The catch
                        // also covers failures inside kb.j0_2.E.
                        val time: ZonedDateTime =
                            OffsetDateTime.parse(createdText).atZoneSameInstant(ZoneId.systemDefault())
                        createdText = kb.j0_2.E(time, locale)
                    } catch (e: Exception) {
                        // timestamps that fail to parse are shown as received
                    }
                    // The status and the time are joined by two spaces, a hyphen and two spaces.
                    val footer = statusText + "  -  " + createdText
                    val footerStyle = (composer.j(typography) as s4_2).l
                    o4_2.b(
                        footer, null, (composer.j(q0.l0_2.a) as q0.k0_2).s, null, 0L, null, 0L, null, null, 0L, 0,
                        false, 0, 0, footerStyle, composer, 0, 0, 131066
                    )
                    composer.p(true)
                } else {
                    composer.V()
                }
                unit
            }

            5 -> {
                val mutex = captured as ie.c_2
                // The field is cleared before a(null) is called on `mutex`.
                ie.c_2.m.set(mutex, null)
                mutex.a(null)
                unit
            }

            6 -> {
                val semaphore = captured as ie.g_2
                semaphore.d()
                unit
            }

            7 -> {
                val manager = captured as j0.g_2
                var start = p1 as Int
                var end = p2 as Int
                val isOriginal = p3 as Boolean
                // When isOriginal is false, both offsets are mapped through manager.A.n before any
                // comparison.
                if (!isOriginal) {
                    start = manager.A.n(start)
                }
                if (!isOriginal) {
                    end = manager.A.n(end)
                }
                // This returns false with no side effects when manager.y is false or the selection
                // is unchanged.
                if (manager.y) {
                    val selection = manager.w.b
                    // The selection packs start in the high 32 bits and end in the low 32 bits, as
                    // in kind 1.
                    if (start != (selection shr 32).toInt() || end != (selection and 0xffffffffL).toInt()) {
                        // Reversed ranges are allowed because only min and max are checked.
                        // Offsets below 0 or past the text length reset the selection state and
                        // return false.
                        if (Math.min(start, end) >= 0 && Math.max(start, end) <= manager.w.a.g.length) {
                            // A non-empty range from mapped offsets calls manager.B.h(true). A
                            // collapsed range or original-space offsets clear the state instead.
                            if (!isOriginal && start != end) {
                                manager.B.h(true)
                            } else {
                                val selectionState = manager.B
                                selectionState.t(false)
                                selectionState.q(a1_2.None)
                            }
                            val onValueChange = manager.x.v
                            val text = manager.w.a
                            val range = s2.d0_2.b(start, end)
                            // The new value keeps the text and replaces only the range, with null
                            // as the third argument.
                            onValueChange.invoke(x2.v_2(text, range, null))
                        } else {
                            val selectionState = manager.B
                            selectionState.t(false)
                            selectionState.q(a1_2.None)
                            handled = false
                        }
                    } else {
                        handled = false
                    }
                } else {
                    handled = false
                }
                handled
            }

            8 -> {
                val content = captured as b1.j_2
                val composer = p2 as t0.p_2
                val changed = p3 as Int
                if (composer.S(changed and 1, (changed and 0x11) != 16)) {
                    val padded = t.c_2.u(modifier, 0.0f, 4f, 1)
                    // This is the same node setup as kind 3, and the caller's content runs inside
                    // it with 0 as its changed flags.
                    val column = t.r_2.a(t.i_2.c, h1.c_2.r, composer, 0)
                    val keyHash = composer.T.hashCode()
                    val locals = composer.l()
                    val materialized = h1.a_2.c(padded, composer)
                    val factory = h2.f_2.b
                    composer.d0()
                    if (composer.S) {
                        composer.k(factory)
                    } else {
                        composer.n0()
                    }
                    t0.q_2.C(h2.f_2.f, column, composer)
                    t0.q_2.C(h2.f_2.e, locals, composer)
                    t0.q_2.u(composer, keyHash, h2.f_2.g)
                    t0.q_2.y(composer, h2.f_2.h)
                    t0.q_2.C(h2.f_2.d, materialized, composer)
                    content.invoke(composer, 0)
                    composer.p(true)
                } else {
                    composer.V()
                }
                unit
            }

            9 -> {
                val selectionState = captured as l0.v0_2
                val target = p1 as h1.p_2
                val composer = p2 as t0.p_2
                composer.a0(1980580247)
                val density = composer.j(i2.i1_2.h) as e3.c_2
                var sizeSlot = composer.P()
                if (sizeSlot === empty) {
                    // The size state starts at 0 and is kept for the life of the slot. The center
                    // provider and the size callback both capture this same state.
                    sizeSlot = t0.q_2.w(e3.l_2(0L))
                    composer.k0(sizeSlot)
                }
                val sizeState = sizeSlot as t0.u0_2
                val stateChanged = composer.h(selectionState)
                var centerSlot = composer.P()
                if (stateChanged || centerSlot === empty) {
                    centerSlot = n_2(17, selectionState, sizeState)
                    composer.k0(centerSlot)
                }
                val centerProvider = centerSlot as db.a_2
                val densityChanged = composer.f(density)
                var sizeCallbackSlot = composer.P()
                if (densityChanged || sizeCallbackSlot === empty) {
                    sizeCallbackSlot = l0.y0_2(density, sizeState, 0)
                    composer.k0(sizeCallbackSlot)
                }
                val sizeCallback = sizeCallbackSlot as db.k_2
                val result = h1.a_2.a(target, d2(centerProvider, sizeCallback))
                composer.p(false)
                result
            }

            10 -> {
                val observer = captured as n1_2
                val change = p2 as b2.v_2
                val position = change.c
                // Only the change's position is forwarded, and the other fields of the change are
                // ignored.
                observer.g.a(position, l0.v_2.d)
                unit
            }

            else -> {
                // Every kind not matched above, including values outside 0..10, lands here, and p1
                // must be a Throwable.
                val handler = captured as a_2
                val cause = p1 as Throwable
                handler.invoke(cause)
                unit
            }
        }
    }
}
