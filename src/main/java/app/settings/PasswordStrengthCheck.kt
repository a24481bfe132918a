/*
 * Click action for the password-change flow, built by one of two constructors that fix mode. In
 * mode 0, extra holds the mismatch message and target the submit function; in mode 1, extra is a
 * coroutine scope and target a context. Validation runs its checks in a fixed order and writes
 * only the first failing message to the error state. Only a password that passes all three checks
 * reaches the submit function.
 */
package app.settings

import android.content.Context
import app.settings.account.AccountRequestTask
import app.state.StateCallback
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch

/**
 * Mode 0 validates a password change before submitting it, mode 1 launches the account request.
 */
class PasswordStrengthCheck : () -> Any? {
    @JvmField
    val mode: Int
    @JvmField
    val firstText: String
    @JvmField
    val secondText: String
    /**
     * Any because it is a String in mode 0 and a CoroutineScope in mode 1; target is likewise a
     * three-argument function or a Context.
     */
    @JvmField
    val extra: Any
    @JvmField
    val target: Any
    @JvmField
    val newPassword: MutableState<Any?>
    @JvmField
    val error: MutableState<Any?>
    @JvmField
    val currentPassword: MutableState<Any?>
    @JvmField
    val confirmPassword: MutableState<Any?>

    constructor(
        firstText: String,
        secondText: String,
        extra: String,
        target: Function3<Any?, Any?, Any?, Any?>,
        newPassword: MutableState<Any?>,
        error: MutableState<Any?>,
        currentPassword: MutableState<Any?>,
        confirmPassword: MutableState<Any?>
    ) {
        mode = 0
        this.firstText = firstText
        this.secondText = secondText
        this.extra = extra
        this.target = target
        this.newPassword = newPassword
        this.error = error
        this.currentPassword = currentPassword
        this.confirmPassword = confirmPassword
    }

    constructor(
        extra: CoroutineScope,
        firstText: String,
        target: Context,
        secondText: String,
        newPassword: MutableState<Any?>,
        error: MutableState<Any?>,
        currentPassword: MutableState<Any?>,
        confirmPassword: MutableState<Any?>
    ) {
        mode = 1
        this.extra = extra
        this.firstText = firstText
        this.target = target
        this.secondText = secondText
        this.newPassword = newPassword
        this.error = error
        this.currentPassword = currentPassword
        this.confirmPassword = confirmPassword
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        when (mode) {
            0 -> {
                val mismatchMessage = extra as String
                val submit = target as Function3<Any?, Any?, Any?, Any?>
                // The cast to a non-null String means a null new-password value throws here.
                val length = (newPassword.value as String).length
                // Passwords shorter than 8 characters are rejected
                if (length < 8) {
                    error.value = firstText
                } else {
                    // Examples: a 6-character password sets firstText whatever the other fields
                    // hold; an 8-character one equal to the current password sets secondText; one
                    // that passes both but differs from the confirmation sets the mismatch
                    // message.
                    if (newPassword.value as String? == currentPassword.value as String?) {
                        error.value = secondText
                    } else if (newPassword.value as String? != confirmPassword.value as String?) {
                        error.value = mismatchMessage
                    } else {
                        // On success the error state is not cleared here; the submit function gets
                        // the current and new passwords and a StateCallback wrapping the error
                        // state.
                        submit.invoke(
                            currentPassword.value as String?,
                            newPassword.value as String?,
                            StateCallback(error, 9)
                        )
                    }
                }
                return Unit
            }
            else -> {
                val scope = extra as CoroutineScope
                val context = target as Context
                // Starts the account request at once on the given scope and returns without
                // waiting; AccountRequestTask receives both strings, the context and all four
                // states.
                scope.launch(
                    EmptyCoroutineContext,
                    CoroutineStart.DEFAULT,
                    AccountRequestTask(firstText, context, secondText, newPassword, error, currentPassword, confirmPassword)
                )
                return Unit
            }
        }
    }
}
