/*
 * Builds many small callbacks from one class: the integer kind picks a branch, and that branch
 * casts the four captures and the single argument to fixed types. The branches cover starting a
 * text-input session inside a disposable effect, launching a subscription load, starting and
 * binding a service, emitting lazy-list rows, clamping an animatable to its bounds each frame,
 * stepping an infinite transition's frame, adding a navigation back-stack entry, and two per-frame
 * scroll steps. Calls share state only through the captured Ref and MutableState objects, which
 * branches mutate from one call to the next. If the captures or the argument do not match the
 * kind, the casts throw ClassCastException.
 */
package app.core

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.bratevan.app.telephony.PrisaRenService
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationScope
import androidx.compose.animation.core.AnimationState
import androidx.compose.animation.core.AnimationVector
import androidx.compose.animation.core.InfiniteTransition
import androidx.compose.foundation.gestures.ScrollScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collection.MutableVector
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.text.input.EditCommand
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.ImeOptions
import androidx.compose.ui.text.input.PlatformTextInputService
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.TextInputService
import androidx.compose.ui.text.input.TextInputSession
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import animation.AnimationInternals
import animation.TransitionAnimationState
import animation.animationVector
import animation.slots
import animation.startTimeNanos
import app.inquiries.InquiryItemContent
import blocks.ComposableBlocks
import internals.LibraryInternals
import internals.PrivateFields
import internals.access.*
import io.ktor.client.request.HttpRequestData
import io.ktor.http.content.OutgoingContent
import io.ktor.util.date.GMTDate
import java.net.HttpURLConnection
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import navigation.NavControllers
import runtime.asComposable
import java.util.concurrent.atomic.AtomicReference
import app.telephony.memo.MemoOverlayState
import app.telephony.memo.MemoUiState
import app.telephony.memo.MemoServiceConnection
import app.telephony.memo.MemoServiceDisposable

/**
 * The captures are fixed when the object is built. Any kind other than 0 through 8 runs the last
 * branch.
 */
class LambdaDispatcher(
    val firstCapture: Any?,
    val secondCapture: Any?,
    val thirdCapture: Any?,
    val fourthCapture: Any?,
    val kind: Int,
) : (Any?) -> Any? {
    /**
     * What param means depends on kind: a DisposableEffectScope, a callback, a LazyListScope, an
     * HttpURLConnection, an AnimationScope, a frame time in nanoseconds or a NavBackStackEntry.
     */
    override fun invoke(param: Any?): Any? {
        return when (kind) {
            0 -> {
                val state = TextFieldStateView(firstCapture as Any)
                val textInputService = secondCapture as TextInputService
                val value = thirdCapture as TextFieldValue
                val imeOptions = fourthCapture as ImeOptions
                // Nothing is registered unless state.hasFocus() is true, but onDispose() always runs.
                if (state.hasFocus()) {
                    val processor = state.processor
                    val onValueChange = state.onValueChange
                    val onImeActionPerformed = state.onImeActionPerformed
                    // The delegate is given this holder before the session exists, so element stays
                    // null until the session is assigned below.
                    val refHolder = Ref.ObjectRef<Any?>()
                    val delegate = TextFieldStateView.editCommandSink(processor, onValueChange, refHolder, 2)
                    val platformService = textInputService.platformService
                    // Registers the current value, the IME options, the edit-command delegate and
                    // the IME-action callback with the platform before any session object exists.
                    // Edits that arrive now reach the delegate, whose holder is still empty.
                    platformService.startInput(value, imeOptions, delegate, onImeActionPerformed)
                    val session = TextInputSession(textInputService, platformService)
                    // Publishes the new session as the service's current one, in place of any
                    // earlier session.
                    textInputService.currentSession.set(session)
                    refHolder.element = session
                    // The field state.inputSession keeps the same session that the holder and
                    // currentSession refer to.
                    state.inputSession = session
                }
                (param as DisposableEffectScope).onDispose { }
            }

            1 -> {
                val coroutineScope = firstCapture as CoroutineScope
                val context = secondCapture as Context
                val subsState = thirdCapture as MutableState<Any?>
                val loadingState = fourthCapture as MutableState<Any?>
                val callback = param as () -> Any?
                coroutineScope.launch(
                    block = SubscriptionLoader.block(context, callback, subsState, loadingState, null) as suspend CoroutineScope.() -> Unit,
                )
                Unit
            }

            2 -> {
                val context = firstCapture as Context
                val memoState = secondCapture as MemoOverlayState
                val connectionState = thirdCapture as MutableState<PrisaRenService?>
                val errorState = fourthCapture as MutableState<MemoUiState>
                val intent = Intent(context, PrisaRenService::class.java)
                val connection = MemoServiceConnection(memoState, connectionState)
                // Starting the service before binding to it means it keeps running after an unbind
                // until it is stopped. BIND_AUTO_CREATE creates the service if it is not already
                // running.
                context.startService(intent)
                context.bindService(intent, connection, Context.BIND_AUTO_CREATE)
                // The returned object holds the same context and connection the bind used, along
                // with both states, so whatever disposes of it has what it needs.
                MemoServiceDisposable(memoState, context, connection, connectionState, errorState)
            }

            3 -> {
                val rows = firstCapture as SnapshotStateList<Any?>
                val scope = secondCapture as CoroutineScope
                val onDone = thirdCapture as () -> Any?
                val selected = fourthCapture as MutableState<Any?>
                val lazyListScope = param as LazyListScope
                // One lazy-list item is emitted per entry in rows.
                val itemCount = rows.size
                val itemKey: (Int) -> Any? = { index -> rows[index].let { null } }
                val itemContent = InquiryItemContent(rows, scope, onDone, selected, rows, 0)
                val itemContentLambda = ComposableBlocks.block(itemContent, true, 802480018)
                lazyListScope.items(itemCount, null, itemKey, itemContentLambda.asComposable())
                Unit
            }

            4 -> {
                val stateHolder = firstCapture as kotlin.coroutines.CoroutineContext
                val requestData = secondCapture as HttpRequestData
                val content = thirdCapture as OutgoingContent
                val requestTime = fourthCapture as GMTDate
                val connection = param as HttpURLConnection
                internals.absent(
                    "ktor Android engine's request body (absent: this build runs ktor-client-okhttp)",
                    stateHolder,
                    requestData,
                    content,
                    requestTime,
                    connection,
                )
            }

            5 -> {
                val initialState = firstCapture as Animatable<Any?, AnimationVector>
                val animationState = secondCapture as AnimationState<Any?, AnimationVector>
                val onComplete = thirdCapture as ((Any?) -> Any?)?
                val mixed = fourthCapture as Ref.BooleanRef
                val state = param as AnimationScope<Any?, AnimationVector>
                // Copies the animatable's internal state into this frame's scope before the value
                // is read.
                animation.AnimationInternals.updateState(state, initialState.internalAnimationState)
                val value = state.valueState.read()
                // Clamps the frame value to the animatable's bounds. For example, with bounds
                // 0..100 a value of 120 becomes 100 and takes the branch below, while 50 stays 50.
                val next = animation.AnimationInternals.clampToBounds(initialState, value)
                // When clamping changes the value, both states take the clamped value, the
                // animation stops and is cancelled, and mixed is set. The flag is therefore true
                // only when a bound was hit. onComplete runs on both paths.
                if (next != state.valueState.read()) {
                    initialState.internalAnimationState.valueState.update(next)
                    animationState.valueState.update(next)
                    onComplete?.invoke(initialState)
                    state.isRunningState.update(false)
                    state.cancelCallback.invoke()
                    mixed.element = true
                } else {
                    onComplete?.invoke(initialState)
                }
                Unit
            }

            6 -> {
                val frameState = firstCapture as MutableState<Any?>
                val frameClock = secondCapture as InfiniteTransition
                val scale = thirdCapture as Ref.FloatRef
                val coroutineScope = fourthCapture as CoroutineScope
                val current = param as Long
                // If frameState holds a State, that State's value, as a Long, is the frame time.
                // Otherwise the time passed in is used.
                val latest = frameState.read() as State<*>?
                val frameValue = if (latest != null) (latest.read() as Number).toLong() else current
                val animations = frameClock.animationVector
                // Long.MIN_VALUE marks a transition that has not started yet. A change in the
                // coroutine's duration scale also restarts the clock: the start time becomes the
                // current time and every animation is flagged to take a fresh offset on its next
                // step.
                if (frameClock.startTimeNanos == Long.MIN_VALUE ||
                    scale.element != internals.LibraryInternals.durationScale(coroutineScope.coroutineContext)
                ) {
                    frameClock.startTimeNanos = current
                    val content = animations.slots
                    val count = animations.size
                    for (index in 0 until count) {
                        TransitionAnimationState(content[index]).startOnTheNextFrame = true
                    }
                    scale.element = internals.LibraryInternals.durationScale(coroutineScope.coroutineContext)
                }
                val scaleValue = scale.element
                // A zero scale cannot divide elapsed time, so every animation jumps straight to
                // anim.animation.targetValue.
                if (scaleValue == 0.0f) {
                    val content = animations.slots
                    val count = animations.size
                    for (index in 0 until count) {
                        val anim = TransitionAnimationState(content[index])
                        val v = anim.animation.targetValue
                        anim.valueState.update(v)
                        anim.startOnTheNextFrame = true
                    }
                } else {
                    // The elapsed time is divided by the scale. For example, a start of 1_000_000
                    // ns, a frame at 3_000_000 ns and a scale of 2 give a play time of 1_000_000
                    // ns.
                    val playTime = ((frameValue - frameClock.startTimeNanos) / scaleValue).toLong()
                    val content = animations.slots
                    val count = animations.size
                    var allFinished = true
                    for (index in 0 until count) {
                        val anim = TransitionAnimationState(content[index])
                        if (!anim.isFinished) {
                            // Sets the transition's refreshChildNeeded delegate to false by
                            // reflection, once for each animation that is still running.
                            PrivateFields.get<MutableState<Boolean>>(frameClock, "refreshChildNeeded\$delegate").value = false
                            // On the first step after a restart, the offset equals the play time,
                            // so dur starts at 0 and the animation plays from its beginning.
                            if (anim.startOnTheNextFrame) {
                                anim.startOnTheNextFrame = false
                                anim.playTimeNanosOffset = playTime
                            }
                            val dur = playTime - anim.playTimeNanosOffset
                            val v = anim.animation.getValueFromNanos(dur)
                            anim.valueState.update(v)
                            anim.isFinished = anim.animation.isFinishedFromNanos(dur)
                        }
                        if (!anim.isFinished) {
                            allFinished = false
                        }
                    }
                    // The transition keeps running while at least one animation is unfinished.
                    frameClock.isRunningState.update(!allFinished)
                }
                Unit
            }

            7 -> {
                val initialized = firstCapture as Ref.BooleanRef
                val savedStateRegistry = secondCapture as NavController
                val owner = thirdCapture as NavDestination
                val lifecycleBundle = fourthCapture as Bundle?
                val event = param as NavBackStackEntry
                // The flag is set before the entry is added, so it is already true even if adding
                // the entry throws.
                initialized.element = true
                NavControllers.addEntryToBackStack(savedStateRegistry, owner, lifecycleBundle, event, emptyList())
                Unit
            }

            8 -> {
                val target = firstCapture as Ref.FloatRef
                val decaySpec = secondCapture as ScrollScope
                val scaledValue = thirdCapture as Ref.FloatRef
                val state = param as AnimationScope<Float, *>
                val current = state.valueState.read() as Number
                val delta = current.toFloat() - target.element
                // scrollBy returns how much of the delta the scrollable took. For example, with
                // current 30 and target 20 the delta is 10. If only 6 is consumed, 4 is left over,
                // which is more than 0.5, so the animation stops.
                val consumed = decaySpec.scrollBy(delta)
                // The target moves to the animated value, so the next frame scrolls only by the
                // new difference.
                target.element = (state.valueState.read() as Number).toFloat()
                // Stores the animation's velocity in the third capture, overwriting it on each
                // frame.
                scaledValue.element = (state.velocity as Number).toFloat()
                if (abs(delta - consumed) > 0.5f) {
                    state.isRunningState.update(false)
                    state.cancelCallback.invoke()
                }
                Unit
            }

            else -> {
                val target = firstCapture as Ref.FloatRef
                val flingBehavior = secondCapture
                val scrollScope = thirdCapture as ScrollScope
                val updater = fourthCapture as (Float) -> Any?
                val state = param as AnimationScope<Float, *>
                val current = state.valueState.read() as Number
                val cancelAnimation = state.cancelCallback
                val isRunning = state.isRunningState
                val delta = current.toFloat() - target.element
                // Deltas under 0.5 are not scrolled and the target stays put, so they add up
                // across frames. For example, with a target of 10, a value of 10.3 scrolls
                // nothing, and a later 10.6 scrolls 0.6 and moves the target to 10.6.
                if (!(abs(delta) < 0.5f)) {
                    // Stop when the remaining delta was not fully consumed
                    if (!(abs(delta - scrollScope.scrollBy(delta)) < 0.5f)) {
                        isRunning.update(false)
                        cancelAnimation.invoke()
                        return Unit
                    }
                    target.element += delta
                }
                // A true result from the updater ends the animation. Any other Boolean lets it
                // continue, and a result that is not a Boolean makes the cast throw.
                if (updater.invoke(target.element) as Boolean) {
                    isRunning.update(false)
                    cancelAnimation.invoke()
                }
                Unit
            }
        }
    }
}
