/*
 * Cleanup for the memo overlay's Compose effect. It stops and discards a recording that is still
 * running, detaches this overlay from the service and always unbinds the connection, even when no
 * service was ever connected.
 */
package app.telephony.memo

import android.content.Context
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import app.garvirix.RecordingPhase
import com.bratevan.app.telephony.PrisaRenService

internal class MemoServiceDisposable(
    private val memoSession: MemoOverlayState,
    private val context: Context,
    private val connection: MemoServiceConnection,
    private val serviceState: MutableState<PrisaRenService?>,
    private val resultState: MutableState<MemoUiState>,
) : DisposableEffectResult {
    override fun dispose() {
        val s = serviceState.value
        if (s != null) {
            // Only a recording that is still running is torn down here.
            if (resultState.value is Recording) {
                s.state = RecordingPhase.IDLE
                s.tickTask?.let { s.handler.removeCallbacks(it) }
                s.stopRecording()
                // The partial recording file is deleted, so nothing from an interrupted memo is
                // kept.
                s.file?.delete()
                s.stopSelf()
            }
            // The identity check leaves alone an overlay that another session has attached since.
            if (s.overlay === memoSession) {
                s.overlay = null
            }
        }
        context.unbindService(connection)
    }
}
