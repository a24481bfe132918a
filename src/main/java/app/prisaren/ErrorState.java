/*
 * Singleton UpdateResult for the error case. Any ErrorState equals any other, all share one
 * constant hash, and toString gives Error.
 */
package app.prisaren;

public final class ErrorState extends UpdateResult {
    public static final ErrorState INSTANCE = new ErrorState();

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ErrorState)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return -658707867;
    }

    @Override
    public final String toString() {
        return "Error";
    }
}
