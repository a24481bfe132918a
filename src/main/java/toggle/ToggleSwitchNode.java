package toggle;

import db.ActionFunction;

import gesture.ClickStyle;
import gesture.ClickableNode;

import interaction.CallbackHolder;

import meta.ItemSpec;

import semantics.CapStatus;
import semantics.PropertyIndex;
import semantics.PropertyKey;
import semantics.SmsSender;
import semantics.ToggleColors;

/**
 * Clickable node that reports checked as the SELECTED semantics property.
 */
public final class ToggleSwitchNode extends ClickableNode {
    /**
     * It is read on each applySemantics call, so a change appears the next time semantics are
     * applied.
     */
    public boolean checked;

    @Override
    public final void applySemantics(CapStatus capabilities) {
        boolean isChecked = this.checked;
        PropertyKey selectedKey = SmsSender.SELECTED;
        ItemSpec selectedProperty = PropertyIndex.PROPERTIES[22];
        capabilities.set(selectedKey, isChecked);
    }

    /**
     * checked is not set here and stays false until it is assigned.
     */
    public ToggleSwitchNode(CallbackHolder callbackHolder, ClickStyle style, boolean flag, boolean enabled, String label, ToggleColors colors, ActionFunction onClick) {
        super(callbackHolder, style, flag, enabled, label, colors, onClick);
    }
}
