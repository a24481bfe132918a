// Stands in for h1.a_2.c(modifier, composer) ≡ ui.ModifierMaterializer.materialize: Composer.materialize(modifier), arguments reversed.
package ui

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.materialize

object ModifierMaterializer {
    @JvmStatic
    fun materialize(modifier: Modifier, composer: Composer): Modifier = composer.materialize(modifier)
}
