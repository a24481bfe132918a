// Stands in for the internals of material3's TabRow that the else branch of app/core/ScreenLambda
// (a copy of its SubcomposeLayout measure body) reads: the private slot keys, the tab text
// padding, TabPosition's internal constructor and the private placement block.
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "UNCHECKED_CAST")

package material

import androidx.compose.material3.TabPosition
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.SubcomposeMeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import runtime.asComposable

object TabRows {
    /** The subcomposition slots (TabRow.kt's private TabSlots). */
    @JvmField val Tabs: Any = "Tabs"
    @JvmField val Divider: Any = "Divider"
    @JvmField val Indicator: Any = "Indicator"

    /** The horizontal text padding of a tab, in dp. */
    @JvmField val HorizontalTextPadding: Float = androidx.compose.material3.HorizontalTextPadding.value

    /** TabPosition(left, width, contentWidth). */
    @JvmStatic fun tabPosition(left: Dp, width: Dp, contentWidth: Dp): Any = TabPosition(left, width, contentWidth)

    /** Places the tabs side by side, the divider along the bottom and the indicator over the whole row. */
    @JvmStatic
    fun placement(
        placeables: List<Any?>, scope: SubcomposeMeasureScope, divider: Function2<Composer, Int, Unit>, tabWidth: Int, constraints: Constraints,
        tabRowHeight: Int, indicator: Function3<List<Any?>, Composer, Int, Unit>, tabPositions: List<Any?>, tabRowWidth: Int,
    ): Placeable.PlacementScope.() -> Unit = {
        placeables.forEachIndexed { index, placeable -> (placeable as Placeable).placeRelative(index * tabWidth, 0) }
        scope.subcompose(Divider, divider.asComposable()).forEach {
            val placeable = it.measure(constraints.copy(minHeight = 0))
            placeable.placeRelative(0, tabRowHeight - placeable.height)
        }
        scope.subcompose(Indicator) { indicator(tabPositions, currentComposer, 0) }.forEach {
            it.measure(Constraints.fixed(tabRowWidth, tabRowHeight)).placeRelative(0, 0)
        }
    }
}
