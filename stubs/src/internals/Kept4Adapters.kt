// Adapts real library members for app/core's MultiActionLambda and ScreenLambda: the state value,
// composition-local map, text layout, paint and back-stack reads and writes those R8 lambda copies
// make as calls, here as calls on the real APIs (and ui-unit's internal throwIllegalArgumentException); and, for call/state's DeferredAction (kind 3), the
// internal bounds and updateValues of animation-core's InfiniteTransition.TransitionAnimationState.
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_RECEIVER_TYPE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE")

package internals.kept4

import android.os.Bundle
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.InfiniteTransition
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.drawscope.DrawContext
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import foundation.LegacyTextFieldState
import foundation.textLayout
import navigation.NavControllers

/** The state's current value (State.getValue()). */
fun <T> State<T>.current(): T = value

/** The composition locals at the composer's position (Composer.currentCompositionLocalMap). */
fun Composer.currentLocals(): CompositionLocalMap = currentCompositionLocalMap

/** The text field's current layout (LegacyTextFieldState.layoutResult?.value). */
fun LegacyTextFieldState.currentLayout(): TextLayoutResult? = textLayout

/** [dp] in pixels at this density (Density.toPx). */
fun Density.toPixels(dp: Dp): Float = dp.toPx()

/** The drawing area's size as its packed long, width bits high and height bits low (Size.packedValue, internal). */
fun DrawContext.packedSize(): Long = runtime.packed(size)

/** The framework paint behind a Compose paint (Paint.asFrameworkPaint()). */
val Paint.frameworkPaint: android.graphics.Paint get() = asFrameworkPaint()

/** Paint.setColorFilter(filter) (the colorFilter property's setter). */
fun Paint.setColorFilter(filter: ColorFilter?) { colorFilter = filter }

/** Paint.setStrokeWidth(width) (the strokeWidth property's setter). */
fun Paint.setStrokeWidth(width: Float) { strokeWidth = width }

/** NavController.addEntryToBackStack(node, args, entry, restoredEntries) (private; through navigation.NavControllers). */
fun NavController.addToBackStack(node: NavDestination, args: Bundle?, entry: NavBackStackEntry, restoredEntries: List<Any?>) =
    NavControllers.addEntryToBackStack(this, node, args, entry, restoredEntries)

/** Whether [initialValue] or [targetValue] differs from the animation's bounds (TransitionAnimationState.initialValue/targetValue, internal). */
fun transitionBoundsChanged(animation: InfiniteTransition.TransitionAnimationState<*, *>, initialValue: Any?, targetValue: Any?): Boolean =
    initialValue != animation.initialValue || targetValue != animation.targetValue

/** TransitionAnimationState.updateValues(initialValue, targetValue, animationSpec) (internal): new bounds, a new animation, restarted on the next frame. */
@Suppress("UNCHECKED_CAST")
fun updateTransitionValues(animation: InfiniteTransition.TransitionAnimationState<*, *>, initialValue: Any?, targetValue: Any?, animationSpec: AnimationSpec<*>) =
    (animation as InfiniteTransition.TransitionAnimationState<Any?, *>).updateValues(initialValue, targetValue, animationSpec as AnimationSpec<Any?>)

/** ui-unit's throwIllegalArgumentException(message) (internal): throws IllegalArgumentException(message). */
fun throwIllegalArgumentException(message: String) = androidx.compose.ui.unit.throwIllegalArgumentException(message)
