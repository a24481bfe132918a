/*
 * Holds serializable row shapes for profile and message-template data, mapping snake_case JSON
 * keys to Kotlin properties.
 */
package com.bratevan.app.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

object Templates {
    /**
     * The signed-in user's profile row with its slug and home country.
     */
    @Serializable
    internal data class ProfileRow(
        val slug: String? = null,
        @SerialName("home_country") val homeCountry: String? = null,
    )

    /**
     * Every field is nullable with a null default, so a row with missing keys still decodes.
     */
    @Serializable
    internal data class TemplateRow(
        @SerialName("personal_message") val personalMessage: String? = null,
        @SerialName("business_message") val businessMessage: String? = null,
        @SerialName("display_name") val displayName: String? = null,
    )

    /**
     * Shape sent when writing a template: all fields are required, and the row is keyed by
     * user_id.
     */
    @Serializable
    internal data class TemplateUpsert(
        @SerialName("user_id") val userId: String,
        @SerialName("personal_message") val personalMessage: String,
        @SerialName("business_message") val businessMessage: String,
        @SerialName("display_name") val displayName: String,
    )
}
