/*
 * Serializable row that reads the business_name key, which may be null or absent.
 */
package com.bratevan.app.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

class AccountInfo {
    @Serializable
    data class ProfileNameRow(
        @SerialName("business_name") val businessName: String? = null,
    )
}
