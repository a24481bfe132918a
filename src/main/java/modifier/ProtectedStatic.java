package modifier;

import model.Mode;
import model.objectNode;

public final class ProtectedStatic extends objectNode {
    public static final ProtectedStatic PROTECTED_STATIC = new ProtectedStatic("protected_static", true);

    @Override
    public final String keyword() {
        // Emits plain protected; the static part survives only inside an inline comment.
        return "protected/*protected static*/";
    }

    @Override
    public final objectNode negate() {
        // Negating drops the static part as well.
        return Mode.PROTECTED;
    }

    public ProtectedStatic(String str, boolean flag) {
        super(str, flag);
    }
}
