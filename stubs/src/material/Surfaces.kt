// Stands in for Card, CardDefaults, AlertDialog and Surface in their Java call shapes.
@file:Suppress("UNCHECKED_CAST")

package material

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardColors
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CardElevation
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import runtime.color
import runtime.asComposable
import runtime.compose

object Surfaces {
    /** Card(modifier, shape, colors, elevation, content); border is gone, [default] counts Card's 6 parameters. [elevation] is what [cardElevation] returned. */
    @JvmStatic
    fun card(modifier: Modifier?, shape: Any?, colors: CardColors?, elevation: Any?, content: Function3<ColumnScope, Composer, Int, *>, composer: Composer, changed: Int, default: Int) =
        composer.compose {
            Card(
                mod(modifier, default shl 1), colors = if (default and 4 != 0) CardDefaults.cardColors() else colors!!,
                elevation = (elevation as? Float)?.let { CardDefaults.cardElevation(it.dp) } ?: CardDefaults.cardElevation(),
                content = content.asComposable<@Composable ColumnScope.() -> Unit>(),
            )
        }

    /** CardDefaults.cardColors(containerColor). */
    @JvmStatic
    fun cardColors(containerColor: Long, composer: Composer): CardColors = composer.compose { CardDefaults.cardColors(color(containerColor)) }

    /** CardDefaults.cardElevation(defaultElevation), called without a composer: resolved by [card]; bit 0 of [default] means the default elevation. */
    @JvmStatic
    fun cardElevation(defaultElevation: Float, default: Int): Any = if (default and 1 != 0) Unit else defaultElevation

    /** AlertDialog(onDismissRequest, confirmButton, modifier, dismissButton, icon, title, text, ...), called without a mask, so shape, colours, elevation and properties are defaults. */
    @JvmStatic
    fun dialog(
        onDismiss: () -> Any?, confirm: Function2<Composer, Int, *>, modifier: Modifier?, dismiss: Function2<Composer, Int, *>?,
        icon: Function2<Composer, Int, *>?, title: Function2<Composer, Int, *>?, text: Function2<Composer, Int, *>?, shape: Any?,
        containerColor: Long, iconContentColor: Long, titleContentColor: Long, textContentColor: Long, tonalElevation: Float, properties: Any?,
        composer: Composer, changed: Int,
    ) = composer.compose {
        AlertDialog(onDismiss as () -> Unit, confirm.asComposable(), modifier ?: Modifier, dismiss?.asComposable(), icon?.asComposable(), title?.asComposable(), text?.asComposable())
    }

    /** The same without the icon slot (InquiriesScreenKt's detail dialog). */
    @JvmStatic
    fun dialog(
        onDismiss: () -> Any?, confirm: Function2<Composer, Int, *>, modifier: Modifier?, dismiss: Function2<Composer, Int, *>?,
        title: Function2<Composer, Int, *>?, text: Function2<Composer, Int, *>?, shape: Any?, containerColor: Long, iconContentColor: Long,
        titleContentColor: Long, textContentColor: Long, tonalElevation: Float, properties: Any?, composer: Composer, changed: Int,
    ) = dialog(onDismiss, confirm, modifier, dismiss, null, title, text, shape, containerColor, iconContentColor, titleContentColor, textContentColor, tonalElevation, properties, composer, changed)
}

object SurfaceComposables {
    /** The elevation the caller reads before calling [surface] (Surface's default tonal and shadow elevation). */
    @JvmField val defaultElevation = 0f

    /** Surface(content = content) with every other parameter at its default. */
    @JvmStatic
    fun surface(content: Function2<Composer, Int, *>, composer: Composer, changed: Int) = composer.compose { Surface(content = content.asComposable()) }
}
