package toggle;

import db.ActionFunction;
import db.SuspendFunc;

import gesture.ClickStyle;
import gesture.StyleModifiers;

import interaction.CallbackHolder;

import runtime.SlotComposer;
import runtime.SlotMarkers;

import semantics.ToggleColors;

import ui.ModifierChain;
import ui.PluginFactory;

/**
 * Composed body used by toggleableModifier when no CallbackHolder is given. It creates one and
 * shares it between the style and the toggle.
 */
public final class ToggleContentLambda implements SuspendFunc {

    public final boolean $checked;
    public final ToggleColors $colors;
    public final boolean $enabled;
    public final ActionFunction $onClick;
    public final ClickStyle $style;

    public ToggleContentLambda(ClickStyle style, boolean checked, boolean enabled, ToggleColors colors, ActionFunction onClick) {
        this.$style = style;
        this.$checked = checked;
        this.$enabled = enabled;
        this.$colors = colors;
        this.$onClick = onClick;
    }

    @Override
    public final Object invoke(Object modifierArg, Object composerArg, Object changedArg) {
        ModifierChain modifier = (ModifierChain) modifierArg;
        SlotComposer composer = (SlotComposer) composerArg;
        ((Number) changedArg).intValue();
        // This group must be closed by the endGroup call before returning.
        composer.startGroup(-1525724089);
        // Remember a single interaction source across recompositions.
        Object obj = composer.rememberedValue();
        // EMPTY means this is the first composition. Later recompositions reuse the stored holder.
        if (obj == SlotMarkers.EMPTY) {
            obj = new CallbackHolder();
            composer.updateRememberedValue(obj);
        }
        CallbackHolder bringIntoViewRequester = (CallbackHolder) obj;
        ModifierChain styledClickable = StyleModifiers.apply(PluginFactory.INSTANCE, bringIntoViewRequester, this.$style);
        // The style has already been applied above, so the element gets null to avoid applying it
        // twice.
        ModifierChain factory = styledClickable.then(new ToggleableElement(this.$checked, bringIntoViewRequester, null, this.$enabled, this.$colors, this.$onClick));
        composer.endGroup(false);
        return factory;
    }
}
