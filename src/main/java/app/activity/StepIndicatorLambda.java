/*
 * Recomposition lambda that redraws CallLogScreen.StepIndicator from the two captured booleans,
 * ignoring the incoming changed value and passing the flags from updateChangedFlags(1) instead.
 */
package app.activity;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import runtime.ComposerOps;

public final class StepIndicatorLambda implements Function2 {
    public final boolean $saved;
    public final boolean $delivered;

    /**
     * The leading int is not stored; only saved and delivered reach the indicator.
     */
    public StepIndicatorLambda(int unusedFlag, boolean saved, boolean delivered) {
        this.$saved = saved;
        this.$delivered = delivered;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        Composer composer = (Composer) composerObject;
        ((Number) changedObject).intValue();
        int flags = runtime.ComposerOps.updateChangedFlags(1);
        CallLogScreen.StepIndicator(this.$saved, this.$delivered, composer, flags);
        return Unit.INSTANCE;
    }
}
