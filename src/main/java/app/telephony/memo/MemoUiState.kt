package app.telephony.memo

import androidx.compose.runtime.MutableState

/**
 * What the memo overlay shows. PrisaRenService publishes it to the bound overlay
 * ([MemoOverlayState.uiState]) and to its [MemoStateListener]s.
 */
sealed class MemoUiState

/** Before recording: the prompt with the start button. */
internal object Idle : MemoUiState()

/** Recording; seconds is the time recorded so far. */
internal data class Recording(val seconds: Int) : MemoUiState()

/** Recording stopped; the memo is being uploaded. */
internal object Processing : MemoUiState()

internal data class ErrorState(val messageRes: Int) : MemoUiState()

/** The upload did not go through; the memo waits in the queue for the upload worker. */
internal object QueuedState : MemoUiState()

/** The memo was thrown away; the overlay closes. */
object MemoDiscarded : MemoUiState()

/** The session ended; the overlay asks to sign in again. */
internal object Expired : MemoUiState()

internal typealias ResultState = Result

/** Upload failed; the memo was queued all the same. */
internal val FailedState: MemoUiState = Result(false, null)

/** State of one bound overlay session; the service writes [uiState] and calls [dismiss]. */
class MemoOverlayState(val uiState: MutableState<MemoUiState>) {
    /** Closes the overlay: nothing was recorded, or the recording could not be kept. */
    fun dismiss() {
        uiState.value = MemoDiscarded
    }
}

/** An overlay's state that PrisaRenService.addListener makes the one the service writes to. */
class MemoStateListener(val state: MutableState<MemoUiState>)
