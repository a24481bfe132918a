package app.activity

import android.content.Context
import android.os.PowerManager
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.call.state.AuthStateCollector
import app.prisaren.ActivityRange
import app.prisaren.SyncRepository
import app.home.ui.refreshPermissionState
import app.lookup.applySignInResult
import com.bratevan.app.telephony.BratevanCallService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Suppress("UNCHECKED_CAST")
internal class CallStateRefresher(
    private val skipRefresh: Boolean,
    private val context: Context,
    private val loadingState: MutableState<Boolean>,
    private val connectedState: MutableState<Boolean>,
    private val flagState: MutableState<Boolean>,
    private val pendingState: MutableState<String?>,
    private val stateSource: MutableState<ActivityRange?>,
) {
    suspend fun refreshCalls(
        rows: SnapshotStateList<Any?>,
        listState: LazyListState,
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
        val page = SyncRepository.instance.loadCallLog(context, config!!)
        // The rows are only replaced after loadCallLog returns. If it throws, the old entries
        // remain and loadingState stays true.
        rows.clear()
        rows.addAll(page.calls)
        hasMoreState.value = page.hasMore
        cursorState.value = page.nextCursor
        loadingState.value = false
        listState.scrollToItem(0)
    }

    suspend fun refreshPermissions(
        power: PowerManager,
        dependency: Any?,
    ) {
        val granted = SyncRepository.instance.claimActiveDevice(context)
        // A refused claim leaves every state untouched, including loadingState.
        if (granted) {
            loadingState.value = false
            if (skipRefresh) {
                BratevanCallService.start(context)
            }
            refreshPermissionState(
                context = context,
                power = power,
                permissionsGranted = connectedState,
                manualState = dependency,
                showBatteryWarning = flagState,
                takenOver = loadingState,
                readPhoneState = pendingState,
                sendSms = stateSource,
            )
        }
    }

    suspend fun followScroll(
        listState: LazyListState,
        rows: SnapshotStateList<Any?>,
        pagingLoadingState: MutableState<Boolean>,
        pagingHasMoreState: MutableState<Boolean>,
        pagingCursorState: MutableState<String?>,
        pagingSourceState: MutableState<ActivityRange?>,
    ) {
        // Every change of the list position is handed to the page collector
        snapshotFlow(ListPositionSupplier(listState, 0))
            .collect(
                AuthStateCollector(
                    rows,
                    context,
                    pagingLoadingState,
                    pagingHasMoreState,
                    pagingCursorState,
                    pagingSourceState as MutableState<ActivityRange>,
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
        val result = SyncRepository.instance.onSignIn(context, first, second)
        // The result is applied on the main thread
        withContext(Dispatchers.Main) {
            applySignInResult(result, context, label, onResult, progressState, messageState)
        }
    }
}
