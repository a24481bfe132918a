package app.call.state;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambda;

import app.core.ComposeLambda;

import blocks.ComposableBlock;

import blocks.ComposableBlocks;

import kotlin.jvm.functions.Function3;

/**
 * Each lambda is built once in the static initializer and the same instance is shared by every
 * caller. Every wrapper pairs its content with its own integer key.
 */
public abstract class ComposableSingletons {
    public static final ComposableBlock nextButtonLabel;
    public static final ComposableBlock cancelButtonLabel;
    public static final ComposableBlock lambda3;
    public static final ComposableBlock lambda4;
    public static final ComposableBlock lambda5;
    public static final ComposableBlock lambda6;
    public static final ComposableBlock lambda7;
    public static final ComposableBlock lambda8;
    public static final ComposableBlock lambda9;
    /** The badge content of ComposeLambda kind 4: none, so the Badge shows as a plain dot. */
    public static final ComposableLambda badgeContent;
    /** The bottom bar's activity dot (app.core.ScreenLambda kind 1): ComposeLambda kind 4 as a BadgedBox badge. */
    public static final ComposableLambda dotBadge;

    static {
        // The numbers 1 to 7 passed to ButtonLabel.kind choose different contents, so two lambdas must never
        // share one.
        nextButtonLabel = new ComposableBlock(new ButtonLabel(1), false, -1048893607);
        cancelButtonLabel = new ComposableBlock(new ButtonLabel(2), false, -1660162665);
        lambda3 = new ComposableBlock(new ButtonLabel(8), false, 1384218802);
        lambda4 = new ComposableBlock(new ButtonLabel(3), false, -897207598);
        lambda5 = new ComposableBlock(new ButtonLabel(4), false, 299055711);
        lambda6 = new ComposableBlock(new ButtonLabel(0), false, -2104149538);
        lambda7 = new ComposableBlock(new ButtonLabel(5), false, 468701682);
        lambda8 = new ComposableBlock(new ButtonLabel(6), false, -344473375);
        lambda9 = new ComposableBlock(new ButtonLabel(7), false, -51783862);
        badgeContent = ComposableBlocks.block((Function3<Object, Composer, Integer, Object>) (scope, composer, changed) -> kotlin.Unit.INSTANCE, false, 1163427015);
        dotBadge = ComposableBlocks.block(new ComposeLambda(4), false, -1471409926);
    }
}
