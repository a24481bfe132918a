// Stands in for the padding, size and fill modifiers with floats for Dp (Dp is mangled for Java).
package layout

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object PaddingModifiers {
    /** padding(all). */
    @JvmStatic fun padding(modifier: Modifier, all: Float) = modifier.padding(all.dp)

    /** padding(horizontal, vertical). */
    @JvmStatic fun padding(modifier: Modifier, horizontal: Float, vertical: Float) = modifier.padding(horizontal.dp, vertical.dp)

    /** padding(horizontal, vertical) with its mask. */
    @JvmStatic fun padding(modifier: Modifier, horizontal: Float, vertical: Float, default: Int) =
        modifier.padding(if (default and 1 != 0) 0.dp else horizontal.dp, if (default and 2 != 0) 0.dp else vertical.dp)

    /** padding(start, top, end) with its mask (bottom, bit 3, is not passed and is 0). */
    @JvmStatic fun padding(modifier: Modifier, start: Float, top: Float, end: Float, default: Int) =
        modifier.padding(if (default and 1 != 0) 0.dp else start.dp, if (default and 2 != 0) 0.dp else top.dp, if (default and 4 != 0) 0.dp else end.dp)
}

object SizeModifiers {
    /** Modifier.fillMaxWidth(). */
    @JvmField val fillWidth: Modifier = Modifier.fillMaxWidth()

    /** Modifier.fillMaxSize(). */
    @JvmField val fillSize: Modifier = Modifier.fillMaxSize()

    @JvmStatic fun size(modifier: Modifier, size: Float) = modifier.size(size.dp)
    @JvmStatic fun height(modifier: Modifier, height: Float) = modifier.height(height.dp)
    @JvmStatic fun width(modifier: Modifier, width: Float) = modifier.width(width.dp)
}
