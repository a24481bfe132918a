package com.bratevan.app.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

object Inquiries {
    /**
     * One row of the inquiries table. Every field but id has a default, so a row missing a column
     * still decodes.
     */
    @Serializable
    data class InquiryRow(
        @JvmField val id: String,
        @JvmField @SerialName("call_id") val callId: String? = null,
        @JvmField val status: String = "novo",
        @JvmField @SerialName("created_at") val createdAt: String = "",
        @JvmField @SerialName("deleted_at") val deletedAt: String? = null,
        @JvmField @SerialName("customer_name") val customerName: String? = null,
        @JvmField @SerialName("customer_phone") val customerPhone: String? = null,
        @JvmField @SerialName("customer_email") val customerEmail: String? = null,
        @JvmField @SerialName("customer_city") val customerCity: String? = null,
        @JvmField val message: String? = null,
    )
}
