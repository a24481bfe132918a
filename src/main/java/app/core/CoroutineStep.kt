package app.core

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.prisaren.SyncRepository
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The inquiries screen's first effect (kind 14): loads the newest inquiries into [rows], then
 * clears [loading]. Built with a null continuation, as LaunchedEffect starts it.
 */
class CoroutineStep(
    val rows: SnapshotStateList<Any?>,
    val loading: MutableState<Boolean>,
    completion: Continuation<Any?>?,
    val kind: Int,
) : (CoroutineScope, Continuation<Unit>) -> Any? {
    private val body: suspend CoroutineScope.() -> Unit = {
        rows.addAll(SyncRepository.instance.fetchInquiries(100L))
        loading.value = false
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? =
        (body as (CoroutineScope, Continuation<Unit>) -> Any?).invoke(scope, continuation)
}
