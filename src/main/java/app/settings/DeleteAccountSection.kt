package app.settings

import android.content.Context

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt

import app.actions.ConfirmDeletionAction
import app.format.DateFormatting
import app.settings.deletion.CancelDeletionAction
import app.state.StateAction
import app.ui.theme.AppColors

import com.bratevan.app.R

import java.time.ZoneId
import java.util.Locale

import oa.b0_2

import pa.g0_2

import q0.k0_2
import q0.l0_2
import q0.o4_2
import q0.s4_2
import q0.t4_2
import q0.x2_2

import s2.m0

import t0.i1_2
import t0.u0_2

/**
 * Mode 0 shows either the pending-deletion hint with a cancel button or a delete button; any other
 * mode shows the confirm button. pendingState holds a date String or null in mode 0, and a Boolean
 * in the other mode.
 */
class DeleteAccountSection(
    context: Context,
    accountId: String,
    authToken: String,
    pendingState: u0_2<Any?>,
    resultState: u0_2<Any?>,
    dialogState: u0_2<Any?>,
    mode: Int
) : db.n_2<Any?, Any?, Any?> {
    @JvmField
    val mode: Int = mode
    @JvmField
    val context: Context = context
    @JvmField
    val accountId: String = accountId
    @JvmField
    val authToken: String = authToken
    @JvmField
    val pendingState: u0_2<Any?> = pendingState
    @JvmField
    val resultState: u0_2<Any?> = resultState
    @JvmField
    val dialogState: u0_2<Any?> = dialogState

    @Suppress("UNCHECKED_CAST")
    override fun invoke(o1: Any?, o2: Any?): Any? {
        when (mode) {
            0 -> {
                val composer = o1 as t0.p_2
                val changed = o2 as Int
                if (composer.S(changed and 1, (changed and 3) != 2)) {
                    val pendingDate = pendingState.value as String?
                    val empty = t0.l_2.a
                    // A non-null value selects the hint and cancel button; null selects the delete
                    // button.
                    if (pendingDate != null) {
                        composer.a0(1905644927)
                        val paddedModifier: h1.p_2 = t.c_2.t(h1.m_2.a, 16, 12)
                        val columnPolicy: t.t_2 = t.r_2.a(t.i_2.c, h1.c_2.r, composer, 0)
                        val keyHash = composer.T.hashCode()
                        val locals: i1_2 = composer.l()
                        val nodeModifier: h1.p_2 = h1.a_2.c(paddedModifier, composer)
                        val nodeFactory: h2.e_2 = h2.f_2.b
                        composer.d0()
                        if (composer.S) {
                            composer.k(nodeFactory)
                        } else {
                            composer.n0()
                        }
                        t0.q_2.C(h2.f_2.f, columnPolicy, composer)
                        t0.q_2.C(h2.f_2.e, locals, composer)
                        t0.q_2.u(composer, keyHash, h2.f_2.g)
                        t0.q_2.y(composer, h2.f_2.h)
                        t0.q_2.C(h2.f_2.d, nodeModifier, composer)
                        // The value is non-null because of the check above; if parsing fails
                        // below, the raw text is shown.
                        var formattedDate = pendingState.value as String
                        // The date is formatted for the first configured locale.
                        val locale: Locale = (composer.j(AndroidCompositionLocals_androidKt.b) as Context).resources
                            .configuration.locales.get(0)
                        try {
                            val instant = ke.o_2.a(ke.p_2.Companion, formattedDate)
                            val unit: ke.f_2 = ke.k_2.a
                            // The calendar date depends on the device's current zone, so the same
                            // instant can show a different day in another zone.
                            val zoneId = ZoneId.systemDefault()
                            formattedDate = DateFormatting.formatDate(g0_2.S(instant, unit, ke.v_2.b(zoneId)).c(), locale)
                        } catch (e: Exception) {
                            // Keep the raw value when it cannot be parsed
                        }
                        val hint = f7.b_2.N(R.string.settings_deletion_pending_hint, arrayOf<Any>(formattedDate), composer)
                        val hintStyle: m0 = (composer.j(t4_2.a) as s4_2).l
                        o4_2.b(hint, null, (composer.j(l0_2.a) as k0_2).s, null, 0L, null, 0L, null, null, 0L, 0, false, 0, 0,
                            hintStyle, composer, 0, 0, 131066)
                        composer.p(true)
                        x2_2.e(null, 0.0f, AppColors.dividerColor, composer, 0, 3)
                        val cancelLabel = f7.b_2.M(R.string.deletion_cancel_cta, composer)
                        val context = this.context
                        // The cancel action is rebuilt when the context, account id or token
                        // changes, so it never holds old credentials; otherwise the remembered
                        // action is reused.
                        val contextChanged = composer.h(context)
                        val accountId = this.accountId
                        val accountIdChanged = contextChanged or composer.f(accountId)
                        val authToken = authToken
                        val inputsChanged = accountIdChanged or composer.f(authToken)
                        var onCancel = composer.P()
                        if (inputsChanged || onCancel === empty) {
                            val cancelAction = CancelDeletionAction(resultState, context, accountId, authToken, pendingState, 2)
                            composer.k0(cancelAction)
                            onCancel = cancelAction
                        }
                        SettingsControls.actionButton(cancelLabel, onCancel as db.a_2<Any?>, 0L, composer, 0, 4)
                        composer.p(false)
                    } else {
                        composer.a0(1907597617)
                        val deleteLabel = f7.b_2.M(R.string.settings_privacy_delete, composer)
                        var onDelete = composer.P()
                        // Built only once, because dialogState is not part of any change check.
                        if (onDelete === empty) {
                            onDelete = StateAction(this.dialogState, 12)
                            composer.k0(onDelete)
                        }
                        SettingsControls.actionButton(deleteLabel, onDelete as db.a_2<Any?>, AppColors.dangerColor, composer, 48, 0)
                        composer.p(false)
                    }
                } else {
                    composer.V()
                }
                return b0_2.a
            }
            else -> {
                val composer = o1 as t0.p_2
                val changed = o2 as Int
                if (composer.S(changed and 1, (changed and 3) != 2)) {
                    // The confirm button stays disabled while pendingState is true.
                    val enabled = !(pendingState.value as Boolean)
                    val context = this.context
                    val contextChanged = composer.h(context)
                    val accountId = this.accountId
                    val accountIdChanged = contextChanged or composer.f(accountId)
                    val authToken = authToken
                    val inputsChanged = accountIdChanged or composer.f(authToken)
                    var onConfirm = composer.P()
                    // Same rebuild rule as the cancel action: any change in context, account id or
                    // token, or no remembered action yet.
                    if (inputsChanged || onConfirm === t0.l_2.a) {
                        val confirmAction = ConfirmDeletionAction(pendingState, context, accountId, authToken, resultState, this.dialogState, 1)
                        composer.k0(confirmAction)
                        onConfirm = confirmAction
                    }
                    x2_2.k(onConfirm as db.a_2<Any?>, null, enabled, null, null, null, SettingsControls.confirmButtonContent,
                        composer, 805306368, 506)
                } else {
                    composer.V()
                }
                return b0_2.a
            }
        }
    }
}
