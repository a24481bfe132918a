/*
 * Keeps a queue of memo upload entries as one JSON list in private shared preferences. Each change
 * loads the whole list, edits it and saves it back. Entries dropped by overflow, remove, expiry or
 * clear get an outcome recorded with MemoOutcomeQueue, and their audio file is deleted.
 * removeByCallId only filters the stored list.
 */
package app.prisaren

import android.content.Context
import android.util.Log
import com.bratevan.app.data.PrisaRenUploadQueue.Entry
import java.util.concurrent.TimeUnit
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

object PrisaRenQueue {

    /**
     * Cap on queued entries; enqueue trims from the front, so a 21st entry pushes out the one at
     * index 0, the oldest by insertion.
     */
    private const val MAX_SIZE = 20
    /**
     * 7 days, which is 604,800,000 ms.
     */
    val MAX_AGE = TimeUnit.DAYS.toMillis(7)
    private const val KEY_ENTRIES = "entries"
    /**
     * ignoreUnknownKeys lets stored entries with extra fields still decode.
     */
    val json = Json { ignoreUnknownKeys = true }

    fun load(context: Context): List<Entry> {
        val raw = context.getSharedPreferences("bratevan_call_memo_queue", Context.MODE_PRIVATE)
            .getString(KEY_ENTRIES, null) ?: return emptyList()
        // Missing or undecodable data both read as an empty queue; the audio files of unreadable
        // entries are not deleted here.
        return try {
            json.decodeFromString(ListSerializer(Entry.serializer()), raw)
        } catch (e: Exception) {
            emptyList()
        }
    }

    /** Dodaj vnos; pri prepolnitvi odrinemo najstarejse vnose. */
    fun enqueue(context: Context, entry: Entry) {
        val list = load(context).toMutableList()
        list.add(entry)
        // A while loop rather than an if, so a list already over the cap is trimmed all the way
        // down to MAX_SIZE.
        while (list.size > MAX_SIZE) {
            val dropped = list.removeAt(0)
            Log.w(
                "OrvikCall",
                "CALL MEMO QUEUE: vrsta polna ($MAX_SIZE), najstarejsi vnos odpade, callId=${dropped.callId}"
            )
            MemoOutcomeQueue.recordOutcome(
                context = context,
                callId = dropped.callId,
                ownerUserId = dropped.userId,
                reason = "queue_full"
            )
            // Ob odrinjenju vnosa izbrisemo tudi njegovo lokalno datoteko.
            java.io.File(dropped.audioFilePath).delete()
        }
        save(context, list)
    }

    /**
     * Order: record the outcome, delete the audio file, then drop every stored entry with the same
     * callId.
     */
    fun remove(context: Context, entry: Entry, outcome: String) {
        MemoOutcomeQueue.recordOutcome(
            context = context,
            callId = entry.callId,
            ownerUserId = entry.userId,
            reason = outcome
        )
        java.io.File(entry.audioFilePath).delete()
        removeByCallId(context, entry.callId)
    }

    fun removeByCallId(context: Context, callId: String) {
        // Removes all entries sharing the callId, without recording an outcome or deleting files.
        save(context, load(context).filter { it.callId != callId })
    }

    /** Odstrani vse vnose starejše od 7 dni. */
    fun purgeExpired(context: Context) {
        val now = System.currentTimeMillis()
        // Strictly greater: an entry queued 8 days ago expires, while one exactly 7 days old is
        // kept.
        val (expired, keep) = load(context).partition { now - it.enqueuedAtEpochMs > MAX_AGE }
        // Skips the write when nothing expired.
        if (expired.isEmpty()) return
        for (e in expired) {
            Log.w(
                "OrvikCall",
                "CALL MEMO QUEUE: vnos starejsi od 7 dni, zavrzen, callId=${e.callId}"
            )
            MemoOutcomeQueue.recordOutcome(
                context = context,
                callId = e.callId,
                ownerUserId = e.userId,
                reason = "expired"
            )
            java.io.File(e.audioFilePath).delete()
        }
        save(context, keep)
    }

    fun clear(context: Context) {
        for (entry in load(context)) {
            MemoOutcomeQueue.recordOutcome(
                context = context,
                callId = entry.callId,
                ownerUserId = entry.userId,
                reason = "cleared"
            )
            java.io.File(entry.audioFilePath).delete()
        }
        save(context, emptyList())
    }

    /**
     * Duplicate callIds collapse into one.
     */
    fun callIds(context: Context): Set<String> = load(context).map { it.callId }.toSet()

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background, so a
     * following load sees the new list.
     */
    fun save(context: Context, entries: List<Entry>) {
        context.getSharedPreferences("bratevan_call_memo_queue", Context.MODE_PRIVATE)
            .edit()
            .putString(KEY_ENTRIES, json.encodeToString(ListSerializer(Entry.serializer()), entries))
            .apply()
    }
}
