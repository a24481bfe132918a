package node;

import kotlin.jvm.functions.Function0;

public final class ThrowingAction implements Function0 {

    public ThrowingAction() {
    }

    // Always fails with a NullPointerException.
    @Override
    public final Object invoke() {
        // Throwing a null reference is what makes the JVM raise NullPointerException.
        throw null;
    }
}
