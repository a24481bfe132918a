package app.core

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.rotate
import runtime.color

/**
 * The text cursor handle that ComposeLambda kind 0 draws behind its modifier, in the selection
 * handle colour [color] (a packed Color): a circle as wide as the handle with one square corner,
 * turned so that the corner points up at the cursor. Kind 0 is the only kind.
 */
class ColorLambda(private val color: Long, private val kind: Int) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        val radius = scope.size.width / 2
        scope.rotate(45f, Offset(radius, radius)) {
            drawCircle(color(color), radius, Offset(radius, radius))
            drawRect(color(color), size = Size(radius, radius))
        }
    }
}
