/*
 * Renders one of two small Compose contents chosen by variant, invoked through Function3 with a
 * scope, the Composer and an Int of change flags. Variant 0 builds a padded, vertically centred
 * row holding a 20-unit circular progress indicator followed by a confirming text. Any other
 * variant emits only a text with the upgrade or downgrade string; SubscriptionPlanCard passes
 * variant 1 as its button content. isPaywall picks the string in both branches. A node started in
 * variant 0 is closed before return, and a skipped pass calls skipToGroupEnd instead, so the
 * composer's groups stay balanced.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.paywall

import com.bratevan.app.R
import layout.PaddingModifiers
import layout.RowLayout
import layout.SizeModifiers
import material.ProgressIndicators
import material.Texts
import material.TypographyLocals
import node.UiNodeOps
import runtime.ComposerOps
import ui.ModifierMaterializer
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import ui.StringResources
import runtime.ComposerOps.end
import runtime.ComposerOps.shouldExecute

/**
 * Content shown inside the subscription cards: variant 0 is the "confirming" row with a progress
 * indicator, variant 1 is the upgrade/downgrade button label.
 */
class SubscriptionActionLabel(
    val isPaywall: Boolean,
    val variant: Int,
) : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Callers must pass a ColumnScope for variant 0 or a RowScope otherwise, then a Composer and a
     * boxed Int; other types make the casts throw ClassCastException. The result is always Unit.
     */
    override fun invoke(o: Any?, o1: Any?, o2: Any?): Any? {
        when (variant) {
            0 -> {
                val columnScope = o as ColumnScope
                val composer = o1 as Composer
                val changed = o2 as Int

                // The second argument is false only when changed has bit 0x10 set and bit 0x01
                // clear: for changed = 16, 16 and 0x11 = 16 gives false, while for 17, 17 and 0x11
                // = 17 gives true.
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    val paddedModifier = layout.PaddingModifiers.padding(SizeModifiers.fillWidth, 16f)
                    val centerVertically = Alignment.Companion.CenterVertically
                    val rowPolicy = RowLayout.measurePolicy(Arrangement.Start, centerVertically, composer, 48)
                    val keyHash = composer.compoundKeyHash.hashCode()
                    val localMap = composer.currentCompositionLocalMap
                    val rowModifier = ui.ModifierMaterializer.materialize(paddedModifier, composer)
                    val constructor = node.UiNodeOps.factory
                    // Opens the row's node group; composer.end(true) below closes it, and the
                    // indicator and text emitted in between become the row's children. While
                    // inserting, a node is created from the factory; otherwise the existing one is
                    // reused.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    // Measure policy, local map, key hash and modifier are written in the same
                    // order whether the node was just created or reused.
                    ComposerOps.setNodeValue(node.UiNodeOps.setMeasurePolicy, rowPolicy, composer)
                    ComposerOps.setNodeValue(node.UiNodeOps.setLocalMap, localMap, composer)
                    ComposerOps.setCompositeKeyHash(composer, keyHash, node.UiNodeOps.setCompositeKeyHash)
                    ComposerOps.applyUpdater(composer, node.UiNodeOps.resetModifier)
                    ComposerOps.setNodeValue(node.UiNodeOps.setModifier, rowModifier, composer)
                    val modifier = Modifier
                    ProgressIndicators.circular(SizeModifiers.size(modifier, 20f), 0L, 2f, 0L, 0, 0.0f, composer, 390, 58)
                    // With isPaywall true the text uses paywall_confirming_payment, otherwise
                    // subscription_confirming_change.
                    val text = StringResources.stringResource(
                        if (isPaywall) R.string.paywall_confirming_payment else R.string.subscription_confirming_change,
                        composer
                    )
                    val style = (composer.consume(TypographyLocals.LOCAL) as Typography).bodyMedium
                    Texts.text(
                        text, layout.PaddingModifiers.padding(modifier, 12f, 0.0f, 0.0f, 14), 0L, null, 0L, null, 0L, null, null, 0L, 0,
                        false, 0, 0, style, composer, 48, 0, 131068
                    )
                    // Closes the row group opened by startReusableNode; without it the composer's
                    // groups are left unbalanced.
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                val rowScope = o as RowScope
                val composer = o1 as Composer
                val changed = o2 as Int

                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // No node is built here; the text goes straight into the caller's RowScope,
                    // with subscription_upgrade when isPaywall is true and subscription_downgrade
                    // otherwise.
                    Texts.text(
                        StringResources.stringResource(
                            if (isPaywall) R.string.subscription_upgrade else R.string.subscription_downgrade,
                            composer
                        ),
                        null, 0L, null, 0L, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
        return Unit
    }
}
