package app.activity

import android.content.Context
import android.os.PowerManager
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import app.prisaren.ServiceConfig
import app.prisaren.SyncRepository
import app.calllist.NextPageCollector
import app.home.ui.refreshPermissionState
import app.lookup.applyLookupResult
import com.bratevan.app.telephony.BratevanCallService
import f1.v_2
import f1.y_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import v.o_2

internal class CallStateRefresher(
    private val skipRefresh: Boolean,
    private val context: Context,
    private val loadingState: MutableState<Boolean>,
    private val connectedState: MutableState<Boolean>,
    private val flagState: MutableState<Boolean>,
    private val pendingState: MutableState<String?>,
    private val stateSource: MutableState<ServiceConfig?>,
) {
    suspend fun refreshCalls(
        session: v_2,
        controller: o_2,
        hasMoreState: MutableState<Boolean>,
        cursorState: MutableState<String?>,
    ) {
        // When skipRefresh is set, nothing is loaded and no state changes; refreshPermissions
        // starts the call service in that mode instead.
        if (skipRefresh) {
            return
        }
        loadingState.value = true
        // Paging state is reset before the load, so hasMore stays false and the cursor null until
        // the new page arrives.
        hasMoreState.value = false
        flagState.value = false
        cursorState.value = null
        // The config is read once, so the whole load uses a single snapshot of it.
        val config = stateSource.value
        val page = SyncRepository.loadCalls(context, config)
        // The session is only replaced after loadCalls returns. If it throws, the old entries
        // remain and loadingState stays true.
        session.clear()
        session.addAll(page.calls)
        hasMoreState.value = page.hasMore
        cursorState.value = page.nextCursor
        loadingState.value = false
        controller.i(0)
    }

    suspend fun refreshPermissions(
        power: PowerManager,
        dependency: y_2,
    ) {
        val granted = SyncRepository.claimActiveDevice(context)
        // A refused claim leaves every state untouched, including loadingState.
        if (granted) {
            loadingState.value = false
            if (skipRefresh) {
                BratevanCallService.start(context)
            }
            refreshPermissionState(
                context = context,
                power = power,
                connectedState = connectedState,
                manualState = dependency,
                flagState = flagState,
                loadingState = loadingState,
                pendingState = pendingState,
                stateSource = stateSource,
            )
        }
    }

    suspend fun followScroll(
        controller: o_2,
        session: v_2,
        pagingLoadingState: MutableState<Boolean>,
        pagingHasMoreState: MutableState<Boolean>,
        pagingCursorState: MutableState<String?>,
        pagingSourceState: MutableState<ServiceConfig?>,
    ) {
        // Every change of the list position is handed to the page collector
        snapshotFlow(ScrollPositionSource(controller, 0))
            .collect(
                NextPageCollector(
                    session,
                    context,
                    pagingLoadingState,
                    pagingHasMoreState,
                    pagingCursorState,
                    pagingSourceState,
                ),
            )
    }

    suspend fun lookupAndApply(
        first: String,
        second: String,
        label: String,
        onResult: (String) -> Unit,
        progressState: MutableState<Boolean>,
        messageState: MutableState<String?>,
    ) {
        // The lookup runs on the caller's dispatcher; only applying the result switches threads.
        val result = SyncRepository.lookup(context, first, second)
        // The result is applied on the main thread
        withContext(Dispatchers.Main) {
            applyLookupResult(result, context, label, onResult, progressState, messageState)
        }
    }
}
