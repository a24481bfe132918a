package app.prisaren;

import n6.f_2;

import q4.u_2;

public final class Repository {
    public static final RepositoryCompanion Companion = new RepositoryCompanion();
    public final f_2 cache;
    public final u_2 api;

    public Repository(u_2 api) {
        this.api = api;
        // Each instance builds its own f_2 cache; only api comes from the caller.
        this.cache = new f_2();
    }
}
