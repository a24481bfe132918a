/*
 * Wraps one composable lambda as a two-argument composable function and renders it one of four
 * ways, chosen by variant: inside SettingsCard, inside a surface, invoked directly in row scope,
 * or inside SettingsColumn. The variant is fixed at construction and depends on which constructor
 * runs.
 */
package app.settings;

import androidx.compose.runtime.internal.ComposableLambda;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

import androidx.compose.foundation.layout.RowScopeInstance;

import material.SurfaceComposables;

import androidx.compose.runtime.Composer;
import runtime.ComposerOps;

public final class ContentLambda implements Function2 {
    public final int variant;
    public final ComposableLambda $actionContent;

    /**
     * The single-argument constructor always selects variant 2, the direct row-scope invocation.
     */
    public ContentLambda(ComposableLambda composableLambda) {
        this.variant = 2;
        this.$actionContent = composableLambda;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Unit unit = Unit.INSTANCE;
        ComposableLambda composableLambda = this.$actionContent;
        switch (this.variant) {
            case 0:
                // Variants 0, 1 and the default pass a constant to updateChangedFlags instead of
                // reading the incoming changed value.
                SettingsScreenKt.SettingsCard(composableLambda, (Composer) obj, ComposerOps.updateChangedFlags(7));
                return unit;
            case 1:
                Composer composer = (Composer) obj;
                ((Number) obj2).intValue();
                SurfaceComposables.surface(composableLambda, composer, ComposerOps.updateChangedFlags(439));
                return unit;
            case 2:
                Composer composer2 = (Composer) obj;
                int changedFlags = (Integer) obj2;
                if (ComposerOps.shouldExecute(composer2, changedFlags & 1, (changedFlags & 3) != 2)) {
                    // When shouldExecute returns false, skipToGroupEnd skips the content and keeps
                    // what the last composition emitted.
                    composableLambda.invoke(RowScopeInstance.INSTANCE, composer2, 6);
                } else {
                    composer2.skipToGroupEnd();
                }
                return unit;
            default:
                SettingsScreenKt.SettingsColumn(composableLambda, (Composer) obj, ComposerOps.updateChangedFlags(7));
                return unit;
        }
    }

    /**
     * The flags argument is ignored, and this constructor always selects variant 1.
     */
    public ContentLambda(ComposableLambda composableLambda, int flags) {
        this.variant = 1;
        this.$actionContent = composableLambda;
    }

    /**
     * Values other than 0, 1 and 2 fall through to SettingsColumn.
     */
    public ContentLambda(ComposableLambda composableLambda, int flags, int variant) {
        this.variant = variant;
        this.$actionContent = composableLambda;
    }
}
