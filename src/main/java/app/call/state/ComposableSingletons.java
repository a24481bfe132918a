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
        ButtonLabel nextLabel = new ButtonLabel(1);
        nextButtonLabel = new ComposableBlock(nextLabel, false, -1048893607);
        ButtonLabel cancelLabel = new ButtonLabel(2);
        cancelButtonLabel = new ComposableBlock(cancelLabel, false, -1660162665);
        ButtonLabel factory = new ButtonLabel(8);
        lambda3 = new ComposableBlock(factory, false, 1384218802);
        ButtonLabel privacy4 = new ButtonLabel(3);
        lambda4 = new ComposableBlock(privacy4, false, -897207598);
        ButtonLabel terms5 = new ButtonLabel(4);
        lambda5 = new ComposableBlock(terms5, false, 299055711);
        ButtonLabel screenFactory = new ButtonLabel(0);
        lambda6 = new ComposableBlock(screenFactory, false, -2104149538);
        ButtonLabel screenFactory2 = new ButtonLabel(5);
        lambda7 = new ComposableBlock(screenFactory2, false, 468701682);
        ButtonLabel screenFactory3 = new ButtonLabel(6);
        lambda8 = new ComposableBlock(screenFactory3, false, -344473375);
        ButtonLabel screenFactory4 = new ButtonLabel(7);
        lambda9 = new ComposableBlock(screenFactory4, false, -51783862);
        badgeContent = ComposableBlocks.block((Function3<Object, Composer, Integer, Object>) (scope, composer, changed) -> kotlin.Unit.INSTANCE, false, 1163427015);
        dotBadge = ComposableBlocks.block(new ComposeLambda(4), false, -1471409926);
    }
}
