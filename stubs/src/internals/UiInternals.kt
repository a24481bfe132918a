// Stands in for Compose 1.7.6 private state that the library copies read (CoroutineTask,
// LayoutPlacementLambda, app/compose/DeferredAction): the snapshot manager's flag and global snapshot,
// DefaultScrollableState, ScrollingLogic, ContentInViewNode, the text field scroll modifier,
// SubcomposeLayoutState's slots and the text input services' views; read, written and called by name.
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)
package internals

import android.view.View
import androidx.compose.foundation.MutatorMutex
import androidx.compose.foundation.gestures.BringIntoViewRequestPriorityQueue
import androidx.compose.foundation.gestures.ContentInViewNode
import androidx.compose.foundation.gestures.NestedScrollScope
import androidx.compose.foundation.gestures.ScrollScope
import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.gestures.ScrollingLogic
import androidx.compose.foundation.relocation.BringIntoViewResponderNode
import androidx.compose.foundation.text.TextFieldScrollerPosition
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collection.MutableVector
import androidx.compose.runtime.snapshots.GlobalSnapshot
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.LayoutNodeSubcompositionsState
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.platform.GlobalSnapshotManager
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.input.InputMethodManagerImpl
import androidx.compose.ui.text.input.TextInputServiceAndroid
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.unit.Density
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

internal val GlobalSnapshotManager.sent: AtomicBoolean get() = PrivateFields.get(this, "sent")

/** The runtime's current global snapshot (SnapshotKt.currentGlobalSnapshot, private). */
internal val currentGlobalSnapshot: GlobalSnapshot
    get() = PrivateFields.callStatic<AtomicReference<GlobalSnapshot>>("androidx.compose.runtime.snapshots.SnapshotKt", "access\$getCurrentGlobalSnapshot\$p").get()

/** SnapshotKt.advanceGlobalSnapshot() (private). */
internal fun advanceGlobalSnapshot(): Unit = PrivateFields.callStatic("androidx.compose.runtime.snapshots.SnapshotKt", "advanceGlobalSnapshot")

/** A DefaultScrollableState's (private class) scrolling flag, mutex and scope. */
internal val ScrollableState.isScrollingState: MutableState<Boolean> get() = PrivateFields.get(this, "isScrollingState")
internal val ScrollableState.scrollMutex: MutatorMutex get() = PrivateFields.get(this, "scrollMutex")
internal val ScrollableState.scrollScope: ScrollScope get() = PrivateFields.get(this, "scrollScope")

internal var ScrollingLogic.outerStateScope: ScrollScope
    get() = PrivateFields.get(this, "outerStateScope")
    set(value) = PrivateFields.set(this, "outerStateScope", value)
internal val ScrollingLogic.nestedScrollScope: NestedScrollScope get() = PrivateFields.get(this, "nestedScrollScope")

internal val ContentInViewNode.bringIntoViewRequests: BringIntoViewRequestPriorityQueue get() = PrivateFields.get(this, "bringIntoViewRequests")
internal val ContentInViewNode.isAnimationRunning: Boolean get() = PrivateFields.get(this, "isAnimationRunning")
/**
 * launchAnimation runs through Method.invoke, so anything it throws arrives wrapped in
 * InvocationTargetException rather than as the library throws it.
 */
internal fun ContentInViewNode.launchAnimation(): Unit = PrivateFields.call(this, "launchAnimation")
internal val BringIntoViewRequestPriorityQueue.requests: MutableVector<ContentInViewNode.Request> get() = PrivateFields.get(this, "requests")

/** BringIntoViewResponderNode.bringChildIntoView's local-rect provider (its private localRect). */
internal fun localRectProvider(node: BringIntoViewResponderNode, coordinates: LayoutCoordinates, rectProvider: () -> Rect?): () -> Rect? =
    { PrivateFields.callStatic<Rect?>("androidx.compose.foundation.relocation.BringIntoViewResponderNode", "bringChildIntoView\$localRect", node, coordinates, rectProvider) }

/** A HorizontalScrollLayoutModifier (private class of foundation's TextFieldScroll.kt). */
internal class HorizontalScrollLayout(private val modifier: Any) {
    val scrollerPosition: TextFieldScrollerPosition get() = PrivateFields.get(modifier, "scrollerPosition")
    val cursorOffset: Int get() = PrivateFields.get(modifier, "cursorOffset")
    val transformedText: TransformedText get() = PrivateFields.get(modifier, "transformedText")
    val textLayoutResultProvider: () -> Any? get() = PrivateFields.get(modifier, "textLayoutResultProvider")
}

/** TextFieldScrollKt.getCursorRectInScroller (private). */
internal fun getCursorRectInScroller(density: Density, cursorOffset: Int, transformedText: TransformedText, textLayoutResult: TextLayoutResult?, rtl: Boolean, textFieldWidth: Int): Rect =
    PrivateFields.callStatic("androidx.compose.foundation.text.TextFieldScrollKt", "getCursorRectInScroller", density, cursorOffset, transformedText, textLayoutResult, rtl, textFieldWidth)

internal val LayoutNodeSubcompositionsState.root: LayoutNode get() = PrivateFields.get(this, "root")
internal val LayoutNodeSubcompositionsState.reusableCount: Int get() = PrivateFields.get(this, "reusableCount")
internal val LayoutNodeSubcompositionsState.nodeToNodeState: Any get() = PrivateFields.get(this, "nodeToNodeState")

internal val InputMethodManagerImpl.view: View get() = PrivateFields.get(this, "view")
internal val TextInputServiceAndroid.view: View get() = PrivateFields.get(this, "view")

/** PopupLayout.parentLayoutCoordinates (private). */
internal fun parentLayoutCoordinates(popup: androidx.compose.ui.window.PopupLayout): LayoutCoordinates? = PrivateFields.call(popup, "getParentLayoutCoordinates")

/** material3's AlertDialogFlowRow button spacings (private in AlertDialog.kt). */
internal val ButtonsMainAxisSpacing: androidx.compose.ui.unit.Dp
    get() = androidx.compose.ui.unit.Dp(PrivateFields.callStatic("androidx.compose.material3.AlertDialogKt", "access\$getButtonsMainAxisSpacing\$p"))
internal val ButtonsCrossAxisSpacing: androidx.compose.ui.unit.Dp
    get() = androidx.compose.ui.unit.Dp(PrivateFields.callStatic("androidx.compose.material3.AlertDialogKt", "access\$getButtonsCrossAxisSpacing\$p"))

/** Arrangement.Horizontal.arrange in its Java shape (the density first). */
internal fun androidx.compose.foundation.layout.Arrangement.Horizontal.arrange(density: Density, totalSize: Int, sizes: IntArray, layoutDirection: androidx.compose.ui.unit.LayoutDirection, outPositions: IntArray) =
    with(this) { density.arrange(totalSize, sizes, layoutDirection, outPositions) }

/** PlacementScope.place(placeable, x, y) in its Java shape. */
internal fun place(scope: androidx.compose.ui.layout.Placeable.PlacementScope, placeable: androidx.compose.ui.layout.Placeable, x: Int, y: Int) = with(scope) { placeable.place(x, y) }

internal val androidx.compose.foundation.layout.RowMeasurePolicy.verticalAlignment: androidx.compose.ui.Alignment.Vertical get() = PrivateFields.get(this, "verticalAlignment")

/** SelectionMagnifier's UnspecifiedAnimationVector2D (private). */
internal val UnspecifiedAnimationVector2D: androidx.compose.animation.core.AnimationVector2D
    get() = PrivateFields.callStatic("androidx.compose.foundation.text.selection.SelectionMagnifierKt", "access\$getUnspecifiedAnimationVector2D\$p")

/** Transition.kt's SeekableStateObserver delegate and total-duration callback (private). */
internal val SeekableStateObserverDelegate: Lazy<*> get() = PrivateFields.getStatic("androidx.compose.animation.core.TransitionKt", "SeekableStateObserver\$delegate")
internal val SeekableTransitionStateTotalDurationChanged: (androidx.compose.animation.core.SeekableTransitionState<*>) -> Unit
    get() = PrivateFields.callStatic("androidx.compose.animation.core.TransitionKt", "access\$getSeekableTransitionStateTotalDurationChanged\$p")
internal val androidx.compose.animation.core.SeekableTransitionState<*>.recalculateTotalDurationNanos: () -> Unit get() = PrivateFields.get(this, "recalculateTotalDurationNanos")
internal val androidx.compose.animation.core.SeekableTransitionState<*>.currentAnimation: androidx.compose.animation.core.SeekableTransitionState.SeekingAnimationState?
    get() = PrivateFields.get(this, "currentAnimation")
/**
 * As with launchAnimation, exceptions from endAllAnimations and seekToFraction come wrapped in
 * InvocationTargetException through these reflective calls.
 */
internal fun androidx.compose.animation.core.SeekableTransitionState<*>.endAllAnimations(): Unit = PrivateFields.call(this, "endAllAnimations")
internal fun androidx.compose.animation.core.SeekableTransitionState<*>.seekToFraction(): Unit = PrivateFields.call(this, "seekToFraction")

/** getAndroidTypefaceStyle(fontWeight, fontStyle) (internal, mangled) with the style as an Int. */
internal fun androidTypefaceStyle(weight: androidx.compose.ui.text.font.FontWeight?, style: Int): Int =
    androidx.compose.ui.text.font.getAndroidTypefaceStyle(weight!!, androidx.compose.ui.text.font.FontStyle(style))
