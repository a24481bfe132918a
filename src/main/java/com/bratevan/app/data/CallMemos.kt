package com.bratevan.app.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * DTOs für call_memos: Roh- und flache Form.
 *
 * Die flache Variante [PrisaRenRow] trägt [PrisaRenRow.hasAudio] statt des
 * rohen `audio_path`.
 */
object CallMemos {

    /**
     * Raw row as it arrives. Every field has a default, so a missing key decodes to an empty id, a
     * null transcript or status "processing" instead of failing.
     */
    @Serializable
    internal data class PrisaRenRowWire(
        @SerialName("id") val id: String = "",
        @SerialName("call_id") val callId: String = "",
        @SerialName("transcript") val transcript: String? = null,
        @SerialName("status") val status: String = "processing",
        @SerialName("audio_path") val audioPath: String? = null,
    )

    @Serializable
    data class PrisaRenRow(
        @SerialName("id") val id: String = "",
        @SerialName("call_id") val callId: String = "",
        @SerialName("transcript") val transcript: String? = null,
        @SerialName("status") val status: String = "processing",
        val hasAudio: Boolean = false,
    )

    /** Nutzungsstand: verbraucht, Limit und Zeitpunkt des Zurücksetzens. */
    @Serializable
    data class UsageRow(
        val used: Long,
        val limit: Int,
        @SerialName("resets_at") val resetsAt: String,
    )

    /** Antwort nach dem Upload: Transkript und Verbrauch im laufenden Monat. */
    @Serializable
    data class UploadResponse(
        val transcript: String? = null,
        @SerialName("used_this_month") val usedThisMonth: Int? = null,
    )

    /** Anfrage nach der Audio-URL eines Memos. */
    @Serializable
    data class AudioUrlRequest(
        @SerialName("memo_id") val memoId: String,
    )

    /** Antwort mit der Audio-URL. */
    @Serializable
    data class AudioUrlResponse(
        val url: String? = null,
    )
}
