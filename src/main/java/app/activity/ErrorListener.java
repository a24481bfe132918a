package app.activity;

import android.media.MediaPlayer;

import t0.u0_2;

public final class ErrorListener implements MediaPlayer.OnErrorListener {
    public final u0_2 $onDone$delegate;
    public final u0_2 $player$delegate;

    public ErrorListener(u0_2 onDoneState, u0_2 playerState) {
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
