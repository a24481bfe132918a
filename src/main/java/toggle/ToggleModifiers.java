package toggle;

import db.ActionFunction;
import db.EffectFunction;

import gesture.ClickStyle;
import gesture.StyleModifiers;

import interaction.CallbackHolder;

import semantics.ToggleColors;

import ui.ComposedModifiers;
import ui.ModifierChain;
import ui.PluginFactory;

public abstract class ToggleModifiers {

    /**
     * Appends a toggleable element carrying checked, the holder, style, enabled, colors and
     * onClick.
     */
    public static final ModifierChain toggleableModifier(ModifierChain modifier, boolean checked, CallbackHolder callbackHolder, ClickStyle style, boolean enabled, ToggleColors colors, ActionFunction onClick) {
        ModifierChain factory;
        ModifierChain then;
        if (style != null)
            factory = new ToggleableElement(checked, callbackHolder, style, enabled, colors, onClick);
        else if (style == null)
            factory = new ToggleableElement(checked, callbackHolder, null, enabled, colors, onClick);
        else {
            PluginFactory factoryPlugin = PluginFactory.INSTANCE;
            if (callbackHolder != null)
                then = StyleModifiers.apply(factoryPlugin, callbackHolder, style).then(new ToggleableElement(checked, callbackHolder, null, enabled, colors, onClick));
            else
                then = ComposedModifiers.composed(factoryPlugin, new ToggleContentLambda(style, checked, enabled, colors, onClick));
            factory = then;
        }
        // The toggle is added after whatever modifier already holds, so earlier modifiers apply
        // first.
        return modifier.then(factory);
    }

    /**
     * Variant taking an EffectFunction instead of an ActionFunction, with no style argument. The
     * element is appended after modifier.
     */
    public static final ModifierChain toggleableSwitch(ModifierChain modifier, boolean checked, CallbackHolder callbackHolder, boolean enabled, ToggleColors colors, EffectFunction onValueChange) {
        return modifier.then(new ValueToggleElement(checked, callbackHolder, enabled, colors, onValueChange));
    }
}
