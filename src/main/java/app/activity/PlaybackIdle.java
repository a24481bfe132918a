package app.activity;

/**
 * Shared instance whose memoId() is always null; callers must accept a null id.
 */
public final class PlaybackIdle extends PlaybackState {
    public static final PlaybackIdle INSTANCE = new PlaybackIdle();

    @Override
    public final String memoId() {
        return null;
    }
}
