// Stands in for Modifier.background(color, shape) and rememberScrollState() with packed colours and an explicit composer,
// and for foundation's internal alignPopupAxis.
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package foundation

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.contextmenu.alignPopupAxis
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import runtime.color
import runtime.compose

object Backgrounds {
    @JvmStatic fun background(modifier: Modifier, color: Long, shape: Shape): Modifier = modifier.background(color(color), shape)
}

object Scrolls {
    @JvmStatic fun rememberScrollState(composer: Composer): ScrollState = composer.compose { rememberScrollState() }
}

/** foundation's internal alignPopupAxis (ContextMenuPopupPositionProvider's per-axis alignment), through a named holder. */
object PopupAlignment {
    fun alignedPosition(position: Int, popupLength: Int, windowLength: Int, closeAffinity: Boolean): Int =
        alignPopupAxis(position, popupLength, windowLength, closeAffinity)
}
