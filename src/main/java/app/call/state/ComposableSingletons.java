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
    public static final ComposableBlock lambda1;
    public static final ComposableBlock lambda2;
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
        // The numbers 1 to 7 passed to ScreenFactory.kind choose different contents, so two lambdas must never
        // share one.
        ScreenFactory icon1 = new ScreenFactory(1);
        lambda1 = new ComposableBlock(icon1, false, -1048893607);
        ScreenFactory fontWeight2 = new ScreenFactory(2);
        lambda2 = new ComposableBlock(fontWeight2, false, -1660162665);
        ScreenFactory factory = new ScreenFactory(8);
        lambda3 = new ComposableBlock(factory, false, 1384218802);
        ScreenFactory privacy4 = new ScreenFactory(3);
        lambda4 = new ComposableBlock(privacy4, false, -897207598);
        ScreenFactory terms5 = new ScreenFactory(4);
        lambda5 = new ComposableBlock(terms5, false, 299055711);
        ScreenFactory screenFactory = new ScreenFactory(0);
        lambda6 = new ComposableBlock(screenFactory, false, -2104149538);
        ScreenFactory screenFactory2 = new ScreenFactory(5);
        lambda7 = new ComposableBlock(screenFactory2, false, 468701682);
        ScreenFactory screenFactory3 = new ScreenFactory(6);
        lambda8 = new ComposableBlock(screenFactory3, false, -344473375);
        ScreenFactory screenFactory4 = new ScreenFactory(7);
        lambda9 = new ComposableBlock(screenFactory4, false, -51783862);
        badgeContent = ComposableBlocks.block((Function3<Object, Composer, Integer, Object>) (scope, composer, changed) -> kotlin.Unit.INSTANCE, false, 1163427015);
        dotBadge = ComposableBlocks.block(new ComposeLambda(4), false, -1471409926);
    }
}
