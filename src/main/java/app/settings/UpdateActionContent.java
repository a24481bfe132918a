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
 * Content of the install button. It rebuilds the click action when any of its four inputs changes.
 */
public final class UpdateActionContent implements Function2 {
    public final boolean $isBusy;
    public final String $currentVersion;
    public final String $latestVersion;
    public final String $downloadUrl;
    public final Function3 $onInstall;
    public final MutableState $updateProgress$delegate;
    public final MutableState $updateMessage$delegate;
    public final MutableState $updateError$delegate;
    public final MutableState $updateState$delegate;

    public UpdateActionContent(boolean isBusy, String currentVersion, String latestVersion, String downloadUrl, Function3 onInstall, MutableState updateProgress, MutableState updateMessage, MutableState updateError, MutableState updateState) {
        this.$isBusy = isBusy;
        this.$currentVersion = currentVersion;
        this.$latestVersion = latestVersion;
        this.$downloadUrl = downloadUrl;
        this.$onInstall = onInstall;
        this.$updateProgress$delegate = updateProgress;
        this.$updateMessage$delegate = updateMessage;
        this.$updateError$delegate = updateError;
        this.$updateState$delegate = updateState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int changedFlags = (Integer) obj2;
        boolean enabled = false;
        if (ComposerOps.shouldExecute(composer, changedFlags & 1, (changedFlags & 3) != 2)) {
            // The action is only enabled while idle and when all three fields hold text
            if (!this.$isBusy && !StringsKt.isBlank((String) this.$updateProgress$delegate.getValue())
                    && !StringsKt.isBlank((String) this.$updateMessage$delegate.getValue())
                    && !StringsKt.isBlank((String) this.$updateError$delegate.getValue())) {
                enabled = true;
            }
            // The bitwise | makes all four changed() calls run on every pass, so the slot sequence
            // stays fixed.
            boolean changed = composer.changed(this.$currentVersion) | composer.changed(this.$latestVersion) | composer.changed(this.$downloadUrl) | composer.changed(this.$onInstall);
            MutableState mutableState = this.$updateProgress$delegate;
            MutableState mutableState2 = this.$updateMessage$delegate;
            MutableState mutableState3 = this.$updateError$delegate;
            MutableState mutableState4 = this.$updateState$delegate;
            Object remembered = composer.rememberedValue();
            if (changed || remembered == Composer.Companion.getEmpty()) {
                // The four states are captured but not compared, so they must be the same objects
                // on every pass. The argument order here differs from the field order: message,
                // state, progress, error.
                remembered = new PasswordStrengthCheck(this.$currentVersion, this.$latestVersion, this.$downloadUrl, this.$onInstall, mutableState2, mutableState4, mutableState, mutableState3);
                composer.updateRememberedValue(remembered);
            }
            Controls.button((Function0) remembered, null, enabled, null, null, null, SettingsScreenKt.cachedLambda8, composer, 805306368, 506);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
