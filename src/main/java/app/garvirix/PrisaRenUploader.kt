/*
 * Uploads queued call-memo recordings to the server. enqueueUpload schedules a single named
 * WorkManager job that needs a network connection. processQueue walks the persisted PrisaRenQueue
 * entry by entry: it drops entries whose file is missing or that belong to another user, and it
 * defers entries when there is no session or no cached user, or while the call's event is still
 * queued. Each upload outcome decides whether the entry is removed, kept, or has its
 * server-attempt count raised. The returned flag tells the caller whether anything is left to
 * retry.
 */
package app.garvirix

import android.content.Context
import android.util.Log
import app.prisaren.CallEventQueue
import app.prisaren.PrisaRenQueue
import app.prisaren.PrisaRenRepo
import app.prisaren.ServerRetry
import app.prisaren.SessionManager
import app.prisaren.SessionState
import app.prisaren.Success
import app.prisaren.UploadOutcome
import com.bratevan.app.telephony.PrisaRenUploadWorker
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager
import java.io.File

internal object PrisaRenUploader {
    fun enqueueUpload(context: Context) {
        // An empty queue schedules no work.
        if (PrisaRenQueue.load(context).isEmpty()) return
        val builder = OneTimeWorkRequest.Builder(PrisaRenUploadWorker::class.java)
        // Omejitve za delo nalaganja.
        builder.setConstraints(Constraints(NetworkType.CONNECTED, false, false, false, false, -1L, -1L, LinkedHashSet<Constraints.ContentUriTrigger>().toSet()))
        // The job asks to run expedited and falls back to normal work when the expedited quota is
        // used up.
        val request = builder.setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST).build()
        // With KEEP, a job already queued or running under this name stays and the new request is
        // dropped.
        WorkManager.getInstance(context).enqueueUniqueWork(
            "bratevan_call_memo_upload",
            ExistingWorkPolicy.KEEP,
            request
        )
    }

    /**
     * Pošlje vsak čakajoči vnos posebej na [PrisaRenRepo.uploadMemo]. Vrne `true`, če seje
     * ni ali je kak vnos ostal v vrsti za ponovni poskus.
     */
    suspend fun processQueue(context: Context): Boolean {
        // Expired entries are purged before loading, so they are never uploaded.
        PrisaRenQueue.purgeExpired(context)
        var anyStillPending = false
        if (PrisaRenQueue.load(context).isNotEmpty()) {
            // The session check runs only when there is something to send.
            SessionManager.checkFresh("call-memo-queue")
        }
        // The cached user id and session state are read once, and every entry in this pass is
        // judged against them.
        val cachedUserId = context.getSharedPreferences("bratevan_templates", Context.MODE_PRIVATE)
            .getString("cached_user_id", null)
        val hasSession = SessionManager.hasSession()
        // The loop iterates over one loaded snapshot, while the removals and saves below change
        // the persisted queue.
        for (pending in PrisaRenQueue.load(context)) {
            val callId = pending.callId
            val audioFile = File(pending.audioFilePath)
            if (!audioFile.exists()) {
                Log.w("AcmeCall", "CALL MEMO QUEUE: datoteka ne obstaja (${pending.audioFilePath}), vnos odstranjen, callId=$callId")
                PrisaRenQueue.remove(context, pending, "file_missing")
                continue
            }
            val pendingUserId = pending.userId
            // The order sets precedence. With a session and cached id "a", an entry owned by "b"
            // is discarded; without a session, nothing is decided per entry.
            val action = when {
                !hasSession -> SessionState.NO_SESSION
                cachedUserId == null -> SessionState.KEEP_NO_USER
                pendingUserId != cachedUserId -> SessionState.DISCARD_OTHER_USER
                else -> SessionState.UPLOAD
            }
            when (action) {
                SessionState.NO_SESSION -> {
                    Log.w("AcmeCall", "CALL MEMO QUEUE: ni seje -> ne posiljam, vrsta caka")
                    // prekini obdelavo cele vrste
                    return true
                }

                SessionState.KEEP_NO_USER -> {
                    // cachedUserId manjka -> lastnika ni mogoče dokazati, vnos ostane v vrsti.
                    Log.w("AcmeCall", "CALL MEMO QUEUE: cachedUserId manjka -> vnos ostane, callId=$callId")
                    anyStillPending = true
                    continue
                }

                SessionState.DISCARD_OTHER_USER -> {
                    // Only the first 8 characters of each id are logged, and an empty owner id is
                    // shown as a placeholder.
                    val pendingPrefix = if (pendingUserId.isEmpty()) "<PRAZEN>" else
                        pendingUserId.take(8)
                    Log.w(
                        "AcmeCall", "CALL MEMO QUEUE: vnos ne pripada trenutno prijavljenemu " +
                            "uporabniku, zavrzem (+ datoteka), callId=$callId entryUser=$pendingPrefix " +
                            "currentUser=${cachedUserId?.take(8)}"
                    )
                    PrisaRenQueue.remove(context, pending, "other_user")
                    continue
                }

                SessionState.UPLOAD -> Unit
            }
            // Dokler je isti klic še v vrsti call_events, memo ne pošiljamo; vnos ostane v vrsti.
            if (CallEventQueue.loadQueue(context).any { it.callId == callId }) {
                anyStillPending = true
                continue
            }
            when (val outcome = PrisaRenRepo.uploadMemo(context, callId, audioFile, pending.durationSeconds)) {
                is Success -> {
                    // On success the local file is deleted before the entry is removed by call id.
                    audioFile.delete()
                    PrisaRenQueue.removeByCallId(context, callId)
                }

                UploadOutcome.Pending -> anyStillPending = true

                UploadOutcome.SessionExpired -> {
                    Log.w("AcmeCall", "CALL MEMO QUEUE: seja potekla, vrsta caka na prijavo, callId=$callId")
                    anyStillPending = true
                }

                is ServerRetry -> {
                    var attempts = 0
                    // The attempt count is raised in a freshly loaded queue and saved. If the
                    // entry is no longer there, attempts stays 0.
                    PrisaRenQueue.save(context, PrisaRenQueue.load(context).map {
                        if (it.callId == callId) {
                            attempts = it.serverAttempts + 1
                            it.copy(serverAttempts = attempts)
                        } else it
                    })
                    // Only 5xx statuses count toward removal. For example, 503 on the eighth
                    // attempt removes the entry, while any status below 500 keeps it indefinitely.
                    if (outcome.status >= 500 && attempts >= 8) {
                        Log.w("AcmeCall", "CALL MEMO QUEUE: ${attempts}x streznik ${outcome.status} " +
                            "(${outcome.errorCode}), odstranjujem, callId=$callId")
                        PrisaRenQueue.remove(context, pending, "server_${outcome.status}")
                        continue
                    }
                    Log.w("AcmeCall", "CALL MEMO QUEUE: streznik ${outcome.status} " +
                        "(${outcome.errorCode}), poskus $attempts, ostane v vrsti, callId=$callId")
                    anyStillPending = true
                }

                UploadOutcome.Rejected -> {
                    Log.w("AcmeCall", "CALL MEMO QUEUE: trajna zavrnitev za call_id=$callId, odstranjujem iz vrste")
                    // A permanent rejection removes the entry without a retry.
                    PrisaRenQueue.remove(context, pending, "rejected")
                }
            }
        }
        // The result is false when every entry was sent, dropped, or the queue was empty, and true
        // when at least one entry was kept.
        return anyStillPending
    }
}
