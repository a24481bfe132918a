/*
 * A clickable node that forwards every constructor argument unchanged to ClickableNodeBase and
 * adds one semantics entry, SELECTED, set from its checked field.
 */
package toggle;

import kotlin.jvm.functions.Function0;

import androidx.compose.foundation.IndicationNodeFactory;
import foundation.ClickableNodeBase;

import androidx.compose.foundation.interaction.MutableInteractionSource;

import kotlin.reflect.KProperty;

import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import foundation.SemanticsKeys;
import androidx.compose.ui.semantics.SemanticsPropertyKey;
import androidx.compose.ui.semantics.Role;

public final class ToggleSwitchNode extends ClickableNodeBase {
    /**
     * The constructor does not assign this field, so it starts false and semantics reports not
     * selected until a caller sets it.
     */
    public boolean checked;

    @Override
    public final void applyAdditionalSemantics(SemanticsPropertyReceiver receiver) {
        boolean isChecked = this.checked;
        SemanticsPropertyKey selectedKey = SemanticsKeys.SELECTED;
        KProperty selectedProperty = SemanticsKeys.PROPERTIES[22];
        // The value is written as selected, not as a toggle state as AutofillToggleNode does.
        receiver.set(selectedKey, isChecked);
    }

    public ToggleSwitchNode(MutableInteractionSource interactionSource, IndicationNodeFactory indication, boolean useLocalIndication, boolean enabled, String label, Role role, Function0 onClick) {
        super(interactionSource, indication, useLocalIndication, enabled, label, role, onClick);
    }
}
