package node;

import db.ActionFunction;

public final class ThrowingAction implements ActionFunction {

    public ThrowingAction() {
    }

    // Always fails with a NullPointerException.
    @Override
    public final Object invoke() {
        // Throwing a null reference is what makes the JVM raise NullPointerException.
        throw null;
    }
}
