/*
 * Converts one argument according to the kind fixed at construction, so each instance acts as a
 * single-argument function with one branch for its whole life. Each branch first casts the
 * argument to the type it expects, so a mismatched argument makes that cast throw before any other
 * work. Kinds 6, 7 and 22 onward move between packed 64-bit values (Offset, DpOffset, Size,
 * IntOffset) and AnimationVector2D, and 17 to 21 between scalars or Dp and AnimationVector1D.
 * Kinds 0 to 5 hand ktor builders and other values to absent, and 8 to 16 handle contexts,
 * navigation, builders and transitions, returning Unit where they act by side effect.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
package app.network

import android.content.Context
import android.content.ContextWrapper
import internals.absent
import androidx.navigation.NavGraph
import internals.currentAnimation
import io.ktor.client.request.HttpRequestBuilder
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.geometry.Offset
import androidx.compose.runtime.snapshots.SnapshotStateObserver
import io.ktor.http.URLBuilder
import androidx.compose.animation.core.AnimationScope
import internals.SeekableStateObserverDelegate
import internals.SeekableTransitionStateTotalDurationChanged
import internals.UnspecifiedAnimationVector2D
import internals.endAllAnimations
import internals.recalculateTotalDurationNanos
import internals.seekToFraction
import androidx.compose.ui.unit.Dp
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.NavControllerViewModel
import androidx.navigation.NavDestination
import androidx.navigation.PopUpToBuilder
import internals.types.SeekableTransition
import internals.types.SeekingAnimation
import animation.AnimationVectors

/**
 * kind is read on every call; any value outside 0 to 28, negatives included, falls to the else
 * branch and is treated as an AnimationVector2D to IntOffset conversion.
 */
class ConversionDispatcher(private val kind: Int) : (Any?) -> Any? {
    override operator fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> {
                // Kinds 0 to 5 only cast and pass the argument, with a label, to absent; the
                // result is whatever absent returns.
                val p1: HttpRequestBuilder = p1 as HttpRequestBuilder
                absent("unidentified ktor request default", p1)
            }
            1 -> {
                val p1: HttpRequestBuilder = p1 as HttpRequestBuilder
                absent("unidentified ktor request default", p1)
            }
            2 -> {
                val p1: HttpRequestBuilder = p1 as HttpRequestBuilder
                absent("unidentified ktor request default", p1)
            }
            3 -> {
                val p1: URLBuilder = p1 as URLBuilder
                absent("unidentified ktor URL default", p1)
            }
            4 -> {
                val p1: URLBuilder = p1 as URLBuilder
                absent("unidentified ktor URL default", p1)
            }
            5 -> {
                val p1: Any = p1 as Any
                absent("unidentified text helper", p1)
            }
            6 -> {
                val p1: Offset = p1 as Offset
                val packed: Long = p1.packedValue
                // The mask clears the sign bit of each 32-bit half, so a packed value matching the
                // constant with either sign yields UnspecifiedAnimationVector2D instead of a
                // vector.
                if ((0x7fffffff7fffffffL and packed) != 9205357640488583168L) {
                    // x is the upper 32 bits and y the lower 32, both raw float bits: packed
                    // 0x3F800000_40000000 gives x = 1.0 and y = 2.0.
                    val x: kotlin.Float = java.lang.Float.intBitsToFloat((packed shr 32).toInt())
                    val y: kotlin.Float = java.lang.Float.intBitsToFloat((packed and 4294967295L).toInt())
                    AnimationVector2D(x, y)
                } else {
                    UnspecifiedAnimationVector2D
                }
            }
            7 -> {
                val p1: AnimationVector2D = p1 as AnimationVector2D
                val x: kotlin.Float = p1.v1
                val y: kotlin.Float = p1.v2
                // Packing reverses kind 6: x's bits go to the upper word, and y is masked so its
                // sign extension cannot overwrite them; no unspecified check applies here.
                val bits: Long = (java.lang.Float.floatToRawIntBits(x).toLong() shl 32) or (java.lang.Float.floatToRawIntBits(y).toLong() and 4294967295L)
                Offset(bits)
            }
            8 -> {
                val p1: Context = p1 as Context
                if (p1 is ContextWrapper) {
                    // Kinds 8 and 9 unwrap a single layer: a ContextWrapper yields its
                    // baseContext, any other Context yields null.
                    p1.baseContext
                } else {
                    null
                }
            }
            9 -> {
                val p1: Context = p1 as Context
                if (p1 is ContextWrapper) {
                    p1.baseContext
                } else {
                    null
                }
            }
            10 -> {
                p1 as CreationExtras
                // The extras are cast but not read, and each call builds a new
                // NavControllerViewModel.
                NavControllerViewModel()
            }
            11 -> {
                val p1: NavDestination = p1 as NavDestination
                p1.parent
            }
            12 -> {
                val p1: NavDestination = p1 as NavDestination
                // Yields null unless the NavDestination is a NavGraph.
                if (p1 is NavGraph) {
                    p1.findNode(p1.startDestinationId)
                } else {
                    null
                }
            }
            13 -> {
                val p1: PopUpToBuilder = p1 as PopUpToBuilder
                // The builder is changed in place; callers get Unit, not the builder.
                p1.saveState = true
                Unit
            }
            14 -> {
                p1 as AnimationScope<*, *>
                // Kind 14 only checks the argument's type by casting it and returns Unit.
                Unit
            }
            15 -> {
                val p1: SeekableTransition = p1 as SeekableTransition
                // totalDurationNanos is read before and after the call, and the rest runs only if the call changed
                // it.
                val oldDuration: Long = p1.totalDurationNanos
                val observerDelegate: Lazy<*> = SeekableStateObserverDelegate
                val observer = observerDelegate.value as SnapshotStateObserver
                // observeReads runs recalculateTotalDurationNanos while recording the snapshot
                // state it reads under this transition as scope, so later changes to that state
                // trigger SeekableTransitionStateTotalDurationChanged.
                observer.observeReads(p1, SeekableTransitionStateTotalDurationChanged, p1.recalculateTotalDurationNanos)
                val newDuration: Long = p1.totalDurationNanos
                if (oldDuration != newDuration) {
                    val seekingAnimation: SeekingAnimation? = p1.currentAnimation
                    if (seekingAnimation != null) {
                        // If progressNanos is above the new totalDurationNanos, endAllAnimations runs. Otherwise durationNanos takes the new totalDurationNanos, and animationSpecDuration is
                        // recomputed only when animationSpec is null.
                        if (seekingAnimation.progressNanos > newDuration) {
                            p1.endAllAnimations()
                        } else {
                            seekingAnimation.durationNanos = newDuration
                            if (seekingAnimation.animationSpec == null) {
                                // For example, with start.get(0) = 0.25 and totalDurationNanos = 1000, round receives 750.0.
                                seekingAnimation.animationSpecDuration = Math.round((1.0 - seekingAnimation.start.get(0)) * p1.totalDurationNanos)
                            }
                        }
                    } else if (newDuration != 0L) {
                        // Without a current animation, a non-zero new duration leads to
                        // seekToFraction; a new duration of 0 skips it.
                        p1.seekToFraction()
                    }
                }
                Unit
            }
            16 -> {
                val p1: Function0<*> = p1 as Function0<*>
                // The function's result is discarded; kind 16 always returns Unit.
                p1()
                Unit
            }
            17 -> {
                val p1: Float = p1 as Float
                AnimationVectors.of(p1)
            }
            18 -> {
                val p1: Int = p1 as Int
                // The Int is widened to Float before wrapping, so 3 becomes a vector holding 3.0.
                AnimationVectors.of(p1.toFloat())
            }
            19 -> {
                val vector: AnimationVector1D = p1 as AnimationVector1D
                // toInt truncates toward zero: 2.7 gives 2 and -2.7 gives -2.
                vector.value.toInt()
            }
            20 -> {
                val p1: Dp = p1 as Dp
                AnimationVectors.of(p1.value)
            }
            21 -> {
                val p1: AnimationVector1D = p1 as AnimationVector1D
                // Kind 21 rebuilds a Dp from the single value, inverting kind 20.
                Dp(p1.value)
            }
            22 -> {
                val p1: androidx.compose.ui.unit.DpOffset = p1 as androidx.compose.ui.unit.DpOffset
                val packed: Long = p1.packedValue
                // Kinds 22, 24 and 26 unpack as kind 6 does but without the unspecified check, so
                // every packed value becomes a plain vector.
                val x: kotlin.Float = java.lang.Float.intBitsToFloat((packed shr 32).toInt())
                val y: kotlin.Float = java.lang.Float.intBitsToFloat((packed and 4294967295L).toInt())
                AnimationVector2D(x, y)
            }
            23 -> {
                val p1: AnimationVector2D = p1 as AnimationVector2D
                val x: kotlin.Float = p1.v1
                val y: kotlin.Float = p1.v2
                val bits: Long = (java.lang.Float.floatToRawIntBits(x).toLong() shl 32) or (java.lang.Float.floatToRawIntBits(y).toLong() and 4294967295L)
                // Kinds 23, 25 and 27 repack as kind 7 does, into DpOffset, Size and Offset
                // respectively.
                androidx.compose.ui.unit.DpOffset(bits)
            }
            24 -> {
                val p1: androidx.compose.ui.geometry.Size = p1 as androidx.compose.ui.geometry.Size
                val packed: Long = p1.packedValue
                val x: kotlin.Float = java.lang.Float.intBitsToFloat((packed shr 32).toInt())
                val y: kotlin.Float = java.lang.Float.intBitsToFloat((packed and 4294967295L).toInt())
                AnimationVector2D(x, y)
            }
            25 -> {
                val p1: AnimationVector2D = p1 as AnimationVector2D
                val x: kotlin.Float = p1.v1
                val y: kotlin.Float = p1.v2
                val bits: Long = (java.lang.Float.floatToRawIntBits(x).toLong() shl 32) or (java.lang.Float.floatToRawIntBits(y).toLong() and 4294967295L)
                androidx.compose.ui.geometry.Size(bits)
            }
            26 -> {
                val p1: Offset = p1 as Offset
                val x: kotlin.Float = java.lang.Float.intBitsToFloat((p1.packedValue shr 32).toInt())
                val y: kotlin.Float = java.lang.Float.intBitsToFloat((p1.packedValue and 4294967295L).toInt())
                AnimationVector2D(x, y)
            }
            27 -> {
                val p1: AnimationVector2D = p1 as AnimationVector2D
                val x: kotlin.Float = p1.v1
                val y: kotlin.Float = p1.v2
                val bits: Long = (java.lang.Float.floatToRawIntBits(x).toLong() shl 32) or (java.lang.Float.floatToRawIntBits(y).toLong() and 4294967295L)
                Offset(bits)
            }
            28 -> {
                val p1: androidx.compose.ui.unit.IntOffset = p1 as androidx.compose.ui.unit.IntOffset
                val packed: Long = p1.packedValue
                // IntOffset halves are signed Ints, not float bits, so each is converted
                // numerically: packed 0x00000003_FFFFFFFE gives (3.0, -2.0).
                AnimationVector2D((packed shr 32).toInt().toFloat(), (packed and 4294967295L).toInt().toFloat())
            }
            else -> {
                val p1: AnimationVector2D = p1 as AnimationVector2D
                // Math.round on a Float returns the nearest Int with halves rounded up: 1.5 gives
                // 2 and -1.5 gives -1.
                val x: Long = Math.round(p1.v1).toLong()
                val y: Long = Math.round(p1.v2).toLong()
                // Masking y to 32 bits keeps a negative y's sign extension out of the upper word
                // where x sits.
                val bits: Long = (x shl 32) or (y and 4294967295L)
                androidx.compose.ui.unit.IntOffset(bits)
            }
        }
    }
}
