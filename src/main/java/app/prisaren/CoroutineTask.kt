package app.prisaren

import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.os.Build
import android.os.Messenger
import android.os.Process
import android.util.Log
import com.google.firebase.sessions.SessionLifecycleService
import com.bratevan.app.data.Inquiries.InquiryRow
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.activity.MemoCompletionListener
import app.activity.MemoErrorListener
import app.activity.MemoPreparedListener
import app.activity.PlaybackLoading
import app.activity.PlaybackUnavailable
import app.activity.stopPlayback
import app.device.LogRedactor
import java.util.concurrent.LinkedBlockingDeque

// Runs the stale missed-call write with a 15 s timeout; failures are only logged.
internal suspend fun staleMissedCallCheck(number: String, client: ze.a0_2, context: Context) {
    try {
        val written = withTimeoutOrNull(15_000L, SuspendTask(number, client, context, null, 0))
        // A null result means the 15 s limit expired. The timeout is not thrown from here.
        if (written == null) {
            Log.w("AppCall", "DIAGNOSTICS: casovna omejitev, stale_missed_call ni zapisan")
        }
    } catch (e: CancellationException) {
        // Rethrown so that cancellation from the caller still propagates; the broad catch below
        // would otherwise swallow it.
        throw e
    } catch (e: Exception) {
        Log.w("AppCall", "DIAGNOSTICS: stale_missed_call ni zapisan" + ": ${e.javaClass.simpleName}: ${LogRedactor.redactMessage(e)}")
    }
}

// Loads the count only while the flag is set.
internal suspend fun refreshCount(enabled: MutableState<*>, target: MutableIntState) {
    if (!(enabled.value as Boolean)) {
        return
    }
    val count = SyncRepository.instance.countNewInquiries()
    target.intValue = count
}

// Emits everything from the channel produced for this scope.
internal suspend fun emitProduced(collector: ce.j_2, store: de.e_2, scope: zd.a0_2) {
    val channel = store.f(scope)
    ce.p0_2.h(collector, channel, true)
}

// Resolves the memo source and starts playback while the memo is still loading.
internal suspend fun playPrisaRen(
    memoId: String,
    state: MutableState<Any?>,
    player: MutableState<Any?>
) {
    val url = PrisaRenRepo.fetchAudioUrl(memoId)
    // fetchAudioUrl suspends, so the user may have stopped playback or picked another memo
    // meanwhile. Playback starts only if this memo is still the one loading.
    if (state.value == PlaybackLoading(memoId)) {
        if (url == null) {
            state.value = PlaybackUnavailable(memoId)
        } else {
            try {
                val mediaPlayer = MediaPlayer()
                mediaPlayer.setDataSource(url)
                mediaPlayer.setOnPreparedListener(MemoPreparedListener(memoId, state))
                mediaPlayer.setOnCompletionListener(MemoCompletionListener(player, state))
                mediaPlayer.setOnErrorListener(MemoErrorListener(player, state))
                // Stored before prepareAsync so that the completion and error listeners, and
                // stopPlayback, can reach this player.
                player.value = mediaPlayer
                mediaPlayer.prepareAsync()
            } catch (e: Exception) {
                Log.e("AppCall", "CALL MEMO PLAYBACK NAPAKA: ${e.javaClass.name}: ${LogRedactor.redactMessage(e)}")
                // Also runs when setDataSource fails after the player exists, so state leaves
                // PlaybackLoading instead of staying stuck.
                stopPlayback(player, state)
            }
        }
    }
}

// Calls the start callback, runs the target, and always calls the end callback.
internal suspend fun runWithCallbacks(node: g0.j_2, target: h0.e_2) {
    try {
        node.w?.invoke()
        target.a(node)
    } catch (e: Throwable) {
        // The end callback runs once on failure and once on success, never twice, because the
        // catch rethrows before the call below.
        node.x?.invoke()
        throw e
    }
    node.x?.invoke()
}

// Completes the completer with the block's result, its failure, or a cancellation.
internal suspend fun completeFromBlock(
    scope: zd.a0_2,
    block: suspend (zd.a0_2) -> Any?,
    completer: i3.i_2
) {
    try {
        completer.a(block(scope))
    } catch (e: CancellationException) {
        // The fields are cleared only when cancel(true) succeeds. A future that already finished
        // keeps them.
        completer.d = true
        val future = completer.b
        if (future != null && future.g.cancel(true)) {
            completer.a = null
            completer.b = null
            completer.c = null
        }
    } catch (e: Throwable) {
        completer.b(e)
    }
}

// Drains the channel and applies pending snapshot changes after each signal.
internal suspend fun applySnapshotChanges(channel: be.e_2) {
    try {
        val iterator = be.b_2(channel)
        while (iterator.b() as Boolean) {
            iterator.c()
            i2.n1_2.b.set(false)
            // The pending check is read under the lock on f1.p_2.c. The changes are applied after
            // the lock is released.
            val pending = synchronized(f1.p_2.c) {
                f1.p_2.j.h?.h() == true
            }
            if (pending) {
                f1.p_2.a()
            }
        }
    } catch (e: Throwable) {
        i5.r_2.l(channel, e)
        throw e
    }
    channel.c(null)
}

// Promotes expedited work to the foreground before older Android versions start it.
internal suspend fun startWork(wrapper: i5.d0_2, worker: h5.s_2, updater: r5.m_2): Any? {
    val context = wrapper.b
    val spec = wrapper.a
    val taskExecutor = wrapper.d
    // Only expedited specs on API levels below 31 take this extra step before the worker starts.
    if (spec.q && Build.VERSION.SDK_INT < 31) {
        val executor = taskExecutor.j as d7.q_2
        zd.c0_2.J(zd.c0_2.o(executor), SuspendTask(worker, spec, updater, context, null, 17))
    }
    h5.t_2.c()
    val future = worker.b()
    return i5.e0_2.a(future, worker)
}

// Marks one inquiry as processed locally only after the repository call succeeds.
internal suspend fun markInquiryProcessed(row: InquiryRow, list: SnapshotStateList<Any?>, onDone: () -> Unit) {
    val processed = SyncRepository.instance.markInquiryRead(row.id)
    // A false result leaves the local list unchanged and skips onDone.
    if (processed) {
        val index = list.indexOfFirst { (it as InquiryRow).id == row.id }
        // If the row is no longer in the list, nothing is replaced, but onDone still runs.
        if (index >= 0) {
            list.set(index, row.copy(status = "obdelano"))
        }
        onDone.invoke()
    }
}

internal suspend fun syncStoredState(scope: t0.k1_2, owner: m.r1_2, state: t0.u0_2) {
    val flow = t0.q_2.D(
        a2.a_2(10, owner))
    flow.collect(ce.w_2(scope, owner, state, 2))
}

internal suspend fun collectSnapshots(scope: zd.a0_2, state: t0.q2_2, target: m.c_2) {
    val flow = t0.q_2.D(
        l0.g0_2(state, 1))
    flow.collect(ce.g0_2(1, target, scope))
}

// Publishes the current value and resumes a pending waiter while holding the lock.
internal suspend fun publishCurrentValue(node: m.x0_2) {
    ((m.v1_2.b as oa.i_2).value as f1.b0_2).c(node, m.v1_2.a, node.l)
    val mutex = node.o
    // The lock is released in finally even if resuming the waiter throws.
    mutex.c()
    try {
        node.i = node.g.value
        val waiter = node.n
        waiter?.resumeWith(node.g.value)
        // Cleared so that the same waiter is never resumed twice.
        node.n = null
    } finally {
        mutex.a(null)
    }
}

internal suspend fun moveToPreviousEntry(session: m.x0_2, store: t0.u0_2, offset: t0.z0_2) {
    val list = store.value as List<*>
    // At least two entries are needed. With entries [A, B, C], the previous one is B, at index 1.
    if (list.size > 1) {
        val previous = list[list.size - 2] as l4.d_2
        session.H0(offset.h(), previous)
    }
}

internal suspend fun registerConnectivity(scope: be.s_2, constraints: h5.d_2, tracker: m5.d_2) {
    val request = constraints.a()
    // Without a network request there is nothing to watch, so the scope is completed at once.
    if (request == null) {
        (scope as be.r_2).d(null)
        return
    }
    val job = zd.c0_2.y(scope, null, null,
        a0.t0_2(tracker, scope, null, 20), 3)
    val onChange = h3.k_2(10, job, scope)
    val unregister: i2.l2_2
    if (Build.VERSION.SDK_INT >= 30) {
        val sharedCallback = m5.g_2.a
        val connectivity = tracker.a
        val mutex = m5.g_2.b
        synchronized(mutex) {
            val map = m5.g_2.c
            // The shared default-network callback is registered only for the first request. Later
            // requests only add their entry to the map. The mutex keeps two callers from both
            // registering it.
            val empty = map.isEmpty()
            map[request] = onChange
            if (empty) {
                h5.t_2.c()
                connectivity.registerDefaultNetworkCallback(sharedCallback)
            }
        }
        unregister = i2.l2_2(request, connectivity, sharedCallback, 2)
    } else {
        val connectivity = tracker.a
        val callback = d9.a0_2(onChange)
        val registered = kotlin.jvm.internal.u_2()
        try {
            h5.t_2.c()
            connectivity.registerNetworkCallback(request, callback)
            // Set only after registration succeeded, so the unregister step knows whether there is
            // a callback to remove.
            registered.f = true
        } catch (e: RuntimeException) {
            // Only TooManyRequestsException is absorbed; any other runtime failure propagates.
            if (!vd.w_2.s(e.javaClass.name, "TooManyRequestsException", false)) {
                throw e
            }
            h5.t_2.c()
            // With no callback registered, a single state is reported directly so the caller still
            // gets a value.
            onChange.invoke(m5.b_2(7))
        }
        unregister = i2.l2_2(registered, connectivity, callback, 1)
    }
    kb.j0_2.f(scope, a2.a_2(unregister))
}

// Combines the flows of all controllers that apply to the spec and forwards the result.
internal suspend fun trackConstraints(tracker: kotlin.jvm.internal.c0_2, spec: q5.n_2, listener: m5.f_2) {
    // Controllers that don't apply to this spec contribute no flow to the combination.
    val controllers = tracker.a.filter { (it as n5.d_2).b(spec) }
    val flows = controllers.map { (it as n5.d_2).a(spec.j) }
    val combined = ce.p0_2.g(ce.l_2(2, flows.toList().toTypedArray()))
    combined.collect(ce.g0_2(2, listener, spec))
}

internal suspend fun emitAndDispose(source: r.j_2, interaction: r.k_2, handle: zd.o0?) {
    source.b(interaction)
    handle?.dispose()
}

internal suspend fun emitAndDispose(source: r.j_2, interaction: r.h_2, handle: zd.o0?) {
    source.b(interaction)
    handle?.dispose()
}

// Keeps the active flag set while the block runs.
internal suspend fun runWhileActive(node: q.n_2, block: suspend (q.j1_2) -> Any?, scope: q.j1_2) {
    val active = node.d
    active.value = true
    try {
        block(scope)
    } finally {
        // Reset in finally, so an exception or cancellation in the block also clears the flag.
        active.value = false
    }
}

internal suspend fun runExclusive(node: q.n_2, priority: o.r0_2, block: suspend (q.j1_2) -> Any?) {
    val mutex = node.c
    val receiver = node.b
    val body: suspend (q.j1_2) -> Unit = { scope -> runWhileActive(node, block, scope) }
    zd.c0_2.k(o.u0_2(priority, mutex, body, receiver, null))
}

internal suspend fun forwardScroll(scope: q.d2, target: q.j0_2, owner: q.f2_2) {
    target.invoke(a0.w_2(23, scope, owner))
}

internal suspend fun runScroll(scope: q.j1_2, owner: q.f2_2, block: suspend (q.d2) -> Any?) {
    owner.k = scope
    block(owner.l)
}

internal suspend fun invokeAtPosition(block: suspend (q.i1_2, n1.b_2) -> Any?, press: q.i1_2, change: b2.v_2) {
    val position = change.c
    block(press, n1.b_2(position))
}

internal suspend fun joinThenRun(scope: zd.a0_2, job: zd.f1_2, block: suspend (zd.a0_2) -> Any?) {
    job.f()
    block(scope)
}

internal suspend fun runWith(target: q9.s_2, input: v9.l_2, config: u9.i_2) {
    target.q(q9.h_2(target, input, null, 2), m.r0_2(target, input, config, null, 2))
}

internal suspend fun storeResult(ref: kotlin.jvm.internal.y_2, source: s4.j_2) {
    ref.f = source.a()
}

// Completes the deferred with the block's result or its failure.
internal suspend fun completeDeferred(scope: zd.a0_2, deferred: zd.q_2, block: suspend (zd.a0_2) -> Any?) {
    // runCatching also catches CancellationException, so a cancelled block completes the deferred
    // exceptionally instead of propagating.
    val result = runCatching { block(scope) }
    val error = result.exceptionOrNull()
    if (error == null) {
        deferred.R(result.getOrNull())
    } else {
        deferred.f0(error)
    }
}

internal suspend fun invokeWithEvent(scope: zd.a0_2, block: t0.r1_2, event: i2.t0_2) {
    block.invoke(scope, event)
}

// Collects directly when no context is given, otherwise switches to that context first.
internal suspend fun collectIntoState(scope: t0.k1_2, context: sa.h_2, rows: ce.i_2) {
    if (context == sa.i_2.f) {
        rows.collect(t0.n2_2(scope, 0))
    } else {
        zd.c0_2.J(context, q.t1_2(rows, scope, null, 8))
    }
}

// Binds the session lifecycle service once a subscriber needs sessions and collection is enabled.
internal suspend fun ensureSessionBinding(sessions: t8.l_2, context: sa.h_2, binder: t8.o0) {
    val settings = sessions.b
    val subscribers = u8.c_2.a.b() as Map<*, *>
    // Binding is skipped entirely when no subscriber needs sessions.
    if (!subscribers.values.any { (it as o7.j_2).a.r() }) {
        return
    }
    settings.b()
    // Order of precedence: the first setting, then the second, then enabled by default.
    val enabled = settings.a.i() ?: settings.b.a() ?: true
    if (enabled) {
        val holder = q5.h_2()
        holder.f = context
        holder.h = LinkedBlockingDeque<Any?>(20)
        val serviceConnection = t8.m0(holder)
        holder.i = serviceConnection
        val messenger = Messenger(t8.k0_2(context))
        val firebase = (binder as t8.p0_2).a
        firebase.a()
        val applicationContext = firebase.a.applicationContext
        val intent = Intent(applicationContext, SessionLifecycleService::class.java)
        // The action carries this process's id.
        intent.action = Process.myPid().toString()
        intent.putExtra("ClientCallbackMessenger", messenger)
        intent.setPackage(applicationContext.packageName)
        val bound = try {
            applicationContext.bindService(intent, serviceConnection, 65)
        } catch (e: SecurityException) {
            Log.w("LifecycleServiceBinder", "Failed to bind session lifecycle service to application.", e)
            false
        }
        // Unbinding after a failed bind releases the connection the system may still hold. An
        // IllegalArgumentException here is only logged.
        if (!bound) {
            try {
                applicationContext.unbindService(serviceConnection)
            } catch (e: IllegalArgumentException) {
                Log.w("LifecycleServiceBinder", "Session lifecycle service binding failed.", e)
            }
        }
        t8.q0_2.h = holder
        // The flag is cleared before o(1), so the deferred call happens once.
        if (t8.q0_2.g) {
            t8.q0_2.g = false
            holder.o(1)
        }
        val app = sessions.a
        app.a()
        app.j.add(p1.n_2(18))
    }
}

// Queues a bring-into-view request unless the rectangle is already visible.
internal suspend fun bringIntoView(node: x.h_2, coordinates: h2.d1_2, rectProvider: a4.b_2) {
    val responder = node.t
    val provider = x.f_2(node, coordinates, rectProvider)
    val rect = provider.invoke() as n1.c_2?
    if (rect != null && !q.j_2.H0(responder, rect, 0L, 0L, 3)) {
        suspendCancellableCoroutine<Unit> { continuation ->
            val request = q.h_2(provider, continuation)
            val queue = responder.x
            val requests = queue.a
            val current = provider.invoke() as n1.c_2?
            if (current == null) {
                continuation.resumeWith(Result.success(Unit))
            } else {
                // A cancelled request is removed from the queue.
                continuation.invokeOnCancellation(a0.w_2(22, queue, request))
                val range = kb.j0_2.k0(0, requests.h)
                val first = range.f
                var index = range.g
                run insert@{
                    // Requests are scanned from the newest down. A new rectangle that lies inside
                    // an existing one is queued right after it.
                    if (first <= index) {
                        while (true) {
                            val existing = (requests.f[index] as q.h_2).a.invoke() as n1.c_2?
                            if (existing != null) {
                                val intersection = current.e(existing)
                                if (intersection == current) {
                                    requests.a(index + 1, request)
                                    return@insert
                                }
                                if (intersection != existing) {
                                    val cause = CancellationException("bringIntoView call interrupted by a newer, non-overlapping call")
                                    var cancelIndex = requests.h - 1
                                    if (cancelIndex <= index) {
                                        while (true) {
                                            (requests.f[index] as q.h_2).b.cancel(cause)
                                            if (cancelIndex == index) {
                                                break
                                            }
                                            cancelIndex++
                                        }
                                    }
                                }
                            }
                            if (index == first) {
                                break
                            }
                            index--
                        }
                    }
                    // When no enclosing request was found, the new request goes to the front.
                    requests.a(0, request)
                }
                // The responder is started only when A is false, so a run that is already active
                // is not restarted.
                if (!responder.A) {
                    responder.I0(0L)
                }
            }
        }
    }
}
