package app.call.state;

import app.core.u1_2;

import app.settings.SettingsScreenKt;

import q0.a2_2;
import q0.k0_2;
import q0.l0_2;

import t0.a1_2;
import t0.u0_2;

/**
 * Composable body. Kind 0 comes from the five-argument constructor and kind 1 from the
 * six-argument one.
 */
public final class ContentLambda implements db.n_2 {
    public final int kind;
    public final String title;
    public final Object account;
    public final Object label;
    public final boolean enabled;
    public final Object onClick;

    public ContentLambda(boolean visible, String title, l4.s_2 navController, a1_2 currentRoute, u0_2 showSettings) {
        this.kind = 0;
        this.enabled = visible;
        this.title = title;
        this.account = navController;
        this.label = currentRoute;
        this.onClick = showSettings;
    }

    /**
     * The arguments are passed to ToggleSettingItem in this order: title, onClick, icont, loading,
     * clickable. The trailing int is ignored.
     */
    public ContentLambda(String text, db.k_2 onClick, String icont, boolean loading, db.a_2 clickable, int i) {
        this.kind = 1;
        this.title = text;
        this.account = onClick;
        this.label = icont;
        this.enabled = loading;
        this.onClick = clickable;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                l4.s_2 navController2 = (l4.s_2) this.account;
                a1_2 currentRoute2 = (a1_2) this.label;
                u0_2 showSettings2 = (u0_2) this.onClick;
                t0.p_2 composer3 = (t0.p_2) obj;
                int flags = (int) obj2;
                // When the changed flags allow a skip, V() skips this call instead of composing.
                if (composer3.S(flags & 1, (flags & 3) != 2)) {
                    if (this.enabled) {
                        // Each branch opens a group with its own key, and p(false) closes it, so
                        // the group stays balanced whether or not the content is shown.
                        composer3.a0(1603758818);
                        a2_2.a(null, ((k0_2) composer3.j(l0_2.a)).p, 0L, 0.0F, null,
                                b1.p_2.c(-2125414205, new u1_2(this.title, navController2, currentRoute2, showSettings2, 1), composer3), composer3, 196608);
                    } else {
                        composer3.a0(1583026173);
                    }
                    composer3.p(false);
                } else {
                    composer3.V();
                }
                return oa.b0_2.a;
            default:
                db.k_2 effectFn4 = (db.k_2) this.account;
                String content4 = (String) this.label;
                db.a_2 click = (db.a_2) this.onClick;
                t0.p_2 composer4 = (t0.p_2) obj;
                int i2 = t0.q_2.F(24625);
                SettingsScreenKt.ToggleSettingItem(this.title, effectFn4, content4, this.enabled, click, composer4, i2);
                return oa.b0_2.a;
        }
    }
}
