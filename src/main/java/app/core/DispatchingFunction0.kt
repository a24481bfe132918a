package app.core

import android.app.ActivityOptions
import android.app.PendingIntent
import android.app.RemoteAction
import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.Context
import android.database.sqlite.SQLiteOpenHelper
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.InputMethodManager
import com.bratevan.app.data.BratevanDatabase_Impl
import com.bratevan.app.telephony.BratevanCallService
import io.ktor.http.parsing.ParserDslKt
import io.ktor.util.cio.FileChannelsKt
import java.io.File
import java.util.ArrayList

/**
 * Dispatches on kind and casts arg only inside the chosen branch, so a kind that doesn't match its
 * arg's type fails with ClassCastException when invoked, not when built.
 */
class DispatchingFunction0(val kind: Int, val arg: Any?) : Function0<Any?> {
    /**
     * The Long is never read; this constructor always selects branch 2.
     */
    constructor(m: o1.o_2, ignored: Long) : this(2, m)

    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(): Any? = when (kind) {
        0 -> a0.o2_2(arg as q.f1_2, 0.0f)
        1 -> (arg as a0.m1_2).d()
        2 -> (arg as o1.p_2).c
        3 -> app.prisaren.Repository(arg as BratevanDatabase_Impl)
        4 -> androidx.lifecycle.o0.f(arg as androidx.lifecycle.a1_2)
        5 -> {
            val vm = arg as c3.b_2
            val state = vm.h
            // 9205357640488583168L is two packed NaN floats
            if ((state.value as n1.e_2).a != 9205357640488583168L && !n1.e_2.c((state.value as n1.e_2).a)) {
                val source = vm.f
                val size = (state.value as n1.e_2).a
                source.c
            } else null
        }
        6 -> {
            val info = arg as c5.g_2
            val name = info.g
            val helper: SQLiteOpenHelper
            // The helper gets a path under noBackupFilesDir only when a name is set and info.i is
            // true; otherwise info.g is passed on unchanged, including null.
            if (name != null && info.i) {
                val file = File(info.f.noBackupFilesDir, name)
                helper = c5.f_2(info.f, file.absolutePath, a0.h1_2(8), info.h, info.j)
            } else {
                helper = c5.f_2(info.f, info.g, a0.h1_2(8), info.h, info.j)
            }
            helper.setWriteAheadLoggingEnabled(info.l)
            helper
        }
        7 -> {
            val svc = arg as BratevanCallService
            val companion = BratevanCallService.Companion
            val registered = app.callservice.CallServiceRegistry.items
            val ctx = svc.applicationContext
            // The delayed main-looper post is scheduled only when the private prefs hold a cached
            // user id; without one this branch does nothing.
            if (ctx.getSharedPreferences("bratevan_templates", Context.MODE_PRIVATE).getString("cached_user_id", null) != null) {
                Handler(Looper.getMainLooper()).postDelayed(app.callservice.ContextRunnable(ctx, 0), 1500L)
            }
            Unit
        }
        8 -> {
            val vm = arg as e1.c_2
            val saver = vm.f
            // Throws before the saver is called if vm.i was never set.
            val v: Any = vm.i ?: throw IllegalArgumentException("Value should be initialized")
            saver.f(vm, v)
        }
        9 -> {
            val entry = (arg as e1.j_2).h
            if (entry != null) {
                val bundle = f7.b_2.i()
                entry.s(bundle)
                // An empty bundle is reported as null, not as an empty bundle.
                if (!bundle.isEmpty) bundle else null
            } else null
        }
        10 -> (arg as h0.d_2).p0()
        11 -> { (arg as d0.g_2).close(); Unit }
        12 -> {
            val action = arg as RemoteAction
            val intent = action.actionIntent
            // From API 34 a cancelled PendingIntent is only logged; below 34 the CanceledException
            // reaches the caller.
            if (Build.VERSION.SDK_INT >= 34) {
                try { intent.send(f0.q_2.f(ActivityOptions.makeBasic()).toBundle()) } catch (e: PendingIntent.CanceledException) { Log.e("TextClassification", "error sending pendingIntent: $intent error: $e") }
            } else intent.send()
            Unit
        }
        13 -> {
            val observer = arg as f1.b0_2
            do {
                // Flag c, read and set under lock g, keeps a second pass from starting while one
                // runs; finally clears it even if a callback throws. The outer loop repeats while
                // observer.b() is true.
                synchronized(observer.g) {
                    if (!observer.c) {
                        observer.c = true
                        try {
                            val maps = observer.f
                            val content = maps.f
                            val size = maps.h
                            for (index in 0 until size) {
                                val scopeMap = content[index] as f1.a0_2
                                val changed = scopeMap.g
                                val onChanged = scopeMap.a
                                val elements = changed.b
                                val metadata = changed.a
                                val lastIndex = metadata.size - 2
                                if (lastIndex >= 0) {
                                    var i = 0
                                    // each metadata word holds 8 control bytes; a byte below 0x80 marks a full slot
                                    while (true) {
                                        var slot = metadata[i]
                                        // Skips a word in which every control byte is empty or
                                        // deleted, since the masked value then equals the full
                                        // high-bit mask.
                                        if ((slot.inv() shl 7 and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                            // Gives 8 for every word before lastIndex and 7 for
                                            // the word at lastIndex; for example i == lastIndex
                                            // makes (0).inv() ushr 31 equal 1.
                                            val count = 8 - ((i - lastIndex).inv() ushr 31)
                                            for (j in 0 until count) {
                                                if ((slot and 0xffL) < 128L) {
                                                    // Element index is word times 8 plus byte position:
                                                    // word 2, byte 3 gives element 19.
                                                    onChanged.invoke(elements[(i shl 3) + j])
                                                }
                                                slot = slot shr 8
                                            }
                                            // A count below 8 occurs only on the word at
                                            // lastIndex, so the scan stops there.
                                            if (count != 8) break
                                        }
                                        if (i == lastIndex) break
                                        i++
                                    }
                                }
                                changed.b()
                            }
                        } finally {
                            observer.c = false
                        }
                    }
                }
            } while (observer.b())
            Unit
        }
        14 -> { val f = arg as g0.j_2; if (f.s_3) g0.h_2.b(f) else d0.c_2.b }
        // Clamped to 0..1; 3 of 4 gives 0.75. A zero total with a positive current gives 1.0, and
        // 0 of 0 gives NaN, which coerceIn leaves unchanged.
        15 -> { val progress = arg as app.prisaren.Progress; (progress.current.toFloat() / progress.total).coerceIn(0.0f, 1.0f) }
        16 -> { val x = arg as i5.m_2; r5.a_2.a(x); Unit }
        17 -> {
            val w = arg as i5.p_2
            val l = w.k
            val c = w.i
            val tag = l5.d_2.k
            if (Build.VERSION.SDK_INT >= 34) {
                l5.a_2.b(c).cancelAll()
            }
            val js = c.getSystemService("jobscheduler") as JobScheduler
            val jobs = l5.d_2.c(c, js)
            if (jobs != null && !jobs.isEmpty()) {
                for (j in jobs as ArrayList<JobInfo>) {
                    l5.d_2.b(js, j.id)
                }
            }
            val dao = l.B()
            val database = dao.a
            database.b()
            val shared = dao.n
            val statement = shared.a()
            // The statement is handed back in the outer finally even if the transaction fails;
            // database.q() always runs, and database.u() is skipped when statement.a() throws.
            try {
                database.c()
                try {
                    statement.a()
                    database.u()
                } finally {
                    database.q()
                }
            } finally {
                shared.e(statement)
            }
            // Reached only when the job cancellation and statement above finished without
            // throwing.
            i5.i_2.b(w.j, l, w.m)
            Unit
        }
        18 -> FileChannelsKt.a(arg as File)
        19 -> FileChannelsKt.b(arg as oa.q_2)
        20 -> ((arg as j0.m_2).g as View).context.getSystemService("input_method") as InputMethodManager
        21 -> BaseInputConnection((arg as j0.t_2).a, false)
        22 -> {
            val h = arg as k0.k_2
            // The field is cleared before the three h2.k_2 calls; the branch always returns true.
            h.F = null
            h2.k_2.m(h)
            h2.k_2.l(h)
            h2.k_2.k(h)
            true
        }
        23 -> {
            val h = arg as k0.o_2
            h.D = null
            h2.k_2.m(h)
            h2.k_2.l(h)
            h2.k_2.k(h)
            true
        }
        // Checks run in order: not yet created is rejected before destroyed.
        24 -> { val e = arg as l4.d_2; if (!e.m.i) throw IllegalStateException("You cannot access the NavBackStackEntry's SavedStateHandle until it is added to the NavController's back stack (i.e., the Lifecycle of the NavBackStackEntry reaches the CREATED state).")
            else if (e.m.j.c == androidx.lifecycle.p_2.DESTROYED) throw IllegalStateException("You cannot access the NavBackStackEntry's SavedStateHandle after the NavBackStackEntry is destroyed.")
            val provider = k6.g_2.a(e.m.a, e.m.m.value as androidx.lifecycle.w0_2, 4)
            val modelClass = o4.b_2::class
            val impl = provider.a as q5.h_2
            val name = modelClass.qualifiedName ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
            (impl.m("androidx.lifecycle.ViewModelProvider.DefaultKey:" + name, modelClass) as o4.b_2).b }
        25 -> ParserDslKt.a(arg as (Any?) -> Unit)
        26 -> m.d_2.j((arg as zd.a0_2).coroutineContext)
        // With no clock, h.k is reset to 0.
        27 -> { val h = arg as m.x0_2; val clock = h.j; h.k = if (clock != null) (clock.l.value as Number).toLong() else 0L; Unit }
        28 -> {
            val m = arg as o.j1_2
            val h = h2.k_2.h(m, o.y0_2.a) as o.h_2?
            m.E = h
            m.F = if (h != null) o.g_2(h.a, h.b, h.c, h.d) else null
            Unit
        }
        else -> l4.l_2(arg as String)
    }
}
