/*
 * Mutable holder for one HttpCacheEntry, null until a caller assigns it.
 */
package http;

import io.ktor.client.plugins.cache.HttpCacheEntry;

public final class ResponseHolder {

    public HttpCacheEntry entry;
}
