package toggle;

import android.view.autofill.AutofillValue;

import app.core.DeferredAction;

import app.session.RefreshSessionContinuation;

import autofill.AutofillData;
import autofill.ContentTypes;

import db.EffectFunction;

import gesture.ClickableNode;

import interaction.CallbackHolder;

import meta.ItemSpec;

import semantics.ActionKeys;
import semantics.CapStatus;
import semantics.LabeledAction;
import semantics.PropertyIndex;
import semantics.PropertyKey;
import semantics.SmsSender;
import semantics.ToggleColors;

import state.SwitchState;

import tasks.Transaction;

/**
 * Clickable toggle that also exposes its on/off state and a toggle autofill value.
 */
public final class AutofillToggleNode extends ClickableNode {
    public boolean checked;
    public EffectFunction effect;
    public final Transaction transaction;

    public AutofillToggleNode(boolean checked, CallbackHolder callbackHolder, boolean enabled, ToggleColors colors, EffectFunction effect) {
        // The click action captures effect and checked as they are now. Later changes to those
        // fields do not reach it.
        super(callbackHolder, null, false, enabled, null, colors, new DeferredAction(effect, checked, 3));
        this.effect = effect;
        this.checked = checked;
        // Built last, after the fields are assigned, because it receives this.
        this.transaction = new Transaction(15, this);
    }

    @Override
    public final void applySemantics(CapStatus status) {
        SwitchState state;
        // Only On or Off is reported here, never any other state.
        if (this.checked) {
            state = SwitchState.On;
        } else {
            state = SwitchState.Off;
        }
        PropertyKey toggleStateKey = SmsSender.TOGGLE_STATE;
        ItemSpec toggleStateProperty = PropertyIndex.PROPERTIES[25];
        status.set(toggleStateKey, state);
        PropertyKey autofillTypeKey = SmsSender.AUTOFILL_TYPE;
        ItemSpec autofillTypeProperty = PropertyIndex.PROPERTIES[9];
        status.set(autofillTypeKey, ContentTypes.TOGGLE);
        boolean isChecked = this.checked;
        // Rebuilt on every call, so autofill sees the current checked value.
        AutofillData autofillData = new AutofillData(AutofillValue.forToggle(isChecked));
        PropertyKey autofillValueKey = SmsSender.AUTOFILL_VALUE;
        ItemSpec autofillValueProperty = PropertyIndex.PROPERTIES[10];
        status.set(autofillValueKey, autofillData);
        // The default action wraps this status object and has no label.
        status.set(ActionKeys.DEFAULT_ACTION, new LabeledAction(null, new RefreshSessionContinuation(18, status)));
    }
}
