package app.call.state

import android.content.Context
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Runs a pending action that a button took over (DeferredAction kind 0); nothing when none was set. */
@Suppress("UNUSED_PARAMETER")
class PendingActionTask(context: Context, private val action: (() -> Any?)?, completion: Continuation<*>?, kind: Int) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        action?.invoke()
    }
}
