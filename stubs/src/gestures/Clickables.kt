// Stands in for gestures.Clickables.clickable: Modifier.clickable(enabled, onClickLabel, role, onClick) with its mask (Role is mangled for Java).
@file:Suppress("UNCHECKED_CAST")

package gestures

import androidx.compose.foundation.clickable
import androidx.compose.ui.Modifier

object Clickables {
    /** Bit 0 of [default]: enabled takes its default (true); bit 1: onClickLabel (null). */
    @JvmStatic
    fun clickable(modifier: Modifier, enabled: Boolean, onClickLabel: String?, onClick: () -> Any?, default: Int) =
        modifier.clickable(default and 1 != 0 || enabled, if (default and 2 != 0) null else onClickLabel, null, onClick as () -> Unit)
}
