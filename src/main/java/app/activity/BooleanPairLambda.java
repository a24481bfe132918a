package app.activity;

import oa.b0_2;

/**
 * Draws the step indicator from two flags fixed at construction; the first constructor argument is
 * ignored, so changing it has no effect.
 */
public final class BooleanPairLambda implements db.n_2 {
    public final boolean $showWelcomeScreen;
    public final boolean $showWelcomeScreenDone;

    public BooleanPairLambda(int unusedFlag, boolean showWelcomeScreen, boolean showWelcomeScreenDone) {
        this.$showWelcomeScreen = showWelcomeScreen;
        this.$showWelcomeScreenDone = showWelcomeScreenDone;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        t0.p_2 composer = (t0.p_2) composerObject;
        ((Number) changedObject).intValue();
        int flags = t0.q_2.F(1);
        CallLogScreen.StepIndicator(this.$showWelcomeScreen, this.$showWelcomeScreenDone, composer, flags);
        return b0_2.a;
    }
}
