/*
 * Dispatches one Function3 call to one of many small bodies, chosen by the kind value fixed at
 * construction. Most kinds render a Compose content slot through the Composer passed as the second
 * argument: a text label, an icon row, a badge, a progress box or a placeholder card. Kind 0
 * instead wraps a Modifier with a remembered draw-behind lambda, and kinds 24 to 26 forward ktor
 * retry arguments to RetryRules and return its result. The content kinds reduce the Int change
 * mask in the third argument to two values for shouldExecute, then either emit their UI or call
 * skipToGroupEnd. Kinds that build layout nodes share one fixed sequence: read state, start and
 * create or reuse a node, run the setters, emit children, then end(true). Two icon vectors are
 * cached in internals.ui fields shared by all instances, and any kind outside 0 to 28 falls to the
 * else branch.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.core

import app.call.state.ComposableSingletons
import app.onboarding.caption
import app.theme.AppColors
import com.bratevan.app.R
import androidx.compose.ui.graphics.PathFillType
import io.ktor.client.plugins.HttpRetryShouldRetryContext
import io.ktor.client.request.HttpRequest
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.HttpResponse
import material.Texts
import material.TypographyLocals
import material.ColorPaletteLocals
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.unit.dp
import foundation.Backgrounds
import layout.RowLayout
import layout.Spacers
import material.Badges
import material.ProgressIndicators
import node.UiNodeOps
import runtime.ComposerOps
import runtime.ComposerOps.shouldExecute
import internals.access.RetryRules
import internals.ui.currentLocalMap
import runtime.ComposerOps.end

/**
 * Shared three-argument body for composable content slots (buttons, cards, badges)
 * and ktor retry callbacks; [kind] selects which body runs.
 */
class ComposeLambda(
    @JvmField val kind: Int,
) : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Body for kind 23. It never reads first. second must be a Composer and third an Int, or the
     * casts throw ClassCastException. The share label goes through Texts.text with every optional
     * argument left at zero or null.
     */
    private fun shareButton(first: Any?, second: Any?, third: Any?) {
        val composer = second as Composer
        val changed = third as Int
        // Only bits 0 and 4 of changed are used. For changed 0x10, (changed and 1) is 0 and (0x10
        // and 0x11) is 16, so the second argument is false. For 0x11 the values are 1 and 17,
        // which is not 16, so it is true. For 0 they are 0 and 0, so it is also true. When
        // shouldExecute returns false, the else branch calls skipToGroupEnd and nothing is
        // emitted. Every slot body in this class reduces the mask exactly this way, so a change to
        // the mask layout has to be made in all of them.
        if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
            // Only the label string and the composer vary. The trailing 262142 is passed by every
            // label-only call in this class. Calls that pass a style use 131066 when they also
            // pass a color, and 131070 when the color is left 0L.
            Texts.text(
                internals.ui.stringResource(R.string.inquiries_share_cta, composer),
                null,
                0L,
                null,
                0L,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                composer,
                0,
                0,
                262142,
            )
        } else {
            // The skip path makes no other composer call and looks up no string, because
            // stringResource is only reached inside the true branch.
            composer.skipToGroupEnd()
        }
    }

    /**
     * Body for kind 27, with the same shape as shareButton but showing the common_next label.
     * first is never read. second and third must be a Composer and an Int, or the casts throw
     * ClassCastException. It returns Unit, and invoke passes that back as its own result.
     */
    private fun nextButton(first: Any?, second: Any?, third: Any?) {
        val composer = second as Composer
        val changed = third as Int
        if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
            // Unlike kinds 6 and 7, no typography or color local is consumed here, so the label
            // gets however Texts.text treats a null style and a 0L color.
            Texts.text(
                internals.ui.stringResource(R.string.common_next, composer),
                null,
                0L,
                null,
                0L,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                composer,
                0,
                0,
                262142,
            )
        } else {
            composer.skipToGroupEnd()
        }
    }

    /**
     * Body for kind 28: a column padded by 16f with spacedBy(12f), holding three caption children.
     * first is ignored, and second and third are cast like the other slot bodies. All node setup
     * and the closing end(true) sit inside the shouldExecute branch, so the skip path opens no
     * node and needs no matching end.
     */
    private fun sideloadCard(first: Any?, second: Any?, third: Any?) {
        val composer = second as Composer
        val changed = third as Int
        if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
            // Padding is applied to the bare Modifier, so this column gets no fillWidth, unlike
            // the outer nodes of kinds 10, 17, 18 and 21.
            val paddedModifier = layout.PaddingModifiers.padding(Modifier, 16f)
            // The trailing 6 is passed unchanged. The column policies of kinds 10, 17, 18 and 21
            // and the row policy of kind 10 pass the same value, while the outer row policy of
            // kind 21 passes 54.
            val measurePolicy = layout.ColumnLayout.measurePolicy(layout.Arrangements.spacedBy(12f), Alignment.Companion.Start, composer, 6)
            // Hash, local map and materialized modifier are read before startReusableNode and written into the
            // node after the createNode-or-useNode step. Every node setup in this file keeps this order.
            val compoundHash = composer.compoundKeyHash.hashCode()
            val localMap = composer.currentLocalMap()
            val materialized = ui.ModifierMaterializer.materialize(paddedModifier, composer)
            // Every node in this class is created from this same factory, whether it acts as a
            // column, row or box. What tells them apart is the measure policy and modifier written
            // by the setters afterwards.
            val nodeFactory = node.UiNodeOps.factory
            composer.startReusableNode()
            // This reads the inserting property, not the shouldExecute(...) call used in the changed test. True takes
            // createNode(nodeFactory), otherwise useNode() runs.
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            // The setters run in a fixed order: measure policy, local map, compound hash, the
            // resetModifier step, then the modifier. Kinds 8, 10, 17, 18 and 21 repeat the same
            // sequence.
            runtime.ComposerOps.setNodeValue(node.UiNodeOps.setMeasurePolicy, measurePolicy, composer)
            runtime.ComposerOps.setNodeValue(node.UiNodeOps.setLocalMap, localMap, composer)
            runtime.ComposerOps.setCompositeKeyHash(composer, compoundHash, node.UiNodeOps.setCompositeKeyHash)
            runtime.ComposerOps.applyUpdater(composer, node.UiNodeOps.resetModifier)
            runtime.ComposerOps.setNodeValue(node.UiNodeOps.setModifier, materialized, composer)
            // The three captions are emitted in the order step1, step2, step3 as children of the
            // node configured above. Each passes the composer and a final 0, and all run before
            // end(true) closes that node.
            caption(internals.ui.stringResource(R.string.onboarding_sideload_step1, composer), composer, 0)
            caption(internals.ui.stringResource(R.string.onboarding_sideload_step2, composer), composer, 0)
            caption(internals.ui.stringResource(R.string.onboarding_sideload_step3, composer), composer, 0)
            // Closes the node opened by startReusableNode. Each startReusableNode in this file is paired with exactly one
            // end(true).
            composer.end(true)
        } else {
            composer.skipToGroupEnd()
        }
    }

    /**
     * Each branch casts its own arguments, so the declared Any? types give no checking and a
     * mismatched call throws ClassCastException inside the chosen branch. The result is a Modifier
     * for kind 0 and the RetryRules value for kinds 24 to 26. Every other kind returns Unit,
     * including the kinds delegated to the private bodies.
     */
    override fun invoke(first: Any?, second: Any?, third: Any?): Any? =
        when (this.kind) {
            // Kind 0 takes a Modifier as first and ignores third. Its work sits between startReplaceGroup with key
            // -2126899193 and the end(false) below, so the two must stay paired.
            0 -> {
                // Kind 0 is the only non-retry kind that reads first. It also never reads third,
                // so no change mask is consulted and no skip path exists here.
                val modifierArg = first as Modifier
                val composer = second as Composer
                composer.startReplaceGroup(-2126899193)
                // The cast throws if the value provided for LocalTextSelectionColors is not a TextSelectionColors.
                val color = (composer.consume(LocalTextSelectionColors) as TextSelectionColors).handleColor.value.toLong()
                // This is called unconditionally and before rememberedValue, so the composer sees
                // the same sequence of slot reads on every pass through this group.
                val colorChanged = composer.changed(color)
                // drawLambda is a var because it is replaced below when a new lambda must be
                // built. After the if, it holds either the stored lambda or the one just created.
                var drawLambda = composer.rememberedValue()
                // A new ColorLambda is built and stored with updateRememberedValue only when changed(color) reports a
                // change or rememberedValue() hands back the Composer.Empty marker. Otherwise the stored lambda is
                // reused, so an unchanged color keeps the same instance.
                if (colorChanged || drawLambda === Composer.Companion.Empty) {
                    drawLambda = ColorLambda(color, 0)
                    // The new lambda goes into the slot rememberedValue just read. The next pass
                    // with the same color gets this instance back instead of building another.
                    composer.updateRememberedValue(drawLambda)
                }
                // drawBehind is applied to a fresh Modifier and then chained after modifierArg
                // with then, so the draw-behind element comes after whatever the incoming modifier
                // already holds. The unchecked cast is needed because rememberedValue returns
                // Any?.
                @Suppress("UNCHECKED_CAST")
                val result = modifierArg.then(internals.ui.drawBehind(Modifier, drawLambda as (Any?) -> Unit))
                // This must run before result is returned, so the startReplaceGroup group is closed on the only
                // path out of this branch.
                composer.end(false)
                result
            }

            // Kinds 1 and 2 differ only in their string id, signout_pending_confirm and
            // signout_pending_cancel. Both are label-only slots reduced and skipped exactly as in
            // shareButton.
            1 -> {
                val composer = second as Composer
                val changed = third as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    Texts.text(
                        internals.ui.stringResource(R.string.signout_pending_confirm, composer),
                        null,
                        0L,
                        null,
                        0L,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        composer,
                        0,
                        0,
                        262142,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            2 -> {
                val composer = second as Composer
                val changed = third as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    Texts.text(
                        internals.ui.stringResource(R.string.signout_pending_cancel, composer),
                        null,
                        0L,
                        null,
                        0L,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        composer,
                        0,
                        0,
                        262142,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            3 -> {
                val composer = second as Composer
                val changed = third as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // The icon comes from internals.ui.lockIcon(), with the upsell title as its second
                    // argument and a 10f size.
                    material.IconComposables.icon(
                        internals.ui.lockIcon(),
                        internals.ui.stringResource(R.string.activity_upsell_title, composer),
                        layout.SizeModifiers.size(Modifier, 10f),
                        0L,
                        composer,
                        384,
                        8,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            // Kind 4 passes the actual badge content as ComposableSingletons.badgeContent. This
            // branch supplies only null and 0L for the other badge positions, plus the composer
            // and 3072. Changing what the badge shows means changing that singleton, not this
            // branch.
            4 -> {
                val composer = second as Composer
                val changed = third as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    material.Badges.badge(
                        null,
                        0L,
                        0L,
                        ComposableSingletons.badgeContent,
                        composer,
                        3072,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            // Kind 5 is a label-only slot showing subscription_choose_plan, with the same mask
            // handling and argument list as kind 1.
            5 -> {
                val composer = second as Composer
                val changed = third as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    Texts.text(
                        internals.ui.stringResource(R.string.subscription_choose_plan, composer),
                        null,
                        0L,
                        null,
                        0L,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        composer,
                        0,
                        0,
                        262142,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            // Kinds 6 and 7 read two composition locals on each pass, unlike the label-only kinds.
            // Their color and style therefore come from whatever the surrounding tree provides,
            // not from fixed values.
            6 -> {
                val composer = second as Composer
                val changed = third as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    val text = internals.ui.stringResource(R.string.paywall_link_sign_out, composer)
                    // The cast throws if the TypographyLocals.LOCAL local does not hold a Typography. Style labelMedium is the
                    // one used for both link labels.
                    val textStyle = (composer.consume(TypographyLocals.LOCAL) as Typography).labelMedium
                    // The color position gets onSurfaceVariant from the ColorScheme held by
                    // ColorPaletteLocals.LOCAL, converted with toLong as in kind 0. A value of
                    // another type in that local throws on the cast. The trailing 131066 matches
                    // the other calls that pass both a color and a style.
                    Texts.text(
                        text,
                        null,
                        (composer.consume(ColorPaletteLocals.LOCAL) as ColorScheme).onSurfaceVariant.value.toLong(),
                        null,
                        0L,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        textStyle,
                        composer,
                        0,
                        0,
                        131066,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            // Identical to kind 6 except for the paywall_link_delete_account string. The two are
            // written out separately, so any change to the link styling has to be made in both.
            7 -> {
                val composer = second as Composer
                val changed = third as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    val text = internals.ui.stringResource(R.string.paywall_link_delete_account, composer)
                    val textStyle = (composer.consume(TypographyLocals.LOCAL) as Typography).labelMedium
                    Texts.text(
                        text,
                        null,
                        (composer.consume(ColorPaletteLocals.LOCAL) as ColorScheme).onSurfaceVariant.value.toLong(),
                        null,
                        0L,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        textStyle,
                        composer,
                        0,
                        0,
                        131066,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            8 -> {
                val composer = second as Composer
                val changed = third as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // Kind 8 emits one node with a single 20f child, so a single end(true) closes
                    // it.
                    val fillModifier = layout.SizeModifiers.fillWidth
                    // The box's modifier is fillWidth alone, with no padding, unlike the column
                    // kinds. Center alignment and false are the only measure-policy arguments.
                    val measurePolicy = layout.BoxLayout.measurePolicy(Alignment.Companion.Center, false)
                    val compoundHash = composer.compoundKeyHash.hashCode()
                    val localMap = composer.currentLocalMap()
                    val materialized = ui.ModifierMaterializer.materialize(fillModifier, composer)
                    val nodeFactory = node.UiNodeOps.factory
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    runtime.ComposerOps.setNodeValue(node.UiNodeOps.setMeasurePolicy, measurePolicy, composer)
                    runtime.ComposerOps.setNodeValue(node.UiNodeOps.setLocalMap, localMap, composer)
                    runtime.ComposerOps.setCompositeKeyHash(composer, compoundHash, node.UiNodeOps.setCompositeKeyHash)
                    runtime.ComposerOps.applyUpdater(composer, node.UiNodeOps.resetModifier)
                    runtime.ComposerOps.setNodeValue(node.UiNodeOps.setModifier, materialized, composer)
                    // The 20f size modifier is the only non-default argument. The other five
                    // positions are 0L, 0.0f, 0L, 0 and 0.0f, followed by the composer, 6 and 62.
                    material.ProgressIndicators.circular(
                        layout.SizeModifiers.size(
                            Modifier,
                            20f,
                        ),
                        0L,
                        0.0f,
                        0L,
                        0,
                        0.0f,
                        composer,
                        6,
                        62,
                    )
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            // Kind 9 is a label-only slot showing activity_upsell_cta, handled like kind 1.
            9 -> {
                val composer = second as Composer
                val changed = third as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    Texts.text(
                        internals.ui.stringResource(R.string.activity_upsell_cta, composer),
                        null,
                        0L,
                        null,
                        0L,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        composer,
                        0,
                        0,
                        262142,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            // Kind 10 emits text-free shapes in three levels. An outer column (fillWidth, 16f
            // padding, 8f spacing) holds two rounded bars and then a vertically centered row of
            // three circles. Every child is a box with a background color, so no string resource
            // is read in this branch.
            10 -> {
                val composer = second as Composer
                val changed = third as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    val paddedModifier = layout.PaddingModifiers.padding(
                        layout.SizeModifiers.fillWidth,
                        16f,
                    )
                    // spacing is passed to both the column and the inner row, so changing this one
                    // value changes the gaps at both levels together.
                    val spacing = 8f
                    val columnPolicy = layout.ColumnLayout.measurePolicy(layout.Arrangements.spacedBy(spacing), Alignment.Companion.Start, composer, 6)
                    val compoundHash = composer.compoundKeyHash.hashCode()
                    val localMap = composer.currentLocalMap()
                    val materialized = ui.ModifierMaterializer.materialize(paddedModifier, composer)
                    val nodeFactory = node.UiNodeOps.factory
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    // The setters are kept in locals so the inner row can reuse them. They are the
                    // same UiNodeOps values that kinds 8, 17 and 18 read directly.
                    val setMeasurePolicy = node.UiNodeOps.setMeasurePolicy
                    runtime.ComposerOps.setNodeValue(setMeasurePolicy, columnPolicy, composer)
                    val setLocalMap = node.UiNodeOps.setLocalMap
                    runtime.ComposerOps.setNodeValue(setLocalMap, localMap, composer)
                    val setCompoundHash = node.UiNodeOps.setCompositeKeyHash
                    runtime.ComposerOps.setCompositeKeyHash(composer, compoundHash, setCompoundHash)
                    val applyNode = node.UiNodeOps.resetModifier
                    runtime.ComposerOps.applyUpdater(composer, applyNode)
                    val setModifier = node.UiNodeOps.setModifier
                    runtime.ComposerOps.setNodeValue(setModifier, materialized, composer)
                    // width is applied first and height on its result, giving a 120f by 14f bar.
                    // The second bar is built the same way at 80f by 12f.
                    val titleBarModifier = layout.SizeModifiers.height(layout.SizeModifiers.width(Modifier, 120f), 14f)
                    val placeholderColor = AppColors.placeholder
                    // Both bars use this one cornerRadius, so their RoundedCornerShape corners
                    // always match.
                    val cornerRadius = 4f
                    layout.BoxLayout.box(
                        foundation.Backgrounds.background(
                            titleBarModifier,
                            placeholderColor,
                            internals.ui.RoundedCornerShape(
                                cornerRadius,
                            ),
                        ),
                        composer,
                        0,
                    )
                    layout.BoxLayout.box(
                        foundation.Backgrounds.background(
                            layout.SizeModifiers.height(layout.SizeModifiers.width(Modifier, 80f), 12f),
                            placeholderColor,
                            internals.ui.RoundedCornerShape(cornerRadius),
                        ),
                        composer,
                        0,
                    )
                    // The row is started before the column's end(true) further down, which makes
                    // it the column's third child, after the two bars.
                    val rowPolicy = layout.RowLayout.measurePolicy(layout.Arrangements.spacedBy(spacing), Alignment.Companion.CenterVertically, composer, 6)
                    // These are read again after the column's startReusableNode rather than reusing compoundHash
                    // and localMap.
                    val rowCompoundHash = composer.compoundKeyHash.hashCode()
                    val rowLocalMap = composer.currentLocalMap()
                    // The row is materialized from the bare Modifier, so it has no padding, fill
                    // or size of its own.
                    val rowMaterialized = ui.ModifierMaterializer.materialize(Modifier, composer)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        // This reuses the nodeFactory read once for the column, the same
                        // node.UiNodeOps.factory value.
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    // The row passes rowPolicy and rowLocalMap through the column's setter locals,
                    // in the same order the column used.
                    runtime.ComposerOps.setNodeValue(setMeasurePolicy, rowPolicy, composer)
                    runtime.ComposerOps.setNodeValue(setLocalMap, rowLocalMap, composer)
                    // applyKeyHash receives the same compound-hash setter and resetModifier value that the
                    // column passes to setCompositeKeyHash and applyUpdater one at a time.
                    runtime.ComposerOps.applyKeyHash(rowCompoundHash, composer, setCompoundHash, composer, applyNode)
                    runtime.ComposerOps.setNodeValue(setModifier, rowMaterialized, composer)
                    // A startReplaceGroup group with key 519973804 wraps the loop. The end(false) below closes it.
                    composer.startReplaceGroup(519973804)
                    // index is unused. Each of the three passes emits the same 20f square with
                    // foundation.shape.CircleShape, not the 4f rounded shape the bars use.
                    for (index in 0 until 3) {
                        // Each circle reads AppColors.placeholder directly rather than the
                        // placeholderColor local the bars use. Both read the same property.
                        layout.BoxLayout.box(
                            foundation.Backgrounds.background(
                                layout.SizeModifiers.size(Modifier, 20f),
                                AppColors.placeholder,
                                CircleShape,
                            ),
                            composer,
                            0,
                        )
                    }
                    // Closing runs innermost first: the startReplaceGroup group, then the row, then the column.
                    // Adding or removing an opener needs a matching close here.
                    composer.end(false)
                    composer.end(true)
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            // Kinds 11 and 12 emit the same icon, spacer and label sequence and show the same
            // activity_memo_listen string. They differ only in the vector drawn: a square for 11
            // and a triangle for 12.
            11 -> {
                val composer = second as Composer
                val changed = third as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // The Filled.Stop vector is built once and cached in internals.ui.stopIcon. Later calls
                    // reuse it while that field is non-null.
                    var vector = internals.ui.stopIcon
                    // This class only ever writes a freshly built, non-null vector to stopIcon.
                    // Once the field is set, every later pass skips the builder entirely.
                    if (vector == null) {
                        // The builder gets a 24dp default width and height and a 24 by 24
                        // viewport, so path coordinates map one to one onto those dp at the
                        // default size. It also gets an Unspecified tint color, SrcIn blending and
                        // no auto-mirroring.
                        val builder = ImageVector.Builder(
                            "Filled.Stop",
                            24.0f.dp,
                            24.0f.dp,
                            24.0f,
                            24.0f,
                            Color.Unspecified,
                            BlendMode.SrcIn,
                            false,
                        )
                        val fillType = PathFillType.Companion.NonZero
                        val fill = SolidColor(Color.Black)
                        // Capacity 32 leaves room to spare. This path adds five nodes, starting at
                        // (6, 6) and ending with vector.PathNode.Close.
                        val pathNodes = ArrayList<PathNode>(32)
                        // Traced: MoveTo gives (6,6), 12 to the right gives (18,6), 12 down gives
                        // (18,18), the absolute HorizontalTo goes back to x 6 at (6,18), and Close
                        // returns to (6,6). The result is a 12 by 12 square centered at (12,12) in
                        // the 24 viewport.
                        pathNodes.add(PathNode.MoveTo(6.0f, 6.0f))
                        pathNodes.add(PathNode.RelativeHorizontalTo(12.0f))
                        pathNodes.add(PathNode.RelativeVerticalTo(12.0f))
                        pathNodes.add(PathNode.HorizontalTo(6.0f))
                        pathNodes.add(PathNode.Close)
                        // addPath is where the node list and the black SolidColor fill reach the
                        // builder. Edits to pathNodes after this call would not change the vector.
                        @Suppress("UNCHECKED_CAST")
                        internals.ui.addPath(builder, pathNodes as List<PathNode>, fill)
                        // The field is set only after builder.build() returns. If building throws, the
                        // field stays null and the next call builds again.
                        vector = builder.build()
                        internals.ui.stopIcon = vector
                    }
                    // The icon is 16f with a null content description. A 4f wide spacer follows,
                    // then the label in labelSmall with its color left 0L.
                    material.IconComposables.icon(vector, null, layout.SizeModifiers.size(Modifier, 16f), 0L, composer, 432, 8)
                    layout.Spacers.spacer(
                        layout.SizeModifiers.width(
                            Modifier,
                            4f,
                        ),
                        composer,
                    )
                    Texts.text(
                        internals.ui.stringResource(R.string.activity_memo_listen, composer),
                        null,
                        0L,
                        null,
                        0L,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        (composer.consume(TypographyLocals.LOCAL) as Typography).labelSmall,
                        composer,
                        0,
                        0,
                        131070,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            12 -> {
                val composer = second as Composer
                val changed = third as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // Same caching as kind 11, but the Filled.PlayArrow vector is kept in
                    // internals.ui.playArrowIcon. The two caches are independent.
                    var vector = internals.ui.playArrowIcon
                    // A null playArrowIcon is the only trigger for building. This class never
                    // clears the field, so the vector is built at most once per successful build.
                    if (vector == null) {
                        val builder = ImageVector.Builder(
                            "Filled.PlayArrow",
                            24.0f.dp,
                            24.0f.dp,
                            24.0f,
                            24.0f,
                            Color.Unspecified,
                            BlendMode.SrcIn,
                            false,
                        )
                        val fillType = PathFillType.Companion.NonZero
                        val fill = SolidColor(Color.Black)
                        val pathNodes = ArrayList<PathNode>(32)
                        // Traced: the path starts at (8,5), goes 14 down to (8,19), then a
                        // relative line of (11,-7) reaches (19,12), and Close returns to (8,5).
                        // The result is a triangle whose tip at x 19 points right inside the 24
                        // viewport.
                        pathNodes.add(PathNode.MoveTo(8.0f, 5.0f))
                        pathNodes.add(PathNode.RelativeVerticalTo(14.0f))
                        pathNodes.add(PathNode.RelativeLineTo(11.0f, -7.0f))
                        pathNodes.add(PathNode.Close)
                        @Suppress("UNCHECKED_CAST")
                        internals.ui.addPath(builder, pathNodes as List<PathNode>, fill)
                        vector = builder.build()
                        // Like stopIcon, this cache lives in internals.ui rather than in the
                        // instance. A vector built by one ComposeLambda is reused by any other
                        // instance with kind 12.
                        internals.ui.playArrowIcon = vector
                    }
                    material.IconComposables.icon(vector, null, layout.SizeModifiers.size(Modifier, 16f), 0L, composer, 432, 8)
                    layout.Spacers.spacer(
                        layout.SizeModifiers.width(
                            Modifier,
                            4f,
                        ),
                        composer,
                    )
                    Texts.text(
                        internals.ui.stringResource(R.string.activity_memo_listen, composer),
                        null,
                        0L,
                        null,
                        0L,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        (composer.consume(TypographyLocals.LOCAL) as Typography).labelSmall,
                        composer,
                        0,
                        0,
                        131070,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            // Kinds 13 to 16 are label-only slots like kind 1. Only the resource id differs:
            // memo_screen_cancel, memo_overlay_stop, common_download and common_later.
            13 -> {
                val composer = second as Composer
                val changed = third as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    Texts.text(
                        internals.ui.stringResource(R.string.memo_screen_cancel, composer),
                        null,
                        0L,
                        null,
                        0L,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        composer,
                        0,
                        0,
                        262142,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            14 -> {
                val composer = second as Composer
                val changed = third as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    Texts.text(
                        internals.ui.stringResource(R.string.memo_overlay_stop, composer),
                        null,
                        0L,
                        null,
                        0L,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        composer,
                        0,
                        0,
                        262142,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            15 -> {
                val composer = second as Composer
                val changed = third as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    Texts.text(
                        internals.ui.stringResource(R.string.common_download, composer),
                        null,
                        0L,
                        null,
                        0L,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        composer,
                        0,
                        0,
                        262142,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            16 -> {
                val composer = second as Composer
                val changed = third as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    Texts.text(
                        internals.ui.stringResource(R.string.common_later, composer),
                        null,
                        0L,
                        null,
                        0L,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        composer,
                        0,
                        0,
                        262142,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            // Kinds 17 and 18 differ only in their string resources. The title color is fixed to
            // AppColors.cardTitle. The body color comes from the material.ColorPaletteLocals.LOCAL local, so it follows
            // whatever that local provides.
            17 -> {
                val composer = second as Composer
                val changed = third as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    val paddedModifier = layout.PaddingModifiers.padding(
                        layout.SizeModifiers.fillWidth,
                        16f,
                    )
                    val measurePolicy = layout.ColumnLayout.measurePolicy(layout.Arrangements.spacedBy(4f), Alignment.Companion.Start, composer, 6)
                    val compoundHash = composer.compoundKeyHash.hashCode()
                    val localMap = composer.currentLocalMap()
                    val materialized = ui.ModifierMaterializer.materialize(paddedModifier, composer)
                    val nodeFactory = node.UiNodeOps.factory
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    runtime.ComposerOps.setNodeValue(node.UiNodeOps.setMeasurePolicy, measurePolicy, composer)
                    runtime.ComposerOps.setNodeValue(node.UiNodeOps.setLocalMap, localMap, composer)
                    runtime.ComposerOps.setCompositeKeyHash(composer, compoundHash, node.UiNodeOps.setCompositeKeyHash)
                    runtime.ComposerOps.applyUpdater(composer, node.UiNodeOps.resetModifier)
                    runtime.ComposerOps.setNodeValue(node.UiNodeOps.setModifier, materialized, composer)
                    // The title uses titleSmall from TypographyLocals.LOCAL. The local is kept in
                    // typographyLocal so the bodySmall lookup below consumes the same key.
                    val title = internals.ui.stringResource(R.string.home_hibernation_title, composer)
                    val typographyLocal = TypographyLocals.LOCAL
                    val titleStyle = (composer.consume(typographyLocal) as Typography).titleSmall
                    Texts.text(
                        title,
                        null,
                        AppColors.cardTitle,
                        null,
                        0L,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        titleStyle,
                        composer,
                        0,
                        0,
                        131066,
                    )
                    // The body is emitted right after the title, so the title and body are the
                    // column's two children in that order, separated by the 4f spacing.
                    val body = internals.ui.stringResource(R.string.home_hibernation_body, composer)
                    val bodyStyle = (composer.consume(typographyLocal) as Typography).bodySmall
                    Texts.text(
                        body,
                        null,
                        (composer.consume(ColorPaletteLocals.LOCAL) as ColorScheme).onSurfaceVariant.value.toLong(),
                        null,
                        0L,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        bodyStyle,
                        composer,
                        0,
                        0,
                        131066,
                    )
                    // A single end(true) closes the column, because kinds 17 and 18 open no inner
                    // node or replace group.
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            // Kind 18 is written out separately from kind 17, so any layout or styling change made
            // to one card needs the same change in the other.
            18 -> {
                val composer = second as Composer
                val changed = third as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    val paddedModifier = layout.PaddingModifiers.padding(
                        layout.SizeModifiers.fillWidth,
                        16f,
                    )
                    val measurePolicy = layout.ColumnLayout.measurePolicy(layout.Arrangements.spacedBy(4f), Alignment.Companion.Start, composer, 6)
                    val compoundHash = composer.compoundKeyHash.hashCode()
                    val localMap = composer.currentLocalMap()
                    val materialized = ui.ModifierMaterializer.materialize(paddedModifier, composer)
                    val nodeFactory = node.UiNodeOps.factory
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    runtime.ComposerOps.setNodeValue(node.UiNodeOps.setMeasurePolicy, measurePolicy, composer)
                    runtime.ComposerOps.setNodeValue(node.UiNodeOps.setLocalMap, localMap, composer)
                    runtime.ComposerOps.setCompositeKeyHash(composer, compoundHash, node.UiNodeOps.setCompositeKeyHash)
                    runtime.ComposerOps.applyUpdater(composer, node.UiNodeOps.resetModifier)
                    runtime.ComposerOps.setNodeValue(node.UiNodeOps.setModifier, materialized, composer)
                    val title = internals.ui.stringResource(R.string.home_battery_title, composer)
                    val typographyLocal = TypographyLocals.LOCAL
                    val titleStyle = (composer.consume(typographyLocal) as Typography).titleSmall
                    Texts.text(
                        title,
                        null,
                        AppColors.cardTitle,
                        null,
                        0L,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        titleStyle,
                        composer,
                        0,
                        0,
                        131066,
                    )
                    val body = internals.ui.stringResource(R.string.home_battery_body, composer)
                    val bodyStyle = (composer.consume(typographyLocal) as Typography).bodySmall
                    Texts.text(
                        body,
                        null,
                        (composer.consume(ColorPaletteLocals.LOCAL) as ColorScheme).onSurfaceVariant.value.toLong(),
                        null,
                        0L,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        bodyStyle,
                        composer,
                        0,
                        0,
                        131066,
                    )
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            // Kinds 19 and 20 are label-only slots for home_taken_over_cta and
            // home_memo_locked_cta, reduced and skipped as in shareButton.
            19 -> {
                val composer = second as Composer
                val changed = third as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    Texts.text(
                        internals.ui.stringResource(R.string.home_taken_over_cta, composer),
                        null,
                        0L,
                        null,
                        0L,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        composer,
                        0,
                        0,
                        262142,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            20 -> {
                val composer = second as Composer
                val changed = third as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    Texts.text(
                        internals.ui.stringResource(R.string.home_memo_locked_cta, composer),
                        null,
                        0L,
                        null,
                        0L,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        composer,
                        0,
                        0,
                        262142,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            // Kind 21 nests a column inside a row. The outer row (fillWidth, 16f padding,
            // SpaceBetween, vertically centered) holds a weighted column with the title and body,
            // followed by the CTA text. Two end(true) calls close the two nodes, and where the
            // first one falls decides where the CTA is placed.
            21 -> {
                val composer = second as Composer
                val changed = third as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    val paddedModifier = layout.PaddingModifiers.padding(
                        layout.SizeModifiers.fillWidth,
                        16f,
                    )
                    // This row policy passes 54 where the column policies in this class pass 6.
                    // The value is passed unchanged.
                    val rowPolicy = layout.RowLayout.measurePolicy(Arrangement.SpaceBetween, Alignment.Companion.CenterVertically, composer, 54)
                    val compoundHash = composer.compoundKeyHash.hashCode()
                    val localMap = composer.currentLocalMap()
                    val materialized = ui.ModifierMaterializer.materialize(paddedModifier, composer)
                    val nodeFactory = node.UiNodeOps.factory
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = node.UiNodeOps.setMeasurePolicy
                    runtime.ComposerOps.setNodeValue(setMeasurePolicy, rowPolicy, composer)
                    val setLocalMap = node.UiNodeOps.setLocalMap
                    runtime.ComposerOps.setNodeValue(setLocalMap, localMap, composer)
                    val setCompoundHash = node.UiNodeOps.setCompositeKeyHash
                    runtime.ComposerOps.setCompositeKeyHash(composer, compoundHash, setCompoundHash)
                    val applyNode = node.UiNodeOps.resetModifier
                    runtime.ComposerOps.applyUpdater(composer, applyNode)
                    val setModifier = node.UiNodeOps.setModifier
                    runtime.ComposerOps.setNodeValue(setModifier, materialized, composer)

                    // This tests the same literal 1.0f passed to RowLayout.weight below, so change both
                    // together. throwIllegalArgumentException is reached only for a weight that is zero, negative or
                    // NaN.
                    if (!(1.0f > 0.0)) {
                        internals.ui.throwIllegalArgumentException("invalid weight; must be greater than zero")
                    }
                    // weight is called with true as its second argument and no receiver modifier.
                    // Its result is the column's only modifier, so the column gets no padding or
                    // fill of its own.
                    val weightModifier = RowLayout.weight(
                        1.0f,
                        true,
                    )
                    // The column uses spacedBy(4f), the same spacing as the cards in kinds 17 and
                    // 18.
                    val columnPolicy = layout.ColumnLayout.measurePolicy(layout.Arrangements.spacedBy(4f), Alignment.Companion.Start, composer, 6)
                    val columnCompoundHash = composer.compoundKeyHash.hashCode()
                    val columnLocalMap = composer.currentLocalMap()
                    // The column's modifier is materialized only after all of the row's setters
                    // have run, so the column node is configured once the row node is in place.
                    val columnMaterialized = ui.ModifierMaterializer.materialize(weightModifier, composer)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    runtime.ComposerOps.setNodeValue(setMeasurePolicy, columnPolicy, composer)
                    runtime.ComposerOps.setNodeValue(setLocalMap, columnLocalMap, composer)
                    // As in kind 10, this single call stands for the setCompositeKeyHash and applyUpdater pair the outer row
                    // makes.
                    runtime.ComposerOps.applyKeyHash(columnCompoundHash, composer, setCompoundHash, composer, applyNode)
                    runtime.ComposerOps.setNodeValue(setModifier, columnMaterialized, composer)
                    // The title color is left 0L, unlike kinds 17 and 18, which pass
                    // AppColors.cardTitle. Its trailing value is 131070, like the other
                    // style-without-color calls.
                    val title = internals.ui.stringResource(R.string.home_mic_permission_title, composer)
                    val typographyLocal = TypographyLocals.LOCAL
                    Texts.text(
                        title,
                        null,
                        0L,
                        null,
                        0L,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        (composer.consume(typographyLocal) as Typography).titleSmall,
                        composer,
                        0,
                        0,
                        131070,
                    )
                    val body = internals.ui.stringResource(R.string.home_mic_permission_body, composer)
                    // The body repeats the kind 17 body: bodySmall, with onSurfaceVariant read
                    // from the ColorPaletteLocals.LOCAL ColorScheme.
                    val bodyStyle = (composer.consume(typographyLocal) as Typography).bodySmall
                    Texts.text(
                        body,
                        null,
                        (composer.consume(ColorPaletteLocals.LOCAL) as ColorScheme).onSurfaceVariant.value.toLong(),
                        null,
                        0L,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        bodyStyle,
                        composer,
                        0,
                        0,
                        131066,
                    )
                    // Closing the column here, before the CTA is emitted, makes the CTA the row's
                    // second child beside the column. Moving this call below the CTA text would
                    // put the CTA inside the column, under the body.
                    composer.end(true)
                    val cta = internals.ui.stringResource(
                        R.string.home_mic_permission_cta,
                        composer,
                    )
                    // The CTA is styled labelLarge in AppColors.accent, the only use of that color
                    // in this class.
                    val ctaStyle = (composer.consume(typographyLocal) as Typography).labelLarge
                    Texts.text(
                        cta,
                        null,
                        AppColors.accent,
                        null,
                        0L,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        ctaStyle,
                        composer,
                        0,
                        0,
                        131066,
                    )
                    // Closes the outer row opened before the weight check, the last of the two
                    // nodes this kind starts.
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            // Kind 22 shows common_close the same way as the other label-only kinds.
            22 -> {
                val composer = second as Composer
                val changed = third as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    Texts.text(
                        internals.ui.stringResource(R.string.common_close, composer),
                        null,
                        0L,
                        null,
                        0L,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        composer,
                        0,
                        0,
                        262142,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            // Kinds 23, 27 and 28 are delegated to private methods. Each returns Unit, which
            // becomes invoke's result.
            23 -> shareButton(first, second, third)
            // Kinds 24 and 26 take a retry context, the request and the response, the same
            // argument shapes as the ktor HttpRequestRetry retryIf predicate. The RetryRules
            // result is returned unchanged through the Any? result.
            24 ->
                RetryRules.serverErrors(
                    first as HttpRetryShouldRetryContext,
                    second as HttpRequest,
                    third as HttpResponse,
                )

            // Kind 25 takes the request builder and the thrown cause instead of a request and
            // response, the shape of the ktor retryOnExceptionIf predicate. Passing it an
            // HttpRequest and an HttpResponse throws ClassCastException on the second cast.
            25 ->
                RetryRules.noRetryOnException(
                    first as HttpRetryShouldRetryContext,
                    second as HttpRequestBuilder,
                    third as Throwable,
                )

            // This takes the same argument types as kind 24 but calls noRetry instead of serverErrors, so the two
            // kinds are not interchangeable.
            26 ->
                RetryRules.noRetry(
                    first as HttpRetryShouldRetryContext,
                    second as HttpRequest,
                    third as HttpResponse,
                )

            // Kind 27 is the common_next label and kind 28 the sideload steps column.
            27 -> nextButton(first, second, third)
            28 -> sideloadCard(first, second, third)
            else -> {
                // Every kind outside 0 to 28, including negative values, lands here and shows
                // onboarding_perm_open_app_settings. An unknown kind therefore still renders a
                // label as long as the arguments are a Composer and an Int.
                val composer = second as Composer
                val changed = third as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    Texts.text(
                        internals.ui.stringResource(R.string.onboarding_perm_open_app_settings, composer),
                        null,
                        0L,
                        null,
                        0L,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        composer,
                        0,
                        0,
                        262142,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
        }
}
