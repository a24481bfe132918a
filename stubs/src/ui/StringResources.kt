// Stands in for stringResource and pluralStringResource with an explicit composer (and format arguments as an array).
package ui

import androidx.compose.runtime.Composer
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource as resource
import runtime.compose

object StringResources {
    @JvmStatic fun stringResource(id: Int, composer: Composer): String = composer.compose { resource(id) }

    @JvmStatic fun formattedString(id: Int, args: Array<out Any?>, composer: Composer): String = composer.compose { resource(id, *args.nulls()) }

    @JvmStatic fun pluralString(id: Int, count: Int, args: Array<out Any?>, composer: Composer): String = composer.compose { pluralStringResource(id, count, *args.nulls()) }
}

/** Format arguments may hold nulls from Java; String.format prints them as "null". */
@Suppress("UNCHECKED_CAST")
private fun Array<out Any?>.nulls() = this as Array<out Any>
