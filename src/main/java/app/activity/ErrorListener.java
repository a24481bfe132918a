package app.activity;

import android.media.MediaPlayer;

import androidx.compose.runtime.MutableState;

public final class ErrorListener implements MediaPlayer.OnErrorListener {
    public final MutableState $onDone$delegate;
    public final MutableState $player$delegate;

    public ErrorListener(MutableState onDoneState, MutableState playerState) {
        this.$onDone$delegate = onDoneState;
        this.$player$delegate = playerState;
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        CallLogScreen.stopPlayback(this.$onDone$delegate, this.$player$delegate);
        // Returning true marks the error handled, so MediaPlayer does not also call the completion
        // listener.
        return true;
    }
}
