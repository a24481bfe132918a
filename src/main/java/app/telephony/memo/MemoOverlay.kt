/*
 * Shows a centred overlay that lets the user record a memo during a call and follows each memo
 * through recording, processing and its outcome. It binds to PrisaRenService and registers a
 * listener built around the shared state holder, which decides what the screen draws. A recording
 * can start from Idle only while the service is bound, the overlay is resumed and no earlier start
 * is still running. A Result closes the overlay after 1.5 seconds, and MemoDiscarded closes it at
 * once.
 */
package app.telephony.memo

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import app.theme.OverlayAccent
import app.theme.OverlayDisabled
import com.bratevan.app.R
import com.bratevan.app.telephony.PrisaRenService
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun MemoOverlay(
    number: String,
    isKnownNumber: Boolean,
    isOutgoing: Boolean,
    onDone: () -> Unit,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // The single value the `when` below draws from; it is handed to MemoStateListener, which the
    // service receives through addListener.
    val state = remember { mutableStateOf<MemoUiState>(Idle) }
    // Set on tap and cleared in a finally block, so a second tap before startMemo returns is
    // ignored and a start that throws still re-enables the button.
    val startRequested = remember { mutableStateOf(false) }
    val service = remember { mutableStateOf<PrisaRenService?>(null) }
    // Remembered so the listener added on connect is the same instance passed to removeListener on
    // dispose.
    val stateListener = remember { MemoStateListener(state) }

    // Bind to the memo service for the lifetime of the overlay and forward its state updates.
    DisposableEffect(Unit) {
        val connection = object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
                // If the binder is not the local binder type, nothing is registered and service
                // stays null, so the Idle button stays disabled.
                val bound = (binder as? PrisaRenService.LocalBinder)?.service ?: return
                bound.addListener(stateListener)
                service.value = bound
            }

            override fun onServiceDisconnected(name: ComponentName?) {
                // Clearing the reference disables starting and turns the stop calls into no-ops
                // through the safe calls.
                service.value = null
            }
        }
        context.bindService(Intent(context, PrisaRenService::class.java), connection, Context.BIND_AUTO_CREATE)
        onDispose {
            // The listener is removed before unbinding so the service no longer holds a reference
            // to this overlay's state.
            service.value?.removeListener(stateListener)
            service.value = null
            context.unbindService(connection)
        }
    }

    // Back stops a running recording instead of leaving the overlay.
    BackHandler(enabled = state.value is Recording) {
        // Checked again inside the handler, so a press that arrives after the state has left
        // Recording does nothing.
        if (state.value is Recording) {
            service.value?.stopRecording()
        }
    }

    // Keyed on the state, so each change cancels the running effect; if the state leaves Result 1
    // second into the 1.5 second delay, onDone is not called from that Result.
    LaunchedEffect(state.value) {
        if (state.value is Result) {
            delay(1_500)
            onDone()
        }
        // A discarded memo closes the overlay at once.
        if (state.value === MemoDiscarded) onDone()
    }

    // Recording may only start while the overlay is in the foreground.
    val isResumed = remember { mutableStateOf(false) }
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on the owner so a new owner gets its own observer and the old one is removed.
    DisposableEffect(lifecycleOwner) {
        // Reads the current lifecycle state rather than the event, and because an added observer
        // is sent events up to the current state, isResumed is correct from the first
        // registration.
        val observer = LifecycleEventObserver { _, _ ->
            isResumed.value = lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }

    // Passed unchanged to startMemo as the call direction.
    val direction = if (isOutgoing) "outgoing" else "incoming"

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            when (val current = state.value) {
                is Idle -> {
                    // For example, a bound service in a resumed overlay with no pending start
                    // gives true; once tapped, startRequested makes it false until startMemo
                    // finishes.
                    val canStart = service.value != null && isResumed.value && !startRequested.value
                    RecordingIndicator(
                        enabled = canStart,
                        onClick = {
                            startRequested.value = true
                            scope.launch {
                                try {
                                    // If the service disconnected after the tap, the safe call
                                    // skips the start and the finally block still clears the flag.
                                    service.value?.startMemo(context, number, isKnownNumber, direction)
                                } finally {
                                    startRequested.value = false
                                }
                            }
                        },
                    )
                    Text(
                        text = stringResource(R.string.memo_overlay_prompt),
                        style = MaterialTheme.typography.titleLarge,
                    )
                    // Dismissing from Idle leaves without recording.
                    TextButton(onClick = onDone) {
                        Text(stringResource(R.string.memo_overlay_dismiss))
                    }
                }
                is CapReached -> {
                    // resetLabel is inserted into the cap message through the string's format
                    // argument.
                    Text(
                        text = stringResource(R.string.memo_screen_cap_reached, current.resetLabel),
                        style = MaterialTheme.typography.titleLarge,
                    )
                }
                is ErrorState -> {
                    // The message comes from the resource id carried by the error state.
                    Text(
                        text = stringResource(current.messageRes),
                        style = MaterialTheme.typography.titleLarge,
                    )
                }
                is Recording -> {
                    Text(
                        text = stringResource(R.string.memo_overlay_recording, current.seconds),
                        style = MaterialTheme.typography.titleLarge,
                    )
                    // Does the same as the back press while recording.
                    Button(onClick = { service.value?.stopRecording() }) {
                        Text(stringResource(R.string.memo_overlay_stop))
                    }
                }
                is Processing -> {
                    CircularProgressIndicator()
                    Text(
                        text = stringResource(R.string.memo_overlay_processing),
                        style = MaterialTheme.typography.titleLarge,
                    )
                }
                is Result -> {
                    val label = stringResource(
                        if (current.success) R.string.memo_overlay_uploaded else R.string.memo_overlay_upload_failed,
                    )
                    Text(
                        text = label,
                        style = MaterialTheme.typography.titleLarge,
                    )
                    // The monthly usage line appears only for a successful upload that reports a
                    // count; a failed upload or a null count shows just the label.
                    if (current.success && current.usedThisMonth != null) {
                        Text(
                            text = stringResource(R.string.memo_overlay_used_this_month, current.usedThisMonth),
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                }
                is QueuedState -> {
                    Text(
                        text = stringResource(R.string.memo_overlay_queued),
                        style = MaterialTheme.typography.titleLarge,
                    )
                }
                is Expired -> {
                    Text(
                        text = stringResource(R.string.memo_overlay_session_expired),
                        style = MaterialTheme.typography.titleLarge,
                    )
                }
                // Draws nothing; the LaunchedEffect above closes the overlay for this state.
                MemoDiscarded -> Unit
            }
        }
    }
}

/**
 * A 120 dp circular mic button drawn in the accent colour when enabled; when disabled it uses the
 * disabled colour and ignores clicks.
 */
@Composable
fun RecordingIndicator(enabled: Boolean, onClick: () -> Unit) {
    Box(
        modifier = Modifier
            .size(120.dp)
            .clip(CircleShape)
            .background(if (enabled) OverlayAccent else OverlayDisabled)
            .clickable(enabled = enabled, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            painter = painterResource(R.drawable.ic_mic_overlay),
            contentDescription = null,
            modifier = Modifier.size(48.dp),
            tint = Color.White,
        )
    }
}
