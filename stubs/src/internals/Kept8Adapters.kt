// kept8's adapters for app/activity's CallRowContent and SectionContentLambda, app/paywall's PaywallScreen and
// com.bratevan.app.data.SubscriptionService: the theme's typography and colour scheme read with an explicit
// composer (MaterialTheme.typography/colorScheme), ColorScheme colours as packed longs (Java's mangled getters),
// the Android composition locals by a qualified name, TextAlign from its int value (internal constructor), the
// filled Lock icon as a call, the app's supabase client and log redaction (ServiceLocator, LogRedactor), and for
// app/ui/callbacks' ActionInvoker the private bring-into-view members of foundation's responder node.
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class, androidx.compose.foundation.ExperimentalFoundationApi::class)
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package internals.kept8

import androidx.compose.foundation.relocation.BringIntoViewResponder
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntSize
import app.device.LogRedactor
import app.prisaren.ServiceLocator
import internals.PrivateFields
import io.github.jan.supabase.SupabaseClient
import material.ColorPaletteLocals
import material.TypographyLocals

/** The typography and colour scheme at the composer's position (MaterialTheme.typography/colorScheme). */
fun TypographyLocals.current(composer: Composer): Typography = composer.consume(TypographyLocals.LOCAL)
fun ColorPaletteLocals.current(composer: Composer): ColorScheme = composer.consume(ColorPaletteLocals.LOCAL)

/** The typography local's type (LocalTypography). */
typealias TypographyLocal = ProvidableCompositionLocal<Typography>

/** ColorScheme colours as packed longs (Color.value). */
val ColorScheme.onSurfaceVariantValue: Long get() = onSurfaceVariant.value.toLong()
val ColorScheme.surfaceValue: Long get() = surface.value.toLong()
val ColorScheme.primaryContainerValue: Long get() = primaryContainer.value.toLong()

/** ui's AndroidCompositionLocals (LocalContext, LocalUriHandler). */
object AndroidCompositionLocals {
    val LocalContext get() = androidx.compose.ui.platform.LocalContext
    val LocalUriHandler get() = androidx.compose.ui.platform.LocalUriHandler
}

/** The TextAlign with [value] (its internal constructor; 3 is Center). */
fun TextAlign.Companion.of(value: Int): TextAlign = TextAlign(value)

/** Icons.Filled.Lock. */
fun Icons.filledLock(): ImageVector = Icons.Filled.Lock

/** The app's supabase client (ServiceLocator.getService()). */
val supabaseClient: SupabaseClient get() = ServiceLocator.getService()

/** The redacted message and loggable copy of an exception (LogRedactor). */
fun Throwable.redactedMessage(): String? = LogRedactor.redactMessage(this)
fun Throwable.toLoggable(): RuntimeException = LogRedactor.toRuntimeException(this)

/** The child bounds of a bring-into-view request (foundation's `() -> Rect?` bounds provider). */
typealias BoundsProvider = () -> Rect?

/** BringIntoViewResponderNode's private localRect(coordinates, provider) and responder (for ActionInvoker's last kind). */
fun Modifier.Node.localRect(coordinates: LayoutCoordinates, provider: BoundsProvider): Rect? =
    PrivateFields.callStatic("androidx.compose.foundation.relocation.BringIntoViewResponderNode", "bringChildIntoView\$localRect", this, coordinates, provider)
val Modifier.Node.responder: BringIntoViewResponder get() = PrivateFields.get(this, "responder")

/** The responder's (ContentInViewNode's) private viewport size. */
val BringIntoViewResponder.viewportSize: IntSize get() = runtime.intSize(PrivateFields.get<Long>(this, "viewportSize"))
