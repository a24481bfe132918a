/*
 * Error callback for a MediaPlayer that sends every error, whatever its what and extra codes, to
 * CallLogScreen.stopPlayback with the captured player and playback state.
 */
package app.activity;

import android.media.MediaPlayer;

import androidx.compose.runtime.MutableState;

public final class ErrorListener implements MediaPlayer.OnErrorListener {
    public final MutableState $player$delegate;
    public final MutableState $playback$delegate;

    public ErrorListener(MutableState playerState, MutableState playbackState) {
        this.$player$delegate = playerState;
        this.$playback$delegate = playbackState;
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        CallLogScreen.stopPlayback(this.$player$delegate, this.$playback$delegate);
        // Returning true marks the error as handled, so MediaPlayer does not go on to call its
        // completion listener as well.
        return true;
    }
}
