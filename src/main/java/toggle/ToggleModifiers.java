/*
 * Builds toggle modifiers by appending an element to a given Modifier. toggleableModifier chooses
 * how the indication is attached. An IndicationNodeFactory or a null indication goes straight into
 * the element. Any other Indication is applied as a separate indication modifier ahead of the
 * element, which then gets null. When such an indication comes without an interaction source, the
 * work moves into a composed modifier, where ToggleContentLambda remembers one source so both
 * parts share it. toggleableSwitch appends its element with no indication at all.
 */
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
     * Appends a toggleable element carrying checked, the source, indication, enabled, role and
     * onClick.
     */
    public static final Modifier toggleableModifier(Modifier modifier, boolean checked, MutableInteractionSource interactionSource, Indication indication, boolean enabled, Role role, Function0 onClick) {
        Modifier factory;
        Modifier then;
        // This is tested first, so a node-factory indication goes into the element as it is,
        // whether or not interactionSource is null.
        if (indication instanceof IndicationNodeFactory)
            factory = AbsentKt.absent(TOGGLEABLE_ELEMENT, checked, interactionSource, indication, enabled, role, onClick);
        else if (indication == null)
            factory = AbsentKt.absent(TOGGLEABLE_ELEMENT, checked, interactionSource, null, enabled, role, onClick);
        else {
            Modifier.Companion companion = Modifier.Companion;
            // With a known source, the indication modifier and the element can share it without
            // composition. With null, ToggleContentLambda remembers a source instead.
            if (interactionSource != null)
                then = IndicationKt.indication(companion, interactionSource, indication).then(AbsentKt.absent(TOGGLEABLE_ELEMENT, checked, interactionSource, null, enabled, role, onClick));
            else
                then = ComposedModifierKt.composed(companion, InspectableValueKt.getNoInspectorInfo(), new ToggleContentLambda(indication, checked, enabled, role, onClick));
            factory = then;
        }
        return modifier.then(factory);
    }

    /**
     * Variant taking a Function1 callback instead of a Function0, with no indication argument. The
     * element is appended after modifier.
     */
    public static final Modifier toggleableSwitch(Modifier modifier, boolean checked, MutableInteractionSource interactionSource, boolean enabled, Role role, Function1 onValueChange) {
        return modifier.then(AbsentKt.absent("the copy's toggleable element building AutofillToggleNode ('ValueToggleElement'): missing", checked, interactionSource, enabled, role, onValueChange));
    }
}
