/*
 * Decides whether a memo may start and, if so, starts it. loadMemoAccess asks the sync repository
 * whether this device is active and whether an account deletion is pending, then switches to Main
 * for onMemoAccessLoaded. That function either calls startRecording or shows the error state.
 * startRecording checks the quota and, when it is allowed, moves an idle bound service into
 * RECORDING, starts its foreground notification and recorder, schedules ticks and launches
 * processMemo. The other quota results become error or cap-reached states.
 */
package app.telephony.memo

import android.content.Context
import android.media.MediaRecorder
import android.util.Log
import androidx.compose.runtime.MutableState
import app.calllog.CallLogReader
import app.prisaren.PrisaRenRepo
import app.prisaren.UsageStatus
import app.prisaren.SyncRepository
import app.garvirix.RecordingPhase
import app.device.LogRedactor
import com.bratevan.app.R
import com.bratevan.app.telephony.PrisaRenService
import java.io.File
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.time.Clock
import kotlin.time.ExperimentalTime

/**
 * Starts a memo on the bound service when the quota allows it; otherwise it puts the matching
 * state into resultState.
 */
@OptIn(ExperimentalTime::class)
internal suspend fun startRecording(
    context: Context,
    number: String,
    isKnown: Boolean,
    direction: String?,
    startRequested: MutableState<Boolean>,
    serviceState: MutableState<PrisaRenService?>,
    resultState: MutableState<MemoUiState>,
) {
    val repo = PrisaRenRepo
    val status = repo.checkQuota(context)
    // The flag is cleared before branching, so every quota outcome resets the start request.
    startRequested.value = false
    when (status) {
        UsageStatus.ALLOWED -> {
            val s = serviceState.value
            // With no bound service, or with one that is not IDLE, an allowed quota does nothing
            // beyond clearing the request.
            if (s != null && s.state == RecordingPhase.IDLE) {
                s.state = RecordingPhase.RECORDING
                // The microphone foreground service is started before recording; if that fails
                // the overlay is closed and nothing is recorded.
                try {
                    s.showForegroundNotification()
                } catch (se: Throwable) {
                    Log.e(
                        "ExampleCall",
                        "MEMO BEGIN RECORDING MIC-FGS NAPAKA: ${se.javaClass.name}: ${LogRedactor.redactMessage(se)}",
                        LogRedactor.toRuntimeException(se),
                    )
                    s.state = RecordingPhase.IDLE
                    s.overlay?.dismiss()
                    s.stopSelf()
                    return
                }
                // A fresh callId is stored on the service and passed to processMemo, so both refer
                // to the same memo.
                val callId = UUID.randomUUID().toString()
                s.callId = callId
                // The start time is captured as an ISO-8601 string before the recorder is created.
                val startTs = Clock.System.now().toString()
                s.overlay?.uiState?.value = Recording(0)
                // Each memo gets its own file in the service cache directory, named from the
                // current millisecond time.
                val file = File(s.cacheDir, "memo_overlay_" + System.currentTimeMillis() + ".m4a")
                file.absolutePath
                try {
                    // Retry without the explicit audio settings if the first prepare() fails.
                    val recorder: MediaRecorder =
                        try {
                            // The true flag asks for the explicit 16000Hz/64000bps/mono settings
                            // named in the log below.
                            PrisaRenService.createRecorder(file, true)
                        } catch (e: Exception) {
                            Log.w(
                                "ExampleCall",
                                "MEMO OVERLAY SNEMANJE: prepare() z 16000Hz/64000bps/mono ni uspel (" +
                                    e.javaClass.name + ": " + LogRedactor.redactMessage(e) +
                                    "), poskusam brez teh nastavitev",
                            )
                            // If this fallback also throws, the outer catch closes the overlay and
                            // stops the service.
                            PrisaRenService.createRecorder(file, false)
                        }
                    // The recorder and file are stored on the service only after start() succeeds.
                    recorder.start()
                    s.recorder = recorder
                    s.file = file
                    s.memoDuration = 0
                    val tickTask = Runnable { s.tick() }
                    // The first tick runs one second after start; tickTask is kept so dispose can
                    // cancel it.
                    s.handler.postDelayed(tickTask, 1000L)
                    s.tickTask = tickTask
                } catch (e: Exception) {
                    Log.e(
                        "ExampleCall",
                        "MEMO OVERLAY SNEMANJE NAPAKA: ${e.javaClass.name}: ${LogRedactor.redactMessage(e)}",
                        LogRedactor.toRuntimeException(e),
                    )
                    s.state = RecordingPhase.IDLE
                    s.overlay?.dismiss()
                    s.stopSelf()
                }
                // processMemo runs in the service's own scope rather than the caller's.
                s.scope.launch {
                    s.processMemo(callId, number, isKnown, direction, startTs)
                }
            }
        }
        UsageStatus.TIER_REQUIRED -> {
            resultState.value = ErrorState(R.string.activity_memo_tier_required)
        }
        // Builds the date on which the cap resets, formatted in the device's first locale.
        UsageStatus.CAP_REACHED -> {
            val res = context.resources
            val loc = res.configuration.locales.get(0)
            val usage = repo.readUsage(context)
            val resetMs = usage?.resetAtMillis
            val resetLbl =
                if (resetMs != null && resetMs > 0L) {
                    // The stored reset time is read in the Europe/Ljubljana zone, whatever the
                    // device's own zone is.
                    val zdt = Instant.ofEpochMilli(resetMs).atZone(ZoneId.of("Europe/Ljubljana"))
                    CallLogReader.formatDate(zdt, loc)
                } else {
                    val nextMonth = LocalDate.now().plusMonths(1).withDayOfMonth(1)
                    CallLogReader.formatDate(nextMonth, loc)
                }
            resultState.value = CapReached(resetLbl)
        }
        UsageStatus.ERROR -> {
            resultState.value = ErrorState(R.string.activity_memo_error)
        }
    }
}

/**
 * Checks whether this device is active and, only if it is, fetches the account-deletion status,
 * then passes both to onMemoAccessLoaded on the main dispatcher.
 */
internal suspend fun loadMemoAccess(
    context: Context,
    number: String,
    direction: String?,
    startRequested: MutableState<Boolean>,
    serviceState: MutableState<PrisaRenService?>,
    resultState: MutableState<MemoUiState>,
) {
    val repo = SyncRepository.instance
    val enabled = repo.checkActiveDevice(context.applicationContext)
    val statusText = if (enabled) repo.fetchAccountDeletionStatus() else null
    withContext(Dispatchers.Main) {
        onMemoAccessLoaded(enabled, statusText, context, number, direction, startRequested, serviceState, resultState)
    }
}

/**
 * Starts the memo when this device is still the active one and no account deletion is pending;
 * otherwise the overlay shows the memo error. The known flag comes from the phone's contacts.
 */
internal suspend fun onMemoAccessLoaded(
    enabled: Boolean,
    statusText: String?,
    context: Context,
    number: String,
    direction: String?,
    startRequested: MutableState<Boolean>,
    serviceState: MutableState<PrisaRenService?>,
    resultState: MutableState<MemoUiState>,
) {
    // Any non-null status text blocks the start, even when the device is active.
    if (enabled && statusText == null) {
        startRecording(context, number, CallLogReader.isKnownContact(context, number), direction, startRequested, serviceState, resultState)
    } else {
        // The request flag is cleared here because startRecording, which clears it otherwise, is
        // not called.
        startRequested.value = false
        resultState.value = ErrorState(R.string.activity_memo_error)
    }
}
