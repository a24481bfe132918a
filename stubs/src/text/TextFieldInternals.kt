// Stands in for foundation's internal legacy text-field helpers that the lambda groups call
// (app/core/OptionsLambda kinds 2-8, AppActionCoroutine kind 0, TaskLoopCoroutine kind 0, DispatchLambda
// kinds 0-1, DispatchingThunk kind 17):
// TextFieldPreparedSelection, findFollowingBreak, getEmojiCompatIfLoaded (private),
// TextFieldScrollerPosition, TextFieldCursorHandle, the magnifier's manager reads, TextDragObserver and the two private gesture loops of
// detectDownAndDragGesturesWithObserver (reached by reflection).
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package text

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.text.TextDragObserver
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import runtime.compose
import androidx.compose.foundation.text.findFollowingBreak as followingBreak
import androidx.compose.foundation.text.selection.TextFieldPreparedSelection
import androidx.emoji2.text.EmojiCompat

/** A key command's TextFieldPreparedSelection (internal), read as the delete lambdas read it. */
class PreparedSelection(state: Any?) {
    private val s = state as TextFieldPreparedSelection
    val annotatedString get() = s.annotatedString
    val selection get() = s.selection
    fun getPreviousWordOffset() = s.getPreviousWordOffset()
    fun getNextWordOffset() = s.getNextWordOffset()
    fun getLineStartByOffset() = s.getLineStartByOffset()
    fun getLineEndByOffset() = s.getLineEndByOffset()
}

/** String.findFollowingBreak(index) (internal), in (index, text) order. */
fun findFollowingBreak(index: Int, text: String): Int = text.followingBreak(index)

/** The loaded EmojiCompat or null (foundation's private getEmojiCompatIfLoaded). */
fun getEmojiCompatIfLoaded(): EmojiCompat? =
    if (EmojiCompat.isConfigured()) EmojiCompat.get().takeIf { it.loadState == EmojiCompat.LOAD_STATE_SUCCEEDED } else null

/** TextFieldScrollerPosition(orientation, initial) (internal class; its Saver's restore). */
fun TextFieldScrollerPosition(orientation: Orientation, initial: Float): Any =
    androidx.compose.foundation.text.TextFieldScrollerPosition(orientation, initial)

/** A TextDragObserver (internal) as the pre-drag loop calls it: onDown(position) and onUp(). */
class PressTracker(observer: Any?) {
    private val o = observer as TextDragObserver
    val observer: Any get() = o
    fun onPress(position: Offset) = o.onDown(position)
    fun onRelease() = o.onUp()
    fun onDrag(delta: Offset) = o.onDrag(delta)
    fun onStart(position: Offset) = o.onStart(position)
    fun onStop() = o.onStop()
    fun onCancel() = o.onCancel()
}

object CoreTextFields {
    /** TextFieldCursorHandle(manager) (internal composable; DispatchLambda kind 0 restarts it). */
    @JvmStatic
    fun cursorHandle(manager: Any?, composer: androidx.compose.runtime.Composer, @Suppress("UNUSED_PARAMETER") changed: Int) =
        composer.compose { androidx.compose.foundation.text.TextFieldCursorHandle(manager as androidx.compose.foundation.text.selection.TextFieldSelectionManager) }
}

/** The two loops detectDownAndDragGesturesWithObserver launches: kind 1 the pre-drag (down/up), else the drag. */
class PointerGestureCoroutine(val pointerScope: PointerInputScope, val tracker: PressTracker, val kind: Int) {
    suspend fun run(@Suppress("UNUSED_PARAMETER") scope: CoroutineScope): Any? = suspendCoroutineUninterceptedOrReturn { cont ->
        val name = if (kind == 1) "detectPreDragGesturesWithObserver" else "detectDragGesturesWithObserver"
        Class.forName("androidx.compose.foundation.text.LongPressTextDragObserverKt")
            .getDeclaredMethod(name, PointerInputScope::class.java, TextDragObserver::class.java, Continuation::class.java)
            .apply { isAccessible = true }.invoke(null, pointerScope, tracker.observer, cont)
    }
}

/** A TextFieldSelectionManager (internal) as the magnifier-center lambda reads it (DispatchingThunk kind 17). */
class SelectionManagerView(manager: Any?) {
    private val m = manager as androidx.compose.foundation.text.selection.TextFieldSelectionManager
    val currentDragPosition get() = m.currentDragPosition
    val transformedText get() = m.transformedText
    /** The dragged handle's ordinal (Cursor, SelectionStart, SelectionEnd) or null. */
    val draggingHandle get() = m.draggingHandle?.ordinal
    val value get() = m.value
    val offsetMapping get() = m.offsetMapping
    val layoutResult get() = m.state?.layoutResult?.let { LayoutResultView(it) }
    val textDelegateText get() = m.state?.textDelegate?.text
}

/** A TextLayoutResultProxy (internal): its layout and the decoration-to-inner translation. */
class LayoutResultView(proxy: Any) {
    private val proxy = proxy as androidx.compose.foundation.text.TextLayoutResultProxy
    val value get() = proxy.value
    fun translateDecorationToInnerCoordinates(offset: Offset) = proxy.translateDecorationToInnerCoordinates(offset)
}

/** LegacyTextFieldState.layoutResult (internal; the text-field scroll's layout provider, ValueThunk kind 1). */
fun legacyLayoutResult(state: Any?): Any? = (state as androidx.compose.foundation.text.LegacyTextFieldState).layoutResult

/** SelectionHandleInfoKey and SelectionHandleInfo(Handle.Cursor, position, Middle, visible) (internal; SwitchLambda kind 0). */
fun setCursorHandleInfo(receiver: androidx.compose.ui.semantics.SemanticsPropertyReceiver, position: Offset) {
    receiver[androidx.compose.foundation.text.selection.SelectionHandleInfoKey] = androidx.compose.foundation.text.selection.SelectionHandleInfo(
        androidx.compose.foundation.text.Handle.Cursor, position, androidx.compose.foundation.text.selection.SelectionHandleAnchor.Middle, true,
    )
}

/** A TextFieldScrollerPosition (internal) as its scrollable-state lambda reads it (SwitchLambda kind 1). */
class ScrollerPositionView(position: Any?) {
    private val p = position as androidx.compose.foundation.text.TextFieldScrollerPosition
    var offset: Float get() = p.offset
        set(value) { p.offset = value }
    val maximum get() = p.maximum
}
