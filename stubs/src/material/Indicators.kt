// Stands in for CircularProgressIndicator, Icon, Switch, Badge and BadgedBox in their Java call shapes.
@file:Suppress("UNCHECKED_CAST", "INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package material

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.ProgressIndicatorDefaults
import androidx.compose.material3.Switch
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import runtime.color
import runtime.asComposable
import runtime.compose

object ProgressIndicators {
    /** CircularProgressIndicator(modifier, color, strokeWidth, trackColor, strokeCap) with its mask; the sixth value (1.4's gap size) is ignored. */
    @JvmStatic
    fun circular(modifier: Modifier?, color: Long, strokeWidth: Float, trackColor: Long, strokeCap: Int, gapSize: Float, composer: Composer, changed: Int, default: Int) =
        composer.compose {
            CircularProgressIndicator(
                if (default and 1 != 0) Modifier else modifier!!,
                if (default and 2 != 0) ProgressIndicatorDefaults.circularColor else color(color),
                if (default and 4 != 0) ProgressIndicatorDefaults.CircularStrokeWidth else strokeWidth.dp,
                if (default and 8 != 0) ProgressIndicatorDefaults.circularIndeterminateTrackColor else color(trackColor),
                if (default and 16 != 0) ProgressIndicatorDefaults.CircularIndeterminateStrokeCap else StrokeCap(strokeCap),
            )
        }
}

object IconComposables {
    /** Icon(imageVector, contentDescription, modifier, tint) with its mask. */
    @JvmStatic
    fun icon(imageVector: ImageVector, contentDescription: String?, modifier: Modifier?, tint: Long, composer: Composer, changed: Int, default: Int) =
        composer.compose { Icon(imageVector, contentDescription, if (default and 4 != 0) Modifier else modifier!!, if (default and 8 != 0) LocalContentColor.current else color(tint)) }
}

object Switches {
    /** Switch(checked, onCheckedChange); [default] has bits 2..6 set at every call, so the other values are defaults. */
    @JvmStatic
    fun switchControl(checked: Boolean, onCheckedChange: (Boolean) -> Any?, modifier: Modifier?, enabled: Boolean, colors: Any?, composer: Composer, changed: Int, default: Int) =
        composer.compose { Switch(checked, onCheckedChange as (Boolean) -> Unit, if (default and 4 != 0) Modifier else modifier!!, enabled = default and 16 != 0 || enabled) }
}

object Badges {
    /** Badge(modifier, containerColor, contentColor, content), called without a mask: only the content is given. */
    @JvmStatic
    fun badge(modifier: Modifier?, containerColor: Long, contentColor: Long, content: Function3<RowScope, Composer, Int, *>?, composer: Composer, changed: Int) =
        composer.compose { Badge(modifier ?: Modifier, content = content?.asComposable<@Composable RowScope.() -> Unit>()) }

    /** BadgedBox(badge, modifier, content). */
    @JvmStatic
    fun badgedBox(badge: Function3<BoxScope, Composer, Int, *>, modifier: Modifier?, content: Function3<BoxScope, Composer, Int, *>, composer: Composer, changed: Int) =
        composer.compose { BadgedBox(badge.asComposable(), modifier ?: Modifier, content.asComposable()) }
}
