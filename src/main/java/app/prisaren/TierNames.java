/*
 * Maps the lowercase tier keys start, obrt and mojster to their capitalized display names.
 */
package app.prisaren;

import java.util.Map;

import kotlin.Pair;

public abstract class TierNames {
    static {
        displayNames = kotlin.collections.MapsKt.mapOf(
            new Pair("start", "Start"),
            new Pair("obrt", "Obrt"),
            new Pair("mojster", "Mojster"));
    }

    public static final Map<String, String> displayNames;
}
