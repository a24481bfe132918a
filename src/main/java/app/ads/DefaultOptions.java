package app.ads;

import java.util.Arrays;

import n6.o_2;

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
        
        // Equality rests only on the five o_2.g checks, each given null for both sides.
        return o_2.g(null, null) && o_2.g(null, null) && o_2.g(null, null) && o_2.g(null, null) && o_2.g(null, null);
    }

    @Override
    public final int hashCode() {
        // Fixed array, so every instance hashes alike.
        return Arrays.hashCode(new Object[]{Boolean.FALSE, Boolean.FALSE, null, Boolean.FALSE, Boolean.FALSE, null, null, null, null});
    }
}
