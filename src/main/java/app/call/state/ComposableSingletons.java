package app.call.state;

import app.core.n2_2;

/**
 * Each lambda is built once in the static initializer and the same instance is shared by every
 * caller. Every wrapper pairs its content with its own integer key.
 */
public abstract class ComposableSingletons {
    public static final b1.j_2 lambda1;
    public static final b1.j_2 lambda2;
    public static final b1.j_2 lambda3;
    public static final b1.j_2 lambda4;
    public static final b1.j_2 lambda5;
    public static final b1.j_2 lambda6;
    public static final b1.j_2 lambda7;
    public static final b1.j_2 lambda8;
    public static final b1.j_2 lambda9;

    static {
        // The numbers 1 to 7 passed to a0.e_2 choose different contents, so two lambdas must never
        // share one.
        a0.e_2 icon1 = new a0.e_2(1);
        lambda1 = new b1.j_2(icon1, false, -1048893607);
        a0.e_2 fontWeight2 = new a0.e_2(2);
        lambda2 = new b1.j_2(fontWeight2, false, -1660162665);
        n2_2 factory = new n2_2(1);
        lambda3 = new b1.j_2(factory, false, 1384218802);
        a0.e_2 privacy4 = new a0.e_2(3);
        lambda4 = new b1.j_2(privacy4, false, -897207598);
        a0.e_2 terms5 = new a0.e_2(4);
        lambda5 = new b1.j_2(terms5, false, 299055711);
        ScreenFactory screenFactory = new ScreenFactory(0);
        lambda6 = new b1.j_2(screenFactory, false, -2104149538);
        a0.e_2 screenFactory2 = new a0.e_2(5);
        lambda7 = new b1.j_2(screenFactory2, false, 468701682);
        a0.e_2 screenFactory3 = new a0.e_2(6);
        lambda8 = new b1.j_2(screenFactory3, false, -344473375);
        a0.e_2 screenFactory4 = new a0.e_2(7);
        lambda9 = new b1.j_2(screenFactory4, false, -51783862);
    }
}
