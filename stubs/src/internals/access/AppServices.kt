// The app's supabase client (ServiceLocator.getService()) and log redaction (LogRedactor) as a
// property and extension calls, for com.bratevan.app.data.SubscriptionService.
package internals.access

import app.device.LogRedactor
import app.prisaren.ServiceLocator
import io.github.jan.supabase.SupabaseClient

/** The app's supabase client (ServiceLocator.getService()). */
val supabaseClient: SupabaseClient get() = ServiceLocator.getService()

/** The redacted message and loggable copy of an exception (LogRedactor). */
fun Throwable.redactedMessage(): String? = LogRedactor.redactMessage(this)
fun Throwable.toLoggable(): RuntimeException = LogRedactor.toRuntimeException(this)
