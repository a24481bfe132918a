package app.activity;

import android.media.MediaPlayer;

import androidx.compose.runtime.MutableState;

public final class PreparedListener implements MediaPlayer.OnPreparedListener {
    public final String $memoId;
    public final MutableState $playback$delegate;

    public PreparedListener(String memoId, MutableState playbackState) {
        this.$memoId = memoId;
        this.$playback$delegate = playbackState;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        // Starts playback once prepared, then records $memoId as playing so the state follows the
        // actual start.
        mediaPlayer.start();
        this.$playback$delegate.setValue(new PlaybackPlaying(this.$memoId));
    }
}
