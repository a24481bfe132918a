package app.components

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import runtime.compose

/** A screen's title text next to its back button. */
object ScreenTitle {
    @JvmStatic
    fun text(text: String, modifier: Modifier?, composer: Composer, changed: Int) =
        composer.compose { Text(text, modifier ?: Modifier, style = MaterialTheme.typography.titleLarge) }
}
