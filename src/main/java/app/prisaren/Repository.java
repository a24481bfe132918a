package app.prisaren;

import androidx.room.RoomDatabase;

public abstract class Repository implements SmsCooldownDao {
    public static final RepositoryCompanion Companion = new RepositoryCompanion();
    public final SmsCooldownInsertAdapter cache;
    public final RoomDatabase api;

    public Repository(RoomDatabase api) {
        this.api = api;
        // Each instance builds its own insert adapter; only api comes from the caller.
        this.cache = new SmsCooldownInsertAdapter();
    }
}
