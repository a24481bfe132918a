/*
 * A clickable node for a toggle whose click action is a DeferredAction, built once in the
 * constructor from onValueChange and the starting checked value. Each semantics pass reads the
 * current checked field and writes a toggle state. It then writes a value built with
 * AutofillValue.forToggle and an AccessibilityAction, with the other keys and values taken from
 * AbsentKt.absent. Later changes to checked therefore affect semantics but not the click action.
 */
package toggle;

import android.view.autofill.AutofillValue;

import app.core.DeferredAction;

import internals.AbsentKt;

import androidx.compose.ui.semantics.Role;
import androidx.compose.ui.semantics.SemanticsActions;

import kotlin.jvm.functions.Function1;

import foundation.ClickableNodeBase;

import androidx.compose.foundation.interaction.MutableInteractionSource;

import kotlin.reflect.KProperty;

import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import foundation.SemanticsKeys;
import androidx.compose.ui.semantics.SemanticsPropertyKey;
import androidx.compose.ui.semantics.SemanticsProperties;

import androidx.compose.ui.state.ToggleableState;

public final class AutofillToggleNode extends ClickableNodeBase {
    /**
     * This field is read on each semantics pass, so the reported state and toggle value follow it.
     */
    public boolean checked;
    public Function1 onValueChange;
    public final Object transaction;

    public AutofillToggleNode(boolean checked, MutableInteractionSource interactionSource, boolean enabled, Role role, Function1 onValueChange) {
        // The click action captures onValueChange and checked as they are now. Later changes to those
        // fields do not reach it.
        super(interactionSource, null, false, enabled, null, role, new DeferredAction(onValueChange, checked, 3));
        this.onValueChange = onValueChange;
        this.checked = checked;
        // This runs last, so the node handed to AbsentKt.absent already has checked and
        // onValueChange set.
        this.transaction = AbsentKt.absent("foundation 1.8 toggleable node's autofill callback ('Transaction' kind 15)", this);
    }

    @Override
    public final void applyAdditionalSemantics(SemanticsPropertyReceiver receiver) {
        // Only On and Off are produced here; this node never sets Indeterminate.
        ToggleableState state;
        if (this.checked) {
            state = ToggleableState.On;
        } else {
            state = ToggleableState.Off;
        }
        SemanticsPropertyKey toggleStateKey = SemanticsKeys.TOGGLE_STATE;
        KProperty toggleStateProperty = SemanticsKeys.PROPERTIES[25];
        receiver.set(toggleStateKey, state);
        SemanticsPropertyKey autofillTypeKey = AbsentKt.absent("ui 1.8 SemanticsProperties.ContentDataType: absent from ui 1.7.6");
        KProperty autofillTypeProperty = SemanticsKeys.PROPERTIES[9];
        receiver.set(autofillTypeKey, AbsentKt.absent("ui 1.8 ContentDataType.Toggle: absent from ui 1.7.6"));
        boolean isChecked = this.checked;
        // AutofillValue.forToggle uses the same checked snapshot taken on the line above, so the
        // toggle state and this value agree within one pass.
        Object autofillData = AbsentKt.absent("ui 1.8 AutofillValue wrapper: absent from ui 1.7.6", AutofillValue.forToggle(isChecked));
        SemanticsPropertyKey autofillValueKey = AbsentKt.absent("ui 1.8 SemanticsProperties.ContentDataValue: absent from ui 1.7.6");
        KProperty autofillValueProperty = SemanticsKeys.PROPERTIES[10];
        receiver.set(autofillValueKey, autofillData);
        // The default action wraps this receiver object and has no label.
        receiver.set(AbsentKt.absent("ui 1.8 SemanticsActions.OnFillData: absent from ui 1.7.6"), new AccessibilityAction(null, AbsentKt.absent("the fill-data action ('RefreshSessionContinuation' kind 18): body missing", receiver)));
    }
}
