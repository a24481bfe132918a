// Stands in for t.r_2.a ≡ layout.ColumnLayout.measurePolicy ≡ layout.Columns.measurePolicy, t.o1_2.a ≡ layout.RowLayout.measurePolicy, t.a1_2(weight, fill) ≡ RowLayout.weight, t.m_2.d/a (Box policy, empty Box), t.c_2.f (Spacer without changed) and t.i_2.g ≡ layout.Arrangements.spacedBy.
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

    /** Modifier.weight(weight, fill) of a Row or Column child, built outside the scope (t.a1_2: LayoutWeightElement, internal). */
    @JvmStatic
    fun weight(weight: Float, fill: Boolean): Modifier = LayoutWeightElement(weight, fill)
}

object BoxLayout {
    /** The Box measure policy (t.m_2.d). */
    @JvmStatic
    fun measurePolicy(alignment: Alignment, propagateMinConstraints: Boolean): MeasurePolicy = maybeCachedBoxMeasurePolicy(alignment, propagateMinConstraints)

    /** Box(modifier) without content (t.m_2.a). */
    @JvmStatic
    fun box(modifier: Modifier, composer: Composer, changed: Int) = composer.compose { Box(modifier) }
}

object Spacers {
    /** Spacer(modifier) (t.c_2.f, R8 dropped changed). */
    @JvmStatic
    fun spacer(modifier: Modifier, composer: Composer) = composer.compose { Spacer(modifier) }
}

object Arrangements {
    /** Arrangement.spacedBy(dp) (Dp is mangled for Java). */
    @JvmStatic
    fun spacedBy(space: Float): Arrangement.HorizontalOrVertical = Arrangement.spacedBy(space.dp)
}
