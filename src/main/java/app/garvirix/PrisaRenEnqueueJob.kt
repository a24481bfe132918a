/*
 * Runs once after a call memo has been recorded. It uploads the file through PrisaRenRepo and
 * branches on the UploadOutcome. Success deletes the file and shows the result. Rejected records
 * "rejected_live" and deletes the file. SessionExpired, ServerRetry and Pending move the file into
 * the pending_memos folder, add a queue entry and schedule PrisaRenUploadWorker. If that hand-off
 * fails, the job records "queue_failed" instead. Every branch ends with the service stopping
 * itself.
 */
package app.garvirix

import android.content.Context
import android.util.Log
import app.prisaren.PrisaRenRepo
import app.prisaren.MemoOutcomeQueue
import app.prisaren.PrisaRenQueue
import app.prisaren.ServerRetry
import app.prisaren.ServiceLocator
import app.prisaren.Success
import app.prisaren.UploadOutcome
import app.device.LogRedactor
import io.github.jan.supabase.auth.auth
import app.telephony.memo.FailedState
import app.telephony.memo.MemoOverlayState
import app.telephony.memo.QueuedState
import app.telephony.memo.ResultState
import com.bratevan.app.data.PrisaRenUploadQueue.Entry
import com.bratevan.app.telephony.PrisaRenService
import com.bratevan.app.telephony.PrisaRenUploadWorker
import java.io.File

/**
 * Uploads a recorded call memo. If the upload does not succeed, the file is moved
 * into the pending queue for the upload worker; afterwards the service stops itself.
 */
class PrisaRenEnqueueJob(
    private val service: PrisaRenService,
    private val callId: String,
    private val file: File,
    private val durationSecs: Int,
) {
    /**
     * The overlay is optional, so each UI update goes through a null-safe let. service.state is
     * set to IDLE on every branch before stopSelf.
     */
    suspend fun run() {
        val result =
            PrisaRenRepo.uploadMemo(service.applicationContext, callId, file, durationSecs)
        when (result) {
            is Success -> {
                // After a successful upload the local copy is no longer needed. The overlay gets
                // ResultState with true and the server's usedThisMonth count.
                file
                    .delete()
                service.state = ServiceState.IDLE
                service.overlay?.let {
                    it.uiState.value =
                        ResultState(
                            true,
                            result.usedThisMonth,
                        )
                }
            }
            UploadOutcome.Rejected -> {
                // The outcome is recorded with the cached user id, or an empty string when none is
                // stored.
                MemoOutcomeQueue
                    .recordOutcome(
                        service.applicationContext,
                        callId,
                        service.applicationContext
                            .getSharedPreferences(
                                "bratevan_templates",
                                Context.MODE_PRIVATE,
                            ).getString("cached_user_id", null) ?: "",
                        "rejected_live",
                    )
                file.delete()
                service.state = ServiceState.IDLE
                service.overlay?.let { it.dismiss() }
            }
            // These three outcomes all try to keep the memo for a later upload by the worker.
            UploadOutcome.SessionExpired,
            is ServerRetry,
            UploadOutcome.Pending,
            -> {
                var enqueuedFile: File? = null
                // The cached user id comes first. The current auth user's id is used only when no
                // id is cached.
                val userId =
                    service
                        .getSharedPreferences(
                            "bratevan_templates",
                            Context.MODE_PRIVATE,
                        ).getString(
                            "cached_user_id",
                            null,
                        ) ?: ServiceLocator.getService().auth.currentUserOrNull()?.id
                // Without a user id the entry cannot be queued, enqueuedFile stays null, and the
                // queue_failed branch below runs.
                if (userId.isNullOrEmpty()) {
                    Log.e(
                        "BratevanCall",
                        "CALL MEMO QUEUE: userId ni znan (cachedUserId in seja null), ne morem v vrsto, callId=$callId",
                    )
                } else {
                    try {
                        // The folder lives under the app's private files dir. mkdirs returns
                        // false, without error, when the folder already exists.
                        val queueDir = File(service.filesDir, "pending_memos")
                        queueDir.mkdirs()
                        val dest = File(queueDir, file.name)
                        // If renameTo fails, nothing is enqueued, enqueuedFile stays null, and the
                        // memo counts as not queued.
                        if (file.renameTo(dest)) {
                            // The entry stores the new path, the duration, the enqueue time, the
                            // user id and a final 0.
                            PrisaRenQueue.enqueue(
                                service,
                                Entry(
                                    callId,
                                    dest.absolutePath,
                                    durationSecs,
                                    System.currentTimeMillis(),
                                    userId,
                                    0,
                                ),
                            )
                            PrisaRenUploadWorker.enqueueUpload(
                                service,
                            )
                            // This is set only after both the enqueue and the worker scheduling
                            // return without throwing.
                            enqueuedFile = dest
                        }
                    } catch (e: Exception) {
                        Log.e(
                            "BratevanCall",
                            "CALL MEMO QUEUE NAPAKA: ${LogRedactor.redactMessage(
                                e,
                            )}",
                            LogRedactor.toRuntimeException(e),
                        )
                    }
                }
                // IDLE is set whether or not the queuing worked.
                service.state = ServiceState.IDLE
                if (enqueuedFile != null) {
                    // SessionExpired and ServerRetry are queued too, but they show FailedState
                    // instead of QueuedState.
                    if (result == UploadOutcome.Pending) {
                        service.overlay?.let {
                            it.uiState.value = QueuedState
                        }
                    } else {
                        service.overlay?.let {
                            it.uiState.value = FailedState
                        }
                    }
                } else {
                    // When queuing fails, the outcome is recorded as "queue_failed", the file is
                    // deleted and the overlay is closed.
                    MemoOutcomeQueue
                        .recordOutcome(
                            service.applicationContext,
                            callId,
                            service.applicationContext
                                .getSharedPreferences(
                                    "bratevan_templates",
                                    Context.MODE_PRIVATE,
                                ).getString("cached_user_id", null) ?: "",
                            "queue_failed",
                        )
                    file.delete()
                    service.overlay?.let { it.dismiss() }
                }
            }
        }
        // Every branch ends here, so the service stops after each upload attempt.
        service.stopSelf()
    }
}
