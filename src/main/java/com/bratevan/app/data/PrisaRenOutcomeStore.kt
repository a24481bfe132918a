/*
 * Defines a serializable Outcome record with snake_case JSON keys; all four fields lack defaults,
 * and the object only namespaces the type.
 */
package com.bratevan.app.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

object PrisaRenOutcomeStore {

    @Serializable
    data class Outcome(
        @SerialName("call_id") val callId: String,
        @SerialName("user_id") val userId: String,
        @SerialName("reason") val reason: String,
        @SerialName("at_epoch_ms") val atEpochMs: Long,
    )

}
