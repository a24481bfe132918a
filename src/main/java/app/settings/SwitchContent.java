/*
 * Renders one settings switch, chosen by variant and bound to a field of the BratevanSettings held
 * in the shared state. Each pass reads the checked value fresh from that state. The change handler
 * is a SettingsSwitchAction remembered in the composition and built from the same context, state
 * and scope. The three branches differ only in the getter they read and the action code they pass.
 */
package app.settings;

import android.content.Context;

import app.prisaren.BratevanSettings;

import app.onboarding.SettingsSwitchAction;

import kotlinx.coroutines.CoroutineScope;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import material.Switches;

import androidx.compose.runtime.Composer;
import runtime.ComposerOps;
import androidx.compose.runtime.MutableState;

/**
 * One switch per variant: 0 quietHoursEnabled, 1 sendToKnownContacts, and anything else
 * notificationsEnabled. Each is paired with SettingsSwitchAction codes 1, 2 and 3.
 */
public final class SwitchContent implements Function2 {
    /**
     * Fixed at construction, this selects which branch invoke runs.
     */
    public final int variant;
    public final CoroutineScope scope;
    public final Context context;
    public final MutableState state;

    public SwitchContent(int variant, Context context, MutableState mutableState, CoroutineScope coroutineScope) {
        this.variant = variant;
        this.scope = coroutineScope;
        this.context = context;
        this.state = mutableState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                Composer composer = (Composer) obj;
                int changedFlags = (Integer) obj2;
                // shouldExecute receives the low bit of the changed mask and whether its two low
                // bits differ from 2. A mask of 2 gives 0 and false, and a mask of 3 gives 1 and
                // true.
                if (ComposerOps.shouldExecute(composer, changedFlags & 1, (changedFlags & 3) != 2)) {
                    MutableState mutableState = this.state;
                    boolean checked = ((BratevanSettings) mutableState.getValue()).getQuietHoursEnabled();
                    Context context = this.context;
                    // Uses | so both changedInstance calls run on every pass. Each call reads and
                    // updates its own slot, and short-circuiting would misalign the slots the
                    // later calls compare against.
                    boolean changed = composer.changedInstance(this.scope) | composer.changedInstance(context);
                    Object remembered = composer.rememberedValue();
                    // A new action is built on first composition, when the slot holds the empty
                    // marker, or when scope or context is a different instance. The state is not
                    // part of this key.
                    if (changed || remembered == Composer.Companion.getEmpty()) {
                        remembered = new SettingsSwitchAction(1, context, mutableState, this.scope);
                        composer.updateRememberedValue(remembered);
                    }
                    // The switch receives the freshly read checked value and the remembered
                    // SettingsSwitchAction as its handler.
                    Switches.switchControl(checked, (Function1) remembered, null, false, null, composer, 0, 124);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) obj;
                int changedFlags2 = (Integer) obj2;
                if (ComposerOps.shouldExecute(composer2, changedFlags2 & 1, (changedFlags2 & 3) != 2)) {
                    MutableState mutableState2 = this.state;
                    boolean checked2 = ((BratevanSettings) mutableState2.getValue()).getSendToKnownContacts();
                    Context context2 = this.context;
                    boolean changed2 = composer2.changedInstance(this.scope) | composer2.changedInstance(context2);
                    Object remembered2 = composer2.rememberedValue();
                    if (changed2 || remembered2 == Composer.Companion.getEmpty()) {
                        // This follows the same pattern as variant 0, with action code 2 for
                        // sendToKnownContacts.
                        remembered2 = new SettingsSwitchAction(2, context2, mutableState2, this.scope);
                        composer2.updateRememberedValue(remembered2);
                    }
                    Switches.switchControl(checked2, (Function1) remembered2, null, false, null, composer2, 0, 124);
                } else {
                    composer2.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            default:
                Composer composer3 = (Composer) obj;
                int changedFlags3 = (Integer) obj2;
                if (ComposerOps.shouldExecute(composer3, changedFlags3 & 1, (changedFlags3 & 3) != 2)) {
                    MutableState mutableState3 = this.state;
                    boolean checked3 = ((BratevanSettings) mutableState3.getValue()).getNotificationsEnabled();
                    Context context3 = this.context;
                    boolean changed3 = composer3.changedInstance(this.scope) | composer3.changedInstance(context3);
                    Object remembered3 = composer3.rememberedValue();
                    if (changed3 || remembered3 == Composer.Companion.getEmpty()) {
                        // Action code 3 pairs with notificationsEnabled. Any variant other than 0
                        // and 1 lands here.
                        remembered3 = new SettingsSwitchAction(3, context3, mutableState3, this.scope);
                        composer3.updateRememberedValue(remembered3);
                    }
                    Switches.switchControl(checked3, (Function1) remembered3, null, false, null, composer3, 0, 124);
                } else {
                    composer3.skipToGroupEnd();
                }
                return Unit.INSTANCE;
        }
    }
}
