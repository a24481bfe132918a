/*
 * Composable body for two account-settings pieces, chosen by mode and fixed by the constructor
 * used. Mode 0 lays out a column of three password fields, for current, new and confirmation, each
 * with a show/hide toggle, plus an error line under them when the error state holds text. Mode 1
 * draws a single reactivation button whose remembered action is rebuilt when its scope, context or
 * messages change. The same four Any fields hold password and visibility states in mode 0, but a
 * coroutine scope, a context and two message strings in mode 1. invoke is called with the Composer
 * and the changed-flags integer.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.settings

import android.content.Context
import androidx.compose.material3.ColorScheme
import app.settings.input.TextChangeHandler
import app.settings.password.ReactivateAction
import app.state.StateAction
import com.bratevan.app.R
import layout.Arrangements
import layout.ColumnLayout
import material.ColorPaletteLocals
import material.Controls
import material.Texts
import material.TypographyLocals
import node.UiNodeOps
import runtime.ComposerOps
import ui.ModifierMaterializer
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.text.TextStyle
import ui.StringResources
import kotlinx.coroutines.CoroutineScope
import runtime.ComposerOps.end
import runtime.ComposerOps.shouldExecute
import app.paywall.reactivateLabel

class ChangePasswordSection : Function2<Any?, Any?, Any?> {
    /**
     * 0 for the password form, 1 for the reactivation button; set only by the constructors and
     * read once per invoke to pick the branch.
     */
    @JvmField
    val mode: Int
    @JvmField
    val currentPassword: MutableState<Any?>
    @JvmField
    val errorMessage: MutableState<Any?>
    @JvmField
    val currentVisible: MutableState<Any?>
    /**
     * Typed Any because mode 1 stores a CoroutineScope here instead of the new-password state; the
     * next three fields likewise hold a Context, a success message and a failure message in mode 1
     * instead of visibility and confirmation states.
     */
    @JvmField
    val newPassword: Any
    @JvmField
    val newVisible: Any
    @JvmField
    val confirmPassword: Any
    @JvmField
    val confirmVisible: Any

    /**
     * Mode 0 constructor: all seven arguments are MutableStates, and the error state is shared by
     * the three change handlers.
     */
    constructor(
        currentPassword: MutableState<Any?>,
        errorMessage: MutableState<Any?>,
        currentVisible: MutableState<Any?>,
        newPassword: MutableState<Any?>,
        newVisible: MutableState<Any?>,
        confirmPassword: MutableState<Any?>,
        confirmVisible: MutableState<Any?>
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
                // These casts hold only in mode 0; in mode 1 the same fields carry a scope, a
                // context and strings.
                val newPasswordState = newPassword as MutableState<Any?>
                val newVisibleState = newVisible as MutableState<Any?>
                val confirmPasswordState = confirmPassword as MutableState<Any?>
                val confirmVisibleState = confirmVisible as MutableState<Any?>
                val composer = o as Composer
                val changed = o1 as Int
                // The low bits of changed go to shouldExecute; when it returns false, the else
                // branch calls skipToGroupEnd and the previous output stays in place.
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val columnPolicy: MeasurePolicy = layout.ColumnLayout.measurePolicy(Arrangements.spacedBy(8f), Alignment.Companion.Start, composer, 6)
                    val keyHash = composer.compoundKeyHash.hashCode()
                    val locals: CompositionLocalMap = composer.currentCompositionLocalMap
                    val nodeModifier: Modifier = ui.ModifierMaterializer.materialize(Modifier, composer)
                    val nodeFactory: () -> Any = node.UiNodeOps.factory
                    // Node setup order: start the reusable node, create it when inserting or reuse
                    // the existing one, then write the measure policy, locals, key hash, a
                    // modifier reset and the modifier. The end(true) near the bottom closes this
                    // node.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    runtime.ComposerOps.setNodeValue(node.UiNodeOps.setMeasurePolicy, columnPolicy, composer)
                    runtime.ComposerOps.setNodeValue(node.UiNodeOps.setLocalMap, locals, composer)
                    runtime.ComposerOps.setCompositeKeyHash(composer, keyHash, node.UiNodeOps.setCompositeKeyHash)
                    runtime.ComposerOps.applyUpdater(composer, node.UiNodeOps.resetModifier)
                    runtime.ComposerOps.setNodeValue(node.UiNodeOps.setModifier, nodeModifier, composer)
                    val current = currentPassword
                    val currentValue = current.value as String
                    // Each rememberedValue call reads the next remembered slot, so the six
                    // handlers must be read in this same order on every composition; moving one
                    // would hand a field another field's handler. Handlers are built only when
                    // their slot is Empty, so they keep the state objects passed at first
                    // composition.
                    var onCurrentChange = composer.rememberedValue()
                    val error = errorMessage
                    val empty = Composer.Companion.Empty
                    if (onCurrentChange === empty) {
                        onCurrentChange = TextChangeHandler(current, error, 1)
                        composer.updateRememberedValue(onCurrentChange)
                    }
                    val currentLabel = StringResources.stringResource(R.string.settings_change_password_current_label, composer)
                    val currentShown = currentVisible.value as Boolean
                    var onToggleCurrent = composer.rememberedValue()
                    if (onToggleCurrent === empty) {
                        onToggleCurrent = StateAction(currentVisible, 9)
                        composer.updateRememberedValue(onToggleCurrent)
                    }
                    // The fields are emitted in the order current, new, confirm, and all three
                    // pass the same flags value 24624.
                    SettingsControls.passwordField(currentValue, onCurrentChange as (Any?) -> Any?, currentLabel, currentShown,
                        onToggleCurrent as () -> Any?, composer, 24624)
                    val newValue = newPasswordState.value as String
                    var onNewChange = composer.rememberedValue()
                    if (onNewChange === empty) {
                        onNewChange = TextChangeHandler(newPasswordState, error, 2)
                        composer.updateRememberedValue(onNewChange)
                    }
                    val newLabel = StringResources.stringResource(R.string.settings_change_password_new_label, composer)
                    val newShown = newVisibleState.value as Boolean
                    var onToggleNew = composer.rememberedValue()
                    if (onToggleNew === empty) {
                        onToggleNew = StateAction(newVisibleState, 10)
                        composer.updateRememberedValue(onToggleNew)
                    }
                    SettingsControls.passwordField(newValue, onNewChange as (Any?) -> Any?, newLabel, newShown,
                        onToggleNew as () -> Any?, composer, 24624)
                    val confirmValue = confirmPasswordState.value as String
                    var onConfirmChange = composer.rememberedValue()
                    if (onConfirmChange === empty) {
                        onConfirmChange = TextChangeHandler(confirmPasswordState, error, 3)
                        composer.updateRememberedValue(onConfirmChange)
                    }
                    val confirmLabel = StringResources.stringResource(R.string.settings_change_password_confirm_label, composer)
                    val confirmShown = confirmVisibleState.value as Boolean
                    var onToggleConfirm = composer.rememberedValue()
                    if (onToggleConfirm === empty) {
                        onToggleConfirm = StateAction(confirmVisibleState, 14)
                        composer.updateRememberedValue(onToggleConfirm)
                    }
                    SettingsControls.passwordField(confirmValue, onConfirmChange as (Any?) -> Any?, confirmLabel, confirmShown,
                        onToggleConfirm as () -> Any?, composer, 24624)
                    // The error line sits in a replace group with one key when text is present and
                    // another when it is absent, so gaining or losing an error replaces the group
                    // instead of reusing mismatched slots; a null error draws nothing.
                    if (error.value as String? != null) {
                        composer.startReplaceGroup(1331424403)
                        val message = error.value as String
                        val messageStyle: TextStyle = (composer.consume(TypographyLocals.LOCAL) as Typography).bodySmall
                        // Drawn in bodySmall with the color scheme's error color, whose packed
                        // value is passed as a Long.
                        Texts.text(message, null, (composer.consume(ColorPaletteLocals.LOCAL) as ColorScheme).error.value.toLong(), null, 0L, null, 0L, null, null, 0L, 0,
                            false, 0, 0, messageStyle, composer, 0, 0, 131066)
                    } else {
                        composer.startReplaceGroup(1306158907)
                    }
                    // end(false) closes the replace group opened in either branch, then end(true)
                    // closes the column node.
                    composer.end(false)
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                // In mode 1 the scope, context and two messages come from the four Any fields,
                // while currentPassword holds the busy flag as a Boolean.
                val scope = newPassword as CoroutineScope
                val context = newVisible as Context
                val successMessage = confirmPassword as String
                val failureMessage = confirmVisible as String
                val composer = o as Composer
                val changed = o1 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // The non-short-circuit or runs changed or changedInstance for all four inputs
                    // on every pass; each call records its value in the composer, so skipping one
                    // would shift the slots that follow.
                    val inputsChanged = composer.changedInstance(scope) or composer.changedInstance(context) or composer.changed(successMessage) or composer.changed(failureMessage)
                    var onSubmit = composer.rememberedValue()
                    val busy = currentPassword
                    // busy, errorMessage and currentVisible are not checked, so the action keeps
                    // whichever state objects it held when last rebuilt.
                    if (inputsChanged || onSubmit === Composer.Companion.Empty) {
                        onSubmit = ReactivateAction(scope, context, successMessage, failureMessage, busy, errorMessage, currentVisible)
                        composer.updateRememberedValue(onSubmit)
                    }
                    // The button is enabled only while the busy state is false; a non-Boolean
                    // value makes the cast throw.
                    Controls.button(onSubmit as () -> Any?, null, !(busy.value as Boolean), null, null, null,
                        reactivateLabel, composer, 805306368, 506)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }

    /**
     * Mode 1 constructor: its parameters share names with mode 0 but receive a scope, a context
     * and two strings; the last three states are the busy flag, the error and a third state handed
     * to ReactivateAction.
     */
    constructor(
        newPassword: CoroutineScope,
        newVisible: Context,
        confirmPassword: String,
        confirmVisible: String,
        currentPassword: MutableState<Any?>,
        errorMessage: MutableState<Any?>,
        currentVisible: MutableState<Any?>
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
