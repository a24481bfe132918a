package app.core

import android.content.Context
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.os.Bundle
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.HttpClientKt
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.plugins.HttpClientPlugin
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.http.CodecsKt
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.http.parametersOf
import io.ktor.util.reflect.TypeInfo
import io.ktor.utils.io.InternalAPI
import io.ktor.websocket.PingPongKt
import kotlin.math.ceil
import kotlin.math.min
import kotlin.reflect.typeOf

/**
 * Each call dispatches on caseIndex and casts captured and arg to the types that case expects, so
 * a mismatch throws ClassCastException. Any index above 28 falls to the last branch.
 */
class SwitchLambda(
  @JvmField val caseIndex: Int,
  @JvmField val captured: Any?,
) : (Any?) -> Any? {

  // The third argument is accepted but not kept.
  constructor(caseIndex: Int, captured: Any?, extra: Any?) : this(caseIndex, captured)

  @OptIn(InternalAPI::class)
  override operator fun invoke(arg: Any?): Any? {
    return when (caseIndex) {
      0 -> {
        val state = captured as l0.m_2
        (arg as p2.y_2).c(
          l0.f0_2.c,
          l0.e0_2(a0.z0_2.Cursor, state.a(), l0.d0_2.Middle, true)
        )
        Unit
      }

      1 -> {
        val state = captured as a0.o2_2
        // The delta is trimmed so that the stored value ends between 0 and the limit, and the
        // trimmed delta is returned. From 80 with limit 100, a delta of 30 becomes 20, and from 5
        // a delta of -9 becomes -5.
        var delta = arg as Float
        val current = state.a
        val target = current.h() + delta
        val max = state.b
        if (target > max.h()) {
          delta = max.h() - current.h()
        } else if (target < 0.0f) {
          delta = -current.h()
        }
        current.i(current.h() + delta)
        delta
      }

      2 -> {
        val encoder = captured as af.d0_2
        val node = arg as ze.n_2
        encoder.M(encoder.a.last() as String, node)
        Unit
      }

      3 -> {
        val controller = captured as l4.s_2
        val options = arg as l4.w_2
        val graph = controller.b.h()
        options.d = (ud.k_2.u(ud.k_2.t(ja.a_2(12), graph)) as l4.n_2).g.a
        options.f = false
        val popUpToOptions = l4.a0_2()
        popUpToOptions.b = true
        options.f = popUpToOptions.a
        options.g = popUpToOptions.b
        options.b = true
        options.c = true
        Unit
      }

      4 -> {
        val request = captured as ga.b_2
        val builder = arg as HttpRequestBuilder
        builder.method = request.method
        builder.contentType(ContentType.Application.Json)
        builder.headers.appendAll(request.headers)
        builder.headers.set("Prefer", request.d().joinToString(","))
        val parameters = builder.url.parameters
        // Each query value is a String, and each is passed through i5.r_2.J before it is appended.
        parameters.appendAll(parametersOf(request.c().mapValues { i5.r_2.J(it.value as String) }))
        val body = request.b()
        if (body != null) {
          builder.body = body
          // If the KType cannot be built, the body type info keeps only the class with a null
          // KType.
          val bodyKType = try {
            typeOf<ze.n_2>()
          } catch (e: Throwable) {
            null
          }
          builder.bodyType = TypeInfo(ze.n_2::class, bodyKType)
        }
        if (!vd.p_2.O(request.a())) {
          val method = builder.method
          // GET and HEAD requests send the profile as Accept-Profile, all other methods as
          // Content-Profile. Nothing is sent when the O check passes.
          if (method != HttpMethod.Get && method != HttpMethod.Head) {
            builder.header("Content-Profile", request.a())
          } else {
            builder.header("Accept-Profile", request.a())
          }
        }
        Unit
      }

      5 -> {
        val validator = (captured as e1.f_2).h
        if (validator != null) validator.c(arg) else true
      }

      6 -> {
        val drawable = captured as Drawable
        val scope = arg as q1.d_2
        val canvas = scope.D().e()
        // The packed size holds the width float in the high 32 bits and the height in the low 32.
        // Both are cut to whole pixels for the bounds.
        drawable.setBounds(
          0, 0,
          Float.fromBits((scope.c() shr 32).toInt()).toInt(),
          Float.fromBits((scope.c() and 0xffffffffL).toInt()).toInt()
        )
        drawable.draw(o1.c_2.a(canvas))
        Unit
      }

      7 -> {
        val owner = captured as f1.b0_2
        synchronized(owner.g) {
          // This runs under the owner's lock. Both !! throw if nothing is pending or the pending
          // key is null.
          val pending = owner.i!!
          val key = pending.b!!
          val index = pending.d
          var entries = pending.c
          // The entry list is created once, stored on the pending object, and registered under the
          // key before first use.
          if (entries == null) {
            entries = j.e0_2()
            pending.c = entries
            pending.f.m(key, entries)
          }
          pending.b(arg, index, key, entries)
        }
        Unit
      }

      8 -> {
        val node = captured as g0.c_2
        node.v.invoke(arg as c0.a_2, h2.k_2.h(node, AndroidCompositionLocals_androidKt.b))
        Unit
      }

      9 -> {
        val target = captured as c0.a_2
        @Suppress("UNCHECKED_CAST")
        (arg as (Any?) -> Any?).invoke(target)
        Unit
      }

      10 -> {
        val action = captured as SwitchLambda
        val node = arg as h2.a2_2
        // Only g0.a_2 nodes are accepted. Any other node throws.
        if (node !is g0.a_2) {
          error("TextContextMenuDataNode.TraverseKey key must only be attached to instances of TextContextMenuDataNode.")
        }
        action.invoke(node.t)
        true
      }

      11 -> {
        val holder = captured as h0.c_2
        arg as t0.g0_2
        a0.o0(5, holder)
      }

      12 -> {
        val job = captured as ie.c_2
        // The throwable is type-checked but never passed on.
        arg as Throwable?
        job.a(null)
        Unit
      }

      13 -> HttpClient.a(captured as HttpClient, arg as Throwable?)
      14 -> HttpClientConfig.b(captured as HttpClientPlugin<*, *>, arg as HttpClient)
      15 -> HttpClientKt.a(captured as HttpClientEngine, arg as Throwable?)
      16 -> CodecsKt.d(captured as StringBuilder, arg as Byte)
      17 -> PingPongKt.a(captured as zd.h1_2, arg as Throwable?)

      18 -> {
        (captured as j0.u_2).a(arg as x2.g_2)
        Unit
      }

      19 -> {
        val typeReference = captured as kotlin.jvm.internal.f0_2
        val projection = arg as kb.b0_2
        val variance = projection.a
        val type = projection.b
        // A null variance prints as the star projection. Otherwise ordinal 1 adds "in ", ordinal 2
        // adds "out ", and any other ordinal throws.
        if (variance == null) {
          "*"
        } else {
          var text = (type as? kotlin.jvm.internal.f0_2)?.g(true) ?: type.toString()
          when (variance.ordinal) {
            0 -> {}
            1 -> text = "in $text"
            2 -> text = "out $text"
            else -> throw androidx.datastore.preferences.protobuf.e1_2(0)
          }
          text
        }
      }

      20 -> {
        val manager = captured as d.j_2
        val change = arg as b2.v_2
        val position = change.c
        val state = manager.d as l0.v0_2
        val handled = if (state.k() && state.n().a.g.length != 0 && state.d?.d() != null) {
          manager.f(state.n(), position, false, l0.v_2.d)
          true
        } else {
          false
        }
        // Only a handled change has a() called on it.
        if (handled) {
          change.a()
        }
        Unit
      }

      21 -> {
        val list = captured as ArrayList<*>

        val appendableScope = arg as f2.c1_2
        // The size is read once, before the loop starts.
        val size = list.size
        for (i in 0 until size) {
          f2.c1_2.h(appendableScope, list[i] as f2.d1_2, 0, 0)
        }
        Unit
      }

      22 -> {
        val navigator = captured as l4.y_2
        val backStackEntry = arg as l4.d_2
        val entryState = backStackEntry.m
        val destination = backStackEntry.g
        if (destination != null) {
          entryState.a()
          val navigated = navigator.c(destination)
          if (navigated != null) {
            // Returns the same entry when the navigator keeps its destination, and a new entry for
            // a different one. Returns null when there is no destination or the navigator gives
            // none.
            return if (navigated == destination) {
              backStackEntry
            } else {
              navigator.b().b(navigated, navigated.c(entryState.a()))
            }
          }
        }
        null
      }

      23 -> {
        val context = captured as Context
        val bundle = arg as Bundle?
        val controller = h5.b0_2.o(context)
        if (bundle != null) {
          // The class loader is set before any read, so parcelable values in the bundle can be
          // restored.
          bundle.classLoader = controller.a.classLoader
        }
        val controllerImpl = controller.b
        val backStackStates = controllerImpl.m
        if (bundle != null) {
          controllerImpl.d = if (bundle.containsKey("android-support-nav:controller:navigatorState")) {
            sc.i_2.j("android-support-nav:controller:navigatorState", bundle)
          } else {
            null
          }
          controllerImpl.e = if (bundle.containsKey("android-support-nav:controller:backStack")) {
            sc.i_2.k("android-support-nav:controller:backStack", bundle).toTypedArray()
          } else {
            null
          }
          // Saved back stack states are cleared first, so only states from this bundle remain.
          backStackStates.clear()
          if (bundle.containsKey("android-support-nav:controller:backStackDestIds")
            && bundle.containsKey("android-support-nav:controller:backStackIds")
          ) {
            val destIds = bundle.getIntArray("android-support-nav:controller:backStackDestIds")
            if (destIds == null) {
              t3.d_2.p("android-support-nav:controller:backStackDestIds")
              throw NullPointerException()
            }
            val ids = bundle.getStringArrayList("android-support-nav:controller:backStackIds")
            if (ids == null) {
              t3.d_2.p("android-support-nav:controller:backStackIds")
              throw NullPointerException()
            }
            var index = 0
            // Destination ids and string ids are paired by position, so the id list must be at
            // least as long as the id array. An empty string id is stored as null.
            for (destId in destIds) {
              controllerImpl.l.put(destId, if (ids[index] != "") ids[index] else null)
              index++
            }
          }
          if (bundle.containsKey("android-support-nav:controller:backStackStates")) {
            val stateIds = bundle.getStringArrayList("android-support-nav:controller:backStackStates")
            if (stateIds == null) {
              t3.d_2.p("android-support-nav:controller:backStackStates")
              throw NullPointerException()
            }
            for (id in stateIds) {
              val key = "android-support-nav:controller:backStackStates:$id"
              // A listed id with no saved key of its own is skipped.
              if (bundle.containsKey(key)) {
                val savedStates = sc.i_2.k("android-support-nav:controller:backStackStates:$id", bundle)
                val deque = ArrayDeque<l4.e_2>(savedStates.size)
                for (savedState in savedStates) {
                  deque.addLast(l4.e_2(savedState as Bundle))
                }
                backStackStates.put(id, deque)
              }
            }
          }
        }
        if (bundle != null) {
          val deepLinkHandled = bundle.getBoolean("android-support-nav:controller:deepLinkHandled", false)
          val restored: Boolean? =
            if (!deepLinkHandled && bundle.getBoolean("android-support-nav:controller:deepLinkHandled", true)) {
              null
            } else {
              deepLinkHandled
            }
          controller.e = restored ?: false
        }
        controller
      }

      24 -> {
        val node = captured as o.r_2
        val cacheScope = arg as l1.d_2
        val borderDp = node.w
        val result: k1.d_2
        if (cacheScope.b() * borderDp >= 0.0f && n1.e_2.b(cacheScope.f.c()) > 0.0f) {
          val requestedStroke = if (e3.f_2.b(node.w, 0.0f)) {
            1.0f
          } else {
            ceil(cacheScope.b() * node.w)
          }
          // The stroke is the border width times b() rounded up, or exactly 1 when the width
          // equals 0, and never more than half the n1.e_2.b value of the size, rounded up. For
          // example, b() = 2.5 and width 3 ask for ceil(7.5) = 8; if that value is 10, the cap
          // ceil(5) = 5 wins.
          val strokeWidth = min(requestedStroke, ceil(n1.e_2.b(cacheScope.f.c()) / 2f))
          val halfStroke = strokeWidth / 2f
          // Both 32-bit halves hold halfStroke, so the rectangle starts half a stroke in on each
          // axis. Inner width and height below are the size less one full stroke.
          val topLeft = (halfStroke.toRawBits().toLong() shl 32) or
            (halfStroke.toRawBits().toLong() and 0xffffffffL)
          val innerWidth = Float.fromBits((cacheScope.f.c() shr 32).toInt()) - strokeWidth
          val innerHeight = Float.fromBits((cacheScope.f.c() and 0xffffffffL).toInt()) - strokeWidth
          val borderSize = (innerWidth.toRawBits().toLong() shl 32) or
            (innerHeight.toRawBits().toLong() and 0xffffffffL)
          val doubledStroke = strokeWidth * 2f
          // When twice the stroke exceeds the n1.e_2.b value of the size, the border covers the
          // whole shape and it is filled instead of stroked.
          val fillArea = doubledStroke > n1.e_2.b(cacheScope.f.c())
          val outline = node.y.a(cacheScope.f.c(), cacheScope.f.layoutDirection, cacheScope)
          if (outline is o1.d0_2) {
            val brush = node.x
            val outlinePath = outline.f
            if (fillArea) {
              result = cacheScope.a(a0.w_2(19, outline, brush))
            } else {
              val config: Int
              val colorFilter: o1.k_2?
              if (brush != null) {
                val tint = o1.s_2.b(1.0f, brush.a)
                colorFilter = o1.k_2(tint, 5)
                config = 1
              } else {
                config = 0
                colorFilter = null
              }
              val bounds = outlinePath.c()
              val top = bounds.b
              val left = bounds.a
              if (node.v == null) {
                node.v = o.n_2()
              }
              val cache = node.v!!
              var borderPath = cache.d
              if (borderPath == null) {
                borderPath = o1.j_2.a()
                cache.d = borderPath
              }
              borderPath.e()
              val rectLeft = bounds.a
              val rectBottom = bounds.d
              val rectRight = bounds.c
              val rectTop = bounds.b
              if (rectLeft.isNaN() || rectTop.isNaN() || rectRight.isNaN() || rectBottom.isNaN()) {
                o1.j_2.b("Invalid rectangle, make sure no value is NaN")
              }
              if (borderPath.b == null) {
                borderPath.b = RectF()
              }
              val rect = borderPath.b!!
              rect.set(rectLeft, rectTop, rectRight, rectBottom)
              val androidPath = borderPath.a
              val addedRect = borderPath.b!!
              androidPath.addRect(addedRect, Path.Direction.CCW)
              borderPath.d(borderPath, outlinePath, 0)
              val bitmapRef = kotlin.jvm.internal.y_2()
              val imageSize = (ceil(bounds.c - left).toInt().toLong() shl 32) or
                (ceil(bounds.d - top).toInt().toLong() and 0xffffffffL)
              val bitmapCache = node.v!!
              var bitmap = bitmapCache.a
              var canvas = bitmapCache.b
              val currentConfig = if (bitmap != null) o1.a0_2(bitmap.a()) else null
              // A cached bitmap is reusable if it is ARGB_8888 or already has the wanted config.
              val compatible = if (currentConfig == null || currentConfig.a != 0) {
                val existingConfig = if (bitmap != null) o1.a0_2(bitmap.a()) else null
                !(existingConfig == null || config != existingConfig.a)
              } else {
                true
              }
              // A new bitmap is made when none is cached, when the cached one is smaller than the
              // size on either axis, or when its config does not fit.
              if (bitmap == null || canvas == null ||
                Float.fromBits((cacheScope.f.c() shr 32).toInt()) > bitmap.a.width ||
                Float.fromBits((cacheScope.f.c() and 0xffffffffL).toInt()) > bitmap.a.height ||
                !compatible
              ) {
                bitmap = o1.y_2.f((imageSize shr 32).toInt(), (imageSize and 0xffffffffL).toInt(), config)
                bitmapCache.a = bitmap
                canvas = o1.y_2.a(bitmap)
                bitmapCache.b = canvas
              }
              var drawScope = bitmapCache.c
              if (drawScope == null) {
                drawScope = q1.b_2()
                bitmapCache.c = drawScope
              }
              val drawContext = drawScope.g
              val drawParams = drawScope.f
              val drawSize = pa.g0_2.d0(imageSize)
              val layoutDirection = cacheScope.f.layoutDirection
              val imageDrawScope: q1.d_2 = drawScope
              // The shared draw parameters are saved here and put back after drawing, so the
              // cached scope leaves no density, canvas or size behind.
              val prevDensity = drawParams.a
              val prevLayoutDirection = drawParams.b
              val prevCanvas = drawParams.c
              val prevSize = drawParams.d
              drawParams.a = cacheScope
              drawParams.b = layoutDirection
              drawParams.c = canvas
              drawParams.d = drawSize
              canvas.k()
              q1.d_2.J(imageDrawScope, o1.s_2.b, 0L, drawSize, 58)
              val translateLeft = -left
              val translateTop = -top
              (drawContext.f as q.a_2).E(translateLeft, translateTop)
              // The translation is undone in finally, so a throw while drawing still leaves the
              // context unshifted.
              try {
                q1.d_2.n(imageDrawScope, outline.f, brush, 0.0f, q1.h_2(doubledStroke, 0.0f, 0, 0, 30), 52)
                // Each axis is scaled by (size + 1) / size. A 100-wide image scales by 1.01.
                val scaleX = (Float.fromBits((imageDrawScope.c() shr 32).toInt()) + 1f) /
                  Float.fromBits((imageDrawScope.c() shr 32).toInt())
                val scaleY = (Float.fromBits((imageDrawScope.c() and 0xffffffffL).toInt()) + 1f) /
                  Float.fromBits((imageDrawScope.c() and 0xffffffffL).toInt())
                val pivot = imageDrawScope.V()
                val previousSize = drawContext.f()
                drawContext.e().k()
                // The inner save is restored and the earlier size put back even if drawing throws.
                try {
                  (drawContext.f as q.a_2).x(scaleX, scaleY, pivot)
                  q1.d_2.n(imageDrawScope, borderPath, brush, 0.0f, null, 28)
                } finally {
                  drawContext.e().i()
                  drawContext.s(previousSize)
                }
              } finally {
                (drawContext.f as q.a_2).E(-translateLeft, -translateTop)
              }
              canvas.i()
              drawParams.a = prevDensity
              drawParams.b = prevLayoutDirection
              drawParams.c = prevCanvas
              drawParams.d = prevSize
              bitmap.a.prepareToDraw()
              bitmapRef.f = bitmap
              result = cacheScope.a(o.q_2(bounds, bitmapRef, imageSize, colorFilter))
            }
          } else if (outline is o1.f0_2) {
            val brush = node.x
            val roundRect = outline.f
            if (r7.t1_2.B(roundRect)) {
              val cornerRadius = roundRect.e
              val stroke = q1.h_2(strokeWidth, 0.0f, 0, 0, 30)
              result = cacheScope.a(
                o.p_2(fillArea, brush, cornerRadius, halfStroke, strokeWidth, topLeft, borderSize, stroke)
              )
            } else {
              if (node.v == null) {
                node.v = o.n_2()
              }
              val cache = node.v!!
              var borderPath = cache.d
              if (borderPath == null) {
                borderPath = o1.j_2.a()
                cache.d = borderPath
              }
              borderPath.e()
              o1.h_2.b(borderPath, roundRect)
              if (!fillArea) {
                val insetPath = o1.j_2.a()
                val insetWidth = roundRect.b() - strokeWidth
                val insetHeight = roundRect.a() - strokeWidth
                val topLeftRadius = o.l_2.k(strokeWidth, roundRect.e)
                val topRightRadius = o.l_2.k(strokeWidth, roundRect.f)
                val bottomLeftRadius = o.l_2.k(strokeWidth, roundRect.h)
                val bottomRightRadius = o.l_2.k(strokeWidth, roundRect.g)
                o1.h_2.b(
                  insetPath,
                  n1.d_2(
                    strokeWidth, strokeWidth, insetWidth, insetHeight,
                    topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius
                  )
                )
                borderPath.d(borderPath, insetPath, 0)
              }
              result = cacheScope.a(a0.w_2(18, borderPath, brush))
            }
          } else {
            if (outline !is o1.e0_2) {
              throw androidx.datastore.preferences.protobuf.e1_2(0)
            }
            val brush = node.x
            val rectTopLeft = if (fillArea) 0L else topLeft
            val rectSize = if (fillArea) cacheScope.f.c() else borderSize
            val style: q1.e_2 = if (fillArea) q1.g_2.a else q1.h_2(strokeWidth, 0.0f, 0, 0, 30)
            result = cacheScope.a(o.o_2(brush, rectTopLeft, rectSize, style))
          }
        } else {
          // Used when either check above fails: b() times the width is negative, or the n1.e_2.b
          // value of the size is not positive.
          result = cacheScope.a(m.y1_2(10))
        }
        result
      }

      25 -> {
        val ref_b_boolean = captured as kotlin.jvm.internal.u_2
        val node = arg as h2.a2_2
        val firstSkip = ref_b_boolean.f
        val resultBool = if (!firstSkip) {
          (node as q.k1_2).t
        } else {
          true
        }
        // Once the flag is true it stays true. The result is its negation, so later calls keep
        // returning false.
        ref_b_boolean.f = resultBool
        !resultBool
      }

      26 -> {
        val scrollState = captured as o.h1_2
        val rowHeight2 = arg as Float

        val c = scrollState.a
        val rowHeight = c.h()
        // The leftover fraction from the last call is added, so sub-pixel amounts are not lost.
        // The sum is clamped between 0 and e.h().
        val mySize = rowHeight + rowHeight2 + scrollState.f
        val newPos2 = kb.j0_2.m(mySize, 0.0f, scrollState.e.h())

        val scrollPosWasBounded = mySize == newPos2

        val newPosFixed = newPos2 - c.h()
        // Only the rounded whole part is applied. The rest is kept in f for the next call. For
        // example, 10 + 2.6 + 0.3 = 12.9 stores 13 and keeps -0.1.
        val fixedCurrentPos = Math.round(newPosFixed)

        val newPos3 = c.h() + fixedCurrentPos
        c.i(newPos3)
        scrollState.f = newPosFixed - fixedCurrentPos

        // If the clamp changed nothing, the full input is returned. Otherwise the clamped change
        // before rounding is returned.
        if (!scrollPosWasBounded) newPosFixed else rowHeight2
      }

      // A collection that contains itself prints a marker instead of recursing forever.
      27 -> if (arg === (captured as AbstractCollection<*>)) "(this Collection)" else arg.toString()

      28 -> {
        val map = captured as AbstractMap<*, *>
        val entry = arg as Map.Entry<*, *>
        val key = entry.key
        val value = entry.value
        // A key or value that is the map itself prints as a marker, which avoids endless
        // recursion.
        StringBuilder().append(
          if (key === map) "(this Map)" else key.toString())
          .append('=').append(
            if (value !== map) { value.toString() } else "(this Map)"
          ).toString()
      }

      else -> {
        val action = captured as a0.o1_2
        arg as b2.v_2
        action.invoke()
        Unit
      }
    }
  }
}
