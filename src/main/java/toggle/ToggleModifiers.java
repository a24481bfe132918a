package toggle;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import androidx.compose.foundation.Indication;
import androidx.compose.foundation.IndicationKt;
import androidx.compose.foundation.IndicationNodeFactory;

import androidx.compose.foundation.interaction.MutableInteractionSource;

import androidx.compose.ui.semantics.Role;

import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.platform.InspectableValueKt;
import internals.AbsentKt;

public abstract class ToggleModifiers {
    /** The copy's element building ToggleSwitchNode ('ToggleableElement'); foundation's own is package-private. */
    private static final String TOGGLEABLE_ELEMENT = "the copy's selectable element building ToggleSwitchNode ('ToggleableElement'): missing";

    /**
     * Appends a toggleable element carrying checked, the holder, style, enabled, colors and
     * onClick.
     */
    public static final Modifier toggleableModifier(Modifier modifier, boolean checked, MutableInteractionSource callbackHolder, Indication style, boolean enabled, Role colors, Function0 onClick) {
        Modifier factory;
        Modifier then;
        if (style instanceof IndicationNodeFactory)
            factory = AbsentKt.absent(TOGGLEABLE_ELEMENT, checked, callbackHolder, style, enabled, colors, onClick);
        else if (style == null)
            factory = AbsentKt.absent(TOGGLEABLE_ELEMENT, checked, callbackHolder, null, enabled, colors, onClick);
        else {
            Modifier.Companion factoryPlugin = Modifier.Companion;
            if (callbackHolder != null)
                then = IndicationKt.indication(factoryPlugin, callbackHolder, style).then(AbsentKt.absent(TOGGLEABLE_ELEMENT, checked, callbackHolder, null, enabled, colors, onClick));
            else
                then = ComposedModifierKt.composed(factoryPlugin, InspectableValueKt.getNoInspectorInfo(), new ToggleContentLambda(style, checked, enabled, colors, onClick));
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
    public static final Modifier toggleableSwitch(Modifier modifier, boolean checked, MutableInteractionSource callbackHolder, boolean enabled, Role colors, Function1 onValueChange) {
        return modifier.then(AbsentKt.absent("the copy's toggleable element building AutofillToggleNode ('ValueToggleElement'): missing", checked, callbackHolder, enabled, colors, onValueChange));
    }
}
