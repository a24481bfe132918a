package app.activity;

/**
 * Shared instance whose title() is always null; callers must accept a null title.
 */
public final class EmptyTitle extends Titled {
    public static final EmptyTitle INSTANCE = new EmptyTitle();

    @Override
    public final String title() {
        return null;
    }
}
