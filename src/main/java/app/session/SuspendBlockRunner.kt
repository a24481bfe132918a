@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
package app.session

import android.content.Context
import android.os.Message
import android.os.Messenger
import android.os.RemoteException
import android.util.Log
import androidx.compose.foundation.gestures.DragEvent.DragDelta
import androidx.datastore.core.DataStore
import androidx.datastore.core.SimpleActor
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.room.TriggerBasedInvalidationTracker
import app.prisaren.SyncRepository
import app.ui.callbacks.ActionInvoker
import com.bratevan.app.MainActivity
import com.google.firebase.sessions.SessionDatastoreImpl
import com.google.firebase.sessions.SessionLifecycleClient
import com.google.firebase.sessions.api.FirebaseSessionsDependencies
import com.google.firebase.sessions.settings.SettingsCache
import internals.PrivateFields
import internals.absent
import io.ktor.utils.io.ByteWriteChannel
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CompletableJob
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

internal object SuspendBlockRunner {

    suspend fun clearSwipe(
        event: DragDelta,
        binding: Any,
    ) {
        // The delta is a packed (x, y) float pair; flip both halves when reversed.
        val sign = if (absent<Boolean>("foundation 1.9 DragDelta.isReversed: absent from foundation 1.7.6")) {
            -1f
        } else {
            1f
        }
        val logic = absent<Any>("foundation 1.9 drag node's scroll logic (R8 'dragLogic' of \$binding): absent from foundation 1.7.6")
        val packed = event.delta.packedValue
        // The high 32 bits hold x's float bits and the low 32 hold y's. For example,
        // 0x3F800000_40000000 unpacks to x = 1.0 and y = 2.0.
        val x = Float.fromBits((packed shr 32).toInt()) * sign
        // Masking keeps only y's bits. Without it, sign extension from the shift would leak into
        // x.
        val y = Float.fromBits((packed and 0xffffffffL).toInt()) * sign
        // The low half is masked again before the OR so that a negative y cannot overwrite x's
        // bits.
        absent<Unit>("foundation 1.9 drag dispatch of ${
            (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xffffffffL)} on \$logic (R8 'dispatch', ${
            false}): absent from foundation 1.7.6",
        )
    }

    suspend fun runSuspendSource(
        runtime: Job,
        state: CompletableJob,
    ) {
        // State completes only after the job finishes. If this coroutine is cancelled while
        // waiting, complete is never reached.
        runtime.join()
        state.complete()
    }

    suspend fun queryAndNotify(
        provider: TriggerBasedInvalidationTracker,
        onDone: () -> Unit,
    ) {
        try {
            suspendCoroutineUninterceptedOrReturn<Any?> { PrivateFields.call(provider, "notifyInvalidation", it) }
        } finally {
            // This runs even if refresh throws. The exception still propagates afterwards.
            onDone()
        }
    }

    suspend fun writeSessionName(
        child: Any,
        value: String,
    ) {
        absent<Unit>("unidentified store write of \$value through the unwrapped parent of \$child (R8 'unwrap(parent).writer.write')")
    }

    suspend fun syncPending(
        child: Any,
        db: Any,
    ) {
        absent<Unit>("unidentified sync (R8 'performSync' over ${
            child}, ${
            db}, a new 'SessionSyncSource', ${
            2})")
    }

    suspend fun collectStates(
        state: Any,
        owner: Any,
    ) {
        val completed = mutableListOf<Any>()
        absent<kotlinx.coroutines.flow.Flow<Any?>>("unidentified update flow (R8 'updates()' of \$state)").collect(
            absent<kotlinx.coroutines.flow.FlowCollector<Any?>>("unidentified list collector (R8 'ListCollector' kind ${
                5} over ${
                completed}, ${
                owner})"),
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
        return handler(
            value.element,
        )
    }

    suspend fun collectStateWrite(
        state: Flow<Any?>,
        value: Any,
    ) {
        state.collect(
            absent<kotlinx.coroutines.flow.FlowCollector<Any?>>("unidentified state writer (R8 'StateWriter' over ${
                value}, kind ${
                1})"),
        )
    }

    suspend fun updateSessionId(
        child: SessionDatastoreImpl,
        value: String,
    ) {
        try {
            val dataStore = with(PrivateFields.getStatic<Any>("com.google.firebase.sessions.SessionDatastoreImpl", "Companion")) {
                PrivateFields.call<DataStore<Preferences>>(this, "getDataStore", PrivateFields.get<Context>(child, "context"))
            }
            dataStore.edit(
                absent<suspend (MutablePreferences) -> Unit>("FirebaseSessions' session-id edit (R8 'SessionIdEdit' over ${
                    value}, ${
                    null}, kind ${
                    2}): body not in this checkout"),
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
        val pendingMessages = PrivateFields.get<Any>(manager, "queuedMessages") as LinkedBlockingDeque<Message>
        val attempted = FirebaseSessionsDependencies.getRegisteredSubscribers()
        // Nothing is sent unless at least one entry has collection enabled.
        if (attempted.isEmpty() || attempted.values.none { it.isDataCollectionEnabled }) {
            return
        }
        listOf(
            PrivateFields.call<Message?>(manager, "getLatestByCode",
                messages,
                2,
            ),
            PrivateFields.call<Message?>(manager, "getLatestByCode",
                messages,
                1,
            ),
        ).filterNotNull().sortedWith(
            PrivateFields.construct("com.google.firebase.sessions.SessionLifecycleClient\$sendLifecycleEvents\$1\$invokeSuspend\$\$inlined\$sortedBy\$1") as Comparator<Message>,
        ).forEach { next ->
            val connection = PrivateFields.get<Any?>(manager, "service") as Messenger?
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
        child: SettingsCache,
    ) {
        PrivateFields.call<Unit>(child, "updateSessionConfigs", PrivateFields.get<DataStore<Preferences>>(child, "dataStore").data.first().toPreferences())
    }

    suspend fun pumpResponse(
        input: Any,
        output: ByteWriteChannel,
    ): Any? {
        // The flag is true when the handle is disconnected or busy.
        val flag = !absent<Boolean>("ktor Android engine connection state (R8 'isConnected' of \$input): absent, this build runs ktor-client-okhttp") || !absent<Boolean>("ktor Android engine idle state (R8 'isIdle')")
        return absent<Any?>("ktor Android engine response pump (R8 'execute' over ${
            false}, a 'ResponseBody' of ${
            flag}, ${input}, ${null}, ${output}): absent, this build runs ktor-client-okhttp",
        )
    }

    suspend fun runActionInvoker(
        child: Any,
        value: ActionInvoker,
    ) {
        absent<Unit>("unidentified action run (R8 'runAction' over ${
            child}, ${
            value})",
        )
    }

    suspend fun replayList(
        child: Any,
        op: List<*>,
    ) {
        absent<Unit>("unidentified list replay (R8 'replayItems' over ${
            op}, ${
            child})",
        )
    }

    suspend fun countInFlight(
        child: SimpleActor<*>,
    ) {
        val n = PrivateFields.get<Any>(child, "remainingMessages") as AtomicInteger
        // This requires at least one pending item. The do-while always handles one item before it
        // checks the counter.
        check(
            n.get() > 0,
        )
        // Each pass receives and handles one item, then decrements. The loop stops when the
        // counter reaches zero. Cancellation is checked before each receive.
        do {
            (PrivateFields.get<Any>(child, "scope") as CoroutineScope).ensureActive()
            val handler = PrivateFields.get<Any>(child, "consumeMessage") as suspend (Any?) -> Any?
            handler((PrivateFields.get<Any>(child, "messageQueue") as Channel<Any?>).receive())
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
