// Library members that the lambda groups of app/core reach as calls, on the real
// APIs: property getters and setters spelled as functions (TextFieldScrollerPosition's offset,
// PostgrestRequest's properties, packed Size values, DrawContext/RoundRect, Paint, a state's value,
// the composer's composition locals, LayoutCoordinates/PopupLayout/LayoutNode reads), internal
// members (InfiniteTransition.TransitionAnimationState's bounds, SubcomposeLayoutState's state,
// ui-unit's throwIllegalArgumentException), static forms of extensions (CoroutineScope.cancel), and
// private members read or called by name through internals.PrivateFields (ktor's lambda bodies,
// TypeReference.asString, ScrollState's accumulator, LegacyTextFieldState and TextInputService
// members, Animatable.clampToBounds, CacheDrawScope's cache parameters, a Navigator's state, the
// animation states' value and running flags, Transition's target state, kotlinx-datetime's parser
// expectation), and HttpRequestRetryConfig's retry rules as functions.
@file:OptIn(io.github.jan.supabase.annotations.SupabaseInternal::class)
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_RECEIVER_TYPE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE")

package internals.access

import android.content.Context
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.LayoutNodeSubcompositionsState
import androidx.compose.ui.layout.SubcomposeLayoutState
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.window.PopupLayout
import androidx.datastore.core.SingleProcessDataStore
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import foundation.LegacyTextFieldState
import foundation.textLayout
import io.ktor.client.plugins.HttpRequestRetryConfig
import io.ktor.client.plugins.HttpRetryShouldRetryContext
import io.ktor.client.request.HttpRequest
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.datetime.internal.format.parser.NumberSpanParserOperation
import kotlin.coroutines.cancellation.CancellationException
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Parcelable
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationScope
import androidx.compose.animation.core.AnimationState
import androidx.compose.animation.core.InfiniteTransition
import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.draw.BuildDrawCacheParams
import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.drawscope.DrawContext
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.text.input.EditCommand
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.PlatformTextInputService
import androidx.compose.ui.text.input.TextInputService
import androidx.compose.ui.text.input.TextInputSession
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.Navigator
import androidx.navigation.NavigatorState
import androidx.navigation.compose.ComposeNavigator
import androidx.navigation.compose.DialogNavigator
import animation.AnimationInternals
import draw.BorderCache
import internals.PrivateFields
import internals.absent
import json.JsonInternals
import kotlinx.serialization.json.JsonElement
import io.github.jan.supabase.postgrest.request.PostgrestRequest
import io.ktor.client.HttpClient
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.plugins.HttpClientPlugin
import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.internal.Ref
import kotlin.jvm.internal.TypeReference
import kotlin.math.max
import navigation.NavControllers
import runtime.packed
import text.ScrollerPositionView

/** TextFieldScrollerPosition's offset and maximum (float states). */
fun ScrollerPositionView.offsetValue(): Float = offset
fun ScrollerPositionView.maximumValue(): Float = maximum
fun ScrollerPositionView.setOffset(value: Float) { offset = value }

/** PostgrestRequest's getters. */
fun PostgrestRequest.preferHeaders(): List<String> = prefer
fun PostgrestRequest.queryParams(): Map<String, String> = urlParams
fun PostgrestRequest.bodyJson() = body
fun PostgrestRequest.schemaName(): String = schema

/** ktor's private lambda bodies (their static lambda methods), called on the library classes. */
object KtorLambdas {
    fun clientInit(client: HttpClient, cause: Throwable?): Any? = PrivateFields.callStatic("io.ktor.client.HttpClient", "_init_\$lambda\$0", client, cause)
    fun pluginInstall(plugin: HttpClientPlugin<*, *>, client: HttpClient): Any? = PrivateFields.callStatic("io.ktor.client.HttpClientConfig", "install\$lambda\$2", plugin, client)
    fun engineClose(engine: HttpClientEngine, cause: Throwable?): Any? = PrivateFields.callStatic("io.ktor.client.HttpClientKt", "HttpClient\$lambda\$1", engine, cause)
    fun encodePathByte(out: StringBuilder, byte: Byte): Any? = PrivateFields.callStatic("io.ktor.http.CodecsKt", "encodeURLPath\$lambda\$0\$0", out, byte)
}

/** TypeReference's private asString(convertPrimitiveToWrapper). */
fun TypeReference.render(convertPrimitiveToWrapper: Boolean): String = PrivateFields.call(this, "asString", convertPrimitiveToWrapper)

/** rememberNavController's controller (compose and dialog navigators added). */
fun NavControllers.createNavController(context: Context): NavHostController =
    NavHostController(context).apply { navigatorProvider.addNavigator(ComposeNavigator()); navigatorProvider.addNavigator(DialogNavigator()) }

/** Saved-state reads of NavController.restoreState. */
fun NavControllers.savedState(key: String, bundle: Bundle): Bundle? = bundle.getBundle(key)
@Suppress("DEPRECATION")
fun NavControllers.savedStateList(key: String, bundle: Bundle): List<Parcelable> = (bundle.getParcelableArray(key) ?: emptyArray()).toList()
fun NavControllers.keyNotFound(key: String) { error("Saved state key $key not found") }

/** A Size's packed long (width high 32 bits, height low 32). */
fun Size.toPackedLong(): Long = packed(this)
fun DrawScope.packedSize(): Long = packed(size)

/** DrawScope's center, DrawContext's canvas and size, RoundRect's width and height, as calls. */
fun DrawScope.centerOffset(): Offset = center
fun DrawContext.currentCanvas(): Canvas = canvas
fun DrawContext.currentSize(): Size = size
fun DrawContext.resize(size: Size) { this.size = size }
fun RoundRect.widthValue(): Float = width
fun RoundRect.heightValue(): Float = height

/** AndroidImageBitmap's platform bitmap. */
val ImageBitmap.androidBitmap: Bitmap get() = asAndroidBitmap()

/** A corner radius less [value] on each axis, not below zero (Border.kt's private shrink). */
fun BorderCache.Companion.shrink(value: Float, radius: CornerRadius) = CornerRadius(max(0f, radius.x - value), max(0f, radius.y - value))

/** ScrollState's private accumulator (the scroll delta not yet applied). */
var ScrollState.accumulatedScroll: Float
    get() = PrivateFields.get(this, "accumulator")
    set(value) = PrivateFields.set(this, "accumulator", value)

/** A LegacyTextFieldState (internal): its focus, processor, callbacks and input session. */
class TextFieldStateView(private val state: Any) {
    fun hasFocus(): Boolean = PrivateFields.call(state, "getHasFocus")
    val processor: Any get() = PrivateFields.call(state, "getProcessor")
    val onValueChange: Any get() = PrivateFields.call(state, "getOnValueChange")
    val onImeActionPerformed: (ImeAction) -> Unit get() = PrivateFields.call(state, "getOnImeActionPerformed")
    var inputSession: TextInputSession?
        get() = PrivateFields.call(state, "getInputSession")
        set(value) = PrivateFields.call(state, "setInputSession", value)

    companion object {
        /** TextFieldDelegate's edit-command lambda: unidentified. */
        fun editCommandSink(processor: Any, onValueChange: Any, session: Ref.ObjectRef<Any?>, kind: Int): (List<EditCommand>) -> Unit =
            absent("TextFieldDelegate's edit-command lambda (over \$n, \$isConnected, \$refHolder): unidentified", processor, onValueChange, session, kind)
    }
}

/** TextInputService's private platform service and current session. */
val TextInputService.platformService: PlatformTextInputService get() = PrivateFields.get(this, "platformTextInputService")
val TextInputService.currentSession: AtomicReference<TextInputSession?> get() = PrivateFields.get(this, "_currentInputSession")

/** Animatable's internal state and private clampToBounds. */
val Animatable<*, *>.internalAnimationState: AnimationState<*, *> get() = AnimationInternals.internalState(this)
fun AnimationInternals.clampToBounds(animatable: Animatable<*, *>, value: Any?): Any? = PrivateFields.call(animatable, "clampToBounds", value)

/** ScrollState's private value state and its int reads and writes. */
val ScrollState.valueState: MutableIntState get() = PrivateFields.get(this, "value\$delegate")
fun MutableIntState.currentInt(): Int = intValue
fun MutableIntState.setInt(value: Int) { intValue = value }

/** CacheDrawScope's internal cache parameters (size, layout direction, density). */
val CacheDrawScope.cacheParams: BuildDrawCacheParams get() = PrivateFields.get(this, "cacheParams")

/** PluginGeneratedSerialDescriptor.addElement(name, isOptional) on a descriptor typed as SerialDescriptor (json.JsonInternals). */
fun kotlinx.serialization.descriptors.SerialDescriptor.addElement(name: String, isOptional: Boolean): Unit = JsonInternals.addElement(this, name, isOptional)

/** A json tree encoder (internal): its tag stack and element writes. */
class JsonTreeEncoderView(private val encoder: Any) {
    val tagStack: List<Any?> get() = JsonInternals.tagStack(encoder)
    fun putElement(key: String, element: JsonElement) = JsonInternals.putElement(encoder, key, element)
}

/** The subscription loader: a missing class, and nothing builds kind 1. */
object SubscriptionLoader {
    fun block(context: Context, callback: () -> Any?, subsState: Any, loadingState: Any, completion: Any?): Any =
        absent("subscription loader ((\$context, \$callback, \$subsState, \$loadingState)): missing class, and nothing builds kind 1", context, callback, subsState, loadingState, completion)
}

/** A back-stack entry's arguments and a navigator's (protected) state. */
fun NavBackStackEntry.argumentsBundle(): Bundle? = arguments
fun Navigator<*>.navigatorState(): NavigatorState = PrivateFields.call(this, "getState")

/** A state read and write as calls. */
fun <T> State<T>.read(): T = value
fun <T> MutableState<T>.update(value: T) { this.value = value }

/** The private states behind AnimationState.value, AnimationScope.value and .isRunning and InfiniteTransition.isRunning,
 * and AnimationScope's cancel callback (cancelAnimation is isRunning = false, then onCancel()). */
val AnimationState<*, *>.valueState: MutableState<Any?> get() = PrivateFields.get(this, "value\$delegate")
val AnimationScope<*, *>.valueState: MutableState<Any?> get() = PrivateFields.get(this, "value\$delegate")
val AnimationScope<*, *>.isRunningState: MutableState<Boolean> get() = PrivateFields.get(this, "isRunning\$delegate")
val AnimationScope<*, *>.cancelCallback: () -> Unit get() = PrivateFields.get(this, "onCancel")
val InfiniteTransition.isRunningState: MutableState<Boolean> get() = PrivateFields.get(this, "isRunning\$delegate")

/** The state's current value (State.getValue()). */
fun <T> State<T>.current(): T = value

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

/** CoroutineScope.cancel(cause) as a static call. */
object CoroutineScopes {
    fun cancel(scope: CoroutineScope, cause: CancellationException?) = scope.cancel(cause)
}

/** SubcomposeLayoutState's internal LayoutNodeSubcompositionsState (its private getState()). */
fun SubcomposeLayoutState.subcompositionsState(): LayoutNodeSubcompositionsState = PrivateFields.call(this, "getState")

/** LayoutCoordinates.isAttached and PopupLayout.popupContentSize read as calls. */
fun LayoutCoordinates.isAttached(): Boolean = isAttached
fun PopupLayout.popupContentSize(): IntSize? = popupContentSize

/** LayoutNode.measurePending read as a call; Transition's private target-state holder (targetState's delegate). */
fun LayoutNode.measurePending(): Boolean = measurePending
val <S> Transition<S>.targetStateHolder: State<S> get() = PrivateFields.get(this, "targetState\$delegate")

/** A layout node state's private forceRecompose flag (SubcomposeLayout's NodeState). */
var Any.forceRecompose: Boolean
    get() = PrivateFields.get(this, "forceRecompose")
    set(value) = PrivateFields.set(this, "forceRecompose", value)

/** NumberSpanParserOperation's private whatThisExpects(). */
fun NumberSpanParserOperation<*>.whatThisExpects(): String = PrivateFields.call(this, "getWhatThisExpects")

/** A parser message finished as its parser joins it: the builder, then the text, then the closing character. */
object ParserMessages {
    fun finish(builder: StringBuilder, text: String, end: Char): String = builder.append(text).append(end).toString()
}

/** DataStore 1.0's SingleProcessDataStore's private produceFile. */
val SingleProcessDataStore<*>.produceFile: () -> Any? get() = PrivateFields.get(this, "produceFile")

/** The retry rules of HttpRequestRetryConfig's retryOnServerErrors() and noRetry(). */
object RetryRules {
    fun serverErrors(context: HttpRetryShouldRetryContext, request: HttpRequest, response: HttpResponse): Boolean =
        HttpRequestRetryConfig().apply { retryOnServerErrors() }.retryIf!!(context, request, response)

    fun noRetryOnException(context: HttpRetryShouldRetryContext, request: HttpRequestBuilder, cause: Throwable): Boolean =
        HttpRequestRetryConfig().apply { noRetry() }.retryOnExceptionIf!!(context, request, cause)

    fun noRetry(context: HttpRetryShouldRetryContext, request: HttpRequest, response: HttpResponse): Boolean =
        HttpRequestRetryConfig().apply { noRetry() }.retryIf!!(context, request, response)
}
