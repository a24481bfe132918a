// Stands in for the Column, Row and Box measure policies, Modifier.weight, an empty Box, Spacer and Arrangement.spacedBy
// with an explicit composer and floats for Dp.
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package layout

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.unit.dp
import runtime.compose

object ColumnLayout {
    @JvmStatic
    fun measurePolicy(arrangement: Arrangement.Vertical, alignment: Alignment.Horizontal, composer: Composer, changed: Int): MeasurePolicy =
        composer.compose { columnMeasurePolicy(arrangement, alignment) }
}

object RowLayout {
    @JvmStatic
    fun measurePolicy(arrangement: Arrangement.Horizontal, alignment: Alignment.Vertical, composer: Composer, changed: Int): MeasurePolicy =
        composer.compose { rowMeasurePolicy(arrangement, alignment) }

    /** Modifier.weight(weight, fill) of a Row or Column child, built outside the scope (LayoutWeightElement, internal). */
    @JvmStatic
    fun weight(weight: Float, fill: Boolean): Modifier = LayoutWeightElement(weight, fill)
}

object BoxLayout {
    /** The Box measure policy. */
    @JvmStatic
    fun measurePolicy(alignment: Alignment, propagateMinConstraints: Boolean): MeasurePolicy = maybeCachedBoxMeasurePolicy(alignment, propagateMinConstraints)

    /** Box(modifier) without content. */
    @JvmStatic
    fun box(modifier: Modifier, composer: Composer, changed: Int) = composer.compose { Box(modifier) }
}

object Spacers {
    /** Spacer(modifier), called without changed flags. */
    @JvmStatic
    fun spacer(modifier: Modifier, composer: Composer) = composer.compose { Spacer(modifier) }
}

object Arrangements {
    /** Arrangement.spacedBy(dp) (Dp is mangled for Java). */
    @JvmStatic
    fun spacedBy(space: Float): Arrangement.HorizontalOrVertical = Arrangement.spacedBy(space.dp)
}
