package app.activity;

import com.bratevan.app.R;

import oa.b0_2;

import q0.x2_2;

import app.home.ui.HomeScreenKt;
import app.inquiries.InquiriesScreenKt;
import app.onboarding.OnboardingScreensKt;
import app.settings.SettingsScreenKt;
import app.theme.Palette;

/**
 * One class carries several composable bodies; switching_field picks which one runs, and
 * $navigateBack is the only action each receives.
 */
public final class ScreenLambda implements db.n_2 {
    public final db.a_2 $navigateBack;
    public final int switching_field;

    public ScreenLambda(int variant, db.a_2 actionFunction) {
        this.switching_field = variant;
        this.$navigateBack = actionFunction;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        // Variants 0, 1, 2 and 4 hand off to a whole screen and always render; 3, 5 and any other
        // value draw inline and may skip.
        switch (this.switching_field) {
            case 0: {
                t0.p_2 composer = (t0.p_2) composerObject;
                ((Number) changedObject).intValue();
                // changed flags handed on to the nested composable
                int flags = t0.q_2.F(1);
                CallLogScreen.Content(this.$navigateBack, composer, flags);
                return b0_2.a;
            }
            case 1: {
                t0.p_2 composer = (t0.p_2) composerObject;
                ((Number) changedObject).intValue();
                int flags = t0.q_2.F(1);
                HomeScreenKt.HomeScreen(this.$navigateBack, composer, flags);
                return b0_2.a;
            }
            case 2: {
                t0.p_2 composer = (t0.p_2) composerObject;
                ((Number) changedObject).intValue();
                int flags = t0.q_2.F(1);
                InquiriesScreenKt.InquiriesScreen(this.$navigateBack, composer, flags);
                return b0_2.a;
            }
            case 3: {
                t0.p_2 composer = (t0.p_2) composerObject;
                int changed = ((Number) changedObject).intValue();
                // The second argument is false only when the low two bits of changed equal 2; when
                // S returns false, V() runs instead of drawing.
                if (!composer.S(changed & 1, (changed & 3) != 2)) {
                    composer.V();
                } else {
                    x2_2.k(this.$navigateBack, null, false, null, null, null, InquiriesScreenKt.iconButtonContent, composer, 805306368, 510);
                }
                return b0_2.a;
            }
            case 4: {
                t0.p_2 composer = (t0.p_2) composerObject;
                ((Number) changedObject).intValue();
                int flags = t0.q_2.F(1);
                OnboardingScreensKt.signInPage(this.$navigateBack, composer, flags);
                return b0_2.a;
            }
            case 5: {
                t0.p_2 composer = (t0.p_2) composerObject;
                int changed = ((Number) changedObject).intValue();
                if (!composer.S(changed & 1, (changed & 3) != 2)) {
                    composer.V();
                } else {
                    String title = f7.b_2.M(R.string.subscription_title, composer);
                    db.a_2 actionFunction = this.$navigateBack;
                    // Passes 0L and mask 4, where the sign-out item passes its own color and mask
                    // 0.
                    SettingsScreenKt.SettingsItem(title, actionFunction, 0L, composer, 0, 4);
                }
                return b0_2.a;
            }
            // Default catches every value other than 0 to 5, including negatives.
            default: {
                t0.p_2 composer = (t0.p_2) composerObject;
                int changed = ((Number) changedObject).intValue();
                if (!composer.S(changed & 1, (changed & 3) != 2)) {
                    composer.V();
                } else {
                    String title = f7.b_2.M(R.string.common_sign_out, composer);
                    long color = Palette.signOutColor;
                    db.a_2 actionFunction = this.$navigateBack;
                    SettingsScreenKt.SettingsItem(title, actionFunction, color, composer, 0, 0);
                }
                return b0_2.a;
            }
        }
    }

    /**
     * Argument order differs from the first constructor; unusedFlag is ignored.
     */
    public ScreenLambda(db.a_2 actionFunction, int unusedFlag, int variant) {
        this.switching_field = variant;
        this.$navigateBack = actionFunction;
    }
}
