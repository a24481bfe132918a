package app.call.state;

import app.core.e2_2;
import app.core.k0_2;

import android.content.Context;

import app.inquiries.InquiriesScreenKt;

import com.bratevan.app.data.Inquiries$InquiryRow;

import f2.p0_2;

import q0.x2_2;

import t0.i1_2;
import t0.u0_2;

/**
 * Composable body whose fields are reused per kind. Kind 0 is a trial banner, 1 a button that runs
 * a pending action, 2 a layout with content and a dismiss slot, and 3 a share button.
 */
public final class ScreenContent implements db.n_2 {
    public final int kind;
    public final Object context;
    public final Object header;
    public final Object state;
    public final Object onAction;

    /**
     * The trailing int is ignored, and this constructor always selects kind 0.
     */
    public ScreenContent(Context context, db.a_2 clamp, db.a_2 string, db.a_2 color, int i) {
        this.kind = 0;
        this.context = context;
        this.header = clamp;
        this.state = string;
        this.onAction = color;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        oa.b0_2 unit = oa.b0_2.a;
        switch (this.kind) {
            case 0:
                Context context = (Context) this.context;
                db.a_2 clamp = (db.a_2) this.header;
                db.a_2 string = (db.a_2) this.state;
                db.a_2 color = (db.a_2) this.onAction;
                t0.p_2 composer = (t0.p_2) obj;
                ((Integer) obj2).intValue();
                int iF = t0.q_2.F(1);
                NavConfig.TrialBanner(context, clamp, string, color, composer, iF);
                return unit;
            case 1:
                zd.a0_2 coroutineScope = (zd.a0_2) this.header;
                Context context2 = (Context) this.context;
                u0_2 mutableState = (u0_2) this.state;
                u0_2 mutableState2 = (u0_2) this.onAction;
                t0.p_2 composer2 = (t0.p_2) obj;
                int iIntValue = ((Integer) obj2).intValue();
                if (composer2.S(iIntValue & 1, (iIntValue & 3) != 2)) {
                    // Uses | rather than || so both h() calls run and record their values on every
                    // pass. The callback is rebuilt only when the scope or the context changes.
                    boolean zH = composer2.h(coroutineScope) | composer2.h(context2);
                    Object objRememberedValue2 = composer2.P();
                    if (zH || objRememberedValue2 == t0.l_2.a) {
                        objRememberedValue2 = new DeferredAction(coroutineScope, mutableState, mutableState2, context2, 0);
                        composer2.k0(objRememberedValue2);
                    }
                    x2_2.k((db.a_2) objRememberedValue2, null, false, null, null, null, ComposableSingletons.lambda1, composer2, 805306368, 510);
                } else {
                    composer2.V();
                }
                return unit;
            case 2:
                h1.p_2 then = (h1.p_2) this.context;
                u0_2 state = (u0_2) this.header;
                b1.j_2 composableLambda = (b1.j_2) this.state;
                h0.c_2 onSettings = (h0.c_2) this.onAction;
                t0.p_2 composer3 = (t0.p_2) obj;
                int iIntValue2 = ((Integer) obj2).intValue();
                if (composer3.S(iIntValue2 & 1, (iIntValue2 & 3) != 2)) {
                    Object onPlaced = composer3.P();
                    t0.e_2 empty = t0.l_2.a;
                    // Remembered without keys, so the placement callback stays bound to the state
                    // from the first composition.
                    if (onPlaced == empty) {
                        onPlaced = new e2_2(state, 3);
                        composer3.k0(onPlaced);
                    }
                    h1.p_2 placedModifier = f2.x_2.l(then, (db.k_2) onPlaced);
                    p0_2 measurePolicy = t.m_2.d(h1.c_2.f, true);
                    // Hash of the current composition position, written to the node below.
                    int keyHash = Long.hashCode(composer3.T);
                    i1_2 locals = composer3.l();
                    h1.p_2 materialized = h1.a_2.c(placedModifier, composer3);
                    h2.g_2.c.getClass();
                    h2.e_2 nodeFactory = h2.f_2.b;
                    // Emits the layout node holding the content and applies its properties.
                    composer3.d0();
                    // When S is true, a new node is inserted; otherwise the existing node is
                    // reused.
                    if (composer3.S) {
                        composer3.k(nodeFactory);
                    } else {
                        composer3.n0();
                    }
                    // Measure policy, locals, key hash and modifier are applied before the content
                    // is invoked. The content runs before p(true), so it becomes the node's
                    // children.
                    t0.q_2.C(h2.f_2.f, measurePolicy, composer3);
                    t0.q_2.C(h2.f_2.e, locals, composer3);
                    t0.q_2.u(composer3, keyHash, h2.f_2.g);
                    t0.q_2.y(composer3, h2.f_2.h);
                    t0.q_2.C(h2.f_2.d, materialized, composer3);
                    composableLambda.invoke(composer3, Integer.valueOf(0));
                    Object onDismiss = composer3.P();
                    if (onDismiss == empty) {
                        onDismiss = new k0_2(state, 6);
                        composer3.k0(onDismiss);
                    }
                    // onSettings gets a dismiss callback that is remembered once and bound to the
                    // same state.
                    onSettings.b((db.a_2) onDismiss, composer3, 6);
                    composer3.p(true);
                } else {
                    composer3.V();
                }
                return unit;
            default:
                String fmt = (String) this.header;
                Inquiries$InquiryRow inquiry = (Inquiries$InquiryRow) this.state;
                Context context3 = (Context) this.context;
                String shareTitle = (String) this.onAction;
                t0.p_2 composer4 = (t0.p_2) obj;
                int intValue3 = ((Integer) obj2).intValue();
                if (composer4.S(intValue3 & 1, (intValue3 & 3) != 2)) {
                    // A change in the format, row, context or title rebuilds the share callback so
                    // it never shares stale text. The | operator checks all four values.
                    boolean changed = composer4.f(fmt) | composer4.f(inquiry) | composer4.h(context3) | composer4.f(shareTitle);
                    Object onShare = composer4.P();
                    if (changed || onShare == t0.l_2.a) {
                        onShare = new DeferredAction(fmt, inquiry, context3, shareTitle);
                        composer4.k0(onShare);
                    }
                    x2_2.k((db.a_2) onShare, null, false, null, null, null, InquiriesScreenKt.contentLambda2, composer4, 805306368, 510);
                } else {
                    composer4.V();
                }
                return unit;
        }
    }

    /**
     * contentLambda becomes the layout modifier, onBack is composed inside the node, and
     * onParentAction receives the dismiss callback.
     */
    public ScreenContent(h1.p_2 contentLambda, u0_2 state, b1.j_2 onBack, h0.c_2 onParentAction) {
        this.kind = 2;
        this.context = contentLambda;
        this.header = state;
        this.state = onBack;
        this.onAction = onParentAction;
    }

    public ScreenContent(String fmt, Inquiries$InquiryRow inquiry, Context context, String shareTitle) {
        this.kind = 3;
        this.header = fmt;
        this.state = inquiry;
        this.context = context;
        this.onAction = shareTitle;
    }

    public ScreenContent(zd.a0_2 scope, Context context, u0_2 state, u0_2 onAction) {
        this.kind = 1;
        this.header = scope;
        this.context = context;
        this.state = state;
        this.onAction = onAction;
    }
}
