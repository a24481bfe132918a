/*
 * Packs many one-argument function bodies into one class: the invoke call takes a branch chosen by
 * caseIndex, and that branch uses the value captured at construction together with the single
 * argument it is given. Branches cast captured and arg to the types they need, so a mismatched
 * pair fails with ClassCastException at call time rather than at construction. The work ranges
 * from clamped scroll deltas and navigation options to HTTP request setup, saved-state restoring
 * of a navigation controller and border drawing through a cached bitmap. The return type changes
 * per branch, from Unit for effects to Float, Boolean, String, DrawResult or a back stack entry.
 */
@file:OptIn(io.github.jan.supabase.annotations.SupabaseInternal::class)

package app.core

import android.content.Context
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.os.Bundle
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.saveable.SaveableStateRegistry
import androidx.compose.ui.Modifier
import androidx.compose.ui.draganddrop.DragAndDropEvent
import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.draw.DrawResult
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.geometry.isSimple
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.ImageBitmapConfig
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.PathOperation
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.asAndroidPath
import androidx.compose.ui.graphics.drawscope.CanvasDrawScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.unit.toSize
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.Navigator
import androidx.navigation.NavigatorState
import androidx.navigation.PopUpToBuilder
import androidx.navigation.compose.ComposeNavigator
import androidx.navigation.compose.DialogNavigator
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.layout.Placeable.PlacementScope
import draw.BorderCache
import draw.BorderNode
import draw.internalPath
import draw.params
import draw.rectF
import internals.PrivateFields
import internals.access.*
import internals.currentMap
import internals.observedScopeMapsLock
import navigation.backStackMap
import navigation.backStackStates
import navigation.backStackToRestore
import navigation.context
import navigation.deepLinkHandled
import navigation.navigatorStateToRestore
import io.github.jan.supabase.postgrest.request.PostgrestRequest
import json.JsonInternals
import kotlinx.coroutines.sync.Mutex
import kotlinx.serialization.json.JsonElement
import runtime.intSize
import runtime.packed
import runtime.size
import runtime.offset
import text.ScrollerPositionView
import text.setCursorHandleInfo
import io.ktor.client.HttpClient
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.plugins.HttpClientPlugin
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.http.parametersOf
import io.ktor.util.reflect.TypeInfo
import io.ktor.utils.io.InternalAPI
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min
import kotlin.reflect.typeOf

/**
 * caseIndex and captured are fixed for the life of the object, so one instance always runs the
 * same branch over the same captured value.
 */
class SwitchLambda(
  @JvmField val caseIndex: Int,
  @JvmField val captured: Any?,
) : (Any?) -> Any? {

  // The third argument is accepted but not kept.
  constructor(caseIndex: Int, captured: Any?, extra: Any?) : this(caseIndex, captured)

  /**
   * Any caseIndex outside 0..28 reaches the else branch, which treats captured as a no-argument
   * function, so an unknown index runs that function instead of failing.
   */
  @OptIn(InternalAPI::class)
  override operator fun invoke(arg: Any?): Any? {
    return when (caseIndex) {
      0 -> {
        // Calls "provide" on the captured object through PrivateFields.call, turns the packed Long
        // it returns into an offset and sets it as the cursor handle info on the semantics
        // receiver.
        val state = captured as Any
        setCursorHandleInfo(
          arg as SemanticsPropertyReceiver,
          offset(PrivateFields.call<Long>(state, "provide"))
        )
        Unit
      }

      1 -> {
        // Clamps the delta so the scroller offset stays within 0 and maximumValue, then returns
        // the part that was applied: with offset 40 and maximum 100, a delta of 80 becomes 60 and
        // the offset ends at 100; a delta of -50 becomes -40 and the offset ends at 0.
        val state = ScrollerPositionView(captured)
        var delta = arg as Float
        val current = state
        val target = current.offsetValue() + delta
        val max = state
        if (target > max.maximumValue()) {
          delta = max.maximumValue() - current.offsetValue()
        } else if (target < 0.0f) {
          delta = -current.offsetValue()
        }
        current.setOffset(current.offsetValue() + delta)
        delta
      }

      2 -> {
        val encoder = JsonTreeEncoderView(captured as Any)
        val node = arg as JsonElement
        // The element is stored under the tag on top of the encoder's tagStack, which must not be
        // empty, or last() throws NoSuchElementException.
        encoder.putElement(encoder.tagStack.last() as String, node)
        Unit
      }

      3 -> {
        val controller = captured as NavHostController
        val options = arg as NavOptionsBuilder
        val graph = controller.graph
        // Pops back to the graph's start destination and saves the popped state, so moving between
        // top-level destinations does not pile up entries above the start.
        val startDestinationId = graph.findStartDestination().id
        val popUpToOptions = PopUpToBuilder()
        popUpToOptions.saveState = true
        options.popUpTo(startDestinationId) {
          // inclusive comes from a fresh PopUpToBuilder, so it keeps its default of false and the
          // start destination itself stays on the stack.
          inclusive = popUpToOptions.inclusive
          saveState = popUpToOptions.saveState
        }
        // launchSingleTop stops a second copy of the target from being pushed on top, and
        // restoreState brings back state saved by an earlier popUpTo with saveState.
        options.launchSingleTop = true
        options.restoreState = true
        Unit
      }

      4 -> {
        val request = captured as PostgrestRequest
        val builder = arg as HttpRequestBuilder
        // Copies the PostgrestRequest into the ktor builder in order: method, JSON content type,
        // the request's own headers, then Prefer, query parameters, body and profile header.
        builder.method = request.method
        builder.contentType(ContentType.Application.Json)
        builder.headers.appendAll(request.headers)
        // set replaces any Prefer value appended from request.headers on the line above;
        // preferHeaders ["a", "b"] give the value "a,b".
        builder.headers.set("Prefer", request.preferHeaders().joinToString(","))
        val parameters = builder.url.parameters
        // Each query value is a String, and each is passed through kotlin.collections.listOf before it is appended.
        parameters.appendAll(parametersOf(request.queryParams().mapValues { kotlin.collections.listOf(it.value as String) }))
        // The body and its TypeInfo are set only for a non-null body, so ktor serializes it as a
        // JsonElement; if typeOf throws, the TypeInfo still names JsonElement but carries a null
        // KType.
        val body = request.bodyJson()
        if (body != null) {
          builder.body = body
          val bodyKType = try {
            typeOf<JsonElement>()
          } catch (e: Throwable) {
            null
          }
          builder.bodyType = TypeInfo(JsonElement::class, bodyKType)
        }
        // The profile header is chosen after the method is set, because the method decides which
        // header name is used.
        if (!request.schema.isBlank()) {
          val method = builder.method
          // GET and HEAD requests send the profile as Accept-Profile, all other methods as
          // Content-Profile. Nothing is sent when the isBlank check passes.
          if (method != HttpMethod.Get && method != HttpMethod.Head) {
            builder.header("Content-Profile", request.schemaName())
          } else {
            builder.header("Accept-Profile", request.schemaName())
          }
        }
        Unit
      }

      5 -> {
        // The parent registry decides whether the value can be saved; with no parent every value
        // counts as saveable. arg!! throws NullPointerException for a null argument.
        val validator = PrivateFields.get<SaveableStateRegistry?>(captured!!, "parentSaveableStateRegistry")
        if (validator != null) validator.canBeSaved(arg!!) else true
      }

      6 -> {
        val drawable = captured as Drawable
        val scope = arg as DrawScope
        // The drawable's bounds are the draw size cut down to whole pixels, so 100.7 by 50.2 gives
        // 100 by 50, and it is drawn straight onto the native canvas of the scope.
        val canvas = scope.drawContext.canvas
        drawable.setBounds(
          0, 0,
          scope.size.width.toInt(),
          scope.size.height.toInt()
        )
        drawable.draw(canvas.nativeCanvas)
        Unit
      }

      7 -> {
        val owner = captured as androidx.compose.runtime.snapshots.SnapshotStateObserver
        // Records a read of arg for the scope being observed, under the observer's lock.
        // currentMap and currentScope must be set, so this only works while a scope is being
        // observed.
        synchronized(owner.observedScopeMapsLock) {
          val pending = owner.currentMap!!
          val key = pending.currentScope!!
          val index = pending.currentToken
          var entries = pending.currentScopeReads
          // The reads map for the current scope is made on the first read and also registered in
          // scopeToValues, so later reads in the same scope reuse it.
          if (entries == null) {
            entries = androidx.collection.MutableObjectIntMap<Any>()
            pending.currentScopeReads = entries
            pending.scopeToValues.set(key, entries)
          }
          pending.recordRead(arg, index, key, entries)
        }
        Unit
      }

      8 -> {
        val node = captured as Modifier.Node
        TODO("foundation 1.9 drag-and-drop source callback of ${'$'}node on ${'$'}{arg as DragAndDropEvent}")
        Unit
      }

      9 -> {
        val target = captured as DragAndDropEvent
        @Suppress("UNCHECKED_CAST")
        (arg as (Any?) -> Any?).invoke(target)
        Unit
      }

      10 -> {
        val action = captured as SwitchLambda
        val node = arg as androidx.compose.ui.node.TraversableNode
        // Only TextContextMenuDataNode nodes are accepted. Any other node throws.
        if (TODO("foundation 1.9 TextContextMenuDataNode check of ${'$'}node: absent from foundation 1.7.6") as Boolean) {
          error("TextContextMenuDataNode.TraverseKey key must only be attached to instances of TextContextMenuDataNode.")
        }
        action.invoke(node.traverseKey)
        true
      }

      11 -> {
        val holder = captured
        (arg as DisposableEffectScope).onDispose { TODO("the disposal of the unidentified holder ${'$'}holder") }
      }

      12 -> {
        val job = captured as Mutex
        arg as Throwable?
        job.unlock(null)
        Unit
      }

      // Branches 13 to 16 hand both values to KtorLambdas, and branch 17 calls a static method by
      // name through PrivateFields.callStatic with the captured job and the throwable.
      13 -> KtorLambdas.clientInit(captured as HttpClient, arg as Throwable?)
      14 -> KtorLambdas.pluginInstall(captured as HttpClientPlugin<*, *>, arg as HttpClient)
      15 -> KtorLambdas.engineClose(captured as HttpClientEngine, arg as Throwable?)
      16 -> KtorLambdas.encodePathByte(captured as StringBuilder, arg as Byte)
      17 -> PrivateFields.callStatic<Any?>("io.ktor.websocket.PingPongKt", "pinger\$lambda\$0", captured as kotlinx.coroutines.CompletableJob, arg as Throwable?)

      18 -> {
        TODO("unidentified text-input edit sink of ${'$'}captured for ${'$'}{arg as androidx.compose.ui.text.input.EditCommand}")
        Unit
      }

      19 -> {
        // Renders one type argument: a null variance is a star projection, and ordinals 0, 1 and 2
        // follow the declaration order of KVariance as INVARIANT, IN and OUT. An IN projection of
        // a type rendered as T gives "in T".
        val typeReference = captured as kotlin.jvm.internal.TypeReference
        val projection = arg as kotlin.reflect.KTypeProjection
        val variance = projection.variance
        val type = projection.type
        if (variance == null) {
          "*"
        } else {
          // A nested TypeReference is rendered with render(true); any other type falls back to its
          // toString.
          var text = (type as? kotlin.jvm.internal.TypeReference)?.render(true) ?: type.toString()
          when (variance.ordinal) {
            0 -> {}
            1 -> text = "in $text"
            2 -> text = "out $text"
            else -> throw IllegalStateException()
          }
          text
        }
      }

      20 -> {
        val manager = captured as Any
        val change = arg as PointerInputChange
        val position = change.position
        val state = manager
        val handled = if (TODO("unidentified text-field mouse observer over a selection manager, ${'$'}state") as Boolean) {
          TODO("the mouse observer's selection update (value, ${'$'}position, false, SelectionAdjustment)")
          true
        } else {
          false
        }
        // Only a handled change has consume() called on it.
        if (handled) {
          change.consume()
        }
        Unit
      }

      21 -> {
        // Places every Placeable in the captured list at (0, 0), in list order, with an index loop
        // over the size taken before the loop.
        val list = captured as ArrayList<*>

        val appendableScope = arg as PlacementScope
        val size = list.size
        for (i in 0 until size) {
          with(appendableScope) { (list[i] as Placeable).place(0, 0) }
        }
        Unit
      }

      22 -> {
        // Asks the navigator to navigate to the entry's destination and returns null if there is
        // no destination or the navigator returns null.
        val navigator = captured as Navigator<NavDestination>
        val backStackEntry = arg as NavBackStackEntry
        val entryState = backStackEntry
        val destination = backStackEntry.destination
        if (destination != null) {
          entryState.argumentsBundle()
          val navigated = navigator.navigate(destination, entryState.arguments, null, null)
          if (navigated != null) {
            // If the same destination comes back, the entry is reused; otherwise a new entry is
            // made for the returned destination, with its default arguments added to the old
            // arguments.
            return if (navigated == destination) {
              backStackEntry
            } else {
              navigator.navigatorState().createBackStackEntry(navigated, navigated.addInDefaultArgs(entryState.argumentsBundle()))
            }
          }
        }
        null
      }

      23 -> {
        val context = captured as Context
        val bundle = arg as Bundle?
        val controller = navigation.NavControllers.createNavController(context)
        if (bundle != null) {
          // The bundle's class loader is set to the controller context's before any Parcelable is
          // read from it, so saved states unmarshal with that loader.
          bundle.classLoader = controller.context.classLoader
        }
        val controllerImpl = controller
        val backStackStates = controllerImpl.backStackStates
        if (bundle != null) {
          controllerImpl.navigatorStateToRestore = if (bundle.containsKey("android-support-nav:controller:navigatorState")) {
            navigation.NavControllers.savedState("android-support-nav:controller:navigatorState", bundle)
          } else {
            null
          }
          controllerImpl.backStackToRestore = if (bundle.containsKey("android-support-nav:controller:backStack")) {
            navigation.NavControllers.savedStateList("android-support-nav:controller:backStack", bundle).toTypedArray()
          } else {
            null
          }
          // backStackStates is cleared before it is filled again, so only states from this bundle
          // stay in it.
          backStackStates.clear()
          if (bundle.containsKey("android-support-nav:controller:backStackDestIds")
            && bundle.containsKey("android-support-nav:controller:backStackIds")
          ) {
            val destIds = bundle.getIntArray("android-support-nav:controller:backStackDestIds")
            if (destIds == null) {
              navigation.NavControllers.keyNotFound("android-support-nav:controller:backStackDestIds")
              throw NullPointerException()
            }
            val ids = bundle.getStringArrayList("android-support-nav:controller:backStackIds")
            if (ids == null) {
              navigation.NavControllers.keyNotFound("android-support-nav:controller:backStackIds")
              throw NullPointerException()
            }
            var index = 0
            // destIds and ids are read as parallel lists, so ids needs at least as many items as
            // destIds, or ids[index] throws. destIds [7, 9] with ids ["a", ""] map 7 to "a" and 9
            // to null.
            for (destId in destIds) {
              controllerImpl.backStackMap.put(destId, if (ids[index] != "") ids[index] else null)
              index++
            }
          }
          if (bundle.containsKey("android-support-nav:controller:backStackStates")) {
            val stateIds = bundle.getStringArrayList("android-support-nav:controller:backStackStates")
            if (stateIds == null) {
              navigation.NavControllers.keyNotFound("android-support-nav:controller:backStackStates")
              throw NullPointerException()
            }
            for (id in stateIds) {
              val key = "android-support-nav:controller:backStackStates:$id"
              // An id listed in backStackStates with no key of its own is skipped and gets no
              // deque.
              if (bundle.containsKey(key)) {
                val savedStates = navigation.NavControllers.savedStateList("android-support-nav:controller:backStackStates:$id", bundle)
                val deque = ArrayDeque<Any>(savedStates.size)
                for (savedState in savedStates) {
                  deque.addLast(savedState as android.os.Parcelable)
                }
                backStackStates.put(id, deque)
              }
            }
          }
        }
        if (bundle != null) {
          // Reading the flag with default false and then true tells a missing key (false, then
          // true) from a stored false; both end as false, and only a stored true gives true.
          val deepLinkHandled = bundle.getBoolean("android-support-nav:controller:deepLinkHandled", false)
          val restored: Boolean? =
            if (!deepLinkHandled && bundle.getBoolean("android-support-nav:controller:deepLinkHandled", true)) {
              null
            } else {
              deepLinkHandled
            }
          controller.deepLinkHandled = restored ?: false
        }
        controller
      }

      24 -> {
        // Builds the border drawing in a cache scope, so this work runs once per size or shape
        // change, not on every frame.
        val node = BorderNode(captured!!)
        val cacheScope = arg as CacheDrawScope
        val borderDp = node.width
        val result: DrawResult
        // Both checks must pass to draw a border: density times width is not negative, and the
        // smaller side of the size is greater than 0.
        if (cacheScope.density * borderDp >= 0.0f && size(packed(cacheScope.size)).minDimension > 0.0f) {
          val requestedStroke = if (node.width == 0.0f) {
            1.0f
          } else {
            ceil(cacheScope.density * node.width)
          }
          // The stroke is the border width times the density rounded up, or exactly 1 when the width
          // equals 0, and never more than half the minDimension value of the size, rounded up. For
          // example, density 2.5 and width 3 ask for ceil(7.5) = 8; if that value is 10, the cap
          // ceil(5) = 5 wins.
          val strokeWidth = min(requestedStroke, ceil(size(packed(cacheScope.size)).minDimension / 2f))
          val halfStroke = strokeWidth / 2f
          // topLeft packs halfStroke into both 32-bit halves of one Long, x above and y below, so
          // a stroke of 4 puts the rectangle's top-left at (2, 2).
          val topLeft = (halfStroke.toRawBits().toLong() shl 32) or
            (halfStroke.toRawBits().toLong() and 0xffffffffL)
          // The packed size is unpacked into width and height and the stroke is taken off each, so
          // 100 by 50 with stroke 4 gives a border rectangle of 96 by 46.
          val innerWidth = Float.fromBits((cacheScope.size.toPackedLong() shr 32).toInt()) - strokeWidth
          val innerHeight = Float.fromBits((cacheScope.size.toPackedLong() and 0xffffffffL).toInt()) - strokeWidth
          val borderSize = (innerWidth.toRawBits().toLong() shl 32) or
            (innerHeight.toRawBits().toLong() and 0xffffffffL)
          val doubledStroke = strokeWidth * 2f
          // When twice the stroke exceeds the minDimension value of the size, the border covers the
          // whole shape and it is filled instead of stroked.
          val fillArea = doubledStroke > size(packed(cacheScope.size)).minDimension
          val outline = node.shape.createOutline(cacheScope.size, cacheScope.layoutDirection, cacheScope)
          if (outline is Outline.Generic) {
            val brush = node.brush
            val outlinePath = outline.path
            // With fillArea set, the outline path is filled whole, because the border would cover
            // all of it anyway.
            if (fillArea) {
              result = cacheScope.onDrawWithContent { drawContent(); drawPath(outline.path, brush) }
            } else {
              val config: Int
              val colorFilter: ColorFilter?
              if (brush is SolidColor) {
                val tint = brush.value.copy(alpha = 1.0f)
                colorFilter = ColorFilter.tint(tint, BlendMode.SrcIn)
                config = 1
              } else {
                config = 0
                colorFilter = null
              }
              val bounds = outlinePath.getBounds()
              val top = bounds.top
              val left = bounds.left
              if (node.borderCache == null) {
                node.borderCache = BorderCache.create()
              }
              val cache = node.borderCache!!
              var borderPath = cache.borderPath
              if (borderPath == null) {
                borderPath = androidx.compose.ui.graphics.Path()
                cache.borderPath = borderPath
              }
              // borderPath becomes the bounds rectangle minus the outline: the area inside the
              // bounds but outside the shape.
              borderPath.reset()
              val rectLeft = bounds.left
              val rectBottom = bounds.bottom
              val rectRight = bounds.right
              val rectTop = bounds.top
              if (rectLeft.isNaN() || rectTop.isNaN() || rectRight.isNaN() || rectBottom.isNaN()) {
                error("Invalid rectangle, make sure no value is NaN")
              }
              if (borderPath.rectF == null) {
                borderPath.rectF = RectF()
              }
              val rect = borderPath.rectF!!
              rect.set(rectLeft, rectTop, rectRight, rectBottom)
              val androidPath = borderPath.internalPath
              val addedRect = borderPath.rectF!!
              androidPath.addRect(addedRect, Path.Direction.CCW)
              borderPath.op(borderPath, outlinePath, PathOperation.Difference)
              val bitmapRef = kotlin.jvm.internal.Ref.ObjectRef<ImageBitmap?>()
              // The bitmap size is the bounds size rounded up, so bounds from 0.5 to 100.2 give a
              // width of ceil(99.7) = 100.
              val imageSize = (ceil(bounds.right - left).toInt().toLong() shl 32) or
                (ceil(bounds.bottom - top).toInt().toLong() and 0xffffffffL)
              val bitmapCache = node.borderCache!!
              var bitmap = bitmapCache.imageBitmap
              var canvas = bitmapCache.canvas
              val currentConfig = if (bitmap != null) bitmap.config else null
              // A cached bitmap is reusable if it is ARGB_8888 or already has the wanted config.
              val compatible = if (currentConfig == null || currentConfig != ImageBitmapConfig.Argb8888) {
                val existingConfig = if (bitmap != null) bitmap.config else null
                !(existingConfig == null || ImageBitmapConfig.Alpha8.takeIf { config == 1 } ?: ImageBitmapConfig.Argb8888 != existingConfig)
              } else {
                true
              }
              // The cached bitmap and canvas are replaced when either is missing, when the size is
              // larger than the bitmap, or when its config does not fit.
              if (bitmap == null || canvas == null ||
                Float.fromBits((cacheScope.size.toPackedLong() shr 32).toInt()) > bitmap.androidBitmap.width ||
                Float.fromBits((cacheScope.size.toPackedLong() and 0xffffffffL).toInt()) > bitmap.androidBitmap.height ||
                !compatible
              ) {
                bitmap = ImageBitmap((imageSize shr 32).toInt(), (imageSize and 0xffffffffL).toInt(), if (config == 1) ImageBitmapConfig.Alpha8 else ImageBitmapConfig.Argb8888)
                bitmapCache.imageBitmap = bitmap
                canvas = Canvas(bitmap)
                bitmapCache.canvas = canvas
              }
              var drawScope = bitmapCache.canvasDrawScope
              if (drawScope == null) {
                drawScope = CanvasDrawScope()
                bitmapCache.canvasDrawScope = drawScope
              }
              val drawContext = drawScope.drawContext
              val drawParams = drawScope.params
              val drawSize = intSize(imageSize).toSize()
              val layoutDirection = cacheScope.cacheParams.layoutDirection
              val imageDrawScope: DrawScope = drawScope
              // The shared draw scope's density, direction, canvas and size are saved here and
              // swapped for the bitmap's, then put back after canvas.restore(), so later users of
              // the scope see the old values.
              val prevDensity = drawParams.density
              val prevLayoutDirection = drawParams.layoutDirection
              val prevCanvas = drawParams.canvas
              val prevSize = drawParams.size
              drawParams.density = cacheScope
              drawParams.layoutDirection = layoutDirection
              drawParams.canvas = canvas
              drawParams.size = drawSize
              canvas.save()
              // The bitmap is cleared first, because a reused bitmap still holds the last border
              // drawn into it.
              imageDrawScope.drawRect(Color.Black, size = drawSize, blendMode = BlendMode.Clear)
              val translateLeft = -left
              val translateTop = -top
              drawContext.transform.translate(translateLeft, translateTop)
              try {
                // The stroke is twice the border width and centered on the outline, so half of it
                // falls outside the shape; clearing borderPath then removes that outer half and
                // leaves a border of strokeWidth inside.
                imageDrawScope.drawPath(outline.path, brush, style = Stroke(doubledStroke))
                // The clearing pass is scaled about the center by (size + 1) / size, 1.01 for a
                // 100 pixel side, so the outside area also covers the anti-aliased edge pixels.
                val scaleX = (Float.fromBits((imageDrawScope.packedSize() shr 32).toInt()) + 1f) /
                  Float.fromBits((imageDrawScope.packedSize() shr 32).toInt())
                val scaleY = (Float.fromBits((imageDrawScope.packedSize() and 0xffffffffL).toInt()) + 1f) /
                  Float.fromBits((imageDrawScope.packedSize() and 0xffffffffL).toInt())
                val pivot = imageDrawScope.centerOffset()
                val previousSize = drawContext.currentSize()
                drawContext.currentCanvas().save()
                try {
                  drawContext.transform.scale(scaleX, scaleY, pivot)
                  imageDrawScope.drawPath(borderPath, brush, blendMode = BlendMode.Clear)
                } finally {
                  drawContext.currentCanvas().restore()
                  drawContext.resize(previousSize)
                }
              } finally {
                // The translate is undone in finally, so the bitmap canvas is left in place even
                // when drawing throws.
                drawContext.transform.translate(-translateLeft, -translateTop)
              }
              canvas.restore()
              drawParams.density = prevDensity
              drawParams.layoutDirection = prevLayoutDirection
              drawParams.canvas = prevCanvas
              drawParams.size = prevSize
              bitmap.androidBitmap.prepareToDraw()
              bitmapRef.element = bitmap
              // The bitmap is drawn after the content and moved back to the bounds origin, so the
              // border sits on top of the content.
              result = cacheScope.onDrawWithContent { drawContent(); translate(bounds.left, bounds.top) { drawImage(bitmapRef.element!!, srcSize = intSize(imageSize), colorFilter = colorFilter) } }
            }
          } else if (outline is Outline.Rounded) {
            val brush = node.brush
            val roundRect = outline.roundRect
            if (roundRect.isSimple) {
              val cornerRadius = roundRect.topLeftCornerRadius
              val stroke = Stroke(strokeWidth)
              result = cacheScope.onDrawWithContent(
                TODO("Border.kt's private round-rect draw lambda over \$fillArea, \$brush, \$cornerRadius, \$halfStroke, \$strokeWidth, \$topLeft, \$borderSize, \$stroke")
              )
            } else {
              // For corners that are not all equal, the border is the outer round rect minus an
              // inset round rect, with each corner radius shrunk by the stroke.
              if (node.borderCache == null) {
                node.borderCache = BorderCache.create()
              }
              val cache = node.borderCache!!
              var borderPath = cache.borderPath
              if (borderPath == null) {
                borderPath = androidx.compose.ui.graphics.Path()
                cache.borderPath = borderPath
              }
              borderPath.reset()
              borderPath.addRoundRect(roundRect)
              if (!fillArea) {
                val insetPath = androidx.compose.ui.graphics.Path()
                // The inset runs from strokeWidth to the width minus strokeWidth, so width 100
                // with stroke 4 gives an inset from 4 to 96.
                val insetWidth = roundRect.widthValue() - strokeWidth
                val insetHeight = roundRect.heightValue() - strokeWidth
                val topLeftRadius = draw.BorderCache.shrink(strokeWidth, roundRect.topLeftCornerRadius)
                val topRightRadius = draw.BorderCache.shrink(strokeWidth, roundRect.topRightCornerRadius)
                val bottomLeftRadius = draw.BorderCache.shrink(strokeWidth, roundRect.bottomLeftCornerRadius)
                val bottomRightRadius = draw.BorderCache.shrink(strokeWidth, roundRect.bottomRightCornerRadius)
                insetPath.addRoundRect(
                  RoundRect(
                    strokeWidth, strokeWidth, insetWidth, insetHeight,
                    topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius
                  )
                )
                borderPath.op(borderPath, insetPath, PathOperation.Difference)
              }
              result = cacheScope.onDrawWithContent { drawContent(); drawPath(borderPath, brush) }
            }
          } else {
            if (outline !is Outline.Rectangle) {
              throw IllegalStateException()
            }
            val brush = node.brush
            // A filled rectangle covers the whole size from the origin; a stroked one is set half
            // a stroke inside, so with stroke 4 on 100 by 50 it sits at (2, 2) with size 96 by 46
            // and its edges reach 0 and 100.
            val rectTopLeft = if (fillArea) 0L else topLeft
            val rectSize = if (fillArea) cacheScope.size.toPackedLong() else borderSize
            val style: androidx.compose.ui.graphics.drawscope.DrawStyle = if (fillArea) Fill else Stroke(strokeWidth)
            result = cacheScope.onDrawWithContent { drawContent(); drawRect(brush, offset(rectTopLeft), size(rectSize), style = style) }
          }
        } else {
          // Used when either check above fails: the density times the width is negative, or the minDimension
          // value of the size is not positive.
          result = cacheScope.onDrawWithContent { drawContent() }
        }
        result
      }

      25 -> {
        val flagRef = captured as kotlin.jvm.internal.Ref.BooleanRef
        val node = arg as androidx.compose.ui.node.TraversableNode
        val firstSkip = flagRef.element
        val resultBool = if (!firstSkip) {
          TODO("unidentified traversable node flag of ${'$'}node") as Boolean
        } else {
          true
        }
        flagRef.element = resultBool
        !resultBool
      }

      26 -> {
        val scrollState = captured as androidx.compose.foundation.ScrollState
        val delta = arg as Float

        val valueState = scrollState.valueState
        val currentValue = valueState.currentInt()
        // The leftover fraction from the last call is added, so sub-pixel amounts are not lost.
        // The sum is clamped between 0 and scrollState.maxValue.
        val target = currentValue + delta + scrollState.accumulatedScroll
        val clamped = target.coerceIn(0.0f, scrollState.maxValue.toFloat())

        val withinBounds = target == clamped

        val consumed = clamped - valueState.currentInt()
        // Only the rounded whole part is applied. The rest is kept in accumulatedScroll for the next call. For
        // example, 10 + 2.6 + 0.3 = 12.9 stores 13 and keeps -0.1.
        val roundedConsumed = Math.round(consumed)

        val newValue = valueState.currentInt() + roundedConsumed
        valueState.setInt(newValue)
        scrollState.accumulatedScroll = consumed - roundedConsumed

        // When the target was clamped, only the consumed part is returned, so with maximum 100,
        // value 95 and delta 10 it returns 5 and the caller keeps the rest; otherwise the full
        // delta is returned.
        if (!withinBounds) consumed else delta
      }

      // A collection that holds itself prints "(this Collection)" instead of calling its own
      // toString again, which would recurse without end.
      27 -> if (arg === (captured as AbstractCollection<*>)) "(this Collection)" else arg.toString()

      28 -> {
        // Keys and values that are the map itself print "(this Map)" for the same reason, and the
        // entry is joined as key=value.
        val map = captured as AbstractMap<*, *>
        val entry = arg as Map.Entry<*, *>
        val key = entry.key
        val value = entry.value
        StringBuilder().append(
          if (key === map) "(this Map)" else key.toString())
          .append('=').append(
            if (value !== map) { value.toString() } else "(this Map)"
          ).toString()
      }

      else -> {
        // The pointer change is only type-checked and not used; the cast throws for any other
        // argument, and then the captured function is called.
        val action = captured as () -> Any?
        arg as PointerInputChange
        action.invoke()
        Unit
      }
    }
  }
}


