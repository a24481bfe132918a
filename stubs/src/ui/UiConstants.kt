// Compose companion constants as Java fields, for the Java screen code (Kotlin objects' members are
// getters to Java): Arrangement.Top and SpaceBetween, Alignment.Start and CenterVertically,
// FontWeight.Bold and the composer's Empty slot marker (the same objects).
package ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.font.FontWeight

object UiConstants {
    @JvmField val Top: Arrangement.Vertical = Arrangement.Top
    @JvmField val SpaceBetween: Arrangement.HorizontalOrVertical = Arrangement.SpaceBetween
    @JvmField val Start: Alignment.Horizontal = Alignment.Start
    @JvmField val CenterVertically: Alignment.Vertical = Alignment.CenterVertically
    @JvmField val Bold: FontWeight = FontWeight.Bold
    @JvmField val Empty: Any = Composer.Empty
}
