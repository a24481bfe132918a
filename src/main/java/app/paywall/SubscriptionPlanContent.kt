/*
 * Draws one of two subscription card bodies. Because the primary constructor is private, the
 * variant is fixed by whichever public constructor was used. Variant 0 is laid out like
 * SubscriptionPlanPreview: a row with the plan label and monthly price beside a text button, with
 * a remembered CheckoutAction and PaywallCardContent as its content. Variant 1 is a spaced column
 * with a pending-change banner, built from the change time and a resolved tier name, above a
 * button running a LaunchAction. The untyped fields value, extra and extra2 carry different types
 * per variant and are cast back in invoke. state holds a String? in variant 0 but a Boolean in
 * variant 1.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.paywall

import app.saveable.LaunchAction
import android.content.Context
import app.prisaren.Subscription
import app.prisaren.TierPrice
import app.home.ui.PaywallCardContent
import com.bratevan.app.R
import com.bratevan.app.data.SubscriptionService
import blocks.ComposableBlocks
import layout.Arrangements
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
import androidx.compose.ui.platform.UriHandler

/**
 * Card content for a subscription plan: variant 0 shows the plan with its monthly price and a
 * purchase button, variant 1 shows the pending-change banner.
 */
class SubscriptionPlanContent private constructor(
    val variant: Int,
    val value: Any?,
    val locale: Locale?,
    val title: String,
    val scope: CoroutineScope,
    val context: Context,
    val label: String,
    val extra: Any,
    val state: MutableState<*>,
    val extra2: Any,
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * Fixes variant 1: value is the change time later passed to CallLogReader.formatMillis, extra
     * is the error message and extra2 the pending-change state, matching the casts in invoke's
     * else branch.
     */
    constructor(
        value: Long?,
        locale: Locale?,
        title: String,
        scope: CoroutineScope,
        context: Context,
        label: String,
        extra: String,
        state: MutableState<*>,
        extra2: MutableState<*>,
    ) : this(1, value, locale, title, scope, context, label, extra, state, extra2)

    /**
     * Fixes variant 0: value is the UriHandler tracker, extra is the TierPrice and extra2 is the
     * Subscription, all cast back in invoke.
     */
    constructor(
        scope: CoroutineScope,
        value: UriHandler,
        context: Context,
        title: String,
        extra: TierPrice,
        label: String,
        locale: Locale?,
        state: MutableState<*>,
        extra2: Subscription,
    ) : this(0, value, locale, title, scope, context, label, extra, state, extra2)

    /**
     * Only the two public constructors reach the private one, so variant is 0 or 1 here and the
     * else branch handles variant 1. Both branches expect a ColumnScope, the Composer and a boxed
     * Int.
     */
    override fun invoke(o: Any?, o1: Any?, o2: Any?): Any? {
        when (variant) {
            0 -> {
                // These casts match the parameter types of the variant-0 constructor, so instances
                // made by it pass them.
                val uriHandler = value as UriHandler
                val tierPrice = extra as TierPrice
                val subscription = extra2 as Subscription
                val columnScope = o as ColumnScope
                val composer = o1 as Composer
                val changed = o2 as Int

                // The second argument is false only when changed has bit 0x10 set and bit 0x01
                // clear; changed = 16 yields false and 17 yields true.
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    val paddedModifier = layout.PaddingModifiers.padding(SizeModifiers.fillWidth, 16f)
                    val rowPolicy = RowLayout.measurePolicy(Arrangement.SpaceBetween, Alignment.Companion.CenterVertically, composer, 54)
                    val keyHash = composer.compoundKeyHash.hashCode()
                    val localMap = composer.currentCompositionLocalMap
                    val rowModifier = ui.ModifierMaterializer.materialize(paddedModifier, composer)
                    val constructor = node.UiNodeOps.factory
                    // Opens the row node; the last composer.end(true) in this branch closes it.
                    // The column and the button become its two children, pushed to opposite ends
                    // by SpaceBetween.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    // Setter locals are reused by the nested column node below, which writes the
                    // same properties in the same order.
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
                    // A node group nested inside the still-open row, created on first composition
                    // and reused afterwards.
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
                    Texts.text(
                        label, null, 0L, null, 0L, null, 0L, null, null, 0L, 0, false, 0, 0, titleStyle, composer,
                        0, 0, 131070
                    )
                    val monthlyEur = tierPrice.monthlyEur
                    // Joins the currency-formatted monthlyEur with the per-month suffix string;
                    // locale must be non-null or !! throws NullPointerException.
                    val priceText = CallLogReader.formatCurrency(monthlyEur, locale!!) +
                        StringResources.stringResource(R.string.subscription_per_month, composer)
                    val priceStyle = (composer.consume(typography) as Typography).bodySmall
                    Texts.text(
                        priceText, null, (composer.consume(ColorPaletteLocals.LOCAL) as ColorScheme).onSurfaceVariant.value.toLong(), null, 0L, null, 0L, null, null, 0L, 0,
                        false, 0, 0, priceStyle, composer, 0, 0, 131066
                    )
                    // This matches the column's startReusableNode() above, so the button below
                    // follows the column inside the row.
                    composer.end(true)

                    // `or` runs every operand, so each check executes on every pass and the
                    // composer's stored values stay in step. label and subscription are not
                    // checked; they reach only the texts and the button content, not
                    // CheckoutAction.
                    val changedAny = composer.changedInstance(scope) or composer.changedInstance(uriHandler) or composer.changedInstance(context) or
                        composer.changed(title) or composer.changed(tierPrice)
                    var onClick = composer.rememberedValue()
                    // The handler is rebuilt only when changedAny is true or the stored value is
                    // Composer.Empty; otherwise the earlier instance is reused. Any input the handler
                    // captures must also feed changedAny, or clicks keep old values.
                    if (changedAny || onClick === Composer.Empty) {
                        onClick = CheckoutAction(tierPrice, scope, uriHandler, context, title, state, 0)
                        composer.updateRememberedValue(onClick)
                    }
                    // The button is enabled only while the String? in state is null. Its content
                    // is a PaywallCardContent built from tierPrice, subscription and label,
                    // remembered under a fixed key.
                    @Suppress("UNCHECKED_CAST")
                    Controls.textButton(
                        onClick as () -> Unit, null, (state.value as String?) == null, null, null, null, null, null,
                        blocks.ComposableBlocks.remember(1158776777, PaywallCardContent(tierPrice, subscription, label, 2), composer),
                        composer, 805306368, 506
                    )
                    // Closes the row opened at the top of this branch.
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                // changeTime is nullable here, but the banner below applies !!, so a null throws
                // NullPointerException once the body runs.
                val changeTime = value as Long?
                val errorMessage = extra as String
                val pendingState = extra2 as MutableState<*>
                val columnScope = o as ColumnScope
                val composer = o1 as Composer
                val changed = o2 as Int

                // Same skip test as variant 0; when it skips, the banner and button from the
                // previous pass are kept.
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    val paddedModifier = layout.PaddingModifiers.padding(SizeModifiers.fillWidth, 16f)
                    // One column holds both the banner text and the button, start-aligned with 8
                    // units between children; unlike variant 0, no inner node is nested.
                    val columnPolicy = ColumnLayout.measurePolicy(Arrangements.spacedBy(8f), Alignment.Companion.Start, composer, 6)
                    val keyHash = composer.compoundKeyHash.hashCode()
                    val localMap = composer.currentCompositionLocalMap
                    val columnModifier = ui.ModifierMaterializer.materialize(paddedModifier, composer)
                    val constructor = node.UiNodeOps.factory
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    ComposerOps.setNodeValue(node.UiNodeOps.setMeasurePolicy, columnPolicy, composer)
                    ComposerOps.setNodeValue(node.UiNodeOps.setLocalMap, localMap, composer)
                    ComposerOps.setCompositeKeyHash(composer, keyHash, node.UiNodeOps.setCompositeKeyHash)
                    ComposerOps.applyUpdater(composer, node.UiNodeOps.resetModifier)
                    ComposerOps.setNodeValue(node.UiNodeOps.setModifier, columnModifier, composer)
                    // Index 0 gets the formatted change time and index 1 the tier name resolved
                    // from title; swapping them changes which value fills each placeholder of
                    // subscription_pending_change_banner.
                    val args = arrayOfNulls<Any>(2)
                    args[0] = CallLogReader.formatMillis(changeTime!!, locale!!)
                    args[1] = SubscriptionService.resolveTierName(title)
                    Texts.text(
                        StringResources.formattedString(R.string.subscription_pending_change_banner, args, composer), null, 0L, null, 0L,
                        null, 0L, null, null, 0L, 0, false, 0, 0, (composer.consume(TypographyLocals.LOCAL) as Typography).bodyMedium, composer, 0, 0,
                        131070
                    )

                    // The cancel handler is compared on scope, context, label and errorMessage
                    // only; state and pendingState are passed to LaunchAction but not compared.
                    val changedAny = composer.changedInstance(scope) or composer.changedInstance(context) or composer.changed(label) or
                        composer.changed(errorMessage)
                    var onClick = composer.rememberedValue()
                    // Rebuilt only when one of those inputs changed or nothing is stored yet
                    // (Composer.Empty); otherwise the earlier LaunchAction, with its earlier
                    // captures, is reused.
                    if (changedAny || onClick === Composer.Empty) {
                        onClick = LaunchAction(scope, context, label, errorMessage, state, pendingState, 3)
                        composer.updateRememberedValue(onClick)
                    }
                    // Here state must hold a non-null Boolean: the button is enabled while it is
                    // false, and a null or non-Boolean value makes the cast throw.
                    @Suppress("UNCHECKED_CAST")
                    Controls.button(
                        onClick as () -> Unit, null, !(state.value as Boolean), null, null, null,
                        cancelPendingChangeLabel, composer, 805306368, 506
                    )
                    // Closes the column node opened for the banner.
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
        return Unit
    }
}
