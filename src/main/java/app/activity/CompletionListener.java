package app.activity;

import android.media.MediaPlayer;

import t0.u0_2;

public final class CompletionListener implements MediaPlayer.OnCompletionListener {
    public final u0_2 $onDone$delegate;
    public final u0_2 $player$delegate;

    public CompletionListener(u0_2 onDoneState, u0_2 playerState) {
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
