// Placeholder art: material-icons-extended (Icons.Outlined.Schedule) is not in the build; a plain solid dot stands in.
package app.activity

import androidx.compose.material.icons.Icons
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

private val scheduleDot: ImageVector by lazy {
    ImageVector.Builder("Outlined.Schedule", 24.dp, 24.dp, 24f, 24f).path(fill = SolidColor(Color.Black)) {
        moveTo(12f, 4f)
        arcToRelative(8f, 8f, 0f, true, true, 0f, 16f)
        arcToRelative(8f, 8f, 0f, true, true, 0f, -16f)
        close()
    }.build()
}

/** The pending step's clock: a solid dot in its place. */
val Icons.Outlined.Schedule: ImageVector get() = scheduleDot
