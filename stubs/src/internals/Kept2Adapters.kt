// kept2's adapters for app.core.ComposeLambda and app.core.HomeContentLambda: string resources read with an
// explicit composer (DependencyLocator's), the composer's current CompositionLocalMap as a call, and the
// Modifier companion by a package-qualified name.
package internals.kept2

import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalMap
import di.executors.DependencyLocator

fun stringResource(id: Int, composer: Composer): String = DependencyLocator.stringResource(id, composer)

fun formattedString(id: Int, args: Array<out Any?>, composer: Composer): String = DependencyLocator.formattedString(id, args, composer)

fun Composer.currentLocalMap(): CompositionLocalMap = currentCompositionLocalMap

typealias Modifier = androidx.compose.ui.Modifier
