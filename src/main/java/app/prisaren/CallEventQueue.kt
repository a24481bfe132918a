package app.prisaren

import android.content.Context
import android.util.Log
import com.bratevan.app.data.CallEventUploadQueue.Entry
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import java.util.concurrent.TimeUnit

/** Trajna vrsta klic-dogodkov, ki čakajo na pošiljanje; hrani največ [MAX_QUEUED_ENTRIES] vnosov. */
object CallEventQueue {

    private const val PREFS_NAME = "bratevan_call_event_queue"
    private const val KEY_ENTRIES = "entries"

    /** Retencijski prag vnosov vrste (7 dni). */
    val RETENTION_MILLIS = TimeUnit.DAYS.toMillis(7)

    /**
     * ignoreUnknownKeys lets stored entries that carry extra fields still decode.
     */
    val queueSerializer: Json = Json { ignoreUnknownKeys = true }

    private const val MAX_QUEUED_ENTRIES = 50

    /** Doda vnos na konec vrste; ko je vrsta polna, odpadejo najstarejši vnosi. */
    fun enqueue(context: Context, entry: Entry) {
        // Load, change and save run under queueLock, so concurrent enqueue and remove calls can't
        // overwrite each other's result.
        synchronized(queueLock) {
            val queue = loadQueue(context).toMutableList()
            queue.add(entry)
            // Example: with 50 stored entries, adding one drops the entry at index 0 and keeps the
            // newest 50.
            while (queue.size > MAX_QUEUED_ENTRIES) {
                val dropped = queue.removeAt(0)
                Log.w("BratevanCall", "CALL EVENT QUEUE: vrsta polna ($MAX_QUEUED_ENTRIES), najstarejsi vnos odpade, callId=${dropped.callId}")
            }
            saveQueue(context, queue)
        }
    }

    /** Prebere vrsto; neberljiv zapis šteje kot prazna vrsta. */
    fun loadQueue(context: Context): List<Entry> {
        val raw = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .getString(KEY_ENTRIES, null) ?: return emptyList()
        return try {
            queueSerializer.decodeFromString(ListSerializer(Entry.serializer()), raw)
        } catch (_: Exception) {
            emptyList()
        }
    }

    /** Odstrani vse vnose z danim `callId`. */
    fun removeByCallId(context: Context, callId: String) {
        synchronized(queueLock) {
            val updated = loadQueue(context).filter { it.callId != callId }
            saveQueue(context, updated)
        }
    }

    fun saveQueue(context: Context, queue: List<Entry>) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
            .putString(KEY_ENTRIES, queueSerializer.encodeToString(ListSerializer(Entry.serializer()), queue))
            .apply()
    }

    val queueLock = Any()
}
