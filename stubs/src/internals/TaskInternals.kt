// Stands in for the private state of WorkManager 2.9.1's WorkerWrapper, concurrent-futures'
// Completer, DataStore 1.0's SimpleActor and Room 2.8's invalidation tracker that the library
// copies read (CoroutineTask, SuspendBlockRunner): read, written and called by name.
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
package internals

import android.content.Context
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.datastore.core.SimpleActor
import androidx.room.TriggerBasedInvalidationTracker
import androidx.work.impl.WorkerWrapper
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.utils.taskexecutor.TaskExecutor
import java.util.concurrent.Future
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

internal val WorkerWrapper.appContext: Context get() = PrivateFields.get(this, "mAppContext")
internal val WorkerWrapper.workSpec: WorkSpec get() = PrivateFields.get(this, "mWorkSpec")
internal val WorkerWrapper.workTaskExecutor: TaskExecutor get() = PrivateFields.get(this, "mWorkTaskExecutor")

internal var CallbackToFutureAdapter.Completer<*>.attemptedSetting: Boolean
    get() = PrivateFields.get(this, "attemptedSetting")
    set(value) = PrivateFields.set(this, "attemptedSetting", value)
internal var CallbackToFutureAdapter.Completer<*>.tag: Any?
    get() = PrivateFields.get(this, "tag")
    set(value) = PrivateFields.set(this, "tag", value)
/**
 * Each read wraps the real field in a new SafeFuture, so two reads give distinct wrappers, unlike
 * the library's field, which returns the same object each time; the setter stores only the wrapped
 * object.
 */
internal var CallbackToFutureAdapter.Completer<*>.future: SafeFuture?
    get() = PrivateFields.get<Any?>(this, "future")?.let { SafeFuture(it) }
    set(value) = PrivateFields.set(this, "future", value?.raw)
internal var CallbackToFutureAdapter.Completer<*>.cancellationFuture: Any?
    get() = PrivateFields.get(this, "cancellationFuture")
    set(value) = PrivateFields.set(this, "cancellationFuture", value)

/** A CallbackToFutureAdapter.SafeFuture (package-private): the future it delegates to. */
internal class SafeFuture(val raw: Any) {
    val delegate: Future<*> get() = PrivateFields.get(raw, "delegate")
}

internal val SimpleActor<*>.scope: Any get() = PrivateFields.get(this, "scope")
internal val SimpleActor<*>.consumeMessage: Any get() = PrivateFields.get(this, "consumeMessage")
internal val SimpleActor<*>.messageQueue: Any get() = PrivateFields.get(this, "messageQueue")
internal val SimpleActor<*>.remainingMessages: Any get() = PrivateFields.get(this, "remainingMessages")

/** TriggerBasedInvalidationTracker.notifyInvalidation() (private, suspending). */
internal suspend fun TriggerBasedInvalidationTracker.notifyInvalidation(): Any? =
    suspendCoroutineUninterceptedOrReturn { PrivateFields.call(this, "notifyInvalidation", it) }
