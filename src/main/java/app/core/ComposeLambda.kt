package app.core

import app.call.state.ComposableSingletons
import app.onboarding.caption
import app.theme.Palette
import com.bratevan.app.R
import io.ktor.client.plugins.HttpRequestRetryConfig
import io.ktor.client.plugins.HttpRetryShouldRetryContext
import io.ktor.client.request.HttpRequest
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.HttpResponse
import q0.o4_2
import q0.s4_2
import q0.t4_2

/**
 * Shared three-argument body for composable content slots (buttons, cards, badges)
 * and ktor retry callbacks; [kind] selects which body runs.
 */
class ComposeLambda(
    @JvmField val kind: Int,
) : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Body for kind 23. It never reads first. second must be a t0.p_2 and third an Int, or the
     * casts throw ClassCastException. The share label goes through o4_2.b with every optional
     * argument left at zero or null.
     */
    private fun shareButton(first: Any?, second: Any?, third: Any?) {
        val composer = second as t0.p_2
        val changed = third as Int
        // The second test is false only when bit 0 is clear and bit 4 is set. changed = 16 gives
        // 16 and 0x11 = 16, so false. 17 gives 17 and 0 gives 0, so both are true. Bit 0 is passed
        // on separately as changed and 1.
        if (composer.S(changed and 1, (changed and 0x11) != 16)) {
            // 262142 is the last argument of every label call in this file that passes neither a
            // color nor a style.
            o4_2.b(
                f7.b_2.M(R.string.inquiries_share_cta, composer),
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
    }

    /**
     * Body for kind 27. It has the same shape as shareButton and differs only in the string
     * resource.
     */
    private fun nextButton(first: Any?, second: Any?, third: Any?) {
        val composer = second as t0.p_2
        val changed = third as Int
        if (composer.S(changed and 1, (changed and 0x11) != 16)) {
            o4_2.b(
                f7.b_2.M(R.string.common_next, composer),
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
    }

    /**
     * Body for kind 28: a column padded by 16f, with a 12f gap between its three captions.
     */
    private fun sideloadCard(first: Any?, second: Any?, third: Any?) {
        val composer = second as t0.p_2
        val changed = third as Int
        if (composer.S(changed and 1, (changed and 0x11) != 16)) {
            val paddedModifier = t.c_2.s(h1.m_2.a, 16f)
            val measurePolicy = t.r_2.a(t.i_2.g(12f), h1.c_2.r, composer, 6)
            // Hash, local map and materialized modifier are read before d0 and written into the
            // node after the k-or-n0 step. Every node setup in this file keeps this order.
            val compoundHash = composer.T.hashCode()
            val localMap = composer.l()
            val materialized = h1.a_2.c(paddedModifier, composer)
            val nodeFactory = h2.f_2.b
            composer.d0()
            // This reads the S property, not the S(...) call used in the changed test. True takes
            // k(nodeFactory), otherwise n0() runs.
            if (composer.S) {
                composer.k(nodeFactory)
            } else {
                composer.n0()
            }
            // The setters run in a fixed order: measure policy, local map, compound hash, the
            // h2.f_2.h step, then the modifier. Kinds 8, 10, 17, 18 and 21 repeat the same
            // sequence.
            t0.q_2.C(h2.f_2.f, measurePolicy, composer)
            t0.q_2.C(h2.f_2.e, localMap, composer)
            t0.q_2.u(composer, compoundHash, h2.f_2.g)
            t0.q_2.y(composer, h2.f_2.h)
            t0.q_2.C(h2.f_2.d, materialized, composer)
            // Captions are emitted in step order 1, 2, 3. Reordering these calls reorders the
            // column.
            caption(f7.b_2.M(R.string.onboarding_sideload_step1, composer), composer, 0)
            caption(f7.b_2.M(R.string.onboarding_sideload_step2, composer), composer, 0)
            caption(f7.b_2.M(R.string.onboarding_sideload_step3, composer), composer, 0)
            // Closes the node opened by d0. Each d0 in this file is paired with exactly one
            // p(true).
            composer.p(true)
        } else {
            composer.V()
        }
    }

    /**
     * kind is fixed at construction and selects one branch per call. Only kind 0 and the retry
     * kinds 24 to 26 read first. Kind 0 returns the modifier it builds, the retry kinds return
     * what HttpRequestRetryConfig returns, and every other kind returns Unit.
     */
    override fun invoke(first: Any?, second: Any?, third: Any?): Any? =
        when (this.kind) {
            // Kind 0 takes an h1.p_2 as first and ignores third. Its work sits between a0 with key
            // -2126899193 and the p(false) below, so the two must stay paired.
            0 -> {
                val modifierArg = first as h1.p_2
                val composer = second as t0.p_2
                composer.a0(-2126899193)
                // The cast throws if the value provided for l0.c1_2.a is not an l0.b1_2.
                val color = (composer.j(l0.c1_2.a) as l0.b1_2).a
                val colorChanged = composer.e(color)
                var drawLambda = composer.P()
                // A new ColorLambda is built and stored with k0 only when e(color) reports a
                // change or P() hands back the t0.l_2.a marker. Otherwise the stored lambda is
                // reused, so an unchanged color keeps the same instance.
                if (colorChanged || drawLambda === t0.l_2.a) {
                    drawLambda = ColorLambda(color, 0)
                    composer.k0(drawLambda)
                }
                @Suppress("UNCHECKED_CAST")
                val result = modifierArg.c(l1.h_2.f(h1.m_2.a, drawLambda as (Any?) -> Unit))
                // This must run before result is returned, so the a0 group is closed on the only
                // path out of this branch.
                composer.p(false)
                result
            }

            1 -> {
                val composer = second as t0.p_2
                val changed = third as Int
                if (composer.S(changed and 1, (changed and 0x11) != 16)) {
                    o4_2.b(
                        f7.b_2.M(R.string.signout_pending_confirm, composer),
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
                Unit
            }

            2 -> {
                val composer = second as t0.p_2
                val changed = third as Int
                if (composer.S(changed and 1, (changed and 0x11) != 16)) {
                    o4_2.b(
                        f7.b_2.M(R.string.signout_pending_cancel, composer),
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
                Unit
            }

            3 -> {
                val composer = second as t0.p_2
                val changed = third as Int
                if (composer.S(changed and 1, (changed and 0x11) != 16)) {
                    // The icon comes from pa.g0_2.A(), with the upsell title as its second
                    // argument and a 10f size.
                    q0.f1_2.b(
                        pa.g0_2.A(),
                        f7.b_2.M(R.string.activity_upsell_title, composer),
                        t.t1_2.g(h1.m_2.a, 10f),
                        0L,
                        composer,
                        384,
                        8,
                    )
                } else {
                    composer.V()
                }
                Unit
            }

            4 -> {
                val composer = second as t0.p_2
                val changed = third as Int
                if (composer.S(changed and 1, (changed and 0x11) != 16)) {
                    // The badge body comes from ComposableSingletons.badgeContent, not from an
                    // inline lambda.
                    q0.m_2.a(
                        null,
                        0L,
                        0L,
                        ComposableSingletons.badgeContent,
                        composer,
                        3072,
                    )
                } else {
                    composer.V()
                }
                Unit
            }

            5 -> {
                val composer = second as t0.p_2
                val changed = third as Int
                if (composer.S(changed and 1, (changed and 0x11) != 16)) {
                    o4_2.b(
                        f7.b_2.M(R.string.subscription_choose_plan, composer),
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
                Unit
            }

            6 -> {
                val composer = second as t0.p_2
                val changed = third as Int
                if (composer.S(changed and 1, (changed and 0x11) != 16)) {
                    val text = f7.b_2.M(R.string.paywall_link_sign_out, composer)
                    // The cast throws if the t4_2.a local does not hold an s4_2. Style n is the
                    // one used for both link labels.
                    val textStyle = (composer.j(t4_2.a) as s4_2).n
                    // Keep the last argument in step with what is passed. Across this file,
                    // passing a style drops it from 262142 to 131070, a difference of 1 shl 17.
                    // Also passing a color in the third slot drops it a further 4, to 131066.
                    o4_2.b(
                        text,
                        null,
                        (composer.j(q0.l0_2.a) as q0.k0_2).s,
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
                        textStyle,
                        composer,
                        0,
                        0,
                        131066,
                    )
                } else {
                    composer.V()
                }
                Unit
            }

            7 -> {
                val composer = second as t0.p_2
                val changed = third as Int
                if (composer.S(changed and 1, (changed and 0x11) != 16)) {
                    val text = f7.b_2.M(R.string.paywall_link_delete_account, composer)
                    val textStyle = (composer.j(t4_2.a) as s4_2).n
                    o4_2.b(
                        text,
                        null,
                        (composer.j(q0.l0_2.a) as q0.k0_2).s,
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
                        textStyle,
                        composer,
                        0,
                        0,
                        131066,
                    )
                } else {
                    composer.V()
                }
                Unit
            }

            8 -> {
                val composer = second as t0.p_2
                val changed = third as Int
                if (composer.S(changed and 1, (changed and 0x11) != 16)) {
                    // Kind 8 emits one node with a single 20f child, so a single p(true) closes
                    // it.
                    val fillModifier = t.t1_2.a
                    val measurePolicy = t.m_2.d(h1.c_2.j, false)
                    val compoundHash = composer.T.hashCode()
                    val localMap = composer.l()
                    val materialized = h1.a_2.c(fillModifier, composer)
                    val nodeFactory = h2.f_2.b
                    composer.d0()
                    if (composer.S) {
                        composer.k(nodeFactory)
                    } else {
                        composer.n0()
                    }
                    t0.q_2.C(h2.f_2.f, measurePolicy, composer)
                    t0.q_2.C(h2.f_2.e, localMap, composer)
                    t0.q_2.u(composer, compoundHash, h2.f_2.g)
                    t0.q_2.y(composer, h2.f_2.h)
                    t0.q_2.C(h2.f_2.d, materialized, composer)
                    q0.v2_2.a(
                        t.t1_2.g(
                            h1.m_2.a,
                            20f,
                        ),
                        0L,
                        0.0f,
                        0L,
                        0,
                        0.0f,
                        composer,
                        6,
                        62,
                    )
                    composer.p(true)
                } else {
                    composer.V()
                }
                Unit
            }

            9 -> {
                val composer = second as t0.p_2
                val changed = third as Int
                if (composer.S(changed and 1, (changed and 0x11) != 16)) {
                    o4_2.b(
                        f7.b_2.M(R.string.activity_upsell_cta, composer),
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
                Unit
            }

            // Kind 10 nests a row inside a column: two placeholder bars, then a row of three
            // placeholder squares. spacing 8f is shared by the column and the row, so changing it
            // changes both gaps.
            10 -> {
                val composer = second as t0.p_2
                val changed = third as Int
                if (composer.S(changed and 1, (changed and 0x11) != 16)) {
                    val paddedModifier = t.c_2.s(
                        t.t1_2.a,
                        16f,
                    )
                    val spacing = 8f
                    val columnPolicy = t.r_2.a(t.i_2.g(spacing), h1.c_2.r, composer, 6)
                    val compoundHash = composer.T.hashCode()
                    val localMap = composer.l()
                    val materialized = h1.a_2.c(paddedModifier, composer)
                    val nodeFactory = h2.f_2.b
                    composer.d0()
                    if (composer.S) {
                        composer.k(nodeFactory)
                    } else {
                        composer.n0()
                    }
                    val setMeasurePolicy = h2.f_2.f
                    t0.q_2.C(setMeasurePolicy, columnPolicy, composer)
                    val setLocalMap = h2.f_2.e
                    t0.q_2.C(setLocalMap, localMap, composer)
                    val setCompoundHash = h2.f_2.g
                    t0.q_2.u(composer, compoundHash, setCompoundHash)
                    val applyNode = h2.f_2.h
                    t0.q_2.y(composer, applyNode)
                    val setModifier = h2.f_2.d
                    t0.q_2.C(setModifier, materialized, composer)
                    // The bars are built from 120 and 14, then 80 and 12, and both use
                    // cornerRadius 4 with placeholderColor.
                    val titleBarModifier = t.t1_2.b(t.t1_2.j(h1.m_2.a, 120f), 14f)
                    val placeholderColor = Palette.placeholder
                    val cornerRadius = 4f
                    t.m_2.a(
                        o.l_2.c(
                            titleBarModifier,
                            placeholderColor,
                            z.e_2.a(
                                cornerRadius,
                            ),
                        ),
                        composer,
                        0,
                    )
                    t.m_2.a(
                        o.l_2.c(
                            t.t1_2.b(t.t1_2.j(h1.m_2.a, 80f), 12f),
                            placeholderColor,
                            z.e_2.a(cornerRadius),
                        ),
                        composer,
                        0,
                    )
                    // The row reuses nodeFactory and the setters captured for the column. Only its
                    // policy, hash, local map and modifier are new.
                    val rowPolicy = t.o1_2.a(t.i_2.g(spacing), h1.c_2.o, composer, 6)
                    // These are read again after the column's d0 rather than reusing compoundHash
                    // and localMap.
                    val rowCompoundHash = composer.T.hashCode()
                    val rowLocalMap = composer.l()
                    val rowMaterialized = h1.a_2.c(h1.m_2.a, composer)
                    composer.d0()
                    if (composer.S) {
                        composer.k(nodeFactory)
                    } else {
                        composer.n0()
                    }
                    t0.q_2.C(setMeasurePolicy, rowPolicy, composer)
                    t0.q_2.C(setLocalMap, rowLocalMap, composer)
                    // l.u0_2.s receives the same compound-hash setter and h2.f_2.h value that the
                    // column passes to u and y one at a time.
                    l.u0_2.s(rowCompoundHash, composer, setCompoundHash, composer, applyNode)
                    t0.q_2.C(setModifier, rowMaterialized, composer)
                    // An a0 group with key 519973804 wraps the loop. The p(false) below closes it.
                    composer.a0(519973804)
                    // index is unused. Each of the three passes emits the same 20f square with
                    // z.e_2.a, not the 4f rounded shape the bars use.
                    for (index in 0 until 3) {
                        t.m_2.a(
                            o.l_2.c(
                                t.t1_2.g(h1.m_2.a, 20f),
                                Palette.placeholder,
                                z.e_2.a,
                            ),
                            composer,
                            0,
                        )
                    }
                    // Closing runs innermost first: the a0 group, then the row, then the column.
                    // Adding or removing an opener needs a matching close here.
                    composer.p(false)
                    composer.p(true)
                    composer.p(true)
                } else {
                    composer.V()
                }
                Unit
            }

            11 -> {
                val composer = second as t0.p_2
                val changed = third as Int
                if (composer.S(changed and 1, (changed and 0x11) != 16)) {
                    // The Filled.Stop vector is built once and cached in h5.b0_2.f. Later calls
                    // reuse it while that field is non-null.
                    var vector = h5.b0_2.f
                    if (vector == null) {
                        val builder = u1.e_2(
                            "Filled.Stop",
                            24.0f,
                            24.0f,
                            24.0f,
                            24.0f,
                            0L,
                            0,
                            false,
                            96,
                        )
                        val fillType = u1.g0_2.a
                        val fill = o1.m0(o1.s_2.b)
                        // Capacity 32 leaves room to spare. This path adds five nodes, starting at
                        // (6, 6) and ending with u1.j_2.c.
                        val pathNodes = ArrayList<Any>(32)
                        pathNodes.add(u1.n_2(6.0f, 6.0f))
                        pathNodes.add(u1.t_2(12.0f))
                        pathNodes.add(u1.z_2(12.0f))
                        pathNodes.add(u1.l_2(6.0f))
                        pathNodes.add(u1.j_2.c)
                        @Suppress("UNCHECKED_CAST")
                        u1.e_2.a(builder, pathNodes as List<Nothing>, fill)
                        // The field is set only after builder.b() returns. If building throws, the
                        // field stays null and the next call builds again.
                        vector = builder.b()
                        h5.b0_2.f = vector
                    }
                    q0.f1_2.b(vector, null, t.t1_2.g(h1.m_2.a, 16f), 0L, composer, 432, 8)
                    // A 4f spacer separates the icon from the label.
                    t.c_2.f(
                        t.t1_2.j(
                            h1.m_2.a,
                            4f,
                        ),
                        composer,
                    )
                    // Style o and no color, hence 131070 rather than 131066.
                    o4_2.b(
                        f7.b_2.M(R.string.activity_memo_listen, composer),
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
                        (composer.j(t4_2.a) as s4_2).o,
                        composer,
                        0,
                        0,
                        131070,
                    )
                } else {
                    composer.V()
                }
                Unit
            }

            12 -> {
                val composer = second as t0.p_2
                val changed = third as Int
                if (composer.S(changed and 1, (changed and 0x11) != 16)) {
                    // Same caching as kind 11, but the Filled.PlayArrow vector is kept in
                    // fb.a_2.a. The two caches are independent.
                    var vector = fb.a_2.a
                    if (vector == null) {
                        val builder = u1.e_2(
                            "Filled.PlayArrow",
                            24.0f,
                            24.0f,
                            24.0f,
                            24.0f,
                            0L,
                            0,
                            false,
                            96,
                        )
                        val fillType = u1.g0_2.a
                        val fill = o1.m0(o1.s_2.b)
                        val pathNodes = ArrayList<Any>(32)
                        // Four nodes, starting at (8, 5). The label below is the same listen
                        // string kind 11 uses.
                        pathNodes.add(u1.n_2(8.0f, 5.0f))
                        pathNodes.add(u1.z_2(14.0f))
                        pathNodes.add(u1.u_2(11.0f, -7.0f))
                        pathNodes.add(u1.j_2.c)
                        @Suppress("UNCHECKED_CAST")
                        u1.e_2.a(builder, pathNodes as List<Nothing>, fill)
                        vector = builder.b()
                        fb.a_2.a = vector
                    }
                    q0.f1_2.b(vector, null, t.t1_2.g(h1.m_2.a, 16f), 0L, composer, 432, 8)
                    t.c_2.f(
                        t.t1_2.j(
                            h1.m_2.a,
                            4f,
                        ),
                        composer,
                    )
                    o4_2.b(
                        f7.b_2.M(R.string.activity_memo_listen, composer),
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
                        (composer.j(t4_2.a) as s4_2).o,
                        composer,
                        0,
                        0,
                        131070,
                    )
                } else {
                    composer.V()
                }
                Unit
            }

            13 -> {
                val composer = second as t0.p_2
                val changed = third as Int
                if (composer.S(changed and 1, (changed and 0x11) != 16)) {
                    o4_2.b(
                        f7.b_2.M(R.string.memo_screen_cancel, composer),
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
                Unit
            }

            14 -> {
                val composer = second as t0.p_2
                val changed = third as Int
                if (composer.S(changed and 1, (changed and 0x11) != 16)) {
                    o4_2.b(
                        f7.b_2.M(R.string.memo_overlay_stop, composer),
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
                Unit
            }

            15 -> {
                val composer = second as t0.p_2
                val changed = third as Int
                if (composer.S(changed and 1, (changed and 0x11) != 16)) {
                    o4_2.b(
                        f7.b_2.M(R.string.common_download, composer),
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
                Unit
            }

            16 -> {
                val composer = second as t0.p_2
                val changed = third as Int
                if (composer.S(changed and 1, (changed and 0x11) != 16)) {
                    o4_2.b(
                        f7.b_2.M(R.string.common_later, composer),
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
                Unit
            }

            // Kinds 17 and 18 differ only in their string resources. The title color is fixed to
            // Palette.cardTitle. The body color comes from the q0.l0_2.a local, so it follows
            // whatever that local provides.
            17 -> {
                val composer = second as t0.p_2
                val changed = third as Int
                if (composer.S(changed and 1, (changed and 0x11) != 16)) {
                    val paddedModifier = t.c_2.s(
                        t.t1_2.a,
                        16f,
                    )
                    val measurePolicy = t.r_2.a(t.i_2.g(4f), h1.c_2.r, composer, 6)
                    val compoundHash = composer.T.hashCode()
                    val localMap = composer.l()
                    val materialized = h1.a_2.c(paddedModifier, composer)
                    val nodeFactory = h2.f_2.b
                    composer.d0()
                    if (composer.S) {
                        composer.k(nodeFactory)
                    } else {
                        composer.n0()
                    }
                    t0.q_2.C(h2.f_2.f, measurePolicy, composer)
                    t0.q_2.C(h2.f_2.e, localMap, composer)
                    t0.q_2.u(composer, compoundHash, h2.f_2.g)
                    t0.q_2.y(composer, h2.f_2.h)
                    t0.q_2.C(h2.f_2.d, materialized, composer)
                    val title = f7.b_2.M(R.string.home_hibernation_title, composer)
                    // typographyLocal is looked up twice: style i for the title and style l for
                    // the body.
                    val typographyLocal = t4_2.a
                    val titleStyle = (composer.j(typographyLocal) as s4_2).i
                    o4_2.b(
                        title,
                        null,
                        Palette.cardTitle,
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
                        titleStyle,
                        composer,
                        0,
                        0,
                        131066,
                    )
                    val body = f7.b_2.M(R.string.home_hibernation_body, composer)
                    val bodyStyle = (composer.j(typographyLocal) as s4_2).l
                    o4_2.b(
                        body,
                        null,
                        (composer.j(q0.l0_2.a) as q0.k0_2).s,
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
                        bodyStyle,
                        composer,
                        0,
                        0,
                        131066,
                    )
                    // Closes the column. Both texts must be emitted before this call to land
                    // inside it.
                    composer.p(true)
                } else {
                    composer.V()
                }
                Unit
            }

            18 -> {
                val composer = second as t0.p_2
                val changed = third as Int
                if (composer.S(changed and 1, (changed and 0x11) != 16)) {
                    val paddedModifier = t.c_2.s(
                        t.t1_2.a,
                        16f,
                    )
                    val measurePolicy = t.r_2.a(t.i_2.g(4f), h1.c_2.r, composer, 6)
                    val compoundHash = composer.T.hashCode()
                    val localMap = composer.l()
                    val materialized = h1.a_2.c(paddedModifier, composer)
                    val nodeFactory = h2.f_2.b
                    composer.d0()
                    if (composer.S) {
                        composer.k(nodeFactory)
                    } else {
                        composer.n0()
                    }
                    t0.q_2.C(h2.f_2.f, measurePolicy, composer)
                    t0.q_2.C(h2.f_2.e, localMap, composer)
                    t0.q_2.u(composer, compoundHash, h2.f_2.g)
                    t0.q_2.y(composer, h2.f_2.h)
                    t0.q_2.C(h2.f_2.d, materialized, composer)
                    val title = f7.b_2.M(R.string.home_battery_title, composer)
                    val typographyLocal = t4_2.a
                    val titleStyle = (composer.j(typographyLocal) as s4_2).i
                    o4_2.b(
                        title,
                        null,
                        Palette.cardTitle,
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
                        titleStyle,
                        composer,
                        0,
                        0,
                        131066,
                    )
                    val body = f7.b_2.M(R.string.home_battery_body, composer)
                    val bodyStyle = (composer.j(typographyLocal) as s4_2).l
                    o4_2.b(
                        body,
                        null,
                        (composer.j(q0.l0_2.a) as q0.k0_2).s,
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
                        bodyStyle,
                        composer,
                        0,
                        0,
                        131066,
                    )
                    composer.p(true)
                } else {
                    composer.V()
                }
                Unit
            }

            19 -> {
                val composer = second as t0.p_2
                val changed = third as Int
                if (composer.S(changed and 1, (changed and 0x11) != 16)) {
                    o4_2.b(
                        f7.b_2.M(R.string.home_taken_over_cta, composer),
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
                Unit
            }

            20 -> {
                val composer = second as t0.p_2
                val changed = third as Int
                if (composer.S(changed and 1, (changed and 0x11) != 16)) {
                    o4_2.b(
                        f7.b_2.M(R.string.home_memo_locked_cta, composer),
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
                Unit
            }

            // Kind 21 is a padded row holding a weighted column (title and body), followed by the
            // CTA text.
            21 -> {
                val composer = second as t0.p_2
                val changed = third as Int
                if (composer.S(changed and 1, (changed and 0x11) != 16)) {
                    val paddedModifier = t.c_2.s(
                        t.t1_2.a,
                        16f,
                    )
                    val rowPolicy = t.o1_2.a(t.i_2.e, h1.c_2.p, composer, 54)
                    val compoundHash = composer.T.hashCode()
                    val localMap = composer.l()
                    val materialized = h1.a_2.c(paddedModifier, composer)
                    val nodeFactory = h2.f_2.b
                    composer.d0()
                    if (composer.S) {
                        composer.k(nodeFactory)
                    } else {
                        composer.n0()
                    }
                    val setMeasurePolicy = h2.f_2.f
                    t0.q_2.C(setMeasurePolicy, rowPolicy, composer)
                    val setLocalMap = h2.f_2.e
                    t0.q_2.C(setLocalMap, localMap, composer)
                    val setCompoundHash = h2.f_2.g
                    t0.q_2.u(composer, compoundHash, setCompoundHash)
                    val applyNode = h2.f_2.h
                    t0.q_2.y(composer, applyNode)
                    val setModifier = h2.f_2.d
                    t0.q_2.C(setModifier, materialized, composer)

                    // This tests the same literal 1.0f passed to t.a1_2 below, so change both
                    // together. u.a_2.a is reached only for a weight that is zero, negative or
                    // NaN.
                    if (!(1.0f > 0.0)) {
                        u.a_2.a("invalid weight; must be greater than zero")
                    }
                    val weightModifier = t.a1_2(
                        1.0f,
                        true,
                    )
                    val columnPolicy = t.r_2.a(t.i_2.g(4f), h1.c_2.r, composer, 6)
                    val columnCompoundHash = composer.T.hashCode()
                    val columnLocalMap = composer.l()
                    val columnMaterialized = h1.a_2.c(weightModifier, composer)
                    composer.d0()
                    if (composer.S) {
                        composer.k(nodeFactory)
                    } else {
                        composer.n0()
                    }
                    t0.q_2.C(setMeasurePolicy, columnPolicy, composer)
                    t0.q_2.C(setLocalMap, columnLocalMap, composer)
                    // As in kind 10, this single call stands for the u and y pair the outer row
                    // makes.
                    l.u0_2.s(columnCompoundHash, composer, setCompoundHash, composer, applyNode)
                    t0.q_2.C(setModifier, columnMaterialized, composer)
                    val title = f7.b_2.M(R.string.home_mic_permission_title, composer)
                    val typographyLocal = t4_2.a
                    // The title passes no color (0L), so it uses 131070. The body and the CTA pass
                    // colors and use 131066.
                    o4_2.b(
                        title,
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
                        (composer.j(typographyLocal) as s4_2).i,
                        composer,
                        0,
                        0,
                        131070,
                    )
                    val body = f7.b_2.M(R.string.home_mic_permission_body, composer)
                    val bodyStyle = (composer.j(typographyLocal) as s4_2).l
                    o4_2.b(
                        body,
                        null,
                        (composer.j(q0.l0_2.a) as q0.k0_2).s,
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
                        bodyStyle,
                        composer,
                        0,
                        0,
                        131066,
                    )
                    // Closes only the inner column. The CTA must come after this call so it lands
                    // in the row beside the column, not under the body.
                    composer.p(true)
                    val cta = f7.b_2.M(
                        R.string.home_mic_permission_cta,
                        composer,
                    )
                    val ctaStyle = (composer.j(typographyLocal) as s4_2).m
                    o4_2.b(
                        cta,
                        null,
                        Palette.accent,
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
                        ctaStyle,
                        composer,
                        0,
                        0,
                        131066,
                    )
                    // Closes the row.
                    composer.p(true)
                } else {
                    composer.V()
                }
                Unit
            }

            22 -> {
                val composer = second as t0.p_2
                val changed = third as Int
                if (composer.S(changed and 1, (changed and 0x11) != 16)) {
                    o4_2.b(
                        f7.b_2.M(R.string.common_close, composer),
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
                Unit
            }

            // Kinds 23, 27 and 28 delegate to the private bodies above. Changing a number here
            // changes which body an existing caller gets.
            23 -> shareButton(first, second, third)
            // Retry callback. The arguments are the retry context, the sent request and its
            // response, and the casts throw ClassCastException on other types. The result is
            // returned as is, not replaced by Unit.
            24 ->
                HttpRequestRetryConfig.f(
                    first as HttpRetryShouldRetryContext,
                    second as HttpRequest,
                    third as HttpResponse,
                )

            // The exception variant takes a request builder and the Throwable instead of a request
            // and a response.
            25 ->
                HttpRequestRetryConfig.h(
                    first as HttpRetryShouldRetryContext,
                    second as HttpRequestBuilder,
                    third as Throwable,
                )

            // This takes the same argument types as kind 24 but calls c instead of f, so the two
            // kinds are not interchangeable.
            26 ->
                HttpRequestRetryConfig.c(
                    first as HttpRetryShouldRetryContext,
                    second as HttpRequest,
                    third as HttpResponse,
                )

            27 -> nextButton(first, second, third)
            28 -> sideloadCard(first, second, third)
            else -> {
                // This branch catches 29 and every other unmatched kind, negatives included. An
                // unknown kind therefore shows the open-app-settings label rather than failing.
                val composer = second as t0.p_2
                val changed = third as Int
                if (composer.S(changed and 1, (changed and 0x11) != 16)) {
                    o4_2.b(
                        f7.b_2.M(R.string.onboarding_perm_open_app_settings, composer),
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
                Unit
            }
        }
}
