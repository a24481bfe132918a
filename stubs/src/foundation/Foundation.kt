// Stands in for o.l_2.c (Modifier.background(color, shape)) and o.l_2.i (rememberScrollState()) with packed colours and an explicit composer.
package foundation

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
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
