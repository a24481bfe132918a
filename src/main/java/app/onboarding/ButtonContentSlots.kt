package app.onboarding

import androidx.compose.runtime.Composer
import runtime.compose

/**
 * The button labels of AccountButtonContent.kt as content slots (PaywallScreenKt's
 * cancelPendingChangeLabel ... dismissChangeDialogLabel): kind n is the n-th label there,
 * 0 ForgotPassword ... 14 Save.
 */
class ButtonContentSlots(private val kind: Int) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? = (composer as Composer).compose {
        when (kind) {
            0 -> ForgotPasswordButtonContent()
            1 -> SignOutButtonContent()
            2 -> DownloadButtonContent()
            3 -> DeleteAccountButtonContent()
            4 -> CancelDeleteButtonContent()
            5 -> ChangePasswordButtonContent()
            6 -> CancelButtonContent()
            7 -> CancelPendingChangeButtonContent()
            8 -> ReactivateButtonContent()
            9 -> ManageSubscriptionButtonContent()
            10 -> ConfirmChangePlanButtonContent()
            11 -> CancelChangePlanButtonContent()
            12 -> ConfirmChangePlanDialogConfirmContent()
            13 -> ConfirmChangePlanDialogDismissContent()
            else -> SaveButtonContent()
        }
    }
}
