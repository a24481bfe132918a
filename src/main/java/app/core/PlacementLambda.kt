package app.core

import androidx.compose.ui.layout.Placeable

/** Places [placeable] at the layout's origin (kind 4: the minimum-height step of SectionContentLambda). */
class PlacementLambda(val placeable: Placeable, val kind: Int) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(scope: Placeable.PlacementScope) = with(scope) { placeable.place(0, 0) }
}
