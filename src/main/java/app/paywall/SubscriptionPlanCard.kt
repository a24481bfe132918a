/*
 * Builds one plan-change row inside a card's ColumnScope: on one side, a column with the plan
 * label and its locale-formatted monthly price; on the other, a text button, with SpaceBetween
 * pushing the two apart. The button's click handler is a LaunchAction kept in the composer's
 * remembered slot. It is rebuilt only when scope, context, errorMessage or tier change. Its label
 * comes from SubscriptionActionLabel in variant 1, which reads isUpgrade to pick the upgrade or
 * downgrade string. The button is disabled while loading holds a non-null value. Nodes open row
 * first, then column, and close in reverse order.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.paywall

import app.saveable.LaunchAction
import android.content.Context
import app.prisaren.TierPrice
import com.bratevan.app.R
import blocks.ComposableBlocks
import layout.ColumnLayout
import layout.PaddingModifiers
import layout.RowLayout
import layout.SizeModifiers
import material.ColorPaletteLocals
import material.Controls
import material.Texts
import material.TypographyLocals
import node.UiNodeOps
import runtime.ComposerOps
import ui.ModifierMaterializer
import calllog.CallLogReader
import java.util.Locale
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import ui.StringResources
import kotlinx.coroutines.CoroutineScope
import runtime.ComposerOps.end
import runtime.ComposerOps.shouldExecute

/**
 * Card content for a plan change: label and monthly price next to an upgrade/downgrade button.
 */
class SubscriptionPlanCard(
    val scope: CoroutineScope,
    val context: Context,
    val errorMessage: String,
    val tier: TierPrice,
    val label: String,
    val locale: Locale?,
    val loading: MutableState<String?>,
    val request: MutableState<*>,
    val isUpgrade: Boolean,
) : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Takes a ColumnScope, a Composer and a boxed Int of change flags; locale must be non-null or
     * the price line throws NullPointerException.
     */
    override fun invoke(o: Any?, o1: Any?, o2: Any?): Any? {
        val columnScope = o as ColumnScope
        val composer = o1 as Composer
        val changed = o2 as Int

        // The body runs unless the flags mark the inputs unchanged: changed = 16 passes false as
        // the second argument, 17 passes true.
        if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
            val paddedModifier = layout.PaddingModifiers.padding(SizeModifiers.fillWidth, 16f)
            val rowPolicy = RowLayout.measurePolicy(Arrangement.SpaceBetween, Alignment.Companion.CenterVertically, composer, 54)
            val keyHash = composer.compoundKeyHash.hashCode()
            val localMap = composer.currentCompositionLocalMap
            val rowModifier = ui.ModifierMaterializer.materialize(paddedModifier, composer)
            val constructor = node.UiNodeOps.factory
            // Opens the row node; the final composer.end(true) closes it, after the column and the
            // button have been added as its children.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            // The node setters are held in locals because the nested column node below writes
            // through the same ones, in the same order.
            val setMeasurePolicy = node.UiNodeOps.setMeasurePolicy
            ComposerOps.setNodeValue(setMeasurePolicy, rowPolicy, composer)
            val setLocalMap = node.UiNodeOps.setLocalMap
            ComposerOps.setNodeValue(setLocalMap, localMap, composer)
            val setKeyHash = node.UiNodeOps.setCompositeKeyHash
            ComposerOps.setCompositeKeyHash(composer, keyHash, setKeyHash)
            val nodeUpdate = node.UiNodeOps.resetModifier
            ComposerOps.applyUpdater(composer, nodeUpdate)
            val setModifier = node.UiNodeOps.setModifier
            ComposerOps.setNodeValue(setModifier, rowModifier, composer)

            // Column with the plan label and its monthly price
            val columnPolicy = ColumnLayout.measurePolicy(Arrangement.Top, Alignment.Companion.Start, composer, 0)
            val columnKeyHash = composer.compoundKeyHash.hashCode()
            val columnLocalMap = composer.currentCompositionLocalMap
            val columnModifier = ui.ModifierMaterializer.materialize(Modifier, composer)
            // A second node nested inside the open row; its own end(true) must run before the
            // button is emitted, so the button becomes the row's second child.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            ComposerOps.setNodeValue(setMeasurePolicy, columnPolicy, composer)
            ComposerOps.setNodeValue(setLocalMap, columnLocalMap, composer)
            ComposerOps.setCompositeKeyHash(composer, columnKeyHash, setKeyHash)
            ComposerOps.applyUpdater(composer, nodeUpdate)
            ComposerOps.setNodeValue(setModifier, columnModifier, composer)
            val typography = TypographyLocals.LOCAL
            val titleStyle = (composer.consume(typography) as Typography).titleMedium
            Texts.text(label, null, 0L, null, 0L, null, 0L, null, null, 0L, 0, false, 0, 0, titleStyle, composer, 0, 0, 131070)
            val monthlyEur = tier.monthlyEur
            // The price text is the currency-formatted monthlyEur followed by the
            // subscription_per_month string, shown in bodySmall with the scheme's onSurfaceVariant
            // colour.
            val priceText = CallLogReader.formatCurrency(monthlyEur, locale!!) +
                StringResources.stringResource(R.string.subscription_per_month, composer)
            val priceStyle = (composer.consume(typography) as Typography).bodySmall
            Texts.text(
                priceText, null, (composer.consume(ColorPaletteLocals.LOCAL) as ColorScheme).onSurfaceVariant.value.toLong(), null, 0L, null, 0L, null, null, 0L, 0, false, 0, 0,
                priceStyle, composer, 0, 0, 131066
            )
            // Closes the column node, so the button below lands in the row beside the column
            // rather than under the price.
            composer.end(true)

            // `or` evaluates every operand, so each changedInstance and changed call runs on every
            // pass and the composer's stored comparison values stay aligned across recompositions.
            val changedAny = composer.changedInstance(scope) or composer.changedInstance(context) or composer.changed(errorMessage) or composer.changed(tier)
            var onClick = composer.rememberedValue()
            // The handler is rebuilt only when changedAny is true or the stored value is Composer.Empty.
            // Anything new captured by LaunchAction must join changedAny, or the reused handler
            // keeps stale values.
            if (changedAny || onClick === Composer.Empty) {
                onClick = LaunchAction(tier, scope, context, errorMessage, loading, request, 2)
                composer.updateRememberedValue(onClick)
            }
            // The button is enabled only while loading.value is null. Its content is a remembered
            // SubscriptionActionLabel in variant 1, which draws the upgrade or downgrade text from
            // isUpgrade.
            @Suppress("UNCHECKED_CAST")
            Controls.textButton(
                onClick as () -> Unit, null, loading.value == null, null, null, null, null, null,
                blocks.ComposableBlocks.remember(1468539332, SubscriptionActionLabel(isUpgrade, 1), composer), composer, 805306368, 506
            )
            // Closes the row node opened at the start of the body.
            composer.end(true)
        } else {
            // On a skipped pass the row, column and button stay as they were composed before.
            composer.skipToGroupEnd()
        }
        return Unit
    }
}
