package app.call.state;

import t0.u0_2;

/**
 * Kind 0 sets the flag and opens "settings". Kind 1 clears the flag and goes back. Any other kind
 * clears the flag and navigates to "home" with options.
 */
public final class NavigateAction implements db.a_2 {
    public final int kind;
    public final l4.s_2 navigator;
    public final u0_2 settingsVisible;

    public NavigateAction(l4.s_2 navigator, u0_2 visibleState, int kind) {
        this.kind = kind;
        this.navigator = navigator;
        this.settingsVisible = visibleState;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.settingsVisible.setValue(Boolean.TRUE);
                l4.s_2.b(this.navigator, "settings");
                break;
            case 1:
                this.settingsVisible.setValue(null);
                this.navigator.c();
                break;
            default:
                this.settingsVisible.setValue(null);
                a0.m_2 options = new a0.m_2(22);
                this.navigator.a("home", options);
                break;
        }
        return oa.b0_2.a;
    }
}
