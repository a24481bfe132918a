/*
 * Inserts one row into the backend's diagnostics table with three fields: user_id, event fixed to
 * stale_missed_call, and the caller's details object nested as JSON. The Postgrest client is
 * fetched from ServiceLocator on every call. Because every failure ends in a warning log, callers
 * cannot tell whether the row was written. Only coroutine cancellation escapes.
 */
package repository

import android.content.Context
import android.util.Log
import app.device.LogRedactor
import app.prisaren.ServiceLocator
import io.github.jan.supabase.postgrest.postgrest
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Writes a "stale_missed_call" row (the newest call-log entry was outside the expected window) to
 * the backend's diagnostics table. Gives up after 15 s; a failure is only logged.
 */
object DiagnosticsReporter {
    suspend fun report(userId: String, details: JsonObject, context: Context) {
        try {
            // withTimeoutOrNull yields null only when the 15 000 ms limit cuts the block off. In
            // that case the insert is cancelled and nothing is thrown out of the block.
            val written = withTimeoutOrNull(15_000L) {
                ServiceLocator.getService().postgrest.from("diagnostics").insert(
                    buildJsonObject {
                        put("user_id", userId)
                        put("event", "stale_missed_call")
                        put("details", details)
                    },
                )
            }
            if (written == null) {
                Log.w("BratevanCall", "DIAGNOSTICS: casovna omejitev, stale_missed_call ni zapisan")
            }
        } catch (e: CancellationException) {
            // Cancellation must be rethrown, or the general Exception catch below would swallow it
            // and the caller's coroutine would keep running after being cancelled.
            throw e
        } catch (e: Exception) {
            // Only the exception's simple class name and the message passed through LogRedactor
            // reach the log, not the raw message or stack trace.
            Log.w("BratevanCall", "DIAGNOSTICS: stale_missed_call ni zapisan: ${e.javaClass.simpleName}: ${LogRedactor.redactMessage(e)}")
        }
    }
}
