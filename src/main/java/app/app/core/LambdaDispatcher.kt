package app.core

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.bratevan.app.telephony.PrisaRenService
import io.ktor.client.engine.android.AndroidClientEngine
import io.ktor.client.request.HttpRequestData
import io.ktor.http.content.OutgoingContent
import io.ktor.util.date.GMTDate
import java.net.HttpURLConnection
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.telephony.memo.MemoOverlayState
import app.telephony.memo.MemoServiceConnection
import app.telephony.memo.MemoServiceDisposable

/**
 * kind picks the branch, and each branch casts the four captures and param to its own types. A
 * kind paired with the wrong captures fails with ClassCastException.
 */
class LambdaDispatcher(
    val firstCapture: Any?,
    val secondCapture: Any?,
    val thirdCapture: Any?,
    val fourthCapture: Any?,
    val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(param: Any?): Any? {
        return when (kind) {
            0 -> {
                val outerScope = firstCapture as a0.m1_2
                val holder = secondCapture as x2.w_2
                val info = thirdCapture as x2.v_2
                val callback = fourthCapture as x2.k_2
                // Nothing is registered unless outerScope.b() is true, but a0.p0_2() always runs.
                if (outerScope.b()) {
                    val n = outerScope.d
                    val isConnected = outerScope.v
                    val isVisible = outerScope.w
                    // The delegate is given this holder before the cookie exists, so element stays
                    // null until the cookie is assigned below.
                    val refHolder = Ref.ObjectRef<Any?>()
                    val delegate = a0.o_2(n, isConnected, refHolder, 2)
                    val scope0 = holder.a
                    scope0.b(info, callback, delegate, isVisible)
                    val cookie = x2.a0_2(holder, scope0)
                    holder.b.set(cookie)
                    refHolder.element = cookie
                    outerScope.e = cookie
                }
                a0.p0_2()
            }

            1 -> {
                val coroutineScope = firstCapture as CoroutineScope
                val context = secondCapture as Context
                val subsState = thirdCapture as t0.u0_2
                val loadingState = fourthCapture as t0.u0_2
                val callback = param as () -> Any?
                coroutineScope.launch(
                    block = a9.r0_2(context, callback, subsState, loadingState, null) as suspend CoroutineScope.() -> Unit,
                )
                Unit
            }

            2 -> {
                val context = firstCapture as Context
                val memoState = secondCapture as MemoOverlayState
                val connectionState = thirdCapture as t0.u0_2
                val errorState = fourthCapture as t0.u0_2
                val intent = Intent(context, PrisaRenService::class.java)
                val connection = MemoServiceConnection(memoState, connectionState)
                // The service is started before binding, so under Android rules it outlives the
                // unbind until it is stopped.
                context.startService(intent)
                context.bindService(intent, connection, Context.BIND_AUTO_CREATE)
                // The returned disposable keeps the connection so that it can later be released.
                MemoServiceDisposable(memoState, context, connection, connectionState, errorState)
            }

            3 -> {
                val calls = firstCapture as f1.v_2
                val listScope = secondCapture as CoroutineScope
                val addCall = thirdCapture as () -> Any?
                val pageSize = fourthCapture as t0.u0_2
                val lazyListScope = param as v.f_2
                // One lazy-list item is emitted per entry in calls.
                val itemCount = calls.size
                val itemKey = f9.l_2(1, calls)
                val itemContent = i9.d_2(calls, listScope, addCall, pageSize, calls, 0)
                val itemContentLambda = b1.j_2(itemContent, true, 802480018)
                lazyListScope.a.a(itemCount, q5.r_2(null, itemKey, itemContentLambda))
                Unit
            }

            4 -> {
                val stateHolder = firstCapture as sa.h_2
                val requestData = secondCapture as HttpRequestData
                val content = thirdCapture as OutgoingContent
                val requestTime = fourthCapture as GMTDate
                val connection = param as HttpURLConnection
                AndroidClientEngine.g(
                    stateHolder,
                    requestData,
                    content,
                    requestTime,
                    connection,
                )
            }

            5 -> {
                val initialState = firstCapture as m.c_2
                val animation = secondCapture as m.k_2
                val onComplete = thirdCapture as ((Any?) -> Any?)?
                val mixed = fourthCapture as Ref.BooleanRef
                val state = param as m.i_2
                m.d_2.n(state, initialState.c)
                val value = state.e.getValue()
                val next = m.c_2.a(initialState, value)
                // Writes and invalidation happen only when the value changes, while onComplete
                // runs in both branches. mixed becomes true only on a change.
                if (next != state.e.getValue()) {
                    initialState.c.g.setValue(next)
                    animation.g.setValue(next)
                    onComplete?.invoke(initialState)
                    state.i.setValue(false)
                    state.d.invoke()
                    mixed.element = true
                } else {
                    onComplete?.invoke(initialState)
                }
                Unit
            }

            6 -> {
                val frameState = firstCapture as t0.u0_2
                val frameClock = secondCapture as m.e0_2
                val scale = thirdCapture as Ref.FloatRef
                val coroutineScope = fourthCapture as CoroutineScope
                val current = param as Long
                val latest = frameState.getValue() as t0.q2_2?
                val frameValue = if (latest != null) (latest.getValue() as Number).toLong() else current
                val animations = frameClock.a
                // Long.MIN_VALUE marks a clock with no start time. The clock is rebased when it
                // has no start or when the scale no longer matches the context's.
                if (frameClock.c == Long.MIN_VALUE ||
                    scale.element != m.d_2.j(coroutineScope.coroutineContext)
                ) {
                    // All animations are flagged to restart so that each re-reads its offset from
                    // the new base.
                    frameClock.c = current
                    val content = animations.f
                    val count = animations.h
                    for (index in 0 until count) {
                        (content[index] as m.c0_2).k = true
                    }
                    scale.element = m.d_2.j(coroutineScope.coroutineContext)
                }
                val scaleValue = scale.element
                // A zero scale cannot divide elapsed time, so every animation jumps straight to
                // anim.i.c.
                if (scaleValue == 0.0f) {
                    val content = animations.f
                    val count = animations.h
                    for (index in 0 until count) {
                        val anim = content[index] as m.c0_2
                        val v = anim.i.c
                        anim.h.setValue(v)
                        anim.k = true
                    }
                } else {
                    // Elapsed time is divided by the scale, then truncated. For example, 1000
                    // elapsed at scale 2.0 gives 500.
                    val playTime = ((frameValue - frameClock.c) / scaleValue).toLong()
                    val content = animations.f
                    val count = animations.h
                    var allFinished = true
                    for (index in 0 until count) {
                        val anim = content[index] as m.c0_2
                        // Finished animations are skipped, but they still count toward
                        // allFinished.
                        if (!anim.j) {
                            anim.m_3.b.setValue(false)
                            if (anim.k) {
                                anim.k = false
                                anim.l = playTime
                            }
                            val dur = playTime - anim.l
                            val v = anim.i.b(dur)
                            anim.h.setValue(v)
                            anim.j = anim.i.g(dur)
                        }
                        if (!anim.j) {
                            allFinished = false
                        }
                    }
                    // This stays true while any animation is unfinished.
                    frameClock.d.setValue(!allFinished)
                }
                Unit
            }

            7 -> {
                val initialized = firstCapture as Ref.BooleanRef
                val savedStateRegistry = secondCapture as o4.e_2
                val owner = thirdCapture as l4.n_2
                val lifecycleBundle = fourthCapture as Bundle?
                val event = param as l4.d_2
                // This is set before the registry call, so it holds even if that call throws.
                initialized.element = true
                savedStateRegistry.a(owner, lifecycleBundle, event, pa.w_2.f)
                Unit
            }

            8 -> {
                val target = firstCapture as Ref.FloatRef
                val decaySpec = secondCapture as q.b2_2
                val scaledValue = thirdCapture as Ref.FloatRef
                val state = param as m.i_2
                val current = state.e.getValue() as Number
                val delta = current.toFloat() - target.element
                // delta is the movement since the last frame, and decaySpec reports how much of it
                // was consumed.
                val consumed = decaySpec.a(delta)
                target.element = (state.e.getValue() as Number).toFloat()
                scaledValue.element = (state.a.b.invoke(state.f) as Number).toFloat()
                // Stops when more than half a unit goes unconsumed. For example, delta 10 with 9.2
                // consumed leaves 0.8, which stops the animation.
                if (abs(delta - consumed) > 0.5f) {
                    state.i.setValue(false)
                    state.d.invoke()
                }
                Unit
            }

            else -> {
                val target = firstCapture as Ref.FloatRef
                val flingBehavior = secondCapture as p4.a_2
                val finalState = thirdCapture as q.d2
                val updater = fourthCapture as a0.v1_2
                val state = param as m.i_2
                val current = state.e.getValue() as Number
                val state2 = state.d
                val stateValue = state.i
                val delta = current.toFloat() - target.element
                if (!q.z0_2.a(delta)) {
                    // Stop when the remaining delta was not fully consumed
                    if (!q.z0_2.a(delta - flingBehavior.c(finalState, delta))) {
                        stateValue.setValue(false)
                        state2.invoke()
                        return Unit
                    }
                    // target advances only when the consumed check passes.
                    target.element += delta
                }
                // A true result from updater also ends the animation.
                if (updater.invoke(target.element) as Boolean) {
                    stateValue.setValue(false)
                    state2.invoke()
                }
                Unit
            }
        }
    }
}
