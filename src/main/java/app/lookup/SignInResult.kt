package app.lookup

import android.content.Context
import androidx.compose.runtime.MutableState

/**
 * Applies a sign-in answer (SyncRepository.onSignIn: null when signed in, else the message to
 * show): the progress stops, then [onResult] gets [label] or [messageState] the message.
 */
fun applySignInResult(
    result: String?,
    context: Context,
    label: String,
    onResult: (String) -> Unit,
    progressState: MutableState<Boolean>,
    messageState: MutableState<String?>,
) {
    progressState.value = false
    if (result == null) onResult(label) else messageState.value = result
}
