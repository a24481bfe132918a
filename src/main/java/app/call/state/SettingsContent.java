package app.call.state;

import app.core.k0_2;

import app.account.StateTextContent;
import app.paywall.PaywallScreenKt;
import app.settings.SettingsScreenKt;
import app.theme.AppColors;

import com.bratevan.app.R;

import q0.x2_2;

import t0.u0_2;

/**
 * Composable bodies chosen by kind, and the two states mean different things per kind. Kind 0 is a
 * button that clears both, kinds 1, 3 and 4 are buttons gated by a Boolean, and kind 2 shows the
 * account rows.
 */
public final class SettingsContent implements db.n_2 {
    public final int kind;
    public final u0_2 state;
    public final u0_2 businessState;

    public SettingsContent(u0_2 state, u0_2 visible, int i) {
        this.kind = i;
        this.state = state;
        this.businessState = visible;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        oa.b0_2 unit = oa.b0_2.a;
        switch (this.kind) {
            case 0:
                t0.p_2 composer = (t0.p_2) obj;
                int iIntValue = ((Integer) obj2).intValue();
                if (composer.S(iIntValue & 1, (iIntValue & 3) != 2)) {
                    Object objRememberedValue2 = composer.P();
                    // Remembered without keys, so the callback keeps the two states from the first
                    // composition even if other states are passed later.
                    if (objRememberedValue2 == t0.l_2.a) {
                        objRememberedValue2 = new PrisaRenStopAction(this.state, this.businessState, 0);
                        composer.k0(objRememberedValue2);
                    }
                    x2_2.k((db.a_2) objRememberedValue2, null, false, null, null, null, ComposableSingletons.lambda2, composer, 805306374, 510);
                } else {
                    composer.V();
                }
                return unit;
            case 1:
                t0.p_2 composer2 = (t0.p_2) obj;
                int iIntValue2 = ((Integer) obj2).intValue();
                if (composer2.S(iIntValue2 & 1, (iIntValue2 & 3) != 2)) {
                    // Enabled only while state holds false. A null value in state throws on
                    // unboxing.
                    boolean callLogState = !((Boolean) this.state.getValue()).booleanValue();
                    Object objRememberedValue3 = composer2.P();
                    if (objRememberedValue3 == t0.l_2.a) {
                        // Remembered once and bound to businessState. State only gates the button.
                        objRememberedValue3 = new k0_2(this.businessState, 13);
                        composer2.k0(objRememberedValue3);
                    }
                    x2_2.k((db.a_2) objRememberedValue3, null, callLogState, null, null, null, SettingsScreenKt.cachedLambda5, composer2, 805306374, 506);
                } else {
                    composer2.V();
                }
                return unit;
            case 2:
                t0.p_2 composer3 = (t0.p_2) obj;
                int iIntValue3 = ((Integer) obj2).intValue();
                if (composer3.S(iIntValue3 & 1, (iIntValue3 & 3) != 2)) {
                    String label = f7.b_2.M(R.string.settings_account_email, composer3);
                    // The email row is always shown, while the business row below depends on the
                    // value.
                    SettingsScreenKt.LabeledSettingRow(label, null, b1.p_2.c(-810558704, new StateTextContent(this.state, 3), composer3), composer3, 432);
                    u0_2 visible = this.businessState;
                    String value = (String) visible.getValue();
                    // The business row is shown only when a business value is set.
                    if (value != null && !vd.p_2.O(value)) {
                        // Each branch opens a group with its own key, and the shared p(false)
                        // closes whichever was opened.
                        composer3.a0(-971187230);
                        x2_2.e(null, 0.0f, AppColors.divider, composer3, 0, 3);
                        String label2 = f7.b_2.M(R.string.settings_account_business, composer3);
                        SettingsScreenKt.LabeledSettingRow(label2, null, b1.p_2.c(975864277, new StateTextContent(visible, 4), composer3), composer3, 432);
                    } else {
                        composer3.a0(-978422072);
                    }
                    composer3.p(false);
                } else {
                    composer3.V();
                }
                return unit;
            case 3:
                t0.p_2 composer4 = (t0.p_2) obj;
                int iIntValue4 = ((Integer) obj2).intValue();
                if (composer4.S(iIntValue4 & 1, (iIntValue4 & 3) != 2)) {
                    Object objRememberedValue4 = composer4.P();
                    if (objRememberedValue4 == t0.l_2.a) {
                        objRememberedValue4 = new k0_2(this.state, 16);
                        composer4.k0(objRememberedValue4);
                    }
                    // Disabled while businessState is true. The click acts on state, not on
                    // businessState.
                    x2_2.k((db.a_2) objRememberedValue4, null, !((Boolean) this.businessState.getValue()).booleanValue(), null, null, null, PaywallScreenKt.warningIcon, composer4, 805306374, 506);
                } else {
                    composer4.V();
                }
                return unit;
            default:
                t0.p_2 composer5 = (t0.p_2) obj;
                int iIntValue5 = ((Integer) obj2).intValue();
                if (composer5.S(iIntValue5 & 1, (iIntValue5 & 3) != 2)) {
                    Object objRememberedValue5 = composer5.P();
                    if (objRememberedValue5 == t0.l_2.a) {
                        objRememberedValue5 = new k0_2(this.state, 15);
                        composer5.k0(objRememberedValue5);
                    }
                    // Same gating as kind 3, but with a different action and icon.
                    x2_2.k((db.a_2) objRememberedValue5, null, !((Boolean) this.businessState.getValue()).booleanValue(), null, null, null, PaywallScreenKt.removeIcon, composer5, 805306374, 506);
                } else {
                    composer5.V();
                }
                return unit;
        }
    }
}
