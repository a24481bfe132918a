/*
 * Builds three blocks, chosen by kind, that share one onAction function. Kind 0 draws a centered
 * upsell card, and kind 1 draws a full-width locked-memo card. Each card is a column node emitted
 * by hand, holding a lock icon, a title, a body and a text button that calls onAction. Any other
 * kind is a measure block, not composable content: it calls onAction to get a minimum height,
 * measures the single measurable with that minimum clamped into the constraints, and reports a
 * layout of the measured size. So onAction must be a click handler for kinds 0 and 1 and must
 * return a Dp for every other kind.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.activity

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Typography
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.constrainHeight
import app.core.PlacementLambda
import app.home.ui.HomeScreenKt
import app.theme.AppColors
import com.bratevan.app.R
import layout.Arrangements
import layout.ColumnLayout
import layout.PaddingModifiers
import layout.SizeModifiers
import layout.Spacers
import material.ColorPaletteLocals
import material.Controls
import material.IconComposables
import material.Texts
import material.TypographyLocals
import node.UiNodeOps
import runtime.ComposerOps
import runtime.ComposerOps.end
import runtime.ComposerOps.shouldExecute
import internals.ui.currentLocalMap
import internals.ui.lockIcon
import internals.ui.of
import internals.ui.onSurfaceVariantValue
import ui.ModifierMaterializer

/**
 * kind fixes which branch invoke takes for the life of the object. Depending on that kind,
 * onAction is either used as a click handler or evaluated for a value.
 */
class SectionContentLambda(
    val kind: Int,
    val onAction: () -> Any?,
) : Function3<Any?, Any?, Any?, Any?> {
    /**
     * The three arguments mean different things per kind: a scope, the Composer and the change
     * flags for kinds 0 and 1, and a MeasureScope, a Measurable and Constraints otherwise.
     */
    override fun invoke(first: Any?, second: Any?, third: Any?): Any? = when (kind) {
        0 -> run {
            first as ColumnScope
            val composer = second as Composer
            val changed = third as Int
            // On a skipped pass, skipToGroupEnd leaves the earlier card in place.
            if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                val base = Modifier
                // Padding of 24 on a plain Modifier with no fillWidth, so unlike kind 1 this card
                // does not start by filling the width.
                val padding = layout.PaddingModifiers.padding(base, 24f)
                val alignment = Alignment.Companion.CenterHorizontally
                // Used both for the column's spacedBy gap and for the spacer between the title and
                // the body.
                val spacing = 4f
                val measurePolicy = layout.ColumnLayout.measurePolicy(layout.Arrangements.spacedBy(spacing), alignment, composer, 54)
                val keyHash: Int = composer.compoundKeyHash.hashCode()
                val locals: CompositionLocalMap = composer.currentLocalMap()
                val modifier = ui.ModifierMaterializer.materialize(padding, composer)
                val nodeFactory = node.UiNodeOps.factory
                // Emits the column node: create or reuse it, then set its properties.
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(nodeFactory)
                } else {
                    composer.useNode()
                }
                runtime.ComposerOps.setNodeValue(node.UiNodeOps.setMeasurePolicy, measurePolicy, composer)
                runtime.ComposerOps.setNodeValue(node.UiNodeOps.setLocalMap, locals, composer)
                runtime.ComposerOps.setCompositeKeyHash(composer, keyHash, node.UiNodeOps.setCompositeKeyHash)
                runtime.ComposerOps.applyUpdater(composer, node.UiNodeOps.resetModifier)
                runtime.ComposerOps.setNodeValue(node.UiNodeOps.setModifier, modifier, composer)
                val icon = lockIcon()
                val tint: Long = AppColors.accent
                // A lock icon of size 40, tinted with AppColors.accent.
                IconComposables.icon(icon, null, SizeModifiers.size(base, 40f), tint, composer, 432, 0)
                // The column already puts a gap of 4 between children, so this spacer of 12 sits
                // between two such gaps, giving 4 + 12 + 4 = 20 from the icon to the title.
                layout.Spacers.spacer(SizeModifiers.height(base, 12f), composer)
                val titleText: String = internals.ui.stringResource(R.string.activity_upsell_title, composer)
                val localText: ProvidableCompositionLocal<Typography> = TypographyLocals.LOCAL
                val titleStyle: TextStyle = (composer.consume(localText) as Typography).titleMedium
                // The title and body both take their styles from the same TypographyLocals.LOCAL local, read once
                // into localText.
                Texts.text(
                    titleText,
                    null,
                    0L,
                    null,
                    0L,
                    null,
                    0L,
                    null,
                    TextAlign.of(3),
                    0L,
                    0,
                    false,
                    0,
                    0,
                    titleStyle,
                    composer,
                    0,
                    0,
                    130046,
                )
                // In the same way, the distance from the title to the body comes to 4 + 4 + 4 =
                // 12.
                layout.Spacers.spacer(SizeModifiers.height(base, spacing), composer)
                val bodyText: String = internals.ui.stringResource(R.string.activity_upsell_body, composer)
                val bodyStyle: TextStyle = (composer.consume(localText) as Typography).bodyMedium
                // The body text gets an explicit color from ColorPaletteLocals.LOCAL, while the title passes 0L and
                // leaves its color unset.
                Texts.text(
                    bodyText,
                    null,
                    (composer.consume(ColorPaletteLocals.LOCAL) as ColorScheme).onSurfaceVariantValue,
                    null,
                    0L,
                    null,
                    0L,
                    null,
                    TextAlign.of(3),
                    0L,
                    0,
                    false,
                    0,
                    0,
                    bodyStyle,
                    composer,
                    0,
                    0,
                    130042,
                )
                // The distance from the body to the button comes to 4 + 16 + 4 = 24.
                layout.Spacers.spacer(SizeModifiers.height(base, 16f), composer)
                // The button calls onAction on click and shows CallLogScreen.upsellButtonLabel as
                // its content.
                Controls.textButton(
                    onAction,
                    null,
                    false,
                    null,
                    null,
                    null,
                    null,
                    null,
                    CallLogScreen.upsellButtonLabel,
                    composer,
                    805306368,
                    510,
                )
                // Closes the column node; it must come after every child call.
                composer.end(true)
            } else {
                composer.skipToGroupEnd()
            }
            kotlin.Unit
        }

        1 -> run {
            first as ColumnScope
            val composer = second as Composer
            val changed = third as Int
            if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                // Starts from fillWidth, so this card spans the width with padding of 16, unlike
                // the kind 0 card with padding of 24.
                val padding = layout.PaddingModifiers.padding(SizeModifiers.fillWidth, 16f)
                val alignment = Alignment.Companion.CenterHorizontally
                // Same spacing of 4 and centered alignment as kind 0, but with no spacers, so
                // every gap is just 4.
                val measurePolicy = layout.ColumnLayout.measurePolicy(layout.Arrangements.spacedBy(4f), alignment, composer, 54)
                val keyHash: Int = composer.compoundKeyHash.hashCode()
                val locals: CompositionLocalMap = composer.currentLocalMap()
                val modifier = ui.ModifierMaterializer.materialize(padding, composer)
                val nodeFactory = node.UiNodeOps.factory
                // Emits the column node: create or reuse it, then set its properties.
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(nodeFactory)
                } else {
                    composer.useNode()
                }
                runtime.ComposerOps.setNodeValue(node.UiNodeOps.setMeasurePolicy, measurePolicy, composer)
                runtime.ComposerOps.setNodeValue(node.UiNodeOps.setLocalMap, locals, composer)
                runtime.ComposerOps.setCompositeKeyHash(composer, keyHash, node.UiNodeOps.setCompositeKeyHash)
                runtime.ComposerOps.applyUpdater(composer, node.UiNodeOps.resetModifier)
                runtime.ComposerOps.setNodeValue(node.UiNodeOps.setModifier, modifier, composer)
                val icon = lockIcon()
                val color: Long = AppColors.accent
                // The icon is 32 here, smaller than the 40 used in kind 0.
                IconComposables.icon(icon, null, SizeModifiers.size(Modifier, 32f), color, composer, 432, 0)
                val titleText: String = internals.ui.stringResource(R.string.home_memo_locked_title, composer)
                val localText: ProvidableCompositionLocal<Typography> = TypographyLocals.LOCAL
                // titleSmall and bodySmall here, against titleMedium and bodyMedium in kind 0.
                val titleStyle: TextStyle = (composer.consume(localText) as Typography).titleSmall
                Texts.text(
                    titleText,
                    null,
                    0L,
                    null,
                    0L,
                    null,
                    0L,
                    null,
                    TextAlign.of(3),
                    0L,
                    0,
                    false,
                    0,
                    0,
                    titleStyle,
                    composer,
                    0,
                    0,
                    130046,
                )
                val bodyText: String = internals.ui.stringResource(R.string.home_memo_locked_body, composer)
                val bodyStyle: TextStyle = (composer.consume(localText) as Typography).bodySmall
                Texts.text(
                    bodyText,
                    null,
                    (composer.consume(ColorPaletteLocals.LOCAL) as ColorScheme).onSurfaceVariantValue,
                    null,
                    0L,
                    null,
                    0L,
                    null,
                    TextAlign.of(3),
                    0L,
                    0,
                    false,
                    0,
                    0,
                    bodyStyle,
                    composer,
                    0,
                    0,
                    130042,
                )
                // The button runs the same onAction but shows
                // HomeScreenKt.memoLockedButtonLabel as its content.
                Controls.textButton(
                    onAction,
                    null,
                    false,
                    null,
                    null,
                    null,
                    null,
                    null,
                    HomeScreenKt.memoLockedButtonLabel,
                    composer,
                    805306368,
                    510,
                )
                // Closes the column node after all of its children.
                composer.end(true)
            } else {
                composer.skipToGroupEnd()
            }
            kotlin.Unit
        }

        else -> run {
            // Measure branch: these casts fail if this kind is used as composable content.
            val measureScope: MeasureScope = first as MeasureScope
            val measurable: Measurable = second as Measurable
            val constraints = third as Constraints
            // Raises the minimum height to the value from onAction when it is specified.
            val minHeight: Float = (onAction.invoke() as Dp).value
            // constrainHeight clamps the value into the incoming range, so the copy below never
            // gets a minHeight above maxHeight. Example: 48 dp at density 2 is 96 px, and with
            // incoming heights of 0 to 80 it clamps to 80. With NaN, the 0 clamps up to the
            // incoming minHeight and leaves it unchanged.
            val minHeightPx: Int = constraints.constrainHeight(
                if (!minHeight.isNaN()) {
                    with(measureScope) { Dp(minHeight).roundToPx() }
                } else {
                    0
                },
            )
            // Only minHeight changes; the width limits and maxHeight pass through unchanged.
            val placeable: Placeable = measurable.measure(constraints.copy(minHeight = minHeightPx))
            val width = placeable.width
            val height = placeable.height
            val placement = PlacementLambda(placeable, 4)
            // Reports the child's own size, which lies within the given constraints, with no
            // alignment lines, and places the child through PlacementLambda.
            measureScope.layout(
                width,
                height,
                emptyMap(),
                placement,
            )
        }
    }
}
