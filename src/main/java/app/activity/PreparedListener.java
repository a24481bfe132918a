package app.activity;

import android.media.MediaPlayer;

import t0.u0_2;

public final class PreparedListener implements MediaPlayer.OnPreparedListener {
    public final String $url;
    public final u0_2 $player$delegate;

    public PreparedListener(String url, u0_2 playerState) {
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
