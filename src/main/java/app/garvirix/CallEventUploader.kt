/*
 * Keeps a local queue of call events and sends it to the server. enqueueUpload schedules one
 * unique background job, and only while the queue has entries. uploadEntries first drops entries
 * past CallEventQueue.RETENTION_MILLIS under CallEventQueue.queueLock. It then checks the session
 * and the cached user id and handles each entry in turn: it removes entries on success, on a
 * permanent Failure or when they belong to another user, and keeps them on timeout, RETRY or a
 * missing cached user id. The returned Boolean tells the caller whether anything is still waiting
 * to be sent.
 */
package app.garvirix

import android.content.Context
import android.util.Log
import app.prisaren.CallEventQueue
import app.prisaren.Failure
import app.prisaren.SessionManager
import app.prisaren.SessionState
import app.prisaren.EventOutcome
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager
import com.bratevan.app.telephony.CallEventUploadWorker
import kotlinx.coroutines.withTimeoutOrNull

class CallEventUploader {
    companion object {
        /**
         * Schedules [CallEventUploadWorker] as unique work when the queue holds entries.
         */
        fun enqueueUpload(context: Context) {
            // An empty queue schedules nothing. With ExistingWorkPolicy.KEEP below, a job already
            // enqueued under the same unique name is left as it is, so repeated calls do not stack
            // up jobs.
            if (CallEventQueue.loadQueue(context).isEmpty()) return
            val builder = OneTimeWorkRequest.Builder(CallEventUploadWorker::class.java)
            // Work constraints: a connected network, no other requirements.
            builder.setConstraints(
                Constraints(
                    NetworkType.CONNECTED,
                    false,
                    false,
                    false,
                    false,
                    -1L,
                    -1L,
                    LinkedHashSet<Constraints.ContentUriTrigger>().toSet(),
                ))
            // The request asks to run expedited, and falls back to ordinary work when the
            // expedited quota is used up.
            val request = builder.setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST).build()
            WorkManager.getInstance(context)
                .enqueueUniqueWork(
                    "bratevan_call_event_upload",
                    ExistingWorkPolicy.KEEP,
                    request,
                )
        }
    }

    /**
     * Vrne true, ce vnosi ostanejo v vrsti ali ce ni seje.
     */
    suspend fun uploadEntries(context: Context): Boolean {
        // Pruning holds queueLock so that the load and the save of the filtered list happen
        // together.
        synchronized(CallEventQueue.queueLock) {
            val now = System.currentTimeMillis()
            val all =
                CallEventQueue.loadQueue(
                    context,
                )
            // An entry is stale only when its age is strictly greater than RETENTION_MILLIS. An
            // entry whose age exactly equals the limit stays in fresh.
            val (stale, fresh) =
                all.partition {
                    now - it.enqueuedAtEpochMs >
                        CallEventQueue.RETENTION_MILLIS
                }
            // The queue is rewritten only when at least one entry was dropped.
            if (stale.isNotEmpty()) {
                stale.forEach { dropped ->
                    Log.w(
                        "BratevanCall",
                        "CALL EVENT QUEUE: vnos starejsi od 7 dni, zavrzen, callId=${dropped.callId}",
                    )
                }
                CallEventQueue.saveQueue(
                    context,
                    fresh,
                )
            }
        }
        if (
            CallEventQueue.loadQueue(
                context,
            ).isNotEmpty()
        ) {
            // checkFresh runs only when entries remain after pruning, and always before hasSession
            // is read below.
            SessionManager.checkFresh(
                "call-event-queue",
            )
        }
        val cachedUserId =
            context
                .getSharedPreferences(
                    "bratevan_templates",
                    Context.MODE_PRIVATE,
                ).getString("cached_user_id", null)
        val loggedIn = SessionManager.hasSession()
        var anyStillPending = false
        // The loop walks a list loaded once. Entries removed inside the loop do not change this
        // iteration.
        for (entry in
            CallEventQueue.loadQueue(
                context,
            )) {
            var discard = false
            // Checks run in order: session, then cached user id, then owner match. For example,
            // with a session, cachedUserId "u1" and entry.userId "u2", the result is
            // DISCARD_OTHER_USER.
            val state =
                when {
                    !loggedIn -> SessionState.NO_SESSION
                    cachedUserId == null -> SessionState.KEEP_NO_USER
                    entry.userId != cachedUserId ->
                        SessionState.DISCARD_OTHER_USER
                    else -> SessionState.UPLOAD
                }
            when (state) {
                SessionState.NO_SESSION -> {
                    Log.w(
                        "BratevanCall",
                        "CALL EVENT QUEUE: ni seje -> ne posiljam, vrsta caka",
                    )
                    // loggedIn does not change during the loop, so this happens on the first entry
                    // and leaves the whole queue untouched.
                    return true
                }
                SessionState.KEEP_NO_USER -> {
                    Log.w(
                        "BratevanCall",
                        "CALL EVENT QUEUE: cachedUserId manjka -> vnos ostane, callId=${entry.callId}",
                    )
                    // The entry stays queued and the loop moves on to the next one.
                    anyStillPending = true
                    continue
                }
                SessionState.DISCARD_OTHER_USER -> discard = true
                SessionState.UPLOAD -> Unit
            }
            if (discard) {
                Log.w(
                    "BratevanCall",
                    "CALL EVENT QUEUE: vnos ne pripada trenutno prijavljenemu uporabniku, zavrzem, " +
                        "callId=${entry.callId} entryUser=${entry.userId.ifEmpty { "<PRAZEN>" }.take(8)} currentUser=${cachedUserId?.take(8)}",
                )
                CallEventQueue.removeByCallId(
                    context,
                    entry.callId,
                )
                continue
            }

            // null means the upload did not finish within 8 seconds
            val res =
                withTimeoutOrNull(8000L) {
                    // The upload gets 8000 ms. If it runs longer it is cancelled and res becomes
                    // null.
                    CallEventApi.upload(entry, context)
                }
            when (res) {
                // SUCCESS and a timeout share this branch. Only SUCCESS removes the entry; a
                // timeout keeps it and marks the queue as pending.
                EventOutcome.SUCCESS, null -> {
                    if (res == EventOutcome.SUCCESS) {
                        CallEventQueue.removeByCallId(
                            context,
                            entry.callId,
                        )
                    } else {
                        Log.e(
                            "BratevanCall",
                            "CALL EVENT QUEUE: vnos obticen (8s timeout), ostane v vrsti, callId=${entry.callId}",
                        )
                        anyStillPending = true
                    }
                }
                EventOutcome.RETRY -> {
                    Log.w(
                        "BratevanCall",
                        "CALL EVENT QUEUE: vnos NetworkError, ostane v vrsti, callId=${entry.callId}",
                    )
                    // RETRY keeps the entry so that a later run can send it again.
                    anyStillPending = true
                }
                is Failure -> {
                    Log.w(
                        "BratevanCall",
                        "CALL EVENT QUEUE: vnos trajna zavrnitev (reason=${res.reason}, status=${res.status}), " +
                            "odstranjujem, callId=${entry.callId}",
                    )
                    // A permanent rejection removes the entry without setting anyStillPending, so
                    // it alone never makes the result true.
                    CallEventQueue.removeByCallId(
                        context,
                        entry.callId,
                    )
                }
            }
        }
        val remaining =
            CallEventQueue.loadQueue(
                context,
            ).size
        // The result is true only if some entry was kept for a missing user, a timeout or RETRY.
        // An empty queue returns false.
        return anyStillPending
    }
}
