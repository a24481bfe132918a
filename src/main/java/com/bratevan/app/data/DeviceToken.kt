package com.bratevan.app.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

object DeviceToken {
    /** The push token of one device of a user; (user_id, device_id) is unique. */
    @Serializable
    data class TokenUpsert(
        @SerialName("user_id") val userId: String,
        @SerialName("device_id") val deviceId: String,
        val token: String,
    )
}
