package app.activity;

/**
 * Base for playback state; memoId() may be null, as PlaybackIdle shows.
 */
public abstract class PlaybackState {
    public abstract String memoId();
}
