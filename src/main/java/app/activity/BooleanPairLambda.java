package app.activity;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import runtime.ComposerOps;

/**
 * Draws the step indicator from two flags fixed at construction; the first constructor argument is
 * ignored, so changing it has no effect.
 */
public final class BooleanPairLambda implements Function2 {
    public final boolean $showWelcomeScreen;
    public final boolean $showWelcomeScreenDone;

    public BooleanPairLambda(int unusedFlag, boolean showWelcomeScreen, boolean showWelcomeScreenDone) {
        this.$showWelcomeScreen = showWelcomeScreen;
        this.$showWelcomeScreenDone = showWelcomeScreenDone;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        Composer composer = (Composer) composerObject;
        ((Number) changedObject).intValue();
        int flags = runtime.ComposerOps.updateChangedFlags(1);
        CallLogScreen.StepIndicator(this.$showWelcomeScreen, this.$showWelcomeScreenDone, composer, flags);
        return Unit.INSTANCE;
    }
}
