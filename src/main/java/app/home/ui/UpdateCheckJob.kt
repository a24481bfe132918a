/*
 * Holds two suspend jobs that write results into Compose MutableState. UpdateCheckJob asks
 * AppUpdateChecker for an update and publishes the VersionInfo unless the user has dismissed that
 * version code. ServiceStateLoadJob hands the running flag over to loadServiceRunning.
 */
package app.home.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import app.prisaren.AppUpdateChecker
import app.prisaren.AvailableUpdate
import app.prisaren.UpdateResult
import com.bratevan.app.data.AppUpdate.VersionInfo
import kotlinx.coroutines.CoroutineScope

class UpdateCheckJob(
    private val context: Context,
    private val updateState: MutableState<VersionInfo?>
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val result: UpdateResult = AppUpdateChecker.checkForUpdate()
        if (result is AvailableUpdate) {
            val info = result.versionInfo
            // The stored dismissed code defaults to -1, so until something is stored every
            // available version code is shown.
            val versionCode = info.latestVersionCode
            // Only surface the update if the user hasn't dismissed this version
            if (context.getSharedPreferences("bratevan_update", Context.MODE_PRIVATE)
                    .getInt("dismissed_version_code", -1) != versionCode
            ) {
                // If there is no AvailableUpdate or the version was dismissed, updateState keeps
                // its previous value rather than being cleared.
                updateState.value = info
            }
        }
    }
}

class ServiceStateLoadJob(
    private val context: Context,
    private val state: MutableState<Boolean>
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        loadServiceRunning(context, state)
    }
}
