package app.prisaren

import android.content.Context
import androidx.work.ForegroundUpdater
import androidx.work.ListenableWorker
import androidx.work.impl.model.WorkSpec
import io.github.jan.supabase.postgrest.postgrest
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * CoroutineTask's suspend blocks. Kind 0 writes the "stale_missed_call" row of
 * [reportStaleMissedCall] to the backend's diagnostics table; kind 17 is WorkManager 2.10's expedited
 * foreground step of [startWork], which work-runtime 2.9.1 only has as WorkForegroundRunnable.
 */
internal class SuspendTask private constructor(private val kind: Int, private val args: List<Any?>) : suspend (CoroutineScope) -> Any? {
    constructor(userId: String, details: JsonObject, context: Context, completion: Continuation<Any?>?, kind: Int) : this(kind, listOf(userId, details, context))

    constructor(worker: ListenableWorker, spec: WorkSpec, updater: ForegroundUpdater, context: Context, completion: Continuation<Any?>?, kind: Int) : this(kind, listOf(worker, spec, updater, context))

    override suspend fun invoke(scope: CoroutineScope): Any? = when (kind) {
        0 -> ServiceLocator.getService().postgrest.from("diagnostics").insert(
            buildJsonObject {
                put("user_id", args[0] as String)
                put("event", "stale_missed_call")
                put("details", args[1] as JsonObject)
            },
        )
        else -> TODO("work-runtime 2.10 workForeground(${args[3]}, ${args[1]}, ${args[0]}, ${args[2]}): absent from 2.9.1 (WorkForegroundRunnable there needs the task executor)")
    }
}
