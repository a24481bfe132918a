package http;

import common.ContextUtils;

public final class ResponseHolder extends ContextUtils {

    /**
     * Public and mutable; holds null until something assigns it.
     */
    public CacheEntry entry;
}
