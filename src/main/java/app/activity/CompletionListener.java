package app.activity;

import android.media.MediaPlayer;

import androidx.compose.runtime.MutableState;

public final class CompletionListener implements MediaPlayer.OnCompletionListener {
    public final MutableState $onDone$delegate;
    public final MutableState $player$delegate;

    public CompletionListener(MutableState onDoneState, MutableState playerState) {
        this.$onDone$delegate = onDoneState;
        this.$player$delegate = playerState;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        // A normal end of the track resets both states through the same path the error listener
        // uses.
        CallLogScreen.stopPlayback(this.$onDone$delegate, this.$player$delegate);
    }
}
