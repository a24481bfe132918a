package app.settings

import android.content.Context

import app.settings.account.AccountComposables
import app.settings.input.TextChangeHandler
import app.settings.password.ChangePasswordAction
import app.state.StateAction

import com.bratevan.app.R

import oa.b0_2

import q0.l0_2
import q0.o4_2
import q0.s4_2
import q0.t4_2
import q0.x2_2

import s2.m0

import t0.i1_2
import t0.u0_2

import zd.a0_2

/**
 * Mode 0 lays out the three password fields and the error text; mode 1 draws the submit button.
 * The field names fit mode 0; mode 1 stores other values in them.
 */
class ChangePasswordSection : db.n_2<Any?, Any?, Any?> {
    @JvmField
    val mode: Int
    @JvmField
    val currentPassword: u0_2<Any?>
    @JvmField
    val errorMessage: u0_2<Any?>
    @JvmField
    val currentVisible: u0_2<Any?>
    @JvmField
    val newPassword: Any
    @JvmField
    val newVisible: Any
    @JvmField
    val confirmPassword: Any
    @JvmField
    val confirmVisible: Any

    constructor(
        currentPassword: u0_2<Any?>,
        errorMessage: u0_2<Any?>,
        currentVisible: u0_2<Any?>,
        newPassword: u0_2<Any?>,
        newVisible: u0_2<Any?>,
        confirmPassword: u0_2<Any?>,
        confirmVisible: u0_2<Any?>
    ) {
        mode = 0
        this.currentPassword = currentPassword
        this.errorMessage = errorMessage
        this.currentVisible = currentVisible
        this.newPassword = newPassword
        this.newVisible = newVisible
        this.confirmPassword = confirmPassword
        this.confirmVisible = confirmVisible
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(o: Any?, o1: Any?): Any? {
        when (mode) {
            0 -> {
                // These casts hold only for objects built with the mode 0 constructor.
                val newPasswordState = newPassword as u0_2<Any?>
                val newVisibleState = newVisible as u0_2<Any?>
                val confirmPasswordState = confirmPassword as u0_2<Any?>
                val confirmVisibleState = confirmVisible as u0_2<Any?>
                val composer = o as t0.p_2
                val changed = o1 as Int
                if (composer.S(changed and 1, (changed and 3) != 2)) {
                    val columnPolicy: t.t_2 = t.r_2.a(t.i_2.g(8), h1.c_2.r, composer, 6)
                    val keyHash = composer.T.hashCode()
                    val locals: i1_2 = composer.l()
                    val nodeModifier: h1.p_2 = h1.a_2.c(h1.m_2.a, composer)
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
                    val current = currentPassword
                    val currentValue = current.value as String
                    var onCurrentChange = composer.P()
                    val error = errorMessage
                    val empty = t0.l_2.a
                    // Each text handler is created once and remembered, and all three share
                    // errorMessage.
                    if (onCurrentChange === empty) {
                        onCurrentChange = TextChangeHandler(current, error, 1)
                        composer.k0(onCurrentChange)
                    }
                    val currentLabel = f7.b_2.M(R.string.settings_change_password_current_label, composer)
                    val currentShown = currentVisible.value as Boolean
                    var onToggleCurrent = composer.P()
                    if (onToggleCurrent === empty) {
                        onToggleCurrent = StateAction(currentVisible, 9)
                        composer.k0(onToggleCurrent)
                    }
                    SettingsControls.passwordField(currentValue, onCurrentChange as db.k_2<Any?, Any?>, currentLabel, currentShown,
                        onToggleCurrent as db.a_2<Any?>, composer, 24624)
                    // Each password state must hold a non-null String, and each visibility state a
                    // non-null Boolean, or these casts throw.
                    val newValue = newPasswordState.value as String
                    var onNewChange = composer.P()
                    if (onNewChange === empty) {
                        onNewChange = TextChangeHandler(newPasswordState, error, 2)
                        composer.k0(onNewChange)
                    }
                    val newLabel = f7.b_2.M(R.string.settings_change_password_new_label, composer)
                    val newShown = newVisibleState.value as Boolean
                    var onToggleNew = composer.P()
                    if (onToggleNew === empty) {
                        onToggleNew = StateAction(newVisibleState, 10)
                        composer.k0(onToggleNew)
                    }
                    SettingsControls.passwordField(newValue, onNewChange as db.k_2<Any?, Any?>, newLabel, newShown,
                        onToggleNew as db.a_2<Any?>, composer, 24624)
                    val confirmValue = confirmPasswordState.value as String
                    var onConfirmChange = composer.P()
                    if (onConfirmChange === empty) {
                        onConfirmChange = TextChangeHandler(confirmPasswordState, error, 3)
                        composer.k0(onConfirmChange)
                    }
                    val confirmLabel = f7.b_2.M(R.string.settings_change_password_confirm_label, composer)
                    val confirmShown = confirmVisibleState.value as Boolean
                    var onToggleConfirm = composer.P()
                    if (onToggleConfirm === empty) {
                        onToggleConfirm = StateAction(confirmVisibleState, 14)
                        composer.k0(onToggleConfirm)
                    }
                    SettingsControls.passwordField(confirmValue, onConfirmChange as db.k_2<Any?, Any?>, confirmLabel, confirmShown,
                        onToggleConfirm as db.a_2<Any?>, composer, 24624)
                    // The error text appears under the fields only while errorMessage is non-null.
                    if (error.value as String? != null) {
                        composer.a0(1331424403)
                        val message = error.value as String
                        val messageStyle: m0 = (composer.j(t4_2.a) as s4_2).l
                        o4_2.b(message, null, (composer.j(l0_2.a) as q0.k0_2).w, null, 0L, null, 0L, null, null, 0L, 0,
                            false, 0, 0, messageStyle, composer, 0, 0, 131066)
                    } else {
                        composer.a0(1306158907)
                    }
                    composer.p(false)
                    composer.p(true)
                } else {
                    composer.V()
                }
                return b0_2.a
            }
            else -> {
                // These casts hold only for objects built with the mode 1 constructor.
                val scope = newPassword as a0_2
                val context = newVisible as Context
                val firstValue = confirmPassword as String
                val secondValue = confirmVisible as String
                val composer = o as t0.p_2
                val changed = o1 as Int
                if (composer.S(changed and 1, (changed and 3) != 2)) {
                    // The submit action is rebuilt when the scope, the context or either string
                    // changes; otherwise the remembered action is reused.
                    val inputsChanged = composer.h(scope) or composer.h(context) or composer.f(firstValue) or composer.f(secondValue)
                    var onSubmit = composer.P()
                    // In mode 1 currentPassword holds the busy flag.
                    val busy = currentPassword
                    if (inputsChanged || onSubmit === t0.l_2.a) {
                        onSubmit = ChangePasswordAction(scope, context, firstValue, secondValue, busy, errorMessage, currentVisible)
                        composer.k0(onSubmit)
                    }
                    // Submit stays disabled while busy is true.
                    x2_2.k(onSubmit as db.a_2<Any?>, null, !(busy.value as Boolean), null, null, null,
                        AccountComposables.submitButtonContent, composer, 805306368, 506)
                } else {
                    composer.V()
                }
                return b0_2.a
            }
        }
    }

    /**
     * Mode 1 reuses the fields: newPassword holds the scope, newVisible the Context,
     * confirmPassword and confirmVisible two Strings, and currentPassword a Boolean busy flag.
     */
    constructor(
        newPassword: a0_2,
        newVisible: Context,
        confirmPassword: String,
        confirmVisible: String,
        currentPassword: u0_2<Any?>,
        errorMessage: u0_2<Any?>,
        currentVisible: u0_2<Any?>
    ) {
        mode = 1
        this.newPassword = newPassword
        this.newVisible = newVisible
        this.confirmPassword = confirmPassword
        this.confirmVisible = confirmVisible
        this.currentPassword = currentPassword
        this.errorMessage = errorMessage
        this.currentVisible = currentVisible
    }
}
