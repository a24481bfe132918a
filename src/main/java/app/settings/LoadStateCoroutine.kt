package app.settings

import app.prisaren.AppUpdateChecker
import app.prisaren.SyncRepository
import t0.u0_2

class LoadStateCoroutine(
    val kind: Int,
    val firstState: u0_2<Any?>,
    val secondState: u0_2<Any?>,
) {
    suspend fun run() {
        when (kind) {
            0 -> {
                // Id and profile name are fetched one after another, each stored as soon as it
                // returns.
                val userId = SyncRepository.callSync.fetchUserId()
                firstState.value = userId
                val name = SyncRepository.callSync.fetchProfileName()
                secondState.value = name
            }
            else -> {
                firstState.value = AppUpdateChecker.checkForUpdate()
                // Set false only after the update check finishes.
                secondState.value = false
            }
        }
    }
}
