/*
 * Serializable shapes for call records: three insert payloads that fix some fields by default, and
 * two row types for decoding. @SerialName maps each property to a snake_case JSON key, and
 * @Required makes a defaulted value encode even when defaults are omitted.
 */
package com.bratevan.app.data

import kotlinx.serialization.Required
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

object Events {

    @Serializable
    data class AnsweredCallInsert(
        val id: String,
        @SerialName("user_id") val userId: String,
        @SerialName("caller_number") val callerNumber: String,
        @SerialName("is_known") val isKnown: Boolean,
        @Required @SerialName("was_answered") val wasAnswered: Boolean = true,
        val direction: String,
        @SerialName("called_at") val calledAt: String
    )

    /**
     * status and sms_sent default to "sms_poslan" and true and are always encoded; sms_sent_at has
     * no default, so callers must pass it, though it may be null.
     */
    @Serializable
    data class CallInsert(
        val id: String,
        @SerialName("user_id") val userId: String,
        @SerialName("caller_number") val callerNumber: String,
        @SerialName("is_known") val isKnown: Boolean,
        @Required val status: String = "sms_poslan",
        @Required @SerialName("sms_sent") val smsSent: Boolean = true,
        @SerialName("sms_sent_at") val smsSentAt: String?,
        @SerialName("sms_type") val smsType: String,
        @SerialName("called_at") val calledAt: String
    )

    /**
     * Every property has a default, so decoding still succeeds when keys are missing: flags become
     * false, direction becomes "incoming" and text becomes empty.
     */
    @Serializable
    data class CallRow(
        val id: String = "",
        @SerialName("caller_number") val callerNumber: String = "",
        @SerialName("is_known") val isKnown: Boolean = false,
        val status: String = "",
        @SerialName("sms_type") val smsType: String? = null,
        @SerialName("sms_sent") val smsSent: Boolean = false,
        @SerialName("was_answered") val wasAnswered: Boolean = false,
        val direction: String = "incoming",
        @SerialName("called_at") val calledAt: String = "",
        @SerialName("created_at") val createdAt: String = ""
    )

    /**
     * A missing call_id key and an explicit null both decode to null.
     */
    @Serializable
    data class InquiryCallIdRow(
        @SerialName("call_id") val callId: String? = null
    )

    // Every field is sent; the caller number stays null for a skipped call.
    @Serializable
    data class SkippedCallInsert(
        val id: String,
        @SerialName("user_id") val userId: String,
        @Required @SerialName("caller_number") val callerNumber: String? = null,
        @Required @SerialName("is_known") val isKnown: Boolean = true,
        @Required val status: String = "odprt",
        @Required @SerialName("sms_sent") val smsSent: Boolean = false,
        @SerialName("called_at") val calledAt: String,
        @SerialName("skip_reason") val skipReason: String
    )
}
