package com.bratevan.app.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

class AppUpdate {
    /**
     * Only latestVersionCode and downloadUrl must be present; absent notes or minVersionCode
     * decode as null.
     */
    @Serializable
    data class VersionInfo(
        @SerialName("latest_version_code") val latestVersionCode: Int,
        @SerialName("download_url") val downloadUrl: String,
        @SerialName("notes") val notes: String? = null,
        @SerialName("min_version_code") val minVersionCode: Int? = null,
    )
}
