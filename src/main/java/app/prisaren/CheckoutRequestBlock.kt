/*
 * Configures a Ktor request as a POST that carries the given headers, region headers and the
 * checkout request, serialized with the Functions plugin's serializer. It is passed as a request
 * builder block.
 */
package app.prisaren

import com.bratevan.app.data.Subscriptions
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.setBody
import io.ktor.http.Headers
import io.ktor.http.HttpMethod
import io.github.jan.supabase.functions.FunctionRegion
import io.github.jan.supabase.functions.Functions
import kotlin.reflect.typeOf

internal class CheckoutRequestBlock(
    private val fallbackRegion: FunctionRegion,
    private val headers: Headers,
    private val region: FunctionRegion,
    private val json: Functions,
    private val request: Subscriptions.CheckoutRequest,
) : Function1<HttpRequestBuilder, Unit> {
    override fun invoke(target: HttpRequestBuilder) {
        target.method = HttpMethod.Post
        target.headers.appendAll(headers)
        // The given region is appended first, and the fallback region's value is appended after
        // the body under the same header name.
        target.header("x-region", region.value)
        // setBody also records the String body type
        target.setBody(json.serializer.encode(typeOf<Subscriptions.CheckoutRequest>(), request))
        target.header("x-region", fallbackRegion.value)
    }
}
