package app.activity

import app.core.PlacementLambda
import app.home.ui.HomeScreenKt
import com.bratevan.app.R
import f2.d1_2
import f2.o0
import f2.r0_2
import oa.b0_2
import pa.g0_2
import pa.x_2
import q0.f1_2
import q0.k0_2
import q0.l0_2
import q0.o4_2
import q0.s4_2
import q0.t4_2
import q0.x2_2
import s2.m0
import t.t1_2
import t0.i1_2
import t0.r2_2
import theme.AppColors

/**
 * Kinds 0 and 1 draw a column with an icon, a title, a body and a button that runs onAction. Any
 * other kind is a measure step that reads a minimum height from onAction.
 */
class SectionContentLambda(
    val kind: Int,
    val onAction: db.a_2,
) : db.o_2 {
    override fun invoke(first: Any?, second: Any?, third: Any?): Any? = when (kind) {
        0 -> run {
            first as t.u_2
            val composer = second as t0.p_2
            val changed = third as Int
            // Only bits 0 and 4 of changed matter here. With changed = 0x10 the masked value is
            // 16, so false is passed. With 0x11 it is 17, so true is passed.
            if (composer.S(changed and 1, (changed and 0x11) != 16)) {
                val base = h1.m_2.a
                val padding = t.c_2.s(base, 24f)
                val alignment = h1.c_2.s
                // The column spacing is kept in a variable because the same 4 is reused as the gap
                // before the body text, keeping both gaps equal.
                val spacing = 4f
                val measurePolicy = t.r_2.a(t.i_2.g(spacing), alignment, composer, 54)
                val keyHash: Int = composer.T.hashCode()
                val locals: i1_2 = composer.l()
                val modifier = h1.a_2.c(padding, composer)
                val nodeFactory = h2.f_2.b
                // Emits the column node: create or reuse it, then set its properties.
                composer.d0()
                if (composer.S) {
                    composer.k(nodeFactory)
                } else {
                    composer.n0()
                }
                t0.q_2.C(h2.f_2.f, measurePolicy, composer)
                t0.q_2.C(h2.f_2.e, locals, composer)
                t0.q_2.u(composer, keyHash, h2.f_2.g)
                t0.q_2.y(composer, h2.f_2.h)
                t0.q_2.C(h2.f_2.d, modifier, composer)
                val icon = g0_2.A()
                val tint: Long = AppColors.accent
                // The icon is 40 in size and tinted with the accent color. The null argument means
                // no content description is given.
                f1_2.b(icon, null, t1_2.g(base, 40f), tint, composer, 432, 0)
                // A 12 gap separates the icon from the title, on top of the column's own spacing.
                t.c_2.f(t1_2.b(base, 12f), composer)
                val string: String = f7.b_2.M(R.string.activity_upsell_title, composer)
                val localText: r2_2 = t4_2.a
                val titleStyle: m0 = (composer.j(localText) as s4_2).h
                // The title and body both take their styles from the same t4_2.a local, read once
                // into localText.
                o4_2.b(
                    string,
                    null,
                    0L,
                    null,
                    0L,
                    null,
                    0L,
                    null,
                    d3.k_2(3),
                    0L,
                    0,
                    false,
                    0,
                    0,
                    titleStyle,
                    composer,
                    0,
                    0,
                    130046,
                )
                t.c_2.f(t1_2.b(base, spacing), composer)
                val string_2: String = f7.b_2.M(R.string.activity_upsell_body, composer)
                val bodyStyle: m0 = (composer.j(localText) as s4_2).k
                // The body text gets an explicit color from l0_2.a, while the title passes 0L and
                // leaves its color unset.
                o4_2.b(
                    string_2,
                    null,
                    (composer.j(l0_2.a) as k0_2).s,
                    null,
                    0L,
                    null,
                    0L,
                    null,
                    d3.k_2(3),
                    0L,
                    0,
                    false,
                    0,
                    0,
                    bodyStyle,
                    composer,
                    0,
                    0,
                    130042,
                )
                // A 16 gap separates the body text from the button.
                t.c_2.f(t1_2.b(base, 16f), composer)
                x2_2.b(
                    onAction,
                    null,
                    false,
                    null,
                    null,
                    null,
                    null,
                    null,
                    CallLogScreen.PlayerStateLambda,
                    composer,
                    805306368,
                    510,
                )
                composer.p(true)
            } else {
                composer.V()
            }
            b0_2.a
        }

        // This is a compact variant of kind 0: padding 16 instead of 24, an icon of 32 instead of
        // 40, and no spacers. Its texts are therefore separated only by the column's spacing of 4.
        1 -> run {
            first as t.u_2
            val composer = second as t0.p_2
            val changed = third as Int
            if (composer.S(changed and 1, (changed and 0x11) != 16)) {
                val padding = t.c_2.s(t1_2.a, 16f)
                val alignment = h1.c_2.s
                val measurePolicy = t.r_2.a(t.i_2.g(4f), alignment, composer, 54)
                val keyHash: Int = composer.T.hashCode()
                val locals: i1_2 = composer.l()
                val modifier = h1.a_2.c(padding, composer)
                val nodeFactory = h2.f_2.b
                // Emits the column node: create or reuse it, then set its properties.
                composer.d0()
                if (composer.S) {
                    composer.k(nodeFactory)
                } else {
                    composer.n0()
                }
                t0.q_2.C(h2.f_2.f, measurePolicy, composer)
                t0.q_2.C(h2.f_2.e, locals, composer)
                t0.q_2.u(composer, keyHash, h2.f_2.g)
                t0.q_2.y(composer, h2.f_2.h)
                t0.q_2.C(h2.f_2.d, modifier, composer)
                val icon = g0_2.A()
                val color: Long = AppColors.accent
                f1_2.b(icon, null, t1_2.g(h1.m_2.a, 32f), color, composer, 432, 0)
                val string_3: String = f7.b_2.M(R.string.home_memo_locked_title, composer)
                val textview_2: r2_2 = t4_2.a
                val titleStyle: m0 = (composer.j(textview_2) as s4_2).i
                o4_2.b(
                    string_3,
                    null,
                    0L,
                    null,
                    0L,
                    null,
                    0L,
                    null,
                    d3.k_2(3),
                    0L,
                    0,
                    false,
                    0,
                    0,
                    titleStyle,
                    composer,
                    0,
                    0,
                    130046,
                )
                val string_4: String = f7.b_2.M(R.string.home_memo_locked_body, composer)
                val bodyStyle: m0 = (composer.j(textview_2) as s4_2).l
                o4_2.b(
                    string_4,
                    null,
                    (composer.j(l0_2.a) as k0_2).s,
                    null,
                    0L,
                    null,
                    0L,
                    null,
                    d3.k_2(3),
                    0L,
                    0,
                    false,
                    0,
                    0,
                    bodyStyle,
                    composer,
                    0,
                    0,
                    130042,
                )
                // The button runs the same onAction but shows
                // HomeScreenKt.batteryOptimizationLambda as its content.
                x2_2.b(
                    onAction,
                    null,
                    false,
                    null,
                    null,
                    null,
                    null,
                    null,
                    HomeScreenKt.batteryOptimizationLambda,
                    composer,
                    805306368,
                    510,
                )
                composer.p(true)
            } else {
                composer.V()
            }
            b0_2.a
        }

        else -> run {
            // This is the measure step. first, second and third must be the measure scope, the
            // measurable and the constraints, in that order.
            val measureScope: r0_2 = first as r0_2
            val measurable: o0 = second as o0
            val constraints = third as e3.a_2
            // Raises the minimum height to the value from onAction when it is specified.
            val minHeight: Float = (onAction.invoke() as e3.f_2).f
            val minHeightPx: Int = e3.b_2.f(
                constraints.a,
                if (!e3.f_2.b(minHeight, Float.NaN)) {
                    measureScope.P(minHeight)
                } else {
                    0
                },
            )
            // Only the minimum height is replaced. The placeable's own width and height then
            // become the size of this layout.
            val placeable: d1_2 = measurable.e(e3.a_2.a(constraints.a, 0, 0, minHeightPx, 0, 11))
            val width = placeable.f
            val height = placeable.g
            val placement = PlacementLambda(placeable, 4)
            com.bratevan.app.R(
                width,
                height,
                x_2.f,
                placement,
            )
        }
    }
}
