package app.activity;

import android.media.MediaPlayer;

import androidx.compose.runtime.MutableState;

public final class PreparedListener implements MediaPlayer.OnPreparedListener {
    public final String $url;
    public final MutableState $player$delegate;

    public PreparedListener(String url, MutableState playerState) {
        this.$url = url;
        this.$player$delegate = playerState;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        // Starts playback once prepared, then records $url as playing so the state follows the
        // actual start.
        mediaPlayer.start();
        this.$player$delegate.setValue(new PlayingTitle(this.$url));
    }
}
