/*
 * Wraps a progress supplier. Variant 0 calls it only for its effect and returns Unit, and any
 * other variant returns its value as a Float clamped to 0..1.
 */
package app.settings;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

public final class ProgressLambda implements Function0 {
    public final int variant;
    public final Function0 $progress;

    public ProgressLambda(int variant, Function0 progress) {
        this.variant = variant;
        this.$progress = progress;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                this.$progress.invoke();
                return Unit.INSTANCE;
            default:
                // Clamps the progress value to the range 0..1
                float value = ((Number) this.$progress.invoke()).floatValue();
                if (value < 0.0f) {
                    value = 0.0f;
                }
                // For example, 1.3 gives 1.0, -0.2 gives 0.0 and 0.4 passes through. NaN fails
                // both tests and is returned as NaN.
                return Float.valueOf(value > 1.0f ? 1.0f : value);
        }
    }
}
