package app.call.state;

import ui.style.k_2;

import q0.o4_2;
import q0.s4_2;
import q0.t4_2;

import r7.t1_2;

import s2.m0;

import t0.r2_2;

/**
 * Renders the label of an item. Kind 0 uses auto sizing; any other kind uses the style's size as
 * is.
 */
public final class LabelContent implements db.n_2 {
    public final int kind;
    public final BottomItem item;

    public LabelContent(BottomItem item, int i) {
        this.kind = i;
        this.item = item;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                t0.p_2 composer = (t0.p_2) obj;
                int flags = (int) obj2;
                if (composer.S(flags & 1, (flags & 3) != 2)) {
                    int i = this.item.labelRes;
                    String label = f7.b_2.M(i, composer);
                    r2_2 local = t4_2.a;
                    m0 style = ((s4_2) composer.j(local)).o;
                    // Auto size runs from 9 up to the style's font size in steps of 0.25. For
                    // example, a size-12 style allows 13 sizes: 9, 9.25, and so on up to 12.
                    long minFontSize = t1_2.w(9);
                    long styleFontSize = ((s4_2) composer.j(local)).o.a.b;
                    long step = t1_2.v(0.25d);
                    a0.i_2 autoSize = new a0.i_2(minFontSize, styleFontSize, step);
                    o4_2.b(label, null, 0L, autoSize, 0L, null, 0L, null, new k_2(3), 0L, 0, false, 1, 0, style, composer, 0, 24576, 113654);
                } else {
                    composer.V();
                }
                return oa.b0_2.a;
            default:
                t0.p_2 composer2 = (t0.p_2) obj;
                int flags2 = (int) obj2;
                if (composer2.S(flags2 & 1, (flags2 & 3) != 2)) {
                    int i2 = this.item.labelRes;
                    String label3 = f7.b_2.M(i2, composer2);
                    m0 secondary = ((s4_2) composer2.j(t4_2.a)).o;
                    // Differs from kind 0 only in having no auto size and a 2 instead of a 1 in
                    // the line-count position.
                    o4_2.b(label3, null, 0L, null, 0L, null, 0L, null, new k_2(3), 0L, 0, false, 2, 0, secondary, composer2, 0, 24576, 113662);
                } else {
                    composer2.V();
                }
                return oa.b0_2.a;
        }
    }
}
