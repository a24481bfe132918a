// Compose calls in the shapes the screen lambdas (app/core, app/activity, app/paywall) make: string
// resources read with an explicit composer, the composer's CompositionLocalMap and the theme's
// typography and colour scheme as calls, ColorScheme colours as packed longs, TextAlign from its int
// value (internal constructor), a rounded shape from a float, the Lock icon, the Filled.Stop/PlayArrow
// vector caches, ImageVector.Builder.addPath and drawBehind as plain calls, and text style defaults and
// typeface resolution with Int style/synthesis.
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package internals.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import ui.StringResources
import foundation.TextFields
import material.ColorPaletteLocals
import material.TypographyLocals

fun stringResource(id: Int, composer: Composer): String = StringResources.stringResource(id, composer)

fun formattedString(id: Int, args: Array<out Any?>, composer: Composer): String = StringResources.formattedString(id, args, composer)

fun Composer.currentLocalMap(): CompositionLocalMap = currentCompositionLocalMap

/** RoundedCornerShape(size.dp) (Dp is mangled for Java). */
fun RoundedCornerShape(size: Float): androidx.compose.foundation.shape.RoundedCornerShape =
    androidx.compose.foundation.shape.RoundedCornerShape(size.dp)

fun lockIcon(): ImageVector = Icons.Filled.Lock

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

/** The typography and colour scheme at the composer's position (MaterialTheme.typography/colorScheme). */
fun TypographyLocals.current(composer: Composer): Typography = composer.consume(TypographyLocals.LOCAL)
fun ColorPaletteLocals.current(composer: Composer): ColorScheme = composer.consume(ColorPaletteLocals.LOCAL)

/** ColorScheme colours as packed longs (Color.value). */
val ColorScheme.onSurfaceVariantValue: Long get() = onSurfaceVariant.value.toLong()
val ColorScheme.surfaceValue: Long get() = surface.value.toLong()
val ColorScheme.primaryContainerValue: Long get() = primaryContainer.value.toLong()

/** The TextAlign with [value] (its internal constructor; 3 is Center). */
fun TextAlign.Companion.of(value: Int): TextAlign = TextAlign(value)
