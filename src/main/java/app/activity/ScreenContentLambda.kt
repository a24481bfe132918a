package app.activity

import app.prisaren.ServiceConfig
import app.core.DispatchLambda
import app.core.DispatchingThunk
import com.bratevan.app.R
import oa.b0_2
import q0.h0_2
import q0.o4_2
import q0.v2_2
import t.m0
import t.q1_2
import t.t1_2
import t0.u0_2

/**
 * isLoading is read as ServiceConfig? in kind 0 and as Boolean in kinds 1 and 2. The state passed
 * in must match the kind, or the cast fails.
 */
class ScreenContentLambda(
    val isLoading: u0_2,
    val kind: Int,
) : db.o_2 {
    override fun invoke(
        scope: Any?,
        content: Any?,
        flags: Any?,
    ): Any? = when (kind) {
        0 -> {
            scope as m0
            val composer = content as t0.p_2
            val changed = flags as Int
            if (composer.S(changed and 1, (changed and 0x11) != 16)) {
                // One chip per option; the chip of the currently stored option is selected.
                for (option in ServiceConfig.entries) {
                    val selection: t0.q2_2 = isLoading
                    // Identity comparison is enough because enum entries are single instances. A
                    // null selection leaves every chip unselected.
                    val selected = (selection.value as ServiceConfig?) === option
                    // Each option's click handler is remembered. It is rebuilt when composer.d
                    // reports a change for the ordinal, or when the stored value is t0.l_2.a.
                    val ordinalChanged = composer.d(option.ordinal)
                    var onClick: Any? = composer.P()
                    if (ordinalChanged || onClick === t0.l_2.a) {
                        onClick = DispatchingThunk(9, option, selection)
                        composer.k0(onClick)
                    }
                    h0_2.b(
                        selected,
                        onClick as db.a_2,
                        b1.p_2.c(-1033301996, DispatchLambda(9, option), composer),
                        null,
                        false,
                        null,
                        null,
                        null,
                        null,
                        composer,
                        384,
                        4088,
                    )
                }
            } else {
                composer.V()
            }
            b0_2.a
        }

        1 -> {
            scope as q1_2
            val composer = content as t0.p_2
            val changed = flags as Int
            if (composer.S(changed and 1, (changed and 0x11) != 16)) {
                val label: Int
                // Each branch opens one a0 group. The p(false) after the string lookup closes
                // whichever one ran.
                if (isLoading.value as Boolean) {
                    composer.a0(-941947973)
                    label = R.string.onboarding_signin_loading
                } else {
                    composer.a0(-941946185)
                    label = R.string.onboarding_signin_cta
                }
                val text = f7.b_2.M(label, composer)
                composer.p(false)
                // A null style and mask 262142 leave the text styling unset here.
                o4_2.b(
                    text,
                    null,
                    0L,
                    null,
                    0L,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    composer,
                    0,
                    0,
                    262142,
                )
            } else {
                composer.V()
            }
            b0_2.a
        }

        else -> {
            scope as q1_2
            val composer = content as t0.p_2
            val changed = flags as Int
            if (composer.S(changed and 1, (changed and 0x11) != 16)) {
                // While loading, v2_2.a is drawn at size 18 in place of the cancel label, so the
                // button shows one or the other, never both.
                if (isLoading.value as Boolean) {
                    composer.a0(-1169880435)
                    v2_2.a(
                        t1_2.g(h1.m_2.a, 18f),
                        0L,
                        0.0f,
                        0L,
                        0,
                        0.0f,
                        composer,
                        6,
                        62,
                    )
                    composer.p(false)
                } else {
                    composer.a0(-1169785451)
                    o4_2.b(
                        f7.b_2.M(R.string.deletion_cancel_cta, composer),
                        null,
                        0L,
                        null,
                        0L,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        composer,
                        0,
                        0,
                        262142,
                    )
                    composer.p(false)
                }
            } else {
                composer.V()
            }
            b0_2.a
        }
    }
}
