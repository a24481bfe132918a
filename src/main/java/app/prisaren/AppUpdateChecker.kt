/*
 * Checks a server for a newer app build: fetchVersionJson downloads version.json with the shared,
 * lazily built client, and the text is decoded into VersionInfo. Its latestVersionCode then picks
 * AvailableUpdate or UpToDate. Any exception ends as a redacted log line and ErrorState.INSTANCE.
 */
package app.prisaren

import android.util.Log
import com.bratevan.app.data.AppUpdate.VersionInfo
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.HttpTimeout
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.Json
import app.device.LogRedactor

object AppUpdateChecker {
    /**
     * Extra keys in the response are skipped, so they do not make decoding fail.
     */
    val json = Json {
        ignoreUnknownKeys = true
        isLenient = true
    }

    val httpClient: Lazy<HttpClient> = lazy {
        HttpClient(OkHttp) {
            engine {
                config { connectTimeout(10_000L, TimeUnit.MILLISECONDS) }
                config { readTimeout(10_000L, TimeUnit.MILLISECONDS) }
            }
            install(HttpTimeout) {
                requestTimeoutMillis = 10_000
            }
        }
    }

    suspend fun checkForUpdate(): UpdateResult {
        return try {
            // Hitting the timeout throws a CancellationException, which is an Exception, so the
            // catch below handles it.
            val body = withTimeout(10_000L, fetchVersionJson)
            val info = json.decodeFromString(VersionInfo.serializer(), body)
            // Only version codes above 15 count as an available update.
            if (info.latestVersionCode > 15) {
                AvailableUpdate(info)
            } else {
                UpToDate
            }
        } catch (e: Exception) {
            Log.e("ExampleCall", "AppUpdate check napaka: ${LogRedactor.redactMessage(e)}", LogRedactor.toRuntimeException(e))
            ErrorState.INSTANCE
        }
    }
}
