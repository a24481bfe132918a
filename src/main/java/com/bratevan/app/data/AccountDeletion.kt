/*
 * Serializable request and response shapes used for account deletion calls.
 */
package com.bratevan.app.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

class AccountDeletion {
    @Serializable
    data class ActionBody(@SerialName("action") val action: String)

    /**
     * A missing or null deleted_at decodes to null.
     */
    @Serializable
    data class StatusResponse(@SerialName("deleted_at") val deletedAt: String? = null)
}
