/*
 * Chooses the repository insert from which optional entry fields are set, and returns its result
 * unchanged.
 */
package app.garvirix

import android.content.Context
import app.prisaren.CallsResult
import app.prisaren.SyncRepository
import com.bratevan.app.data.CallEventUploadQueue

/** Uploads one queued call event through the SyncRepository insert of its kind. */
object CallEventApi {
    suspend fun upload(entry: CallEventUploadQueue.Entry, context: Context): CallsResult {
        val repository = SyncRepository.instance
        // skipReason wins, so an entry with both fields set is uploaded as skipped.
        return when {
            entry.skipReason != null -> repository.insertSkippedCall(context, entry.callId, entry.calledAt, entry.skipReason)
            // Entries with neither field fall to insertMissedCall, the only insert given
            // smsSentAt.
            entry.direction != null -> repository.insertAnsweredCall(context, entry.callId, entry.callerNumber, entry.direction, entry.calledAt, entry.isKnown)
            else -> repository.insertMissedCall(context, entry.callerNumber, entry.callId, entry.calledAt, entry.smsSentAt, entry.isKnown)
        }
    }
}
