/*
 * Defines the JSON shapes of a user's settings record: one for reading it and one for writing it.
 * The read shape tolerates missing values, while the write shape needs every value plus the user
 * id, so each upsert sends a complete row.
 */
package com.bratevan.app.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only groups the two payload types and holds no state.
 */
object Settings {

    /**
     * Each field defaults to null, so decoding still succeeds when a key is absent, and callers
     * must supply their own fallback for every null value.
     */
    @Serializable
    data class SettingsRow(
        @SerialName("quiet_hours_start") val quietHoursStart: String? = null,
        @SerialName("quiet_hours_end") val quietHoursEnd: String? = null,
        @SerialName("quiet_hours_enabled") val quietHoursEnabled: Boolean? = null,
        @SerialName("unknown_cooldown_hours") val unknownCooldownHours: Int? = null,
        @SerialName("notifications_enabled") val notificationsEnabled: Boolean? = null,
        @SerialName("send_to_known_contacts") val sendToKnownContacts: Boolean? = null,
    )

    /** Payload for upserting the user's settings row. */
    @Serializable
    data class SettingsUpsert(
        @SerialName("user_id") val userId: String,
        @SerialName("quiet_hours_start") val quietHoursStart: String,
        @SerialName("quiet_hours_end") val quietHoursEnd: String,
        @SerialName("quiet_hours_enabled") val quietHoursEnabled: Boolean,
        @SerialName("unknown_cooldown_hours") val unknownCooldownHours: Int,
        @SerialName("notifications_enabled") val notificationsEnabled: Boolean,
        @SerialName("send_to_known_contacts") val sendToKnownContacts: Boolean,
    )
}
