package app.core

import androidx.compose.runtime.MutableIntState
import app.prisaren.SyncRepository
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Suspend body DispatchingThunk kind 4 launches: kind 4 re-reads the count of new inquiries into
 * the bottom bar's badge state (the callback InquiriesScreen runs after a row is marked processed).
 */
class SuspendTask(
    val state: MutableIntState,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Any?>?,
    val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        state.intValue = SyncRepository.instance.countNewInquiries()
    }
}
