/*
 * Links the memo overlay to the recording service. On connect it publishes the service into
 * Compose state, attaches this overlay to it and matches the UI to the service's current phase. On
 * disconnect it only clears the published service.
 */
package app.telephony.memo

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import androidx.compose.runtime.MutableState
import app.garvirix.LocalBinder
import app.garvirix.RecordingPhase
import com.bratevan.app.telephony.PrisaRenService

internal class MemoServiceConnection(
    private val memoSession: MemoOverlayState,
    private val serviceState: MutableState<PrisaRenService?>,
) : ServiceConnection {
    override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
        val s = (binder as? LocalBinder)?.service
        serviceState.value = s
        // A binder that is not a LocalBinder gives a null service, so the state stays null and no
        // overlay is attached.
        if (s != null) {
            val uiState = memoSession.uiState
            s.overlay = memoSession
            // A service that is already recording resumes the elapsed count, a finished one
            // returns the overlay to Idle, and any other phase leaves the UI unchanged.
            when (s.state) {
                RecordingPhase.RECORDING -> uiState.value = Recording(s.memoDuration)
                RecordingPhase.FINISHED -> uiState.value = Idle
                else -> Unit
            }
        }
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        serviceState.value = null
    }
}
