/*
 * Groups suspending steps, each of which works only on the objects passed in, because the object
 * holds no fields of its own. Some methods forward a value to a handler or to absent. Others join
 * a job, edit a preferences store, or send lifecycle messages through a Messenger. Any shared
 * state lives in the arguments, such as the client's queued-message deque and the actor's
 * AtomicInteger counter. consumeMessages must only be called after that counter has been raised
 * above zero.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
package app.session

import android.os.Message
import android.os.Messenger
import android.os.RemoteException
import android.util.Log
import androidx.datastore.preferences.core.edit
import app.prisaren.SyncRepository
import androidx.room.TriggerBasedInvalidationTracker
import kotlinx.coroutines.CompletableJob
import internals.types.MessageActor
import androidx.compose.foundation.gestures.DragEvent.DragDelta
import androidx.datastore.preferences.core.MutablePreferences
import com.google.firebase.sessions.SessionDatastoreImpl
import com.google.firebase.sessions.api.FirebaseSessionsDependencies
import com.google.firebase.sessions.SessionLifecycleClient
import com.google.firebase.sessions.settings.SettingsCache
import internals.absent
import internals.consumeMessage
import internals.context
import internals.getLatestByCode
import internals.lifecycleMessageOrder
import internals.messageQueue
import internals.notifyInvalidation
import internals.queuedMessages
import internals.remainingMessages
import internals.scope
import internals.service
import internals.dataStore
import kotlinx.coroutines.flow.FlowCollector
import app.ui.callbacks.ActionInvoker
import com.bratevan.app.MainActivity
import io.ktor.utils.io.ByteWriteChannel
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
import internals.updateSessionConfigs

internal object SuspendBlockRunner {

    suspend fun dispatchDragDelta(
        event: DragDelta,
        node: Any,
    ) {
        // The delta is a packed (x, y) float pair; flip both halves when reversed.
        val sign = if (absent<Boolean>("foundation 1.9 DragDelta.isReversed: absent from foundation 1.7.6", event)) {
            -1f
        } else {
            1f
        }
        val logic = absent<Any>("foundation 1.9 drag node's scroll logic ('dragLogic'): absent from foundation 1.7.6", node)
        val packed = event.delta.packedValue
        // The high 32 bits hold x's float bits. Shifting right by 32 and truncating to Int keeps
        // exactly that half.
        val x = Float.fromBits((packed shr 32).toInt()) * sign
        // Masking keeps the low 32 bits, which hold y's float bits.
        val y = Float.fromBits((packed and 0xffffffffL).toInt()) * sign
        // y's raw bits need the mask because toLong sign-extends. For y = -1f, the bits 0xBF800000
        // widen to 0xFFFFFFFFBF800000, and without the mask the OR would set every bit of x's
        // half. x needs no mask, because shl 32 pushes its extension bits out.
        absent<Unit>("foundation 1.9 drag dispatch ('dispatch'): absent from foundation 1.7.6", logic,
            (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xffffffffL),
            false,
        )
    }

    suspend fun completeAfterJoin(
        job: Job,
        state: CompletableJob,
    ) {
        // If the calling coroutine is cancelled while waiting, join throws, and state is never
        // completed here.
        job.join()
        state.complete()
    }

    suspend fun queryAndNotify(
        provider: TriggerBasedInvalidationTracker,
        onDone: () -> Unit,
    ) {
        // onDone runs whether notifyInvalidation returns or throws; an exception still propagates
        // after onDone has run.
        try {
            provider.notifyInvalidation()
        } finally {
            onDone()
        }
    }

    suspend fun writeSessionName(
        child: Any,
        value: String,
    ) {
        absent<Unit>("unidentified store write through the unwrapped parent ('unwrap(parent).writer.write')", child, value)
    }

    suspend fun syncPending(
        child: Any,
        db: Any,
    ) {
        absent<Unit>("unidentified sync ('performSync' with a new 'SessionSyncSource')",
            child,
            db,
            null,
            2,
        )
    }

    suspend fun collectStates(
        state: Any,
        owner: Any,
    ) {
        // The list starts empty and is handed to the collector. collect suspends until the flow
        // completes.
        val completed = mutableListOf<Any>()
        absent<kotlinx.coroutines.flow.Flow<Any?>>("unidentified update flow ('updates()')", state).collect(
            absent<FlowCollector<Any?>>("unidentified list collector ('ListCollector')",
                5,
                completed,
                owner,
            ),
        )
    }

    suspend fun invokeRequest(
        handler: suspend (Any?) -> Any?,
        request: Any?,
    ): Any? {
        return handler(request)
    }

    suspend fun invokeFieldValue(
        handler: suspend (Any?) -> Any?,
        value: Ref.ObjectRef<*>,
    ): Any? {
        // The ref's element is read once, at call time, so later reassignment does not reach the
        // handler.
        return handler(
            value.element,
        )
    }

    suspend fun collectStateWrite(
        state: Flow<Any?>,
        value: Any,
    ) {
        state.collect(
            absent<FlowCollector<Any?>>("unidentified state writer ('StateWriter')",
                value,
                1,
            ),
        )
    }

    suspend fun updateSessionId(
        datastore: SessionDatastoreImpl,
        value: String,
    ) {
        try {
            // The with block brings SessionDatastores into scope so that the dataStore extension
            // on the context resolves.
            val dataStore = with(internals.SessionDatastores) {
                datastore.context.dataStore
            }
            dataStore.edit(
                absent<suspend (MutablePreferences) -> Unit>("FirebaseSessions' session-id edit ('SessionIdEdit'): body not in this checkout",
                    value,
                    null,
                    2,
                ),
            )
        } catch (e: IOException) {
            // Only IOException is logged and swallowed here; other exceptions from edit propagate
            // to the caller.
            Log.w(
                "FirebaseSessionsRepo",
                "Failed to update session Id: $e",
            )
        }
    }

    suspend fun deliverMessages(
        manager: SessionLifecycleClient,
        messages: ArrayList<Message>,
    ) {
        val pendingMessages = manager.queuedMessages as LinkedBlockingDeque<Message>
        val subscribers = FirebaseSessionsDependencies.getRegisteredSubscribers()
        // Nothing is sent unless at least one entry has collection enabled.
        if (subscribers.isEmpty() || subscribers.values.none { it.isDataCollectionEnabled }) {
            return
        }
        // The latest message for code 2 and for code 1 is taken, and missing ones are dropped. For
        // example, if only a code 1 message exists, a single message is sent. The survivors are
        // sent in lifecycleMessageOrder. messages itself is left unchanged.
        listOf(
            manager.getLatestByCode(
                messages,
                2,
            ),
            manager.getLatestByCode(
                messages,
                1,
            ),
        ).filterNotNull().sortedWith(
            lifecycleMessageOrder(),
        ).forEach { next ->
            val connection = manager.service as Messenger?
            if (connection != null) {
                try {
                    connection.send(
                        next,
                    )
                } catch (e: RemoteException) {
                    Log.w(
                        "SessionLifecycleClient",
                        "Unable to deliver message: " + next.what,
                        e,
                    )
                    // A failed send is appended to the tail of the pending deque.
                    pendingMessages.offer(next)
                }
            } else {
                pendingMessages.offer(next)
            }
        }
    }

    suspend fun refreshPreferences(
        cache: SettingsCache,
    ) {
        // first() suspends until the store emits once and then stops collecting, so this is a
        // one-shot refresh.
        cache.updateSessionConfigs(cache.dataStore.data.first().toPreferences())
    }

    suspend fun pumpResponse(
        input: Any,
        output: ByteWriteChannel,
    ): Any? {
        // flag is true when either Boolean check on input returns false.
        val flag = !absent<Boolean>("ktor Android engine connection state ('isConnected'): absent, this build runs ktor-client-okhttp", input) || !absent<Boolean>("ktor Android engine idle state ('isIdle')", input)
        return absent("ktor Android engine response pump ('execute' of a 'ResponseBody'): absent, this build runs ktor-client-okhttp", input,
            false,
            flag, input, null, output,
        )
    }

    suspend fun runActionInvoker(
        child: Any,
        value: ActionInvoker,
    ) {
        absent<Unit>("unidentified action run ('runAction')",
            child,
            value,
        )
    }

    suspend fun replayList(
        child: Any,
        op: List<*>,
    ) {
        absent<Unit>("unidentified list replay ('replayItems')",
            op,
            child,
        )
    }

    suspend fun consumeMessages(
        actor: MessageActor,
    ) {
        // This counter decides how many messages one call handles. The check throws
        // IllegalStateException if the counter is zero or less.
        val remaining = actor.remainingMessages as AtomicInteger
        check(
            remaining.get() > 0,
        )
        // Each pass throws CancellationException if the scope is no longer active, then suspends
        // until one message arrives and handles it. Starting from 3, three messages are consumed.
        // Because the loop ends only when decrementAndGet reaches 0, an increment made during the
        // loop adds one more pass.
        do {
            (actor.scope as CoroutineScope).ensureActive()
            val handler = actor.consumeMessage as suspend (Any?) -> Any?
            handler((actor.messageQueue as Channel<Any?>).receive())
        } while (remaining.decrementAndGet() != 0)
    }

    suspend fun passThrough(
        handler: suspend (Any?) -> Any?,
        value: Any?,
    ): Any? {
        return handler(
            value,
        )
    }

    suspend fun registerPushToken(
        activity: MainActivity,
        token: String?,
    ) {
        // A null token throws NullPointerException before registerPushToken is called.
        SyncRepository.instance.registerPushToken(
            activity,
            token!!,
        )
    }
}
