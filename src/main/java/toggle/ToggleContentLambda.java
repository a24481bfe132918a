package toggle;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

import androidx.compose.foundation.Indication;
import androidx.compose.foundation.IndicationKt;

import androidx.compose.foundation.interaction.MutableInteractionSource;

import androidx.compose.runtime.Composer;
import internals.AbsentKt;

import androidx.compose.ui.semantics.Role;

import androidx.compose.ui.Modifier;
import androidx.compose.foundation.interaction.InteractionSourceKt;

/**
 * Composed body used by toggleableModifier when no MutableInteractionSource is given. It creates one and
 * shares it between the indication and the toggle.
 */
public final class ToggleContentLambda implements Function3 {

    public final boolean $checked;
    public final Role $role;
    public final boolean $enabled;
    public final Function0 $onClick;
    public final Indication $indication;

    public ToggleContentLambda(Indication indication, boolean checked, boolean enabled, Role role, Function0 onClick) {
        this.$indication = indication;
        this.$checked = checked;
        this.$enabled = enabled;
        this.$role = role;
        this.$onClick = onClick;
    }

    @Override
    public final Object invoke(Object modifierArg, Object composerArg, Object changedArg) {
        Modifier modifier = (Modifier) modifierArg;
        Composer composer = (Composer) composerArg;
        ((Number) changedArg).intValue();
        // This group must be closed by the endGroup call before returning.
        composer.startReplaceGroup(-1525724089);
        // Remember a single interaction source across recompositions.
        Object obj = composer.rememberedValue();
        // EMPTY means this is the first composition. Later recompositions reuse the stored source.
        if (obj == Composer.Companion.getEmpty()) {
            obj = InteractionSourceKt.MutableInteractionSource();
            composer.updateRememberedValue(obj);
        }
        MutableInteractionSource interactionSource = (MutableInteractionSource) obj;
        Modifier styledClickable = IndicationKt.indication(Modifier.Companion, interactionSource, this.$indication);
        // The indication has already been applied above, so the element gets null to avoid applying it
        // twice.
        Modifier factory = styledClickable.then(AbsentKt.absent("the copy's selectable element building ToggleSwitchNode ('ToggleableElement'): missing", this.$checked, interactionSource, null, this.$enabled, this.$role, this.$onClick));
        composer.endReplaceGroup();
        return factory;
    }
}
