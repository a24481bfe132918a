package app.core

import app.prisaren.ActivityRange
import app.prisaren.PendingCounts
import app.telephony.DelayedServiceTask
import app.ui.ScreenModel
import app.ui.Screens
import com.bratevan.app.R
import com.bratevan.app.telephony.BratevanCallService
import android.app.RemoteAction
import android.graphics.RectF
import android.os.Handler
import android.os.Looper
import android.view.textclassifier.TextClassification
import io.ktor.client.engine.android.AndroidClientEngine
import io.ktor.http.URLBuilder
import io.ktor.http.URLParserKt
import java.net.HttpURLConnection

/**
 * Two-argument lambdas grouped in one class; [kind] selects the body and [captured]
 * holds the value the body closes over.
 */
class DispatchLambda(
    @JvmField val kind: Int,
    @JvmField val captured: Any?,
) : Function2<Any?, Any?, Any?> {
    /**
     * The first argument is ignored; only kind and captured are kept.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(unused: Int, kind: Int, captured: Any?) : this(kind, captured)

    /**
     * Any kind outside 0 to 24 runs the else branch, the multi-delimiter search.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? = when (kind) {
        0 -> {
            @Suppress("UNCHECKED_CAST")
            val value = captured as l0.v0_2
            @Suppress("UNCHECKED_CAST")
            val composer = p1 as t0.p_2
            @Suppress("UNUSED_VARIABLE")
            val resolved = p2 as Int
            a0.j1_2.g(value, composer, t0.q_2.F(1))
            Unit
        }
        1 -> {
            @Suppress("UNCHECKED_CAST")
            val snackbarData = captured as a0.t1_2
            p1 as b2.v_2
            snackbarData.e((p2 as n1.b_2).a)
            Unit
        }
        2 -> {
            @Suppress("UNCHECKED_CAST")
            val countsApp = captured as PendingCounts
            val pendingCalls = countsApp.pendingCalls
            val composer = p1 as t0.p_2
            val resolved = p2 as Int
            // The two low bits of resolved feed S. When those bits are exactly 2, the second
            // argument is false; for resolved = 2, S gets (0, false). When S returns false, the
            // body is skipped and V() is called instead.
            if (composer.S(resolved and 1, (resolved and 3) != 2)) {
                composer.a0(1432369321)
                val issues = i5.r_2.q()
                val pendingMemos = countsApp.pendingMemos
                if (pendingCalls > 0) {
                    // Each branch opens a group with its own key and closes it with p(false), so
                    // the groups balance whichever branch runs.
                    composer.a0(-1484883245)
                    issues.add(
                        f7.b_2.J(
                            R.plurals.signout_pending_calls,
                            pendingCalls,
                            arrayOf<Any?>(pendingCalls),
                            composer,
                        )
                    )
                    composer.p(false)
                } else {
                    composer.a0(1196855393)
                    composer.p(false)
                }
                if (pendingMemos > 0) {
                    composer.a0(-1484878191)
                    issues.add(
                        f7.b_2.J(
                            R.plurals.signout_pending_memos,
                            pendingMemos,
                            arrayOf<Any?>(pendingMemos),
                            composer,
                        )
                    )
                    composer.p(false)
                } else {
                    composer.a0(1196855393)
                    composer.p(false)
                }
                // For two pending calls and one memo, the two plural strings are joined with ", "
                // into the body text.
                val joined = i5.r_2.i(issues)
                // This closes the group opened with key 1432369321.
                composer.p(false)
                q0.o4_2.b(
                    f7.b_2.N(
                        R.string.signout_pending_body,
                        arrayOf<Any?>(pa.p_2.H0(joined, ", ", null, null, null, 62)),
                        composer,
                    ),
                    null, 0L, null, 0L, null,
                    0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 0x3FFFE,
                )
            } else {
                composer.V()
            }
            Unit
        }
        3 -> {
            @Suppress("UNCHECKED_CAST")
            val callService = captured as BratevanCallService
            val activate = p1 as Boolean
            val token = p2 as Long
            val context = callService.applicationContext
            // The task is posted to the main looper 1.5 s later. It is given the application
            // context, not the service.
            Handler(Looper.getMainLooper()).postDelayed(
                DelayedServiceTask(context, token, activate), 1500L,
            )
            Unit
        }
        4 -> {
            @Suppress("UNCHECKED_CAST")
            val checks = captured as de.t_2
            val found = p1 as Int
            val from = p2 as sa.f_2
            val toKey = from.key
            val to = checks.g[toKey]
            // Only this key is checked by walking the job chain; any other key needs the same
            // instance on both sides.
            if (toKey === zd.e1_2.f) {
                val collector = to as zd.f1_2?
                var job: zd.f1_2? = from as zd.f1_2
                var emitter: zd.f1_2? = null
                // Walk up through scope coroutines to the job that actually emits.
                while (job != null) {
                    // The walk stops at the collector, or at the first job that is not an ee.q_2.
                    // Intermediate ee.q_2 jobs are skipped by moving to their parent.
                    if (job === collector || job !is ee.q_2) {
                        emitter = job
                        break
                    }
                    val handle = zd.m1_2.g.get(job) as zd.n_2?
                    job = handle?.getParent()
                }
                // This throws when the emitting job found by the walk is not the collector, and
                // also when the walk ends at null while collector is set.
                if (emitter !== collector) {
                    error(
                        "Flow invariant is violated:\n" +
                            "\t\tEmission from another coroutine is detected.\n" +
                            "\t\tChild of $emitter, expected child of $collector.\n" +
                            "\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n" +
                            "\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'",
                    )
                }
                // A null collector adds nothing to the count.
                if (collector != null) found + 1 else found
            } else if (from === to) {
                found + 1
            } else {
                // Int.MIN_VALUE reports a mismatch instead of a count.
                Int.MIN_VALUE
            }
        }
        5 -> {
            @Suppress("UNCHECKED_CAST")
            val dialog = captured as d0.d_2
            val composer = p1 as t0.p_2
            @Suppress("UNUSED_VARIABLE")
            val resolved = p2 as Int
            composer.a0(666084174)
            val text = dialog.b
            composer.p(false)
            text
        }
        6 -> {
            @Suppress("UNCHECKED_CAST")
            val label = captured as TextClassification
            val composer = p1 as t0.p_2
            @Suppress("UNUSED_VARIABLE")
            val resolved = p2 as Int
            composer.a0(950061013)
            // A null label becomes the text "null", not an exception.
            val text = (label.label as CharSequence?).toString()
            composer.p(false)
            text
        }
        7 -> {
            @Suppress("UNCHECKED_CAST")
            val action = captured as RemoteAction
            val composer = p1 as t0.p_2
            @Suppress("UNUSED_VARIABLE")
            val resolved = p2 as Int
            composer.a0(-1376593684)
            val text = action.title.toString()
            composer.p(false)
            text
        }
        8 -> {
            @Suppress("UNCHECKED_CAST")
            val obj = captured as f1.b0_2
            val newValue = p1 as Set<Any?>
            @Suppress("UNCHECKED_CAST")
            val setChanges = p2 as f1.g_2
            // This is a compare-and-set retry loop: if obj.b changed since the read, the merge is
            // rebuilt from the new value. null stores newValue, a Set becomes a combination of
            // both sets, and a List gets newValue appended.
            while (true) {
                val old = obj.b.get()
                val new1 = when {
                    old == null -> newValue
                    old is Set<*> -> i5.r_2.K(arrayOf(old, newValue))
                    old is List<*> -> pa.p_2.Q0(old as Collection<Any?>, i5.r_2.J(newValue))
                    else -> {
                        // Any other stored type is reported and then thrown.
                        t0.r_2.b("Unexpected notification")
                        throw androidx.datastore.preferences.protobuf.e1_2(0)
                    }
                }
                if (obj.b.compareAndSet(old, new1)) break
            }
            // The follow-up is posted only when b() returns true after the merge.
            if (obj.b()) {
                obj.a.invoke(a0.a0_2(13, obj))
            }
            Unit
        }
        9 -> {
            @Suppress("UNCHECKED_CAST")
            val range = captured as ActivityRange
            val composer = p1 as t0.p_2
            val resolved = p2 as Int
            if (composer.S(resolved and 1, (resolved and 3) != 2)) {
                // The when covers every ActivityRange entry, so a new entry needs a label here
                // before this compiles.
                val labelRes = when (range) {
                    ActivityRange.WEEK -> R.string.activity_range_week
                    ActivityRange.MONTH -> R.string.activity_range_month
                    ActivityRange.QUARTER -> R.string.activity_range_quarter
                    ActivityRange.HALF_YEAR -> R.string.activity_range_half_year
                    ActivityRange.ALL -> R.string.activity_range_all
                }
                q0.o4_2.b(
                    f7.b_2.M(labelRes, composer),
                    null, 0L, null, 0L, null,
                    0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 0x3FFFE,
                )
            } else {
                composer.V()
            }
            Unit
        }
        10 -> {
            @Suppress("UNCHECKED_CAST")
            val value = captured as ScreenModel
            @Suppress("UNCHECKED_CAST")
            val composer = p1 as t0.p_2
            @Suppress("UNUSED_VARIABLE")
            val resolved = p2 as Int
            Screens.Content(value, composer, t0.q_2.F(1))
            Unit
        }
        11 -> {
            @Suppress("UNCHECKED_CAST")
            val conn = captured as HttpURLConnection
            val key = p1 as String
            val value = p2 as String
            AndroidClientEngine.f(conn, key, value)
        }
        12 -> {
            @Suppress("UNCHECKED_CAST")
            val builder = captured as URLBuilder
            val name = p1 as String
            val values = p2 as List<String?>?
            URLParserKt.a(builder, name, values)
        }
        13 -> {
            @Suppress("UNCHECKED_CAST")
            val ref = captured as kotlin.jvm.internal.x_2
            val change = p1 as b2.v_2
            val offset = p2 as n1.b_2
            // change.a() runs before the offset is recorded into ref.f.
            change.a()
            ref.f = offset.a
            Unit
        }
        14 -> {
            @Suppress("UNCHECKED_CAST")
            val value = captured as m.e0_2
            val composer = p1 as t0.p_2
            value.a(t0.q_2.F(1), composer)
            Unit
        }
        15 -> {
            @Suppress("UNCHECKED_CAST")
            val value = captured as m4.p_2
            val composer = p1 as t0.p_2
            a.a_2.c(value, composer, t0.q_2.F(1))
            Unit
        }
        16 -> {
            @Suppress("UNCHECKED_CAST")
            val view = captured as q.x1_2
            val dx = p1 as Float
            val dy = p2 as Float
            zd.c0_2.y(view.u0(), null, null, q.w1_2(view, dx, dy, null), 3)
            // This always returns true, without waiting for the work passed to y.
            true
        }
        17 -> {
            @Suppress("UNCHECKED_CAST")
            val predicate = captured as p1.n_2
            val first = p1 as RectF
            val second = p2 as RectF
            val firstRect = o1.y_2.z(first)
            val secondRect = o1.y_2.z(second)
            when (predicate.f) {
                8 -> firstRect.g(secondRect)
                else -> secondRect.a(firstRect.b())
            }
        }
        18 -> {
            @Suppress("UNCHECKED_CAST")
            val focusIn = captured as h1.p_2
            val composer = p1 as t0.p_2
            @Suppress("UNUSED_VARIABLE")
            val resolved = p2 as Int
            t.m_2.a(focusIn, composer, t0.q_2.F(1))
            Unit
        }
        19 -> {
            @Suppress("UNCHECKED_CAST")
            val direction = captured as h1.g_2
            val rect = p1 as e3.l_2
            // Offset (0, y) packed into one long.
            val y = direction.a(0, (rect.a and 0xffffffffL).toInt())
            e3.j_2((0L shl 32) or (y.toLong() and 0xffffffffL))
        }
        20 -> {
            @Suppress("UNCHECKED_CAST")
            val direction = captured as h1.h_2
            val rect = p1 as e3.l_2
            val layoutDirection = p2 as e3.m_2
            val transformed = direction.a(0L, rect.a, layoutDirection)
            e3.j_2(transformed)
        }
        21 -> {
            val node = captured as b1.q_2
            // p2 is tested against each type separately, so one value can take more than one of
            // these steps.
            if (p2 is t0.h_2) {
                val scope = p2 as t0.h_2
                // node.h is created on the first scope and reused after that.
                val target = node.h ?: j.o0().also { node.h = it }
                target.k(scope)
                node.f.b(scope)
            }
            if (p2 is t0.w1_2) {
                node.e(p2 as t0.w1_2)
            }
            if (p2 is t0.n1_2) {
                (p2 as t0.n1_2).d()
            }
            Unit
        }
        22 -> {
            @Suppress("UNCHECKED_CAST")
            val state = captured as t0.s1_2
            @Suppress("UNCHECKED_CAST")
            val invalidated = p1 as Set<Any?>
            var result: Any? = null
            synchronized(state.c) {
                // Below Idle, nothing is visited and no continuation is resumed.
                if ((state.u.value as t0.p1_2) >= t0.p1_2.Idle) {
                    val visitor = state.h
                    if (invalidated is v0.d_2<*>) {
                        // Walk the occupied slots of the backing scatter set.
                        val elements = invalidated.f
                        val keys = elements.b
                        val metadata = elements.a
                        // The last metadata word is not scanned as a group.
                        val lastIndex = metadata.size - 2
                        if (lastIndex >= 0) {
                            var i = 0
                            while (true) {
                                var slot = metadata[i]
                                // A group is skipped only when all eight control bytes have the
                                // high bit set and the low bit clear. Inside a group, a byte below
                                // 128 marks an occupied slot.
                                if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                    // count is 8 for every group before lastIndex and 7 at
                                    // lastIndex. For example, (-1).inv() ushr 31 = 0, while
                                    // (0).inv() ushr 31 = 1.
                                    val count = 8 - ((i - lastIndex).inv() ushr 31)
                                    for (bit in 0 until count) {
                                        if ((slot and 0xffL) < 128L) {
                                            val invalidation = keys[(i shl 3) + bit]
                                            // f1.h0_2 entries are visited only when e(1) holds;
                                            // other values are always visited.
                                            if (invalidation !is f1.h0_2 || invalidation.e(1)) {
                                                visitor.a(invalidation)
                                            }
                                        }
                                        slot = slot shr 8
                                    }
                                    if (count != 8) break
                                }
                                if (i == lastIndex) break
                                i++
                            }
                        }
                    } else {
                        for (invalidation in invalidated) {
                            if (invalidation !is f1.h0_2 || invalidation.e(1)) {
                                visitor.a(invalidation)
                            }
                        }
                    }
                    result = state.y()
                } else {
                    result = null
                }
            }
            @Suppress("UNCHECKED_CAST")
            (result as zd.k_2<Unit>?)?.resumeWith(Result.success(Unit))
            Unit
        }
        23 -> {
            @Suppress("UNCHECKED_CAST")
            val state = captured as be.e_2
            @Suppress("UNCHECKED_CAST")
            val values = p1 as Set<Any?>
            var hasValue = false
            if (values is v0.d_2<*>) {
                // Walk the occupied slots of the backing scatter set.
                val elements = values.f
                val keys = elements.b
                val metadata = elements.a
                val lastIndex = metadata.size - 2
                if (lastIndex >= 0) {
                    var i = 0
                    scan@ while (true) {
                        var slot = metadata[i]
                        if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                            val count = 8 - ((i - lastIndex).inv() ushr 31)
                            for (bit in 0 until count) {
                                if ((slot and 0xffL) < 128L) {
                                    val value = keys[(i shl 3) + bit]
                                    // One qualifying element is enough, so the scan stops at the
                                    // first hit.
                                    if (value !is f1.h0_2 || value.e(4)) {
                                        hasValue = true
                                        break@scan
                                    }
                                }
                                slot = slot shr 8
                            }
                            if (count != 8) break
                        }
                        if (i == lastIndex) break
                        i++
                    }
                }
            } else {
                hasValue = !values.none { v -> v !is f1.h0_2 || v.e(4) }
            }
            if (hasValue) {
                // k receives the whole set, including the elements that did not qualify.
                state.k(values)
            }
            Unit
        }
        24 -> {
            @Suppress("UNCHECKED_CAST")
            val char = captured as CharArray
            val csq = p1 as CharSequence
            val from = p2 as Int
            val index = vd.p_2.N(csq, char, from, false)
            // A single character always matches with length 1. The result is null when nothing is
            // found.
            if (index >= 0) oa.l_2(index, 1) else null
        }
        else -> {
            @Suppress("UNCHECKED_CAST")
            val delimiters = captured as List<String>
            val csq = p1 as CharSequence
            var from = p2 as Int
            var hit: oa.l_2<Int, String>? = null
            if (delimiters.size == 1) {
                val delimiter = pa.p_2.T0(delimiters)
                val index = vd.p_2.M(csq, delimiter, from, false, 4)
                if (index >= 0) {
                    hit = oa.l_2(index, delimiter)
                }
            } else {
                // A negative start is clamped to 0 here, for example -3 becomes 0. The
                // single-delimiter path passes from unchanged.
                from = if (from >= 0) from else 0
                val indices = jb.g_2(from, csq.length, 1)
                val step = indices.h
                val last = indices.g
                if (csq is String) {
                    if ((step > 0 && from <= last) || (step < 0 && last <= from)) {
                        while (true) {
                            // At each position, the first delimiter in list order wins. With ["a",
                            // "ab"] over "ab", the match is "a", not the longer "ab".
                            val matchingDelimiter = delimiters.firstOrNull { vd.w_2.v(0, from, it.length, it, csq as String, false) }
                            if (matchingDelimiter != null) {
                                hit = oa.l_2(from, matchingDelimiter)
                                break
                            }
                            if (from == last) break
                            from += step
                        }
                    }
                } else {
                    if ((step > 0 && from <= last) || (step < 0 && last <= from)) {
                        while (true) {
                            val matchingDelimiter = delimiters.firstOrNull { vd.p_2.S(it, 0, csq, from, it.length, false) }
                            if (matchingDelimiter != null) {
                                hit = oa.l_2(from, matchingDelimiter)
                                break
                            }
                            if (from == last) break
                            from += step
                        }
                    }
                }
            }
            if (hit != null) {
                // The result carries the match index and the length of the matched delimiter.
                oa.l_2(hit.f, hit.g.length)
            } else {
                null
            }
        }
    }
}
