/*
 * Callbacks over two MutableStates, chosen by kind. Kind 0 clears both. Kind 1 cancels the service
 * held in the first state, deletes its file and marks the second state MemoDiscarded. Every other
 * kind reads the first state as a Boolean and, only when it is false, sets the second to false, or
 * to null for kind 4.
 */
package app.call.state;

import app.garvirix.RecordingPhase;
import app.telephony.memo.MemoDiscarded;

import com.bratevan.app.telephony.PrisaRenService;

import java.io.File;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

public final class PrisaRenStopAction implements Function0 {
    public final int kind;
    /**
     * Holds the PrisaRenService for kind 1 and a non-null Boolean for kinds 2 and up; kind 0 only
     * clears it.
     */
    public final MutableState serviceRef;
    public final MutableState visibleState;

    public PrisaRenStopAction(MutableState serviceRef, MutableState visibleState, int kind) {
        this.kind = kind;
        this.serviceRef = serviceRef;
        this.visibleState = visibleState;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.serviceRef.setValue(null);
                this.visibleState.setValue(null);
                break;
            case 1:
                // Cancels the running memo, deletes its file and stops the service.
                PrisaRenService service = (PrisaRenService) this.serviceRef.getValue();
                if (service != null) {
                    // Setting IDLE and removing the pending tickTask from the handler before
                    // stopRecording keeps that Runnable from running after the stop.
                    service.state = RecordingPhase.IDLE;
                    Runnable stopTask = service.tickTask;
                    if (stopTask != null) {
                        service.handler.removeCallbacks(stopTask);
                    }
                    service.stopRecording();
                    File file = service.file;
                    if (file != null) {
                        file.delete();
                    }
                    service.stopSelf();
                }
                // Set even when no service was held, so the shown result is the same either way.
                MemoDiscarded discarded = MemoDiscarded.INSTANCE;
                this.visibleState.setValue(discarded);
                break;
            case 2:
                // When the Boolean is true, nothing changes.
                if (!((Boolean) this.serviceRef.getValue()).booleanValue()) {
                    Boolean hidden = Boolean.FALSE;
                    this.visibleState.setValue(hidden);
                }
                break;
            case 3:
                if (!((Boolean) this.serviceRef.getValue()).booleanValue()) {
                    Boolean hidden = Boolean.FALSE;
                    this.visibleState.setValue(hidden);
                }
                break;
            case 4:
                if (!((Boolean) this.serviceRef.getValue()).booleanValue()) {
                    this.visibleState.setValue(null);
                    break;
                }
                break;
            default:
                if (!((Boolean) this.serviceRef.getValue()).booleanValue()) {
                    this.visibleState.setValue(Boolean.FALSE);
                    break;
                }
        }
        return kotlin.Unit.INSTANCE;
    }
}
