package app.activity;

/**
 * Base for playback state; title() may be null, as EmptyTitle shows.
 */
public abstract class Titled {
    public abstract String title();
}
