/*
 * Defines the serializable record for one queued call event; the enclosing object holds no state
 * and only namespaces Entry.
 */
package com.bratevan.app.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

object CallEventUploadQueue {

    /**
     * Keys are snake_case via SerialName; smsSentAt is nullable yet has no default, unlike
     * direction, skipReason and userId.
     */
    @Serializable
    data class Entry(
        @SerialName("call_id") val callId: String,
        @SerialName("caller_number") val callerNumber: String,
        @SerialName("is_known") val isKnown: Boolean,
        @SerialName("called_at") val calledAt: String,
        @SerialName("sms_sent_at") val smsSentAt: String?,
        @SerialName("direction") val direction: String? = null,
        @SerialName("skip_reason") val skipReason: String? = null,
        @SerialName("enqueued_at_epoch_ms") val enqueuedAtEpochMs: Long,
        @SerialName("user_id") val userId: String = "",
    )

}
