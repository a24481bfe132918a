package app.settings.account

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import app.prisaren.SyncRepository
import kotlinx.coroutines.CoroutineScope

/**
 * PasswordStrengthCheck mode 1: sends the password change without the local rules. Success clears
 * the three fields; the backend's message, if any, goes to [error].
 */
class AccountRequestTask(
    private val successMessage: String,
    private val context: Context,
    private val failureMessage: String,
    private val newPassword: MutableState<Any?>,
    private val error: MutableState<Any?>,
    private val currentPassword: MutableState<Any?>,
    private val confirmPassword: MutableState<Any?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val message = SyncRepository.instance.changePassword(context, currentPassword.value as String, newPassword.value as String)
        error.value = message
        if (message == null) {
            currentPassword.value = ""
            newPassword.value = ""
            confirmPassword.value = ""
        }
        Toast.makeText(context, if (message == null) successMessage else failureMessage, Toast.LENGTH_LONG).show()
    }
}
