/*
 * Sets up an HTTP request as a POST carrying a TierChangeRequest body, for use as a
 * request-builder lambda. It copies the given headers, then adds x-region headers for both region
 * and fallbackRegion.
 */
package app.prisaren

import com.bratevan.app.data.Subscriptions.TierChangeRequest
import io.github.jan.supabase.functions.Functions
import io.github.jan.supabase.functions.FunctionRegion
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.setBody
import io.ktor.http.HttpMethod
import io.ktor.http.Headers
import kotlin.reflect.typeOf

class TierChangeRequestBuilder(
    val fallbackRegion: FunctionRegion,
    val headers: Headers,
    val region: FunctionRegion,
    val json: Functions,
    val request: TierChangeRequest
) : (HttpRequestBuilder) -> Unit {
    override fun invoke(builder: HttpRequestBuilder) {
        builder.method = HttpMethod.Post
        // Copies every name and value from the supplied headers.
        builder.headers.appendAll(headers)
        builder.header("x-region", region.value)
        // The body is encoded with the declared TierChangeRequest type through json.serializer.
        builder.setBody(json.serializer.encode(typeOf<TierChangeRequest>(), request))
        // header() appends, so this adds a second x-region value after the one from region.
        builder.header("x-region", fallbackRegion.value)
    }
}
