package app.settings

import app.prisaren.AppUpdateChecker
import app.prisaren.SyncRepository
import androidx.compose.runtime.MutableState

class LoadStateCoroutine(
    val kind: Int,
    val firstState: MutableState<Any?>,
    val secondState: MutableState<Any?>,
) {
    suspend fun run() {
        when (kind) {
            0 -> {
                // Email and profile name are fetched one after another, each stored as soon as it
                // returns.
                val email = SyncRepository.instance.getCurrentUserEmail()
                firstState.value = email
                val name = SyncRepository.instance.fetchProfileName()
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
