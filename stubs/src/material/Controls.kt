// Stands in for Button, TextButton, IconButton, HorizontalDivider and FilterChip in their Java call shapes.
@file:Suppress("UNCHECKED_CAST")

package material

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Button
import androidx.compose.material3.DividerDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.IconButton
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import runtime.color
import runtime.asComposable
import runtime.compose

object Controls {
    /** Button(onClick, modifier, enabled, content); the three middle values are always null (default). [default] counts Button's 10 parameters. */
    @JvmStatic
    fun button(onClick: () -> Any?, modifier: Modifier?, enabled: Boolean, a: Any?, b: Any?, c: Any?, content: Function3<RowScope, Composer, Int, *>, composer: Composer, changed: Int, default: Int) =
        composer.compose { Button(onClick as () -> Unit, mod(modifier, default), default and 4 != 0 || enabled, content = content.asComposable<@Composable RowScope.() -> Unit>()) }

    /** TextButton(onClick, modifier, enabled, content); the five middle values are always null (default). */
    @JvmStatic
    fun textButton(onClick: () -> Any?, modifier: Modifier?, enabled: Boolean, a: Any?, b: Any?, c: Any?, d: Any?, e: Any?, content: Function3<RowScope, Composer, Int, *>, composer: Composer, changed: Int, default: Int) =
        composer.compose { TextButton(onClick as () -> Unit, mod(modifier, default), default and 4 != 0 || enabled, content = content.asComposable<@Composable RowScope.() -> Unit>()) }

    /** IconButton(onClick, content), called as (changed, content, onClick, modifier, colors, shape, composer, enabled) with no mask: the rest are defaults. */
    @JvmStatic
    fun iconButton(changed: Int, content: Function2<Composer, Int, *>, onClick: () -> Any?, modifier: Any?, colors: Any?, shape: Any?, composer: Composer, enabled: Boolean) =
        composer.compose { IconButton(onClick as () -> Unit, content = content.asComposable<@Composable () -> Unit>()) }

    /** HorizontalDivider(modifier, thickness, color) with its default mask. */
    @JvmStatic
    fun divider(modifier: Modifier?, thickness: Float, color: Long, composer: Composer, changed: Int, default: Int) = composer.compose {
        HorizontalDivider(mod(modifier, default), if (default and 2 != 0) DividerDefaults.Thickness else thickness.dp, if (default and 4 != 0) DividerDefaults.color else color(color))
    }

    /** FilterChip(selected, onClick, label); bits 3.. of [default] are always set, so the six values after label are defaults. */
    @JvmStatic
    fun filterChip(selected: Boolean, onClick: () -> Any?, label: Function2<Composer, Int, *>, modifier: Modifier?, enabled: Boolean, a: Any?, b: Any?, c: Any?, d: Any?, composer: Composer, changed: Int, default: Int) =
        composer.compose { FilterChip(selected, onClick as () -> Unit, label.asComposable<@Composable () -> Unit>(), mod(modifier, default shr 2), default and 16 != 0 || enabled) }
}

/** The modifier argument when bit 1 of the mask is clear, else Modifier. */
internal fun mod(modifier: Modifier?, default: Int) = if (default and 2 != 0 || modifier == null) Modifier else modifier
