// Stands in for the private state of foundation's border drawing that app/core/SwitchLambda
// kind 24 (a copy of BorderModifierNode's cache-draw body) reads: the node's width, brush,
// shape and BorderCache, the cache's bitmap, canvas, draw scope and path, AndroidPath's rect and
// platform path, and CanvasDrawScope's draw parameters, read and written on the real objects.
package draw

import android.graphics.RectF
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawscope.CanvasDrawScope
import internals.PrivateFields

/** A BorderModifierNode (internal). */
class BorderNode(private val node: Any) {
    val width: Float get() = PrivateFields.get(node, "width")
    val brush: Brush get() = PrivateFields.get(node, "brush")
    val shape: Shape get() = PrivateFields.get(node, "shape")
    var borderCache: BorderCache?
        get() = PrivateFields.get<Any?>(node, "borderCache")?.let { BorderCache(it) }
        set(value) = PrivateFields.set(node, "borderCache", value?.cache)
}

/** A BorderCache (internal data class with private fields). */
class BorderCache(val cache: Any) {
    var borderPath: Path? by field("borderPath")
    var imageBitmap: ImageBitmap? by field("imageBitmap")
    var canvas: Canvas? by field("canvas")
    var canvasDrawScope: CanvasDrawScope? by field("canvasDrawScope")

    private fun <T> field(name: String) = object : kotlin.properties.ReadWriteProperty<BorderCache, T> {
        override fun getValue(thisRef: BorderCache, property: kotlin.reflect.KProperty<*>): T = PrivateFields.get(cache, name)
        override fun setValue(thisRef: BorderCache, property: kotlin.reflect.KProperty<*>, value: T) = PrivateFields.set(cache, name, value)
    }

    companion object {
        /** BorderCache() with every field empty. */
        fun create() = BorderCache(PrivateFields.construct("androidx.compose.foundation.BorderCache", null, null, null, null))
    }
}

/** AndroidPath's private rect and platform path. */
var Path.rectF: RectF?
    get() = PrivateFields.get(this, "rectF")
    set(value) = PrivateFields.set(this, "rectF", value)

val Path.internalPath: android.graphics.Path get() = PrivateFields.get(this, "internalPath")

/** CanvasDrawScope's draw parameters (an internal data class). */
val CanvasDrawScope.params: DrawParams get() = DrawParams(PrivateFields.get(this, "drawParams"))

class DrawParams(private val params: Any) {
    var density: Any? by field("density")
    var layoutDirection: Any? by field("layoutDirection")
    var canvas: Any? by field("canvas")
    var size: Any?
        get() = PrivateFields.get(params, "size")
        set(value) = PrivateFields.set(params, "size", if (value is androidx.compose.ui.geometry.Size) runtime.packed(value) else value)

    private fun field(name: String) = object : kotlin.properties.ReadWriteProperty<DrawParams, Any?> {
        override fun getValue(thisRef: DrawParams, property: kotlin.reflect.KProperty<*>): Any? = PrivateFields.get(params, name)
        override fun setValue(thisRef: DrawParams, property: kotlin.reflect.KProperty<*>, value: Any?) = PrivateFields.set(params, name, value)
    }
}
