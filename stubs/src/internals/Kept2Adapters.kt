// kept2's adapters for app.core.ComposeLambda and app.core.HomeContentLambda: string resources read with an
// explicit composer (DependencyLocator's), the composer's current CompositionLocalMap as a call, the
// Modifier companion by a package-qualified name, SpaceBetween, shapes and the Lock icon, the Filled.Stop/PlayArrow
// vector caches, ImageVector.Builder.addPath and drawBehind as plain calls, text style defaults and
// typeface resolution with Int style/synthesis, and ktor's retry rules.
package internals.kept2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.State
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import di.executors.DependencyLocator
import foundation.TextFields
import io.ktor.client.plugins.HttpRequestRetryConfig
import io.ktor.client.plugins.HttpRetryShouldRetryContext
import io.ktor.client.request.HttpRequest
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.HttpResponse

fun stringResource(id: Int, composer: Composer): String = DependencyLocator.stringResource(id, composer)

fun formattedString(id: Int, args: Array<out Any?>, composer: Composer): String = DependencyLocator.formattedString(id, args, composer)

fun Composer.currentLocalMap(): CompositionLocalMap = currentCompositionLocalMap

typealias Modifier = androidx.compose.ui.Modifier

/** RoundedCornerShape(size.dp) (Dp is mangled for Java). */
fun RoundedCornerShape(size: Float): androidx.compose.foundation.shape.RoundedCornerShape =
    androidx.compose.foundation.shape.RoundedCornerShape(size.dp)

val CircleShape: androidx.compose.foundation.shape.RoundedCornerShape get() = androidx.compose.foundation.shape.CircleShape

fun lockIcon(): ImageVector = Icons.Filled.Lock

val SpaceBetween: Arrangement.HorizontalOrVertical get() = Arrangement.SpaceBetween

// The Filled.Stop and Filled.PlayArrow vectors of ComposeLambda kinds 11 and 12, built on first use.
var stopIcon: ImageVector? = null
var playArrowIcon: ImageVector? = null

fun addPath(builder: ImageVector.Builder, pathData: List<PathNode>, fill: Brush?): ImageVector.Builder = builder.addPath(pathData, fill = fill)

fun drawBehind(modifier: Modifier, onDraw: DrawScope.() -> Unit): Modifier = modifier.drawBehind(onDraw)

fun throwIllegalArgumentException(message: String): Nothing = throw IllegalArgumentException(message)

fun resolveDefaults(style: TextStyle, direction: LayoutDirection): TextStyle = androidx.compose.ui.text.resolveDefaults(style, direction)

/** resolve(fontFamily, fontWeight, fontStyle, fontSynthesis) with style and synthesis as their Int values. */
fun FontFamily.Resolver.resolve(fontFamily: FontFamily?, fontWeight: FontWeight, fontStyle: Int, fontSynthesis: Int): State<Any> =
    TextFields.resolveTypeface(this, fontFamily, fontWeight, fontStyle, fontSynthesis)

/** The retry rules of HttpRequestRetryConfig's retryOnServerErrors() and noRetry(). */
object RetryRules {
    fun serverErrors(context: HttpRetryShouldRetryContext, request: HttpRequest, response: HttpResponse): Boolean =
        HttpRequestRetryConfig().apply { retryOnServerErrors() }.retryIf!!(context, request, response)

    fun noRetryOnException(context: HttpRetryShouldRetryContext, request: HttpRequestBuilder, cause: Throwable): Boolean =
        HttpRequestRetryConfig().apply { noRetry() }.retryOnExceptionIf!!(context, request, cause)

    fun noRetry(context: HttpRetryShouldRetryContext, request: HttpRequest, response: HttpResponse): Boolean =
        HttpRequestRetryConfig().apply { noRetry() }.retryIf!!(context, request, response)
}
