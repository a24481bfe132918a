/*
 * Bridges suspending code to machinery built on callbacks, locks and futures: Compose state and
 * snapshots, media playback, futures and deferreds, WorkManager start-up and constraint tracking,
 * scrolling, bring-into-view queues and the sessions lifecycle service. The helpers keep no state
 * of their own beyond the static client and pending flag they set on the sessions lifecycle
 * callbacks. Each helper reads or writes the states, locks, channels and completers handed to it,
 * so the caller owns ordering and lifetime. A recurring pattern is to do suspended work first and
 * then recheck shared state before acting, because that state may have changed during the
 * suspension. Failures are rethrown after cleanup, passed into a completer or deferred, or only
 * logged where the work is best-effort.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class, androidx.compose.foundation.ExperimentalFoundationApi::class)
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
import app.activity.CompletionListener as MemoCompletionListener
import app.activity.ErrorListener as MemoErrorListener
import app.activity.PreparedListener as MemoPreparedListener
import app.activity.PlaybackLoading
import app.activity.PlaybackUnavailable
import app.activity.CallLogScreen.stopPlayback
import app.device.LogRedactor.redactMessage
import java.util.concurrent.LinkedBlockingDeque
import android.net.ConnectivityManager
import android.net.NetworkRequest
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.SeekableTransitionState
import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.gestures.ContentInViewNode
import androidx.compose.foundation.gestures.NestedScrollScope
import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.foundation.gestures.ScrollScope
import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.gestures.ScrollingLogic
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.relocation.BringIntoViewResponderNode
import androidx.compose.runtime.ProduceStateScope
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.snapshots.lock
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.platform.GlobalSnapshotManager
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.navigation.NavBackStackEntry
import androidx.compose.runtime.MutableFloatState
import androidx.work.Constraints
import androidx.work.ForegroundUpdater
import androidx.work.ListenableWorker
import androidx.work.Logger
import androidx.work.await
import androidx.work.impl.WorkerWrapper
import androidx.work.impl.constraints.ConstraintsState
import androidx.work.impl.constraints.OnConstraintsStateChangedListener
import androidx.work.impl.constraints.WorkConstraintsTracker
import androidx.work.impl.constraints.controllers.ConstraintController
import androidx.work.impl.model.WorkSpec
import app.garvirix.CallNetworkCallback
import com.google.firebase.sessions.FirebaseSessions
import com.google.firebase.sessions.SessionLifecycleClient
import com.google.firebase.sessions.SessionLifecycleServiceBinder
import com.google.firebase.sessions.SessionLifecycleServiceBinderImpl
import com.google.firebase.sessions.SessionsActivityLifecycleCallbacks
import com.google.firebase.sessions.api.FirebaseSessionsDependencies
import internals.PrivateFields
import internals.absent
import internals.missing.requiredNetworkRequest
import internals.advanceGlobalSnapshot
import internals.appContext
import internals.attemptedSetting
import internals.bringIntoViewRequests
import internals.cancellationFuture
import internals.checkNotDeleted
import internals.currentGlobalSnapshot
import internals.firebaseApp
import internals.future
import internals.isAnimationRunning
import internals.isScrollingState
import internals.launchAnimation
import internals.lifecycleListeners
import internals.localOverrideSettings
import internals.nestedScrollScope
import internals.outerStateScope
import internals.queuedMessages
import internals.remoteSettings
import internals.backgroundDispatcher
import internals.requests
import internals.scrollMutex
import internals.scrollScope
import internals.sendLifecycleEvent
import internals.sent
import internals.serviceConnection
import internals.settings
import internals.tag
import internals.workSpec
import internals.workTaskExecutor
import kotlin.coroutines.resume
import io.github.jan.supabase.auth.AuthImpl
import io.github.jan.supabase.auth.user.UserSession
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.cancelConsumed
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.internal.ChannelFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonObject

// Runs the stale missed-call write with a 15 s timeout; failures are only logged.
internal suspend fun reportStaleMissedCall(userId: String, details: JsonObject, context: Context) {
    try {
        // withTimeoutOrNull cancels the task after 15_000 ms and returns null, which the next
        // check reports as a timeout, so a timeout is logged and never thrown to the caller.
        val written = withTimeoutOrNull(15_000L, SuspendTask(userId, details, context, null, 0))
        if (written == null) {
            Log.w("AppCall", "DIAGNOSTICS: casovna omejitev, stale_missed_call ni zapisan")
        }
    } catch (e: CancellationException) {
        // Cancellation is rethrown before the generic catch so that cancelling the caller still
        // cancels this call; otherwise the Exception branch would swallow it and log it as a
        // failed write.
        throw e
    } catch (e: Exception) {
        // Only the exception class and a redacted message are logged; the details object is never
        // written to the log.
        Log.w("AppCall", "DIAGNOSTICS: stale_missed_call ni zapisan" + ": ${e.javaClass.simpleName}: ${redactMessage(e)}")
    }
}

// Loads the count only while the flag is set.
internal suspend fun refreshCount(enabled: MutableState<*>, target: MutableIntState) {
    // The state must hold a Boolean, because the unchecked cast fails on null or any other type.
    // When the flag is false, the target keeps its previous count.
    if (!(enabled.value as Boolean)) {
        return
    }
    // The count is written only after the repository call returns. If that call throws, the target
    // keeps its old value and the exception reaches the caller.
    target.intValue = SyncRepository.instance.countNewInquiries()
}

// Emits everything from the channel produced for this scope.
internal suspend fun emitProduced(collector: FlowCollector<Any?>, store: ChannelFlow<Any?>, scope: CoroutineScope) {
    // produceImpl starts a producer in the given scope, and emitAll forwards each element from its
    // channel until the channel closes. emitAll consumes the channel, so stopping collection early
    // cancels the producer.
    collector.emitAll(store.produceImpl(scope))
}

// Resolves the memo source and starts playback while the memo is still loading.
internal suspend fun playPrisaRen(
    memoId: String,
    state: MutableState<Any?>,
    player: MutableState<Any?>
) {
    // The URL is fetched before any state check, and a null result means the memo has no playable
    // source.
    val url = PrisaRenRepo.fetchAudioUrl(memoId)
    // fetchAudioUrl suspends, so the user may have stopped playback or picked another memo
    // meanwhile. Playback starts only if this memo is still the one loading.
    if (state.value == PlaybackLoading(memoId)) {
        // Example: memo "a" is loading and the fetch returns null, so state becomes
        // PlaybackUnavailable("a"). If the user picked memo "b" meanwhile, state equals
        // PlaybackLoading("b") and nothing changes.
        if (url == null) {
            state.value = PlaybackUnavailable(memoId)
        } else {
            try {
                val mediaPlayer = MediaPlayer()
                // Stored before setDataSource and prepareAsync so that the completion and error
                // listeners, and stopPlayback, can reach this player.
                player.value = mediaPlayer
                mediaPlayer.setDataSource(url)
                // prepareAsync returns at once and reports its outcome only through these
                // listeners, so all three are attached before it is called.
                mediaPlayer.setOnPreparedListener(MemoPreparedListener(memoId, state))
                mediaPlayer.setOnCompletionListener(MemoCompletionListener(player, state))
                mediaPlayer.setOnErrorListener(MemoErrorListener(player, state))
                mediaPlayer.prepareAsync()
            } catch (e: Exception) {
                Log.e("AppCall", "CALL MEMO PLAYBACK NAPAKA: ${e.javaClass.name}: ${redactMessage(e)}")
                // setDataSource and prepareAsync can throw. Because the player was stored first,
                // stopPlayback receives this partly set-up player together with the state.
                stopPlayback(player, state)
            }
        }
    }
}

// Calls the start callback, runs the target, and always calls the end callback.
internal suspend fun runWithCallbacks(node: Any, target: Any) {
    try {
        (TODO("foundation 1.9 text context menu start callback (of \$node): absent from foundation 1.7.6") as (() -> Unit)?)?.invoke()
        TODO("foundation 1.9 text context menu session (of \$target): absent from foundation 1.7.6")
    } catch (e: Throwable) {
        (TODO("foundation 1.9 text context menu end callback") as (() -> Unit)?)?.invoke()
        throw e
    }
    (TODO("foundation 1.9 text context menu end callback") as (() -> Unit)?)?.invoke()
}

// Completes the completer with the block's result, its failure, or a cancellation.
internal suspend fun completeFromBlock(
    scope: CoroutineScope,
    block: suspend (CoroutineScope) -> Any?,
    completer: CallbackToFutureAdapter.Completer<Any?>
) {
    try {
        // block runs in the given scope, and set is reached only if block returns normally.
        completer.set(block(scope))
    } catch (e: CancellationException) {
        // A cancellation is not passed to setException. Instead, the completer is marked as
        // attempted and its wrapped future is cancelled, so consumers see a cancelled future
        // rather than a failed one.
        completer.attemptedSetting = true
        val future = completer.future
        // The tag, future and cancellation references are cleared only when cancel on the delegate
        // succeeds; if the future had already completed, they are kept.
        if (future != null && future.delegate.cancel(true)) {
            completer.tag = null
            completer.future = null
            completer.cancellationFuture = null
        }
    } catch (e: Throwable) {
        // Any other Throwable, including an Error, becomes the future's exception and is not
        // rethrown here.
        completer.setException(e)
    }
}

// Drains the channel and applies pending snapshot changes after each signal.
internal suspend fun applySnapshotChanges(channel: Channel<Unit>) {
    try {
        // Each received Unit is one signal, and the loop ends only when the channel is closed.
        val iterator = channel.iterator()
        while (iterator.hasNext()) {
            iterator.next()
            // sent is reset before the modified set is read, so a change recorded after the reset
            // is covered by this pass or by a later signal.
            GlobalSnapshotManager.sent.set(false)
            // The pending check is read under the lock on runtime.snapshots.lock. The changes are applied after
            // the lock is released.
            val pending = synchronized(lock) {
                currentGlobalSnapshot.modified?.isNotEmpty() == true
            }
            if (pending) {
                advanceGlobalSnapshot()
            }
        }
    } catch (e: Throwable) {
        // On failure, the channel is cancelled with the cause and the error is rethrown. After a
        // normal end, it is cancelled with no cause, so the channel is consumed on every exit.
        channel.cancelConsumed(e)
        throw e
    }
    channel.cancelConsumed(null)
}

// Promotes expedited work to the foreground before older Android versions start it.
internal suspend fun startWork(wrapper: WorkerWrapper, worker: ListenableWorker, updater: ForegroundUpdater): Any? {
    val context = wrapper.appContext
    val spec = wrapper.workSpec
    val taskExecutor = wrapper.workTaskExecutor
    // Only expedited work on SDK levels below 31 takes this path. Its task runs on the main-thread
    // executor, and withContext waits for it to finish before startWork is called.
    if (spec.expedited && Build.VERSION.SDK_INT < 31) {
        val executor = taskExecutor.mainThreadExecutor
        withContext(executor.asCoroutineDispatcher(), SuspendTask(worker, spec, updater, context, null, 17))
    }
    Logger.get()
    val future = worker.startWork()
    // await suspends until the worker's future completes and returns its result; a failed future
    // throws here.
    return future.await()
}

// Marks one inquiry as processed locally only after the repository call succeeds.
internal suspend fun markInquiryProcessed(row: InquiryRow, list: SnapshotStateList<Any?>, onDone: () -> Unit) {
    // The repository call comes first. When it returns false, the list is left unchanged and
    // onDone is not called.
    val processed = SyncRepository.instance.markInquiryRead(row.id)
    if (processed) {
        // Rows are matched by id, not by identity, and the cast requires every list entry to be an
        // InquiryRow.
        val index = list.indexOfFirst { (it as InquiryRow).id == row.id }
        if (index >= 0) {
            // The entry is replaced through set with a copy, which is the change the snapshot list
            // records. Example: a row with id 5 at index 2 becomes the copy with status "obdelano"
            // at index 2.
            list.set(index, row.copy(status = "obdelano"))
        }
        // onDone runs on every reported success, even when no row with that id was found in the
        // list.
        onDone.invoke()
    }
}

internal suspend fun syncStoredState(scope: ProduceStateScope<Any?>, owner: Any, state: MutableState<Any?>) {
    val flow = snapshotFlow(
        TODO("animation snapshot read (over \$owner): body not in this checkout") as () -> Any?)
    flow.collect(TODO("animation state collector (over \$scope, \$owner, \$state): body not in this checkout") as FlowCollector<Any?>)
}

internal suspend fun collectSnapshots(scope: CoroutineScope, state: State<*>, target: Animatable<*, *>) {
    // snapshotFlow reads state.value inside a snapshot and emits again whenever that value
    // changes.
    val flow = snapshotFlow(
        { state.value })
    flow.collect(TODO("selection magnifier's animate-or-snap collector (over \$target, \$scope): body not in this checkout") as FlowCollector<Any?>)
}

// Publishes the current value and resumes a pending waiter while holding the lock.
internal suspend fun publishCurrentValue(transition: SeekableTransitionState<Any?>) {
    transition.observeTotalDuration()
    val mutex = transition.compositionContinuationMutex
    // The mutex serialises this update with other holders of compositionContinuationMutex, and the
    // unlock in finally releases it even if resume throws.
    mutex.lock()
    try {
        // composedTargetState is updated before the waiter resumes, so the resumed coroutine sees
        // the new state. The continuation is cleared afterwards so that a later call cannot resume
        // it a second time.
        transition.composedTargetState = transition.targetState
        val waiter = transition.compositionContinuation
        waiter?.resume(transition.targetState)
        transition.compositionContinuation = null
    } finally {
        mutex.unlock(null)
    }
}

internal suspend fun moveToPreviousEntry(transition: SeekableTransitionState<NavBackStackEntry>, backStack: MutableState<*>, fraction: MutableFloatState) {
    // The back stack state must hold a List whose entries are NavBackStackEntry values.
    val list = backStack.value as List<*>
    // With one entry or none there is no previous entry, and the call does nothing. Example: for
    // the stack [A, B, C], the transition seeks toward B at the current fraction.
    if (list.size > 1) {
        val previous = list[list.size - 2] as NavBackStackEntry
        transition.seekTo(fraction.floatValue, previous)
    }
}

internal suspend fun registerConnectivity(scope: ProducerScope<ConstraintsState>, constraints: Constraints, tracker: Any) {
    val request = constraints.requiredNetworkRequest()
    // Without a required network request there is nothing to watch, so the producer is closed at
    // once and no callback is registered.
    if (request == null) {
        scope.close(null)
        return
    }
    val job = scope.launch(EmptyCoroutineContext, CoroutineStart.DEFAULT,
        absent<suspend CoroutineScope.() -> Unit>("work-runtime 2.10 NetworkRequestConstraintController's timeout (over \$tracker): absent from 2.9.1"))
    val onChange = absent<(ConstraintsState) -> Unit>("constraint-state forwarder (over \$job, \$scope): body not in this checkout")
    val unregister: () -> Unit
    if (Build.VERSION.SDK_INT >= 30) {
        val sharedCallback = absent<ConnectivityManager.NetworkCallback>("work-runtime 2.10 SharedNetworkCallback: absent from 2.9.1")
        val connectivity = absent<ConnectivityManager>("work-runtime 2.10 NetworkRequestConstraintController.connManager of \$tracker: absent from 2.9.1")
        val mutex = absent<Any>("work-runtime 2.10 SharedNetworkCallback's lock: absent from 2.9.1")
        synchronized(mutex) {
            val map = absent<MutableMap<NetworkRequest, (ConstraintsState) -> Unit>>("work-runtime 2.10 SharedNetworkCallback's request map: absent from 2.9.1")
            // Emptiness is read before the insert, so only the call that adds the first request
            // registers the default network callback; later requests only join the map.
            val empty = map.isEmpty()
            map[request] = onChange
            if (empty) {
                Logger.get()
                connectivity.registerDefaultNetworkCallback(sharedCallback)
            }
        }
        unregister = absent<() -> Unit>("work-runtime 2.10 shared-callback removal (over \$request, \$connectivity, \$sharedCallback): absent from 2.9.1")
    } else {
        val connectivity = absent<ConnectivityManager>("work-runtime 2.10 NetworkRequestConstraintController.connManager of \$tracker: absent from 2.9.1")
        val callback = CallNetworkCallback(onChange)
        val registered = Ref.BooleanRef()
        try {
            Logger.get()
            connectivity.registerNetworkCallback(request, callback)
            registered.element = true
        } catch (e: RuntimeException) {
            // The exception is matched by class name. Only one ending in TooManyRequestsException
            // is absorbed, and every other runtime exception is rethrown. In that case, the
            // registration flag stays false and a not-met state is reported instead of failing the
            // flow.
            if (!e.javaClass.name.endsWith("TooManyRequestsException", false)) {
                throw e
            }
            Logger.get()
            onChange.invoke(ConstraintsState.ConstraintsNotMet(7))
        }
        unregister = absent<() -> Unit>("work-runtime 2.10 callback removal (over \$registered, \$connectivity, \$callback): absent from 2.9.1")
    }
    // awaitClose suspends until the producer is closed or cancelled and then runs unregister, so
    // the callback is removed when collection stops.
    scope.awaitClose(unregister)
}

// Combines the flows of all controllers that apply to the spec and forwards the result.
internal suspend fun trackConstraints(tracker: WorkConstraintsTracker, spec: WorkSpec, listener: OnConstraintsStateChangedListener) {
    // Only controllers whose hasConstraint is true for the spec are tracked, so a spec with no
    // constraints yields an empty list.
    val controllers = PrivateFields.get<List<ConstraintController<*>>>(tracker, "controllers").filter { it.hasConstraint(spec) }
    val flows = controllers.map { it.track() }
    val combined = (TODO("constraint states combined (over \${flows.toList().toTypedArray()}): body not in this checkout") as Flow<ConstraintsState>).distinctUntilChanged()
    // distinctUntilChanged drops repeated states, so the listener receives the spec with each new
    // combined state only.
    combined.collect { listener.onConstraintsStateChanged(spec, it) }
}

internal suspend fun emitAndDispose(source: MutableInteractionSource, interaction: PressInteraction.Cancel, handle: DisposableHandle?) {
    // emit suspends until the interaction is delivered, and only then is the handle disposed; a
    // null handle is skipped.
    source.emit(interaction)
    handle?.dispose()
}

internal suspend fun emitAndDispose(source: MutableInteractionSource, interaction: Interaction, handle: DisposableHandle?) {
    // Same order as the Cancel overload, but for any interaction type.
    source.emit(interaction)
    handle?.dispose()
}

// Keeps the active flag set while the block runs.
internal suspend fun runWhileActive(node: ScrollableState, block: suspend (ScrollScope) -> Any?, scope: ScrollScope) {
    val active = node.isScrollingState
    active.value = true
    // The flag is reset in finally, so it returns to false when block returns, throws or is
    // cancelled.
    try {
        block(scope)
    } finally {
        active.value = false
    }
}

internal suspend fun runExclusive(node: ScrollableState, priority: MutatePriority, block: suspend (ScrollScope) -> Any?) {
    val mutex = node.scrollMutex
    val receiver = node.scrollScope
    val body: suspend (ScrollScope) -> Unit = { scope -> runWhileActive(node, block, scope) }
    // mutateWith runs body with scrollScope as receiver while holding the scroll mutex. A later
    // mutation of equal or higher priority cancels the running one, whose flag is then reset by
    // runWhileActive's finally.
    mutex.mutateWith(receiver, priority, body)
}

internal suspend fun forwardScroll(scope: NestedScrollScope, target: suspend (Any) -> Any?, owner: ScrollingLogic) {
    target.invoke(TODO("scrollable drag-delta dispatch (over \$scope, \$owner): body not in this checkout"))
}

internal suspend fun runScroll(scope: ScrollScope, owner: ScrollingLogic, block: suspend (NestedScrollScope) -> Any?) {
    // outerStateScope is set before block runs and is not cleared afterwards, so it still holds
    // this scope after the block ends.
    owner.outerStateScope = scope
    block(owner.nestedScrollScope)
}

internal suspend fun invokeAtPosition(block: suspend (PressGestureScope, androidx.compose.ui.geometry.Offset) -> Any?, press: PressGestureScope, change: PointerInputChange) {
    val position = change.position.packedValue
    // block receives the press scope and an offset built from the change's packed position.
    block(press, runtime.offset(position))
}

internal suspend fun joinThenRun(scope: CoroutineScope, job: Job, block: suspend (CoroutineScope) -> Any?) {
    // block starts only after job has completed, whether it finished normally, failed or was
    // cancelled. join throws only if this coroutine itself is cancelled.
    job.join()
    block(scope)
}

internal suspend fun runWith(target: AuthImpl, input: UserSession, config: Any) {
    TODO("AuthImpl two-step call (over \$target, \$input and \$config): unidentified in supabase-kt 3.2.6")
}

internal suspend fun storeResult(ref: Ref.ObjectRef<Any?>, source: suspend () -> Any?) {
    // source runs before the assignment, so if it throws, ref keeps its previous element.
    ref.element = source.invoke()
}

// Completes the deferred with the block's result or its failure.
internal suspend fun completeDeferred(scope: CoroutineScope, deferred: CompletableDeferred<Any?>, block: suspend (CoroutineScope) -> Any?) {
    // runCatching also catches CancellationException, so a cancelled block completes the deferred
    // exceptionally instead of propagating the cancellation.
    val result = runCatching { block(scope) }
    val error = result.exceptionOrNull()
    if (error == null) {
        // The value passed here is the block's own result, which may itself be null.
        deferred.complete(result.getOrNull())
    } else {
        deferred.completeExceptionally(error)
    }
}

internal suspend fun invokeWithEvent(scope: CoroutineScope, block: suspend (CoroutineScope, Any?) -> Any?, event: Any?) {
    block.invoke(scope, event)
}

// Collects directly when no context is given, otherwise switches to that context first.
internal suspend fun collectIntoState(scope: ProduceStateScope<Any?>, context: CoroutineContext, rows: Flow<Any?>) {
    // Comparing against EmptyCoroutineContext avoids a context switch when none was supplied, and
    // each collected value is written straight to the producer's value.
    if (context == kotlin.coroutines.EmptyCoroutineContext) {
        rows.collect { scope.value = it }
    } else {
        withContext(context, TODO("collectAsState's collect-in-context block (over \$rows, \$scope): body not in this checkout") as suspend CoroutineScope.() -> Unit)
    }
}

// Binds the session lifecycle service once a subscriber needs sessions and collection is enabled.
internal suspend fun ensureSessionBinding(sessions: FirebaseSessions, context: CoroutineContext, binder: SessionLifecycleServiceBinder) {
    val settings = sessions.settings
    val subscribers = FirebaseSessionsDependencies.getRegisteredSubscribers()
    // Binding happens only if at least one registered subscriber has data collection enabled; with
    // no subscribers, any is false and the function returns.
    if (!subscribers.values.any { it.isDataCollectionEnabled }) {
        return
    }
    // Settings are refreshed before the flag is read. A local override wins over the remote value,
    // and when neither is set, sessions default to enabled.
    settings.updateSettings()
    val enabled = settings.localOverrideSettings.sessionEnabled ?: settings.remoteSettings.sessionEnabled ?: true
    if (enabled) {
        val client = SessionLifecycleClient(context)
        client.backgroundDispatcher = context
        // Pending messages are held in a deque bounded to 20 entries.
        client.queuedMessages = LinkedBlockingDeque<Any?>(20)
        val serviceConnection = client.serviceConnection
        client.serviceConnection = serviceConnection
        val messenger = Messenger(SessionLifecycleClient.ClientUpdateHandler(context))
        val firebase = (binder as SessionLifecycleServiceBinderImpl).firebaseApp
        firebase.checkNotDeleted()
        val applicationContext = firebase.applicationContext.applicationContext
        val intent = Intent(applicationContext, SessionLifecycleService::class.java)
        // The intent action is set to this process's id, the messenger travels in the extras, and
        // setPackage limits the intent to the app's own package.
        intent.action = Process.myPid().toString()
        intent.putExtra("ClientCallbackMessenger", messenger)
        intent.setPackage(applicationContext.packageName)
        // A SecurityException from bindService is logged and treated as a failed bind.
        val bound = try {
            applicationContext.bindService(intent, serviceConnection, 65)
        } catch (e: SecurityException) {
            Log.w("LifecycleServiceBinder", "Failed to bind session lifecycle service to application.", e)
            false
        }
        // After a failed bind, unbindService is still called on the connection, and an
        // IllegalArgumentException from it is only logged.
        if (!bound) {
            try {
                applicationContext.unbindService(serviceConnection)
            } catch (e: IllegalArgumentException) {
                Log.w("LifecycleServiceBinder", "Session lifecycle service binding failed.", e)
            }
        }
        // The client is published to the lifecycle callbacks whether or not the bind succeeded.
        SessionsActivityLifecycleCallbacks.lifecycleClient = client
        // The flag is cleared before sendLifecycleEvent(1), so the deferred call happens once.
        if (SessionsActivityLifecycleCallbacks.hasPendingForeground) {
            SessionsActivityLifecycleCallbacks.hasPendingForeground = false
            client.sendLifecycleEvent(1)
        }
        val app = sessions.firebaseApp
        app.checkNotDeleted()
        app.lifecycleListeners.add(TODO("FirebaseSessions' deleted-app listener: body not in this checkout"))
    }
}

// Queues a bring-into-view request unless the rectangle is already visible.
internal suspend fun bringIntoView(node: BringIntoViewResponderNode, coordinates: LayoutCoordinates, rectProvider: () -> Rect?) {
    // The responder must be a ContentInViewNode, because the cast throws otherwise.
    val responder = node.responder as ContentInViewNode
    val provider = internals.localRectProvider(node, coordinates, rectProvider)
    val rect = provider.invoke()
    // Nothing is queued when the provider gives no rectangle or when isMaxVisible reports that the
    // rectangle already fits the current viewport size; in both cases the call returns at once.
    if (rect != null && !PrivateFields.call<Boolean>(responder, "isMaxVisible", rect, PrivateFields.get<Long>(responder, "viewportSize"))) {
        suspendCancellableCoroutine<Unit> { continuation ->
            val request = ContentInViewNode.Request(provider, continuation)
            val queue = responder.bringIntoViewRequests
            val requests = queue.requests
            // Bounds are read again inside the suspension. If they are gone by then, the
            // continuation resumes at once and nothing is queued.
            val current = provider.invoke()
            if (current == null) {
                continuation.resumeWith(Result.success(Unit))
            } else {
                // A cancelled caller removes its own request, so no cancelled entry stays queued.
                continuation.invokeOnCancellation { requests.remove(request) }
                // The queue is scanned from its last entry toward its first, and each existing
                // request's current bounds are intersected with the new rectangle; entries without
                // bounds are passed over.
                val range = 0 until requests.size
                val first = range.first
                var index = range.last
                run insert@{
                    if (first <= index) {
                        while (true) {
                            val existing = (requests.content[index] as ContentInViewNode.Request).currentBounds.invoke()
                            if (existing != null) {
                                val intersection = current.intersect(existing)
                                // When the new rectangle lies inside an existing one, the request
                                // goes right after that entry and the scan stops. Example: new
                                // (10,10,20,20) inside existing (0,0,50,50) intersects to
                                // (10,10,20,20), so the request is inserted at index + 1.
                                if (intersection == current) {
                                    requests.add(index + 1, request)
                                    return@insert
                                }
                                // When the existing rectangle is not inside the new one, that
                                // entry and every later entry are cancelled with the shared cause,
                                // working from the end back to index. Example: with three entries
                                // and index 1, entry 2 is cancelled and then entry 1.
                                if (intersection != existing) {
                                    val cause = CancellationException("bringIntoView call interrupted by a newer, non-overlapping call")
                                    var cancelIndex = requests.size - 1
                                    if (cancelIndex >= index) {
                                        while (true) {
                                            (requests.content[cancelIndex] as ContentInViewNode.Request).continuation.cancel(cause)
                                            if (cancelIndex == index) {
                                                break
                                            }
                                            cancelIndex--
                                        }
                                    }
                                }
                            }
                            // The scan ends after index 0, so reaching this point means no
                            // existing rectangle contained the new one.
                            if (index == first) {
                                break
                            }
                            index--
                        }
                    }
                    // When no entry contains the new rectangle, including when the queue is empty,
                    // the request is put at the front.
                    requests.add(0, request)
                }
                // The responder is started only when isAnimationRunning is false, so a run that is already active
                // is not restarted.
                if (!responder.isAnimationRunning) {
                    responder.launchAnimation()
                }
            }
        }
    }
}
