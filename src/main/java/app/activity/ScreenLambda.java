/*
 * Composable lambda with seven bodies chosen by variant. Variants 0, 1, 2 and 4 call a whole
 * screen composable (CallLogScreen.Content, HomeScreen, InquiriesScreen, signInPage) without
 * reading the incoming changed value, while 3, 5 and the default branch draw one control, a close
 * button or a settings row, and skip drawing when shouldExecute says so. Every branch returns
 * Unit.INSTANCE.
 */
package app.activity;

import com.bratevan.app.R;

import ui.StringResources;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import material.Controls;

import runtime.ComposerOps;

import app.home.ui.HomeScreenKt;
import app.inquiries.InquiriesScreenKt;
import app.onboarding.OnboardingScreensKt;
import app.settings.SettingsScreenKt;
import app.theme.AppColors;

/**
 * One class carries several composable bodies; variant picks which one runs, and
 * $action is the only action each receives.
 */
public final class ScreenLambda implements Function2 {
    /**
     * Handed unchanged to whichever composable the chosen branch calls, as the first argument for
     * screens and the button and the second for settings rows.
     */
    public final Function0 $action;
    /**
     * Values 0 to 5 select their own branch; every other value, negative ones included, runs the
     * sign-out row.
     */
    public final int variant;

    public ScreenLambda(int variant, Function0 actionFunction) {
        this.variant = variant;
        this.$action = actionFunction;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        // changed is unboxed in every branch, yet only branch 3, branch 5 and the default branch
        // read it to decide whether to skip.
        switch (this.variant) {
            case 0: {
                Composer composer = (Composer) composerObject;
                ((Number) changedObject).intValue();
                // changed flags handed on to the nested composable
                int flags = runtime.ComposerOps.updateChangedFlags(1);
                CallLogScreen.Content(this.$action, composer, flags);
                return Unit.INSTANCE;
            }
            case 1: {
                Composer composer = (Composer) composerObject;
                ((Number) changedObject).intValue();
                int flags = runtime.ComposerOps.updateChangedFlags(1);
                HomeScreenKt.HomeScreen(this.$action, composer, flags);
                return Unit.INSTANCE;
            }
            case 2: {
                Composer composer = (Composer) composerObject;
                ((Number) changedObject).intValue();
                int flags = runtime.ComposerOps.updateChangedFlags(1);
                InquiriesScreenKt.InquiriesScreen(this.$action, composer, flags);
                return Unit.INSTANCE;
            }
            case 3: {
                Composer composer = (Composer) composerObject;
                int changed = ((Number) changedObject).intValue();
                // The second argument is false only when the low two bits of changed equal 2; when
                // shouldExecute returns false, skipToGroupEnd() runs instead of drawing.
                if (!ComposerOps.shouldExecute(composer, changed & 1, (changed & 3) != 2)) {
                    composer.skipToGroupEnd();
                } else {
                    // The button gets $action first and InquiriesScreenKt.closeButtonLabel as its
                    // label argument; the remaining arguments are null, false or the fixed
                    // integers 805306368 and 510.
                    Controls.button(this.$action, null, false, null, null, null, InquiriesScreenKt.closeButtonLabel, composer, 805306368, 510);
                }
                return Unit.INSTANCE;
            }
            case 4: {
                Composer composer = (Composer) composerObject;
                ((Number) changedObject).intValue();
                int flags = runtime.ComposerOps.updateChangedFlags(1);
                OnboardingScreensKt.signInPage(this.$action, composer, flags);
                return Unit.INSTANCE;
            }
            case 5: {
                Composer composer = (Composer) composerObject;
                int changed = ((Number) changedObject).intValue();
                // Same skip test as branch 3. Example: changed = 2 gives changed & 1 = 0 and
                // (changed & 3) != 2 false; changed = 3 gives 1 and true.
                if (!ComposerOps.shouldExecute(composer, changed & 1, (changed & 3) != 2)) {
                    composer.skipToGroupEnd();
                } else {
                    String title = StringResources.stringResource(R.string.subscription_title, composer);
                    Function0 actionFunction = this.$action;
                    // Subscription row: 0L sits in the slot where the sign-out row passes
                    // AppColors.signOutColor, and the last argument is 4 instead of 0.
                    SettingsScreenKt.SettingsItem(title, actionFunction, 0L, composer, 0, 4);
                }
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) composerObject;
                int changed = ((Number) changedObject).intValue();
                if (!ComposerOps.shouldExecute(composer, changed & 1, (changed & 3) != 2)) {
                    composer.skipToGroupEnd();
                } else {
                    String title = StringResources.stringResource(R.string.common_sign_out, composer);
                    long color = AppColors.signOutColor;
                    Function0 actionFunction = this.$action;
                    // Sign-out row: same call shape as variant 5, with the sign-out color in the
                    // third argument and 0 as the final argument.
                    SettingsScreenKt.SettingsItem(title, actionFunction, color, composer, 0, 0);
                }
                return Unit.INSTANCE;
            }
        }
    }

    /**
     * Alternative constructor with the same result; the middle int is not stored and variant comes
     * last instead of first.
     */
    public ScreenLambda(Function0 actionFunction, int unusedFlag, int variant) {
        this.variant = variant;
        this.$action = actionFunction;
    }
}
