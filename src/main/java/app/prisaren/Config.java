/*
 * Fieldless value: all Configs are equal, share one hash and print the same fixed text.
 */
package app.prisaren;

public final class Config {
    
    @Override
    public final boolean equals(Object other) {
        return this == other || other instanceof Config;
    }

    @Override
    public final int hashCode() {
        return 1445677;
    }

    @Override
    public final String toString() {
        return "Config(languageTag=sl, callingCode=+386)";
    }
}
