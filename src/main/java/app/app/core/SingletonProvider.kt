package app.core

import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteTransactionListener
import android.os.CancellationSignal
import com.bratevan.app.data.Subscriptions
import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.android.Android
import io.ktor.client.plugins.api.ClientPluginBuilder
import io.ktor.client.plugins.api.ClientPluginInstance
import io.ktor.client.plugins.api.CreatePluginUtilsKt
import io.ktor.client.plugins.cache.HttpCacheEntryKt
import io.ktor.client.plugins.cookies.AcceptAllCookiesStorage
import io.ktor.client.request.forms.FormDslKt
import java.lang.reflect.Method
import java.util.UUID
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class SingletonProvider(
    val kind: Int,
) : () -> Any? {
    /**
     * Each call builds a new value, so kinds 2 and 3 return a separate HttpClient every time.
     */
    override fun invoke(): Any? {
        return when (kind) {
            0 -> o1.m0(o1.y_2.c(1308617531))
            1 -> {
                a0.t_2.a
                null
            }
            2 -> HttpClient(Android)
            3 -> HttpClient(Android)
            4 -> ye.d_2(Subscriptions.PricingTierRow.serializer(), 0)
            5 -> {
                val builder = p9.c_2()
                builder.a(q9.c_2.b, a0.m_2(15))
                builder.a(
                    ba.c_2.a,
                    m.y1_2(22),
                )
                builder.a(
                    x9.d_2.g,
                    m.y1_2(22),
                )
                // Passed below as whole milliseconds, which is 10000.
                builder.b = 10.toDuration(DurationUnit.SECONDS)
                builder.d.add(
                    a0.m_2(16),
                )
                // The client is given the host without the scheme
                return p9.d_2(
                    "https://api.example".split("//").last(),
                    builder.e,
                    builder.d,
                    builder.a,
                    builder.b.inWholeMilliseconds,
                    builder.c,
                )
            }

            6 -> {
                c1.b_2.a
                c1.a_2.f
            }
            7 -> {
                // Any reflection failure, including a missing method or denied access, gives null
                // instead of throwing.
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
                    // When the lazy method is null, ?. yields null. A signature mismatch throws,
                    // and the catch turns that into null.
                    val threadSessionMethod = (c5.b_2.i as Lazy<*>).value as Method?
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

            9 -> {
                UUID
                    .randomUUID()
                    .toString()
            }

            10 -> {
                d.f_2.a
                null
            }
            11 -> {
                d.g_2.a
                null
            }
            12 -> e1.f_2(LinkedHashMap<Any?, Any?>())
            13 -> {
                e1.i_2.a
                null
            }
            // nextInt returns 0..2147418111, so the result spans 65536..2147483647 and never
            // overflows Int.
            14 -> hb.d_2.f.h().nextInt(2147418112) + 65536
            15 -> {
                g1.f_2.a
                null
            }
            16 -> {
                g1.h_2.a
                null
            }
            // This kind always throws and never returns a value.
            17 -> throw IllegalStateException("CompositionLocal LocalLifecycleOwner not present")
            18 -> {
                h0.f_2.a
                null
            }
            19 -> HttpClientConfig.d()
            20 -> ClientPluginBuilder.a()
            21 -> ClientPluginInstance.a()
            22 -> CreatePluginUtilsKt.a()
            23 -> HttpCacheEntryKt.a()
            24 -> AcceptAllCookiesStorage.c()
            25 -> FormDslKt.b()
            26 -> FormDslKt.c()
            27 -> FormDslKt.d()
            28 -> FormDslKt.f()
            else -> FormDslKt.e()
        }
    }
}
