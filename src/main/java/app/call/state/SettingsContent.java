/*
 * Settings and dialog content lambdas over two MutableStates, chosen by kind. Kinds 0, 1, 3 and
 * the default each draw one button whose click callback is built once and kept in the composer's
 * remembered slot. Kinds 1, 3 and the default also disable the button while a Boolean state is
 * true. Kind 2 draws the account email row and, for a non-blank business value, a divider and a
 * business row. Every branch skips drawing when the composer reports no change.
 */
package app.call.state;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

import app.core.StateUpdater;

import app.account.StateTextContent;
import app.paywall.PaywallScreenKt;
import app.settings.SettingsScreenKt;
import app.theme.AppColors;

import com.bratevan.app.R;

import ui.StringResources;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import material.Controls;

import runtime.ComposerOps;

public final class SettingsContent implements Function2 {
    /**
     * Picks the branch in invoke; values other than 0 to 3 all take the last branch.
     */
    public final int kind;
    /**
     * Cleared by the kind 0 callback, read as the Boolean that disables the kind 1 button, and
     * shown through StateTextContent in the email row. Kind 3 and the default update it through
     * StateUpdater.
     */
    public final MutableState state;
    /**
     * Cleared by the kind 0 callback and updated through StateUpdater by kind 1. Kind 2 reads it
     * as the nullable business String, and kind 3 and the default read it as the disabling
     * Boolean.
     */
    public final MutableState businessState;

    public SettingsContent(MutableState state, MutableState visible, int i) {
        this.kind = i;
        this.state = state;
        this.businessState = visible;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                int iIntValue = ((Integer) obj2).intValue();
                if (ComposerOps.shouldExecute(composer, iIntValue & 1, (iIntValue & 3) != 2)) {
                    // Remembered with no inputs, so the callback is built on the first composition
                    // at this position and reused afterwards, even if other states are passed in
                    // later.
                    Object onCancel = composer.rememberedValue();
                    if (onCancel == Composer.Companion.getEmpty()) {
                        // PrisaRenStopAction kind 0 sets both states to null when tapped.
                        onCancel = new PrisaRenStopAction(this.state, this.businessState, 0);
                        composer.updateRememberedValue(onCancel);
                    }
                    Controls.button((Function0) onCancel, null, false, null, null, null, ComposableSingletons.cancelButtonLabel, composer, 805306374, 510);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            case 1:
                Composer composer2 = (Composer) obj;
                int iIntValue2 = ((Integer) obj2).intValue();
                if (ComposerOps.shouldExecute(composer2, iIntValue2 & 1, (iIntValue2 & 3) != 2)) {
                    // callLogState is the negation of the state, so the button is enabled only
                    // while the state holds false.
                    boolean callLogState = !((Boolean) this.state.getValue()).booleanValue();
                    Object onDismissDelete = composer2.rememberedValue();
                    if (onDismissDelete == Composer.Companion.getEmpty()) {
                        // The click updates businessState, not the state that controls enabled.
                        onDismissDelete = new StateUpdater(this.businessState, 13);
                        composer2.updateRememberedValue(onDismissDelete);
                    }
                    Controls.button((Function0) onDismissDelete, null, callLogState, null, null, null, SettingsScreenKt.cancelDeleteButtonLabel, composer2, 805306374, 506);
                } else {
                    composer2.skipToGroupEnd();
                }
                return unit;
            case 2:
                Composer composer3 = (Composer) obj;
                int iIntValue3 = ((Integer) obj2).intValue();
                if (ComposerOps.shouldExecute(composer3, iIntValue3 & 1, (iIntValue3 & 3) != 2)) {
                    String label = StringResources.stringResource(R.string.settings_account_email, composer3);
                    SettingsScreenKt.LabeledSettingRow(label, null, blocks.ComposableBlocks.remember(-810558704, new StateTextContent(this.state, 3), composer3), composer3, 432);
                    MutableState visible = this.businessState;
                    // Null and blank values such as "   " both take the empty branch and hide the
                    // business row.
                    String value = (String) visible.getValue();
                    // The business row is shown only when a business value is set.
                    if (value != null && !kotlin.text.StringsKt.isBlank(value)) {
                        // Each branch opens a group with its own key, and the shared endReplaceGroup
                        // closes whichever was opened.
                        composer3.startReplaceGroup(-971187230);
                        Controls.divider(null, 0.0f, AppColors.dividerColor, composer3, 0, 3);
                        String label2 = StringResources.stringResource(R.string.settings_account_business, composer3);
                        SettingsScreenKt.LabeledSettingRow(label2, null, blocks.ComposableBlocks.remember(975864277, new StateTextContent(visible, 4), composer3), composer3, 432);
                    } else {
                        composer3.startReplaceGroup(-978422072);
                    }
                    composer3.endReplaceGroup();
                } else {
                    composer3.skipToGroupEnd();
                }
                return unit;
            case 3:
                Composer composer4 = (Composer) obj;
                int iIntValue4 = ((Integer) obj2).intValue();
                if (ComposerOps.shouldExecute(composer4, iIntValue4 & 1, (iIntValue4 & 3) != 2)) {
                    Object onDismissChange = composer4.rememberedValue();
                    if (onDismissChange == Composer.Companion.getEmpty()) {
                        // Kind 3 and the default differ only in the StateUpdater kind, 16 here and
                        // 15 below, and in the button label.
                        onDismissChange = new StateUpdater(this.state, 16);
                        composer4.updateRememberedValue(onDismissChange);
                    }
                    // The button is disabled while businessState holds true, the same as in the
                    // default branch.
                    Controls.button((Function0) onDismissChange, null, !((Boolean) this.businessState.getValue()).booleanValue(), null, null, null, PaywallScreenKt.cancelChangeLabel, composer4, 805306374, 506);
                } else {
                    composer4.skipToGroupEnd();
                }
                return unit;
            default:
                Composer composer5 = (Composer) obj;
                int iIntValue5 = ((Integer) obj2).intValue();
                if (ComposerOps.shouldExecute(composer5, iIntValue5 & 1, (iIntValue5 & 3) != 2)) {
                    Object onDismissReactivate = composer5.rememberedValue();
                    if (onDismissReactivate == Composer.Companion.getEmpty()) {
                        onDismissReactivate = new StateUpdater(this.state, 15);
                        composer5.updateRememberedValue(onDismissReactivate);
                    }
                    Controls.button((Function0) onDismissReactivate, null, !((Boolean) this.businessState.getValue()).booleanValue(), null, null, null, PaywallScreenKt.dismissChangeDialogLabel, composer5, 805306374, 506);
                } else {
                    composer5.skipToGroupEnd();
                }
                return unit;
        }
    }
}
