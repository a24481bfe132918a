package icons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.ui.graphics.vector.ImageVector

/** The app's own icons. */
object AppIcons {
    /** The settings update-check row. */
    @JvmStatic
    fun updateIcon(): ImageVector = Icons.Filled.Refresh
}
