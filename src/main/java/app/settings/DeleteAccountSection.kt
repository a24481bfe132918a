/*
 * Composable body for the account-deletion settings, with mode fixed at construction. Mode 0
 * checks pendingState: when it holds a timestamp string, it shows a padded column with a hint
 * naming the localized deletion date, then a divider and a cancel button; otherwise it shows a
 * delete button in the danger color that opens the confirmation dialog through dialogState. Mode 1
 * draws the dialog's confirm button, disabled while pendingState is true, so pendingState holds a
 * String in mode 0 and a Boolean in mode 1. Both action objects share resultState, the context and
 * the two messages.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.settings

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import app.actions.ConfirmDeletionAction
import ui.StringResources
import app.settings.deletion.CancelDeletionAction
import app.state.StateAction
import androidx.compose.material3.ColorScheme
import com.bratevan.app.R
import java.time.ZoneId
import java.util.Locale
import layout.ColumnLayout
import layout.PaddingModifiers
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
import runtime.ComposerOps.end
import runtime.ComposerOps.shouldExecute
import androidx.compose.ui.platform.LocalContext
import calllog.CallLogReader as DateFormatting
import app.theme.AppColors
import java.time.Instant
import java.time.temporal.ChronoUnit

class DeleteAccountSection(
    context: Context,
    successMessage: String,
    errorMessage: String,
    pendingState: MutableState<Any?>,
    resultState: MutableState<Any?>,
    dialogState: MutableState<Any?>,
    mode: Int
) : Function2<Any?, Any?, Any?> {
    /**
     * 0 draws the pending-or-delete section; any other value draws the confirm button.
     */
    @JvmField
    val mode: Int = mode
    @JvmField
    val context: Context = context
    @JvmField
    val successMessage: String = successMessage
    @JvmField
    val errorMessage: String = errorMessage
    /**
     * Read as String? in mode 0 and as Boolean in mode 1, so one state object cannot serve both
     * modes.
     */
    @JvmField
    val pendingState: MutableState<Any?> = pendingState
    @JvmField
    val resultState: MutableState<Any?> = resultState
    @JvmField
    val dialogState: MutableState<Any?> = dialogState

    @Suppress("UNCHECKED_CAST")
    override fun invoke(o1: Any?, o2: Any?): Any? {
        when (mode) {
            0 -> {
                val composer = o1 as Composer
                val changed = o2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // A non-null value means a deletion is scheduled; null selects the
                    // delete-button branch.
                    val pendingDate = pendingState.value as String?
                    val empty = Composer.Companion.Empty
                    if (pendingDate != null) {
                        // The two branches use different replace-group keys, so moving between
                        // pending and not pending replaces the group contents.
                        composer.startReplaceGroup(1905644927)
                        val paddedModifier: Modifier = layout.PaddingModifiers.padding(Modifier, 16f, 12f)
                        val columnPolicy: MeasurePolicy = layout.ColumnLayout.measurePolicy(Arrangement.Top, Alignment.Companion.Start, composer, 0)
                        val keyHash = composer.compoundKeyHash.hashCode()
                        val locals: CompositionLocalMap = composer.currentCompositionLocalMap
                        val nodeModifier: Modifier = ui.ModifierMaterializer.materialize(paddedModifier, composer)
                        val nodeFactory: () -> Any = node.UiNodeOps.factory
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
                        var formattedDate = pendingState.value as String
                        // The date is formatted with the first locale in the context's
                        // configuration list.
                        val locale: Locale = composer.consume(LocalContext).resources
                            .configuration.locales.get(0)
                        try {
                            // Instant.parse accepts only ISO-8601 instants with a zone designator.
                            // The instant is moved into the system zone, cut to the day and turned
                            // into a local date, so the shown day is the device's local day and
                            // can differ from the UTC day.
                            val instant = Instant.parse(formattedDate)
                            val unit: ChronoUnit = ChronoUnit.DAYS
                            val zoneId = ZoneId.systemDefault()
                            formattedDate = DateFormatting.formatDate(instant.atZone(zoneId).truncatedTo(unit).toLocalDate(), locale)
                        } catch (e: Exception) {
                            // Keep the raw value when it cannot be parsed
                        }
                        // The date, formatted or raw, is the only format argument of the hint
                        // string.
                        val hint = StringResources.formattedString(R.string.settings_deletion_pending_hint, arrayOf<Any>(formattedDate), composer)
                        val hintStyle: TextStyle = (composer.consume(TypographyLocals.LOCAL) as Typography).bodySmall
                        Texts.text(hint, null, (composer.consume(ColorPaletteLocals.LOCAL) as ColorScheme).onSurfaceVariant.value.toLong(), null, 0L, null, 0L, null, null, 0L, 0, false, 0, 0,
                            hintStyle, composer, 0, 0, 131066)
                        // Closes the column node before the divider and button, so those two sit
                        // outside the padded column.
                        composer.end(true)
                        Controls.divider(null, 0.0f, AppColors.dividerColor, composer, 0, 3)
                        val cancelLabel = StringResources.stringResource(R.string.deletion_cancel_cta, composer)
                        val context = this.context
                        // The cancel action is rebuilt when the context or either message
                        // changes, so it never shows an old message; otherwise the remembered
                        // action is reused.
                        val contextChanged = composer.changedInstance(context)
                        val successMessage = this.successMessage
                        val successChanged = contextChanged or composer.changed(successMessage)
                        val errorMessage = errorMessage
                        val inputsChanged = successChanged or composer.changed(errorMessage)
                        var onCancel = composer.rememberedValue()
                        if (inputsChanged || onCancel === empty) {
                            // The action receives the result and pending states together with the
                            // context and both messages.
                            val cancelAction = CancelDeletionAction(resultState, context, successMessage, errorMessage, pendingState, 2)
                            composer.updateRememberedValue(cancelAction)
                            onCancel = cancelAction
                        }
                        SettingsControls.actionButton(cancelLabel, onCancel as () -> Any?, 0L, composer, 0, 4)
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(1907597617)
                        val deleteLabel = StringResources.stringResource(R.string.settings_privacy_delete, composer)
                        var onDelete = composer.rememberedValue()
                        // Built once and then reused; it only touches dialogState, so there are no
                        // inputs to track.
                        if (onDelete === empty) {
                            onDelete = StateAction(this.dialogState, 12)
                            composer.updateRememberedValue(onDelete)
                        }
                        // Passes AppColors.dangerColor, while the cancel button passes 0L.
                        SettingsControls.actionButton(deleteLabel, onDelete as () -> Any?, AppColors.dangerColor, composer, 48, 0)
                        composer.end(false)
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                val composer = o1 as Composer
                val changed = o2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // pendingState must hold a Boolean here; true disables the button.
                    val enabled = !(pendingState.value as Boolean)
                    val context = this.context
                    val contextChanged = composer.changedInstance(context)
                    val successMessage = this.successMessage
                    val successChanged = contextChanged or composer.changed(successMessage)
                    val errorMessage = errorMessage
                    val inputsChanged = successChanged or composer.changed(errorMessage)
                    var onConfirm = composer.rememberedValue()
                    // Same rebuild rule as the cancel action: any change in context or either
                    // message, or no remembered action yet.
                    if (inputsChanged || onConfirm === Composer.Companion.Empty) {
                        // The confirm action gets all three states, so it can update pending,
                        // result and dialog together.
                        val confirmAction = ConfirmDeletionAction(pendingState, context, successMessage, errorMessage, resultState, this.dialogState, 1)
                        composer.updateRememberedValue(confirmAction)
                        onConfirm = confirmAction
                    }
                    Controls.button(onConfirm as () -> Any?, null, enabled, null, null, null, SettingsControls.confirmButtonContent,
                        composer, 805306368, 506)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
