package app.prisaren;

import androidx.room.RoomDatabase;

public abstract class Repository implements SmsCooldownDao {
    public static final RepositoryCompanion Companion = new RepositoryCompanion();
    public final SmsCooldownInsertAdapter insertAdapter;
    public final RoomDatabase db;

    public Repository(RoomDatabase db) {
        this.db = db;
        // Each instance builds its own insert adapter; only db comes from the caller.
        this.insertAdapter = new SmsCooldownInsertAdapter();
    }
}
