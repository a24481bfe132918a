/*
 * Packs up to five captured values and a case number into one single-argument function. Each case
 * of invoke reads the slots by position and casts them back to the types it needs. Case 0 draws a
 * blinking text cursor. Cases 1 and 2 register lifecycle or activity-result hooks and return a
 * dispose handle. Case 3 fills a lazy list with call rows and an optional footer, case 4 starts a
 * text input session, case 5 adds a navigation entry to a back stack, and any other case folds
 * pending mouse-wheel deltas into shared Ref holders.
 */
package app.core

import android.content.Context
import android.graphics.Paint
import android.os.Bundle
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.Paint as ComposePaint
import androidx.compose.ui.graphics.PaintingStyle
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.text.input.EditCommand
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.ImeOptions
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import activity.release
import activity.resultLauncher
import app.activity.TrackRowContent
import app.call.state.subscriptionResumeObserver
import app.prisaren.CallWithReply
import blocks.ComposableBlocks
import foundation.blinkAlpha
import foundation.inputNode
import foundation.startInputWith
import foundation.textLayout
import gestures.MouseWheel
import gestures.reversedIfNeeded
import gestures.valueOf
import internals.access.addToBackStack
import internals.access.current
import internals.access.currentLayout
import internals.access.frameworkPaint
import internals.access.packedSize
import internals.access.setColorFilter
import internals.access.setStrokeWidth
import internals.access.toPixels
import runtime.asComposable
import kotlinx.coroutines.CoroutineScope

import java.util.ArrayList

import kotlin.jvm.internal.Ref

// The stroke paint of the cursor line (kind 0), made on the first draw.
private var cursorPaint: ComposePaint? = null

/**
 * caseIndex selects the branch of invoke, and every value other than 0 to 5 takes the mouse-wheel
 * branch. The slots are read-only and shared by every call, so the mutable state lives in the
 * objects they hold, such as MutableState and Ref holders. Slots must hold exactly the types the
 * chosen case casts to, or invoke throws ClassCastException.
 */
class MultiActionLambda(val slot1: Any?, val slot2: Any?, val slot3: Any?, val slot4: Any?, val slot5: Any?, val caseIndex: Int) : (Any?) -> Any {

    /**
     * Puts inputService in slot1, imeOptions in slot2 and value in slot3, which is the slot
     * order case 4 reads.
     * inputService is the text input service adapter, imeOptions the IME options, onEditCommand the edit-command callback and onImeAction the IME-action callback.
     */
    constructor(value: TextFieldValue, inputService: Any?, imeOptions: ImeOptions, onEditCommand: (List<EditCommand>) -> Unit, onImeAction: (ImeAction) -> Unit) :
            this(inputService, imeOptions, value, onEditCommand, onImeAction, 4)

    /**
     * argument is cast to the receiver the case expects: a draw scope, DisposableEffectScope,
     * LazyListScope, input request, back stack entry or Float. Cases 0, 3, 4 and 5 return Unit.
     * Cases 1 and 2 return what onDispose returns, and the last case returns a Boolean.
     */
    override fun invoke(argument: Any?): Any {
        when (caseIndex){
            0 ->{
                // Draws the text cursor as a vertical line at the current selection
                val cursorAnimation = slot1 as foundation.CursorAnimationState
                val offsetMapping = slot2 as OffsetMapping
                val value = slot3 as TextFieldValue
                val textFieldState = slot4 as foundation.LegacyTextFieldState
                val brush = slot5 as SolidColor
                val scope = argument as ContentDrawScope
                // The field's own content is drawn first, so the cursor line is painted over it.
                scope.drawContent()
                val drawScope = scope.drawContext
                val alpha = cursorAnimation.blinkAlpha
                // At zero alpha nothing is drawn and the cached paint is left as it was.
                if (alpha != 0.0f) {
                    val selection = value.selection
                    // The upper 32 bits of value.selection are the offset passed to offsetMapping.originalToTransformed. For
                    // example, (5 shl 32) or 9 passes 5.
                    val transformedOffset = offsetMapping.originalToTransformed(selection.start)
                    val layoutResult = textFieldState.currentLayout()
                    val cursorRect: Rect
                    if (layoutResult != null) {
                        cursorRect = layoutResult.getCursorRect(transformedOffset)
                    } else {
                        // Without a layout the rect is empty. The line is then clamped to x =
                        // halfWidth with top and bottom both 0, so it has no length.
                        cursorRect = Rect(0.0f, 0.0f, 0.0f, 0.0f)
                    }
                    // The thickness is converted to pixels and floored, and anything below one
                    // pixel becomes 1. For example, 2.6px floors to 2 and 0.8px floors to 0, which
                    // is raised to 1.
                    var cursorWidth = Math.floor(scope.toPixels(foundation.TextFields.DefaultCursorThickness).toDouble()).toFloat()
                    if (cursorWidth < 1.0f) {
                        cursorWidth = 1.0f
                    }
                    val left = cursorRect.left
                    val halfWidth = cursorWidth / 2
                    // cursorX is the stroke's center: the rect's left edge plus half the width, so
                    // the stroke starts exactly at the rect's left.
                    var cursorX = left + halfWidth
                    // The upper 32 bits of drawScope.packedSize(), read as a float, give the right edge.
                    // The lower bound is applied last, so it wins when the area is narrower than
                    // the cursor.
                    val maxX = java.lang.Float.intBitsToFloat((drawScope.packedSize() shr 32).toInt()) - halfWidth
                    if (cursorX > maxX) {
                        cursorX = maxX
                    }
                    if (cursorX < halfWidth) {
                        cursorX = halfWidth
                    }
                    // Odd widths are centered on a half pixel so the line stays crisp
                    val lineX: Float
                    // For example, width 1 with cursorX 10.7 gives 10.5, and width 2 with cursorX
                    // 10.7 rounds to 11.0.
                    if (cursorWidth.toInt() % 2 == 1) {
                        lineX = Math.floor(cursorX.toDouble()).toFloat() + 0.5f
                    } else {
                        lineX = Math.rint(cursorX.toDouble()).toFloat()
                    }
                    val top = cursorRect.top
                    // Both end points are packed as Offset longs, with the x bits in the upper 32
                    // and the y bits in the lower 32. Both use lineX, so the line is vertical from
                    // the rect's top to its bottom.
                    val start = (java.lang.Float.floatToRawIntBits(lineX).toLong() shl 32) or
                            (java.lang.Float.floatToRawIntBits(top).toLong() and 0xffffffffL)
                    val bottom = cursorRect.bottom
                    val end = (java.lang.Float.floatToRawIntBits(lineX).toLong() shl 32) or
                            (java.lang.Float.floatToRawIntBits(bottom).toLong() and 0xffffffffL)
                    val canvas = drawScope.canvas
                    var paint = cursorPaint
                    // The paint is created once and cached in cursorPaint, so later draws reuse
                    // it.
                    if (paint == null) {
                        paint = ComposePaint()
                        paint.style = PaintingStyle.Stroke
                        cursorPaint = paint
                    }
                    val nativePaint = paint.frameworkPaint as Paint
                    // The brush sets the color with the blink alpha on every draw. The checks
                    // below rewrite only the stroke attributes that differ from what this line
                    // needs, so a cached paint that already matches is not changed.
                    brush.applyTo(drawScope.size, paint, alpha)
                    if (paint.colorFilter != null) {
                        paint.setColorFilter(null)
                    }
                    if (paint.blendMode != BlendMode.SrcOver) {
                        paint.blendMode = BlendMode.SrcOver
                    }
                    // Width, miter and bitmap filtering are compared on the framework paint, while
                    // the other attributes are compared on the Compose paint.
                    if (nativePaint.strokeWidth != cursorWidth) {
                        paint.setStrokeWidth(cursorWidth)
                    }
                    if (nativePaint.strokeMiter != 4.0f) {
                        nativePaint.strokeMiter = 4.0f
                    }
                    if (paint.strokeCap != StrokeCap.Butt) {
                        paint.strokeCap = StrokeCap.Butt
                    }
                    if (paint.strokeJoin != StrokeJoin.Miter) {
                        paint.strokeJoin = StrokeJoin.Miter
                    }
                    if (!nativePaint.isFilterBitmap) {
                        paint.filterQuality = FilterQuality.Low
                    }
                    canvas.drawLine(runtime.offset(start), runtime.offset(end), paint)
                }
                return Unit
            }
            1 ->{
                val lifecycleOwner = slot1 as LifecycleOwner
                val context = slot2 as Context
                val firstState = slot3 as MutableState<Boolean>
                val secondState = slot4 as MutableState<Boolean>
                val thirdState = slot5 as MutableState<Boolean>
                // The observer is built from the context and all three states. It stays attached
                // to the lifecycle until the effect is disposed.
                val observer = subscriptionResumeObserver(context, firstState, secondState, thirdState)
                lifecycleOwner.lifecycle.addObserver(observer)
                // The dispose handler removes the same observer instance, so leaving composition
                // undoes the addObserver call above.
                return (argument as DisposableEffectScope).onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
            }
            2 ->{
                // Registers the launcher and delivers any result that arrived before registration
                val launcherHolder = slot1 as activity.ActivityResultLauncherHolder
                val registry = slot2 as ActivityResultRegistry
                val key = slot3 as String
                val contract = slot4 as ActivityResultContract<Any?, Any?>
                val currentOnResult = slot5 as MutableState<(Any?) -> Unit>
                // The callback reads currentOnResult when a result arrives, so a newer lambda
                // stored in the state is used without registering again.
                val callback = ActivityResultCallback<Any?> { currentOnResult.value(it) }
                // register delivers the results already held for the key before it returns.
                // A result already held in registry.parsedPendingResults is removed before the callback runs, so it
                // is delivered only once.
                // A pending result is likewise removed, then converted through contract.parseResult with its
                // result code before it is delivered.
                // The launcher is stored only after any stored results have been delivered.
                launcherHolder.resultLauncher = registry.register(key, contract, callback)
                // Disposal calls release on the same holder that received the launcher.
                return (argument as DisposableEffectScope).onDispose { launcherHolder.release() }
            }
            3 ->{
                val items = slot1 as SnapshotStateList<Any?>
                val coroutineScope = slot2 as CoroutineScope
                val playback = slot3 as MutableState<Any?>
                val player = slot4 as MutableState<Any?>
                val showFooter = slot5 as MutableState<Any?>
                val listScope = argument as LazyListScope
                // Each row is keyed by its row id. The cast assumes every element of items is a
                // CallWithReply.
                val itemKey = { call: Any? -> (call as CallWithReply).row.id }
                // The row count is taken once here, while keyForIndex reads the list at whatever
                // index it is asked for.
                val size = items.size
                val keyForIndex = { index: Int -> itemKey(items[index]) }
                // Every row shares a null content type.
                val contentType = { index: Int -> null }
                // One composable block serves every row. It captures the list, the coroutine scope
                // and both states.
                val itemContent = ComposableBlocks.block(TrackRowContent(items, coroutineScope, playback, player), true, 802480018)
                val intervals = listScope
                intervals.items(size, keyForIndex, contentType, itemContent.asComposable())
                // The footer is added after the rows only while showFooter holds true. It has a
                // null key and a null content type.
                if (showFooter.current() as Boolean) {
                    val footerContentType = null
                    val footer = ComposeLambda(8)
                    val footerContent = ComposableBlocks.block(footer, true, -857469575)
                    intervals.item(null, footerContentType, footerContent.asComposable())
                }
                return Unit
            }
            4 ->{
                val value = slot3 as TextFieldValue
                val inputService = slot1 as foundation.LegacyPlatformTextInputServiceAdapter
                val imeOptions = slot2 as ImeOptions
                val onEditCommand = slot4 as (List<EditCommand>) -> Unit
                val onImeAction = slot5 as (ImeAction) -> Unit
                val target = argument as foundation.LegacyTextInputMethodRequest
                // The input node is read at call time, so a node attached after this lambda was
                // built is still seen.
                val inputNode = inputService.inputNode
                // The request keeps the value, the options and both callbacks; its text field
                // state, selection manager and view configuration come from the input node.
                // Every layout-derived field becomes null when inputService.inputNode is null.
                target.startInputWith(value, inputNode, imeOptions, onEditCommand, onImeAction)
                return Unit
            }
            5 ->{
                val entryFound = slot1 as Ref.BooleanRef
                val entries = slot2 as ArrayList<Any?>
                val lastIndex = slot3 as Ref.IntRef
                val navigator = slot4 as NavController
                val arguments = slot5 as Bundle
                val entry = argument as NavBackStackEntry
                // entryFound becomes true on every call, whether or not the entry is present in
                // entries.
                entryFound.element = true
                val index = entries.indexOf(entry)
                val affectedEntries: List<Any?>
                // When the entry is found, the slice from lastIndex up to and including it is
                // passed on, and lastIndex moves just past it. For example, lastIndex 0 with the
                // entry at index 2 passes entries 0 to 2 and sets lastIndex to 3.
                if (index != -1) {
                    val start = lastIndex.element
                    val end = index + 1
                    affectedEntries = entries.subList(start, end)
                    lastIndex.element = end
                } else {
                    // An entry missing from entries passes an empty list and leaves lastIndex
                    // unchanged.
                    affectedEntries = emptyList()
                }
                navigator.addToBackStack(entry.destination, arguments, entry, affectedEntries)
                return Unit
            }
            else ->{
                val animationState = slot1 as gestures.MouseWheel
                val latestValue = slot2 as Ref.ObjectRef<Any?>
                val consumed = slot3 as Ref.FloatRef
                val scrollScope = slot4 as gestures.ScrollingLogic
                val unchanged = slot5 as Ref.BooleanRef
                val targetValue = argument as Float
                val delta = MouseWheel.sumOrNull(animationState.channel)
                // A null sum leaves every Ref untouched, and invoke then returns false.
                if (delta != null) {
                    animationState.trackVelocity(delta)
                    // The new delta is added to the running total in latestValue, which must
                    // already hold a MouseWheel.Delta. The total is then reversed if needed and
                    // turned into a value for consumed.
                    val accumulated = (latestValue.element as MouseWheel.Delta).plus(delta)
                    latestValue.element = accumulated
                    consumed.element = scrollScope.valueOf(scrollScope.reversedIfNeeded(accumulated.value))
                    // unchanged is true when consumed minus targetValue is not a low scrolling
                    // delta according to MouseWheel.isLowScrollingDelta, and false when it is.
                    unchanged.element = !gestures.MouseWheel.isLowScrollingDelta(consumed.element - targetValue)
                }
                return delta != null
            }
        }
    }
}
