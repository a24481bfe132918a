package app.session

import android.os.Message
import android.os.Messenger
import android.os.RemoteException
import android.util.Log
import androidx.datastore.preferences.core.edit
import app.actor.Scope
import app.prisaren.SyncRepository
import app.common.unwrap
import app.data.DatabaseQuery
import app.data.RoomDatabaseHandle
import app.firebase.FirebaseSessionsRepository
import app.firebase.MessageComparator
import app.flow.ListCollector
import app.installation.Installation
import app.lifecycle.SessionLifecycleClient
import app.net.Request
import app.prefs.SessionIdEdit
import app.replay.replayItems
import app.source.SessionSyncSource
import app.state.MutableState
import app.state.StateSink
import app.state.StateWriter
import app.storage.ListHost
import app.store.SessionStore
import app.sync.SessionToken
import app.transfer.ResponseBody
import app.ui.ActionHost
import app.ui.callbacks.ActionInvoker
import app.util.performSync
import app.util.runAction
import com.bratevan.app.MainActivity
import io.ktor.utils.io.c_2
import java.io.IOException
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.atomic.AtomicInteger
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import stateflow.Tree

internal object SuspendBlockRunner {

    suspend fun clearSwipe(
        event: DragDelta,
        binding: ClearContinuation,
    ) {
        // The delta is a packed (x, y) float pair; flip both halves when reversed.
        val sign = if (event.reversed) {
            -1f
        } else {
            1f
        }
        val logic = binding.dragLogic
        val packed = event.delta
        // The high 32 bits hold x's float bits and the low 32 hold y's. For example,
        // 0x3F800000_40000000 unpacks to x = 1.0 and y = 2.0.
        val x = Float.fromBits((packed shr 32).toInt()) * sign
        // Masking keeps only y's bits. Without it, sign extension from the shift would leak into
        // x.
        val y = Float.fromBits((packed and 0xffffffffL).toInt()) * sign
        // The low half is masked again before the OR so that a negative y cannot overwrite x's
        // bits.
        logic.dispatch(
            (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xffffffffL),
            false,
        )
    }

    suspend fun runSuspendSource(
        runtime: Job,
        state: SuspendSource,
    ) {
        // State completes only after the job finishes. If this coroutine is cancelled while
        // waiting, complete is never reached.
        runtime.join()
        state.complete()
    }

    suspend fun queryAndNotify(
        provider: DatabaseQuery,
        onDone: () -> Unit,
    ) {
        try {
            provider.refresh()
        } finally {
            // This runs even if refresh throws. The exception still propagates afterwards.
            onDone()
        }
    }

    suspend fun writeSessionName(
        child: SessionStore,
        value: String,
    ) {
        (unwrap(child.parent) as SessionStore).writer.write(value)
    }

    suspend fun syncPending(
        child: SessionStore,
        db: SessionToken,
    ) {
        performSync(
            child,
            db,
            SessionSyncSource(),
            2,
        )
    }

    suspend fun collectStates(
        state: Tree,
        owner: MutableState,
    ) {
        val completed = mutableListOf<Any>()
        state.updates().collect(
            ListCollector(
                5,
                completed,
                owner,
            ),
        )
    }

    suspend fun invokeRequest(
        handler: suspend (Request) -> Any?,
        request: Request,
    ): Any? {
        return handler(request)
    }

    suspend fun invokeFieldValue(
        handler: suspend (Any?) -> Any?,
        value: Ref.ObjectRef<*>,
    ): Any? {
        return handler(
            value.element,
        )
    }

    suspend fun collectStateWrite(
        state: Flow<Any?>,
        value: StateSink,
    ) {
        state.collect(
            StateWriter(
                value,
                1,
            ),
        )
    }

    suspend fun updateSessionId(
        child: FirebaseSessionsRepository,
        value: String,
    ) {
        try {
            val dataStore = with(FirebaseSessionsRepository.Companion) {
                child.context.dataStore
            }
            dataStore.edit(
                SessionIdEdit(
                    value,
                    null,
                    2,
                ),
            )
        } catch (childException: IOException) {
            Log.w(
                "FirebaseSessionsRepo",
                "Failed to update session Id: $childException",
            )
        }
    }

    suspend fun deliverMessages(
        manager: SessionLifecycleClient,
        messages: ArrayList<Message>,
    ) {
        val pendingMessages = manager.queuedMessages as LinkedBlockingDeque<Message>
        val attempted = Installation.load()
        // Nothing is sent unless at least one entry has collection enabled.
        if (attempted.isEmpty() || attempted.values.none { it.delegate.isEnabled() }) {
            return
        }
        listOf(
            manager.latestMessage(
                messages,
                2,
            ),
            manager.latestMessage(
                messages,
                1,
            ),
        ).filterNotNull().sortedWith(
            MessageComparator(),
        ).forEach { next ->
            val connection = manager.service as Messenger?
            if (connection != null) {
                try {
                    connection.send(
                        next,
                    )
                } catch (childException: RemoteException) {
                    Log.w(
                        "SessionLifecycleClient",
                        "Unable to deliver message: " + next.what,
                        childException,
                    )
                    // A failed send puts the message back in the pending queue, so it is kept for
                    // a later delivery rather than dropped.
                    pendingMessages.offer(next)
                }
            } else {
                // With no bound service, the messages are queued instead of sent.
                pendingMessages.offer(next)
            }
        }
    }

    suspend fun refreshPreferences(
        child: ReadyCallback,
    ) {
        child.applyPreferences(child.dataStore.data.first().toPreferences())
    }

    suspend fun pumpResponse(
        input: RoomDatabaseHandle,
        output: c_2,
    ): Any? {
        // The flag is true when the handle is disconnected or busy.
        val flag = !input.isConnected() || !input.isIdle()
        return input.execute(
            false,
            ResponseBody(flag, input, null, output),
        )
    }

    suspend fun runActionInvoker(
        child: ActionHost,
        value: ActionInvoker,
    ) {
        runAction(
            child,
            value,
        )
    }

    suspend fun replayList(
        child: ListHost,
        op: List<*>,
    ) {
        replayItems(
            op,
            child,
        )
    }

    suspend fun countInFlight(
        child: Scope,
    ) {
        val n = child.remaining as AtomicInteger
        // This requires at least one pending item. The do-while always handles one item before it
        // checks the counter.
        check(
            n.get() > 0,
        )
        // Each pass receives and handles one item, then decrements. The loop stops when the
        // counter reaches zero. Cancellation is checked before each receive.
        do {
            (child.scope as CoroutineScope).ensureActive()
            val handler = child.handler as suspend (Any?) -> Any?
            handler((child.queue as Channel<Any?>).receive())
        } while (n.decrementAndGet() != 0)
    }

    suspend fun passThrough(
        handler: suspend (Any?) -> Any?,
        value: Any?,
    ): Any? {
        return handler(
            value,
        )
    }

    suspend fun handleStartup(
        child: MainActivity,
        db: String?,
    ) {
        SyncRepository.instance.registerPushToken(
            child,
            db!!,
        )
    }
}
