/*
 * Defines the serializable record for one queued audio upload; the object only namespaces Entry.
 */
package com.bratevan.app.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

object PrisaRenUploadQueue {

    /**
     * userId and serverAttempts have defaults, so only the first four fields must be passed when
     * constructing an Entry.
     */
    @Serializable
    data class Entry(
        @SerialName("call_id") val callId: String,
        @SerialName("audio_file_path") val audioFilePath: String,
        @SerialName("duration_seconds") val durationSeconds: Int,
        @SerialName("enqueued_at_epoch_ms") val enqueuedAtEpochMs: Long,
        @SerialName("user_id") val userId: String = "",
        @SerialName("server_attempts") val serverAttempts: Int = 0,
    )

}
