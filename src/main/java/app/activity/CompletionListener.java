/*
 * Completion callback for a MediaPlayer: when a track plays to its end it passes the captured
 * player and playback state holders to CallLogScreen.stopPlayback.
 */
package app.activity;

import android.media.MediaPlayer;

import androidx.compose.runtime.MutableState;

public final class CompletionListener implements MediaPlayer.OnCompletionListener {
    public final MutableState $player$delegate;
    public final MutableState $playback$delegate;

    public CompletionListener(MutableState playerState, MutableState playbackState) {
        this.$player$delegate = playerState;
        this.$playback$delegate = playbackState;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        CallLogScreen.stopPlayback(this.$player$delegate, this.$playback$delegate);
    }
}
