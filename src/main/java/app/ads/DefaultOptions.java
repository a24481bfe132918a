/*
 * Supplies one shared options value, INSTANCE. Any two DefaultOptions compare equal, and every
 * instance reports the same hash.
 */
package app.ads;

import java.util.Arrays;

import com.google.android.gms.common.internal.Objects;

public final class DefaultOptions {
    public static final DefaultOptions INSTANCE = new DefaultOptions();
    
    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof DefaultOptions)) {
            return false;
        }
        
        // Equality rests only on the five Objects.equal checks, each given null for both sides.
        return Objects.equal(null, null) && Objects.equal(null, null) && Objects.equal(null, null) && Objects.equal(null, null) && Objects.equal(null, null);
    }

    @Override
    public final int hashCode() {
        // The array is fixed, nine entries of false and null, so the hash is one constant, which
        // agrees with equals.
        return Arrays.hashCode(new Object[]{Boolean.FALSE, Boolean.FALSE, null, Boolean.FALSE, Boolean.FALSE, null, null, null, null});
    }
}
