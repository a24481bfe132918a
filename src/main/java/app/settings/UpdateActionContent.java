/*
 * Renders the change-password button. Enablement is recomputed from the busy flag and the three
 * password fields on every pass. The click handler is a remembered PasswordStrengthCheck holding
 * the messages, the submit callback and all four password states.
 */
package app.settings;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import kotlin.Unit;

import material.Controls;

import androidx.compose.runtime.Composer;
import runtime.ComposerOps;
import androidx.compose.runtime.MutableState;

import kotlin.text.StringsKt;

/**
 * Content of the change-password button. It rebuilds the click action when any of its four inputs changes.
 */
public final class UpdateActionContent implements Function2 {
    public final boolean $isBusy;
    public final String $tooShortMessage;
    public final String $sameMessage;
    public final String $mismatchMessage;
    public final Function3 $onSubmit;
    public final MutableState $currentPassword$delegate;
    public final MutableState $newPassword$delegate;
    public final MutableState $confirmPassword$delegate;
    public final MutableState $passwordError$delegate;

    public UpdateActionContent(boolean isBusy, String tooShortMessage, String sameMessage, String mismatchMessage, Function3 onSubmit, MutableState currentPassword, MutableState newPassword, MutableState confirmPassword, MutableState passwordError) {
        this.$isBusy = isBusy;
        this.$tooShortMessage = tooShortMessage;
        this.$sameMessage = sameMessage;
        this.$mismatchMessage = mismatchMessage;
        this.$onSubmit = onSubmit;
        this.$currentPassword$delegate = currentPassword;
        this.$newPassword$delegate = newPassword;
        this.$confirmPassword$delegate = confirmPassword;
        this.$passwordError$delegate = passwordError;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int changedFlags = (Integer) obj2;
        // Starts false and stays false unless every condition below holds. When the group is
        // skipped, it is never used.
        boolean enabled = false;
        if (ComposerOps.shouldExecute(composer, changedFlags & 1, (changedFlags & 3) != 2)) {
            // The action is only enabled while idle and when all three fields hold text
            if (!this.$isBusy && !StringsKt.isBlank((String) this.$currentPassword$delegate.getValue())
                    && !StringsKt.isBlank((String) this.$newPassword$delegate.getValue())
                    && !StringsKt.isBlank((String) this.$confirmPassword$delegate.getValue())) {
                enabled = true;
            }
            // Using | rather than || makes all four changed calls run on each pass, so each keeps
            // its own slot in the composition, in order.
            boolean changed = composer.changed(this.$tooShortMessage) | composer.changed(this.$sameMessage) | composer.changed(this.$mismatchMessage) | composer.changed(this.$onSubmit);
            MutableState currentPassword = this.$currentPassword$delegate;
            MutableState newPassword = this.$newPassword$delegate;
            MutableState confirmPassword = this.$confirmPassword$delegate;
            MutableState passwordError = this.$passwordError$delegate;
            Object remembered = composer.rememberedValue();
            // The handler is built on first composition, when the slot still holds the empty
            // marker, and again whenever a compared input changes. Otherwise the stored instance
            // is reused.
            if (changed || remembered == Composer.Companion.getEmpty()) {
                // The four states are captured but not compared, so they must be the same objects
                // on every pass. The argument order here differs from the field order: new,
                // error, current, confirm.
                remembered = new PasswordStrengthCheck(this.$tooShortMessage, this.$sameMessage, this.$mismatchMessage, this.$onSubmit, newPassword, passwordError, currentPassword, confirmPassword);
                composer.updateRememberedValue(remembered);
            }
            // The button receives the remembered handler, the computed enabled flag and the shared
            // label from SettingsScreenKt.
            Controls.button((Function0) remembered, null, enabled, null, null, null, SettingsScreenKt.changePasswordButtonLabel, composer, 805306368, 506);
        } else {
            // Skipping keeps the button and handler from the previous composition.
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
