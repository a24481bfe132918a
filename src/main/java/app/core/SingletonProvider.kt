/*
 * Supplies a value chosen by an integer kind each time it is invoked: a brush, HTTP clients, a
 * list serializer, a configured Supabase client, reflected SQLite methods, random values, a fresh
 * map, or ktor default values. Nothing is cached, so kinds that build objects build a new one on
 * every call, and any caller that needs a single instance must keep the first result. Kind 17
 * throws instead of returning a value, and kinds above 28 return Unit.
 */
package app.core

import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteTransactionListener
import android.os.CancellationSignal
import com.bratevan.app.data.Subscriptions
import io.ktor.client.HttpClient
import io.ktor.util.Attributes
import io.ktor.client.engine.okhttp.OkHttp
import io.github.jan.supabase.auth.Auth
import io.github.jan.supabase.auth.MemoryCodeVerifierCache
import io.github.jan.supabase.auth.MemorySessionManager
import io.github.jan.supabase.functions.Functions
import io.github.jan.supabase.postgrest.Postgrest
import kotlinx.serialization.builtins.ListSerializer
import java.util.UUID
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import io.github.jan.supabase.createSupabaseClient
import io.ktor.util.date.GMTDate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import java.lang.reflect.Method
import kotlin.random.Random

/**
 * kind is fixed at construction and chooses the branch on every call.
 */
class SingletonProvider(
    val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        return when (kind) {
            // The Color(Int) constructor reads the Int as a packed ARGB value.
            0 -> SolidColor(Color(1308617531))
            1 -> {
                null
            }
            // Each call to kind 2 or 3 creates a separate OkHttp-backed client.
            2 -> HttpClient(OkHttp)
            3 -> HttpClient(OkHttp)
            4 -> ListSerializer(Subscriptions.PricingTierRow.serializer())
            5 -> {
                // The setting bratevan.supabase.url / .key points the app at a backend; the
                // defaults are the values the code names (it names no anon key).
                val url = System.getProperty("bratevan.supabase.url", "https://api.example")
                createSupabaseClient(url, System.getProperty("bratevan.supabase.key", "")) {
                // The -jvm library would keep the session in java.util.prefs outside the app's
                // storage; here it lives in memory for the process.
                install(Auth) {
                    sessionManager = MemorySessionManager()
                    codeVerifierCache = MemoryCodeVerifierCache()
                }
                install(
                    Postgrest,
                )
                install(
                    Functions,
                )
                // Requests made through this client time out after 10 seconds.
                requestTimeout = 10.toDuration(DurationUnit.SECONDS)
                }
            }

            6 -> {
                null
            }
            7 -> {
                // Looks up SQLiteDatabase's declared getThreadSession method and makes it
                // accessible. Any Throwable from the lookup or from setAccessible returns null
                // instead.
                try {
                    val method =
                        SQLiteDatabase::class.java.getDeclaredMethod(
                            "getThreadSession",
                        )
                    method.setAccessible(true)
                    method
                } catch (unused: Throwable) {
                    null
                }
            }

            8 -> {
                try {
                    // Reads the lazily resolved thread-session Method. If it is null, the ?. chain
                    // yields null. Otherwise its return type is searched for a beginTransaction
                    // method taking an int, a SQLiteTransactionListener, an int and a
                    // CancellationSignal. A failed lookup also returns null.
                    val threadSessionMethod = (internals.access.threadSessionMethodDelegate as Lazy<*>).value as Method?
                    val beginMethod =
                        threadSessionMethod
                            ?.getReturnType()
                            ?.getDeclaredMethod(
                                "beginTransaction",
                                Integer.TYPE,
                                SQLiteTransactionListener::class.java,
                                Integer.TYPE,
                                CancellationSignal::class.java,
                            )
                    beginMethod
                } catch (unused: Throwable) {
                    null
                }
            }

            // Every call returns a new random UUID string.
            9 -> {
                UUID
                    .randomUUID()
                    .toString()
            }

            10 -> {
                null
            }
            11 -> {
                null
            }
            // Each call returns a new, empty, insertion-ordered map.
            12 -> LinkedHashMap<Any?, Any?>()
            13 -> {
                null
            }
            // nextInt(2147418112) returns a value from 0 to 2147418111. Adding 65536 gives a range
            // from 65536 to 2147483647, which is Int.MAX_VALUE, so the sum never overflows.
            14 -> Random.Default.nextInt(2147418112) + 65536
            15 -> {
                null
            }
            16 -> {
                null
            }
            // This kind always throws IllegalStateException, with the message naming
            // LocalLifecycleOwner.
            17 -> throw IllegalStateException("CompositionLocal LocalLifecycleOwner not present")
            18 -> {
                null
            }
            // 19-28: the bodies of ktor's private default lambdas (HttpClientConfig.install,
            // plugin onClose, HttpCacheEntry.cacheExpires, AcceptAllCookiesStorage, formData).
            19 -> Attributes(true)
            20 -> Unit
            21 -> Unit
            22 -> Unit
            // GMTDate() with no arguments takes the current time.
            23 -> GMTDate()
            24 -> System.currentTimeMillis()
            25 -> Unit
            26 -> Unit
            27 -> Unit
            28 -> Unit
            else -> Unit
        }
    }
}
