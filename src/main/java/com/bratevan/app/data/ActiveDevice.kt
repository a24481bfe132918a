/*
 * Serializable shapes for reading a device id and writing a user-device row with a timestamp.
 */
package com.bratevan.app.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

class ActiveDevice {
    @Serializable
    data class Row(
        @SerialName("device_id") val deviceId: String,
    )

    /**
     * All three fields are required; updatedAt is sent as whatever string the caller formats.
     */
    @Serializable
    data class Upsert(
        @SerialName("user_id") val userId: String,
        @SerialName("device_id") val deviceId: String,
        @SerialName("updated_at") val updatedAt: String,
    )
}
