package app.prisaren;

import java.util.Map;

import kotlin.Pair;

public abstract class CategoryMap {
    static {
        // Built once at class load from three key and label pairs.
        categories = kotlin.collections.MapsKt.mapOf(
            new Pair("start", "Start"),
            new Pair("obrt", "Obrt"),
            new Pair("mojster", "Mojster"));
    }

    public static final Map<String, String> categories;
}
