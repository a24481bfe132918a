package app.prisaren

import android.content.Context
import android.util.Log
import app.device.LogRedactor
import com.bratevan.app.data.CallMemos
import io.github.jan.supabase.exceptions.RestException
import io.github.jan.supabase.functions.functions
import io.github.jan.supabase.postgrest.postgrest
import io.ktor.client.statement.bodyAsText
import java.io.File
import java.time.Instant
import java.util.Base64
import java.util.concurrent.CancellationException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

/**
 * Call memos (voice notes and their transcripts): the monthly quota, the upload and the reads of
 * the call_memos table. The month's usage is cached in the "bratevan_stt_usage" preferences.
 */
object PrisaRenRepo {

    private val json = Json { ignoreUnknownKeys = true }

    /**
     * ALLOWED while the plan has memos and the month's seconds are below the cap. Any failure to
     * read the usage gives ERROR.
     */
    suspend fun checkQuota(context: Context): UsageStatus {
        return try {
            val usage = fetchUsageRows().firstOrNull()?.let { saveUsage(context, it) } ?: return UsageStatus.ERROR
            if (usage.used >= usage.limit) UsageStatus.CAP_REACHED else UsageStatus.ALLOWED
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // The plan without memos is answered with 403.
            if ((e as? RestException)?.statusCode == 403) return UsageStatus.TIER_REQUIRED
            Log.e("BratevanCall", "MEMO KVOTA NAPAKA: " + LogRedactor.redactMessage(e), LogRedactor.toRuntimeException(e))
            UsageStatus.ERROR
        }
    }

    /** The usage cached by the last quota check, sync or upload; null when none is cached. */
    fun readUsage(context: Context): MemoUsage? {
        val prefs = context.getSharedPreferences("bratevan_stt_usage", Context.MODE_PRIVATE)
        if (!prefs.contains("cap_seconds")) return null
        val resetAt = prefs.getLong("reset_at_epoch_ms", 0L)
        return MemoUsage(prefs.getLong("used_seconds", 0L), prefs.getInt("cap_seconds", 0), resetAt.takeIf { it > 0L })
    }

    /** Reads the month's usage from the backend and caches it; null on failure. */
    suspend fun syncSttUsage(context: Context): MemoUsage? {
        return try {
            fetchUsageRows().firstOrNull()?.let { saveUsage(context, it) }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.e("BratevanCall", "MEMO USAGE NAPAKA: " + LogRedactor.redactMessage(e), LogRedactor.toRuntimeException(e))
            null
        }
    }

    suspend fun fetchUsageRows(): List<CallMemos.UsageRow> {
        val response = ServiceLocator.getService().functions.invoke("memo-usage", JsonObject(emptyMap()))
        return json.decodeFromString(ListSerializer(CallMemos.UsageRow.serializer()), response.bodyAsText())
    }

    /**
     * Sends the recording with its call id. No answer gives Pending, a refused session
     * SessionExpired, a refused memo (400) Rejected, and any other error status ServerRetry.
     */
    suspend fun uploadMemo(context: Context, callId: String, file: File, durationSeconds: Int): UploadOutcome {
        return try {
            val body = buildJsonObject {
                put("call_id", callId)
                put("duration_seconds", durationSeconds)
                put("audio_base64", Base64.getEncoder().encodeToString(file.readBytes()))
            }
            val response = ServiceLocator.getService().functions.invoke("memo-upload", body)
            val reply = json.decodeFromString(CallMemos.UploadResponse.serializer(), response.bodyAsText())
            reply.usedThisMonth?.let {
                context.getSharedPreferences("bratevan_stt_usage", Context.MODE_PRIVATE).edit().putLong("used_seconds", it.toLong()).apply()
            }
            Success(reply.transcript ?: "", reply.usedThisMonth)
        } catch (e: CancellationException) {
            throw e
        } catch (e: RestException) {
            Log.w("BratevanCall", "MEMO UPLOAD status=${e.statusCode}: " + LogRedactor.redactMessage(e) + ", callId=$callId")
            when (e.statusCode) {
                401 -> UploadOutcome.SessionExpired
                400 -> UploadOutcome.Rejected
                else -> ServerRetry(e.statusCode, runCatching { json.parseToJsonElement(e.error).jsonObject["error"]?.jsonPrimitive?.contentOrNull }.getOrNull())
            }
        } catch (e: Exception) {
            Log.w("BratevanCall", "MEMO UPLOAD OMREZNA NAPAKA: " + e.javaClass.simpleName + ": " + LogRedactor.redactMessage(e))
            UploadOutcome.Pending
        }
    }

    /** The memos of the given calls by call id; empty on failure. */
    suspend fun fetchCallMemos(callIds: List<String>): Map<String, CallMemos.PrisaRenRow> {
        if (callIds.isEmpty()) return emptyMap()
        return try {
            ServiceLocator.getService().postgrest.from("call_memos").select {
                filter {
                    isIn("call_id", callIds)
                }
            }.decodeList<CallMemos.PrisaRenRowWire>().associate {
                it.callId to CallMemos.PrisaRenRow(it.id, it.callId, it.transcript, it.status, it.audioPath != null)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.e("BratevanCall", "MEMO NAPAKA: " + LogRedactor.redactMessage(e), LogRedactor.toRuntimeException(e))
            emptyMap()
        }
    }

    /** A playable URL of the memo's audio; null on failure. */
    suspend fun fetchAudioUrl(memoId: String): String? {
        return try {
            val response = ServiceLocator.getService().functions.invoke("memo-audio-url", CallMemos.AudioUrlRequest(memoId))
            json.decodeFromString(CallMemos.AudioUrlResponse.serializer(), response.bodyAsText()).url
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.e("BratevanCall", "MEMO AUDIO NAPAKA: " + LogRedactor.redactMessage(e), LogRedactor.toRuntimeException(e))
            null
        }
    }

    private fun saveUsage(context: Context, row: CallMemos.UsageRow): MemoUsage {
        val resetAt = runCatching { Instant.parse(row.resetsAt).toEpochMilli() }.getOrNull()
        context.getSharedPreferences("bratevan_stt_usage", Context.MODE_PRIVATE).edit()
            .putLong("used_seconds", row.used)
            .putInt("cap_seconds", row.limit)
            .putLong("reset_at_epoch_ms", resetAt ?: 0L)
            .apply()
        return MemoUsage(row.used, row.limit, resetAt)
    }
}
