/*
 * Decodes a latest-version record, then either opens its download URL in a viewer app or queues it
 * with DownloadManager as an APK, setting a caller-owned Compose flag around the enqueue call.
 */
package com.bratevan.app.data

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.MutableState
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

class AppUpdate {
    /**
     * JSON lacking latestVersionCode or downloadUrl fails to decode because they have no defaults;
     * notes and minVersionCode fall back to null.
     */
    @Serializable
    data class VersionInfo(
        @SerialName("latest_version_code") val latestVersionCode: Int,
        @SerialName("download_url") val downloadUrl: String,
        @SerialName("notes") val notes: String? = null,
        @SerialName("min_version_code") val minVersionCode: Int? = null,
    )

    companion object {
        /** Opens the update's download page in the browser. */
        fun openReleasePage(context: Context, info: VersionInfo) {
            // NEW_TASK allows starting from a non-Activity context; if no app can view the URL,
            // ActivityNotFoundException is thrown.
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(info.downloadUrl)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }

        /** Hands the APK download to the system's DownloadManager; its notification opens the installer. */
        fun install(context: Context, info: VersionInfo, busy: MutableState<Boolean>) {
            busy.value = true
            val request = DownloadManager.Request(Uri.parse(info.downloadUrl))
                .setMimeType("application/vnd.android.package-archive")
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            (context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager).enqueue(request)
            // Cleared once enqueue returns; if enqueue throws, this line never runs and busy stays
            // true.
            busy.value = false
        }
    }
}
