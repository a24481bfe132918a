/*
 * Packs three captured values and a case number into one two-argument function. Its cases are
 * composable bodies, callbacks or a measure policy, and each case casts the slots back to its own
 * types. Cases 0, 3, 4, 5, 6, 8 and 11 forward the slots to another composable and ignore the
 * changed flags. Cases 1, 2 and 7 check composer.shouldExecute and otherwise skip to the group
 * end. Case 9 seeks a transition in a coroutine, case 10 dispatches a scroll delta and tracks what
 * was consumed, and any other case measures a row of equal-width tabs.
 */
@file:OptIn(androidx.compose.animation.core.ExperimentalTransitionApi::class, androidx.compose.runtime.InternalComposeApi::class)

package app.core

import com.bratevan.app.R
import com.bratevan.app.data.SubscriptionService

import java.util.ArrayList
import java.util.Locale

import kotlin.jvm.internal.Ref

import material.Badges
import material.TabRows
import material.Texts
import node.UiNodeOps

import androidx.compose.animation.core.SeekableTransitionState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.saveable.SaveableStateHolder
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.SubcomposeMeasureScope
import androidx.compose.ui.layout.onPlaced
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.navigation.NavBackStackEntry
import androidx.navigation.compose.LocalOwnersProvider
import app.activity.CallLogScreen
import app.activity.PlaybackState
import app.call.state.BadgeContent
import app.call.state.BadgeIconContent
import app.call.state.BottomItem
import app.call.state.ComposableSingletons
import app.inquiries.InquiriesScreenKt
import app.prisaren.CallWithReply
import app.prisaren.DowngradeResult
import app.prisaren.TierChangePreview
import app.prisaren.UpgradeResult
import blocks.ComposableBlocks
import ui.StringResources
import foundation.TextFields
import gestures.dispatchScroll
import gestures.offsetOf
import gestures.reversedIfNeeded
import gestures.valueOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import material.IconComposables
import runtime.ComposerOps
import internals.access.current
import internals.ui.currentLocalMap
import runtime.ComposerOps.end
import runtime.ComposerOps.shouldExecute
import runtime.asComposable
import runtime.compose
import ui.ModifierMaterializer

/**
 * caseIndex chooses the branch, and any value outside 0 to 11 measures tabs. The three slots never
 * change after construction and are shared by every invocation, so the order in which they are
 * filled must match what the chosen case reads.
 */
class ScreenLambda(val slot1: Any?, val slot2: Any?, val slot3: Any?, val caseIndex: Int) : (Any?, Any?) -> Any {

    // The leading int is not used.
    constructor(flags: Int, caseIndex: Int, slot1: Any?, slot2: Any?, slot3: Any?) : this(slot1, slot2, slot3, caseIndex)

    /**
     * Fills the slots in the order the else branch reads them: divider, indicator, tabs.
     */
    constructor(tabs: ComposableLambda, divider: Function2<Composer, Int, Unit>, indicator: Function3<List<Any?>, Composer, Int, Unit>) : this(divider, indicator, tabs, 12)

    // The trailing int is not used.
    constructor(badge: ComposableLambda, modifier: Modifier, content: ComposableLambda, flags: Int) : this(modifier, content, badge, 11)

    /**
     * first is a Composer, a Float or a SubcomposeMeasureScope, depending on the case. second is
     * the changed flags, a Constraints, or unread. Every case returns Unit except the tab case,
     * which returns the MeasureResult from layout.
     */
    override fun invoke(first: Any?, second: Any?): Any {
        val `1`=slot1
        val `2`=slot2
        val `3`=slot3
        when (caseIndex){
            0 ->{
                val composer = first as Composer
                // second is not read here. The flags passed on are a fixed value run through
                // updateChangedFlags, and cases 3, 4 and 11 follow the same pattern.
                TextFields.coreTextFieldRootBox(`1` as Modifier, `2`, `3` as ComposableLambda, composer, ComposerOps.updateChangedFlags(385))
                return Unit
            }
        1 ->{
                val item = `1` as BottomItem
                val route = item.route
                val badgeCount = `2` as MutableIntState
                val showActivityBadge = `3` as MutableState<Boolean>
                val composer = first as Composer
                val changed = second as Int
                // When composer.shouldExecute returns false the body is skipped through composer.skipToGroupEnd(). Each
                // path inside pairs composer.startReplaceGroup with its own key and composer.end(false), and that
                // pairing must hold in every path.
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // The inquiries route shows a count badge only while badgeCount is above zero.
                    // At zero it falls through to the plain icon, because its route cannot match
                    // the activity check.
                    if (route == "inquiries" && badgeCount.current() > 0) {
                        composer.startReplaceGroup(-834840362)
                        Badges.badgedBox(ComposableBlocks.remember(905539688, BadgeContent(badgeCount, 0), composer), null,
                                ComposableBlocks.remember(-513321878, BadgeIconContent(item, 0), composer), composer, 390)
                        composer.end(false)
                    } else if (route == "activity" && (showActivityBadge.current() as Boolean)) {
                        composer.startReplaceGroup(-834507670)
                        val icon = ComposableBlocks.remember(-1722276383, BadgeIconContent(item, 1), composer)
                        Badges.badgedBox(ComposableSingletons.dotBadge, null, icon, composer, 390)
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(-833686015)
                        // Any other route, or a badge condition that is false, draws the item's
                        // icon with no badge.
                        material.IconComposables.icon(item.icon, null, null, 0L, composer, 48, 12)
                        composer.end(false)
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        2 ->{
                val modifier = `1` as Modifier
                val state = `2` as MutableState<Any?>
                val content = `3` as ComposableLambda
                val composer = first as Composer
                val changed = second as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // onPlaced is built only when composer.rememberedValue() returns Composer.Companion.Empty. It is then stored
                    // with updateRememberedValue, so later passes reuse the same instance.
                    var onPlaced = composer.rememberedValue()
                    if (onPlaced === Composer.Companion.Empty) {
                        // The remembered callback writes each new placement's coordinates into
                        // state, so readers of state see the latest layout position of this box.
                        onPlaced = { coordinates: LayoutCoordinates -> state.value = coordinates }
                        composer.updateRememberedValue(onPlaced)
                    }
                    val placedModifier = modifier.onPlaced(onPlaced as (LayoutCoordinates) -> Unit)
                    val measurePolicy = layout.BoxLayout.measurePolicy(Alignment.Companion.Center, true)
                    val compositeKeyHash = composer.compoundKeyHash.hashCode()
                    val localMap = composer.currentLocalMap()
                    val materializedModifier = ui.ModifierMaterializer.materialize(placedModifier, composer)
                    val nodeFactory = node.UiNodeOps.factory
                    composer.startReusableNode()
                    // A node is created only while the composer is inserting. On recomposition the
                    // existing node is reused and updated by the setters below.
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    // The measure policy, locals, key hash and modifier are pushed to the node in
                    // this order. resetModifier is applied just before the newly materialized
                    // modifier is set.
                    runtime.ComposerOps.setNodeValue(node.UiNodeOps.setMeasurePolicy, measurePolicy, composer)
                    runtime.ComposerOps.setNodeValue(node.UiNodeOps.setLocalMap, localMap, composer)
                    runtime.ComposerOps.setCompositeKeyHash(composer, compositeKeyHash, node.UiNodeOps.setCompositeKeyHash)
                    runtime.ComposerOps.applyUpdater(composer, node.UiNodeOps.resetModifier)
                    runtime.ComposerOps.setNodeValue(node.UiNodeOps.setModifier, materializedModifier, composer)
                    // content runs after all five setters and before composer.end(true), which
                    // closes what composer.startReusableNode() opened.
                    content.invoke(composer, 0)
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        3 ->{
                val composer = first as Composer
                CallLogScreen.CallRowItem(`1` as CallWithReply, `2` as PlaybackState, `3` as (Any?) -> Any?, composer, ComposerOps.updateChangedFlags(1))
                return Unit
            }
        4 ->{
                val composer = first as Composer
                InquiriesScreenKt.ContactField(`1` as String, `2` as String, `3` as () -> Any?, composer, ComposerOps.updateChangedFlags(1))
                return Unit
            }
        5 ->{
                val composer = first as Composer
                // The three slots are passed in order to InfoRow.Content inside composer's scope.
                // second is not read, and case 6 works the same way for ActionRow.
                composer.compose { info.InfoRow.Content(`1` as ImageVector, `2` as String, `3` as String) }
                return Unit
            }
        6 ->{
                val composer = first as Composer
                composer.compose { action.ActionRow.Content(`1` as String, `2` as () -> Any?, `3` as () -> Any?) }
                return Unit
            }
        7 ->{
                val change = `1` as TierChangePreview
                val locale = `2` as Locale
                val plan = `3` as String
                val composer = first as Composer
                val changed = second as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val body: String
                    // The upgrade text uses the amount due in cents divided by 100, formatted for
                    // locale, plus the resolved tier name. For example, 1999 cents becomes 19.99
                    // before formatting.
                    if (change is UpgradeResult) {
                        composer.startReplaceGroup(34602153)
                        val formatArgs = arrayOfNulls<Any>(2)
                        val price = change.amountDueCents / 100.0
                        formatArgs[0] = calllog.CallLogReader.formatCurrency(price, locale)
                        formatArgs[1] = SubscriptionService.resolveTierName(plan)
                        body = StringResources.formattedString(R.string.subscription_confirm_upgrade_body, formatArgs, composer)
                        composer.end(false)
                    } else {
                        // Any other change closes its group before throwing, which keeps startReplaceGroup and end
                        // paired. No body text is produced in that case.
                        if (change !is DowngradeResult) {
                            composer.startReplaceGroup(34599641)
                            composer.end(false)
                            throw IllegalStateException()
                        }
                        composer.startReplaceGroup(34613255)
                        val formatArgs = arrayOfNulls<Any>(1)
                        // The downgrade text carries only the effective time, formatted for locale
                        // from epoch milliseconds.
                        val effectiveAt = change.effectiveAtEpochMs
                        formatArgs[0] = calllog.CallLogReader.formatMillis(effectiveAt, locale)
                        body = StringResources.formattedString(R.string.subscription_confirm_downgrade_body, formatArgs, composer)
                        composer.end(false)
                    }
                    // The body is drawn once, after either branch has closed its replace group.
                    Texts.text(body, null, 0L, null, 0L, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        8 ->{
                val composer = first as Composer
                // The entry provides its owners to the content, using the saveable state holder
                // from the second slot.
                composer.compose { (`1` as NavBackStackEntry).LocalOwnersProvider(`2` as SaveableStateHolder, (`3` as ComposableLambda).asComposable()) }
                return Unit
            }
        9 ->{
                val coroutineScope = `1` as CoroutineScope
                val animatable = `2` as SeekableTransitionState<NavBackStackEntry>
                val entry = `3` as NavBackStackEntry
                val progress = first as Float
                // Each call launches a new coroutine in coroutineScope, so invoke returns before
                // the seek finishes, and rapid calls can start several seeks.
                coroutineScope.launch { animatable.seekTo(progress, entry) }
                return Unit
            }
        10 ->{
                val previousValue = `1` as Ref.FloatRef
                val scrollScope = `2` as gestures.ScrollingLogic
                val dispatcher = `3` as gestures.NestedScrollScope
                val value = first as Float
                // Only the change since previousValue is dispatched, reversed if needed and turned
                // into an offset. For example, a previous value of 10 and a value of 25 dispatch
                // 15 before reversal.
                val delta = scrollScope.offsetOf(scrollScope.reversedIfNeeded(value - previousValue.element))
                val target = dispatcher
                val consumed = scrollScope.reversedIfNeeded(scrollScope.valueOf(target.dispatchScroll(delta)))
                // previousValue advances by what the nested scroll consumed, not by the full
                // change. Any unconsumed part is therefore included again in the next call's
                // difference.
                previousValue.element += consumed
                return Unit
            }
        11 ->{
                val badge = `3` as ComposableLambda
                val modifier = `1` as Modifier
                val content = `2` as ComposableLambda
                val composer = first as Composer
                // The slots hold modifier, content and badge in that order, as the four-argument
                // constructor stores them.
                material.Badges.badgedBox(badge, modifier, content, composer, runtime.ComposerOps.updateChangedFlags(391))
                return Unit
            }
            else ->{
                // Measures the tabs with equal widths and lays out the tab row
                val tabs = (`3` as ComposableLambda).asComposable<@Composable () -> Unit>()
                val divider = `1` as Function2<Composer, Int, Unit>
                val indicator = `2` as Function3<List<Any?>, Composer, Int, Unit>
                val measureScope = first as SubcomposeMeasureScope
                val constraints = second as Constraints
                val maxWidth = constraints.maxWidth
                val tabMeasurables = measureScope.subcompose(TabRows.Tabs, tabs)
                val tabCount = tabMeasurables.size
                val tabWidth = Ref.IntRef()
                if (tabCount > 0) {
                    // The width is split with integer division, so remainder pixels stay unused.
                    // For example, 1080 across 7 tabs gives 154 each and leaves 2. With no tabs
                    // the width stays 0.
                    tabWidth.element = maxWidth / tabCount
                }
                var tabRowHeight = 0
                val measurableCount = tabMeasurables.size
                for (index in 0 until measurableCount) {
                    val measurable = tabMeasurables.get(index) as Measurable
                    val currentHeight = tabRowHeight
                    // The row height is the tallest tab's max intrinsic height at the shared
                    // width, or 0 when there are no tabs.
                    tabRowHeight = Math.max(measurable.maxIntrinsicHeight(tabWidth.element), currentHeight)
                }
                val placeables = ArrayList<Any?>(tabMeasurables.size)
                val placeableCount = tabMeasurables.size
                for (index in 0 until placeableCount) {
                    val measurable = tabMeasurables.get(index) as Measurable
                    val width = tabWidth.element
                    if (width < 0 || tabRowHeight < 0) {
                        internals.access.throwIllegalArgumentException("maxWidth must be >= than minWidth,\nmaxHeight must be >= than minHeight,\nminWidth and minHeight must be >= 0")
                    }
                    // Every tab is measured with exact width and height, so all placeables share
                    // one size.
                    placeables.add(measurable.measure(Constraints(width, width, tabRowHeight, tabRowHeight)))
                }
                val tabPositions = ArrayList<Any?>(tabCount)
                for (index in 0 until tabCount) {
                    // Content width is capped at the tab width and loses TabRows.HorizontalTextPadding on each side. The
                    // indicator width is then raised to at least 24.
                    val contentWidth = measureScope.run { Math.min((tabMeasurables.get(index) as Measurable).maxIntrinsicWidth(tabRowHeight), tabWidth.element).toDp() }.value - TabRows.HorizontalTextPadding * 2
                    var indicatorWidth = Dp(contentWidth)
                    val minIndicatorWidth = Dp(24f)
                    if (indicatorWidth.compareTo(minIndicatorWidth) < 0) {
                        indicatorWidth = minIndicatorWidth
                    }
                    // Tab i starts at i times the tab width in dp and spans one tab width. For
                    // example, with tabs 154px wide, tab 2 starts at 308px.
                    tabPositions.add(TabRows.tabPosition(measureScope.run { tabWidth.element.toDp() } * index, measureScope.run { tabWidth.element.toDp() }, indicatorWidth))
                }
                val placement = TabRows.placement(placeables, measureScope, divider, tabWidth.element, constraints, tabRowHeight, indicator, tabPositions, maxWidth)
                // The row reports maxWidth by tabRowHeight, so it fills the available width even
                // when the split leaves remainder pixels.
                return measureScope.layout(maxWidth, tabRowHeight, emptyMap(), placement)
            }
        }
    }
}
