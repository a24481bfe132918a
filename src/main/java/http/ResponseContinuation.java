package http;

import internals.PrivateFields;

import io.ktor.client.plugins.cache.HttpCache;

import io.ktor.client.statement.HttpResponse;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResponseContinuation extends ContinuationImpl {

    public HttpResponse response;

    public Object result;

    public int label;
    public final HttpCache plugin;

    public ResponseContinuation(HttpCache cachePlugin, Continuation completion) {
        super(completion);
        this.plugin = cachePlugin;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the top bit marks this as a resume, so findResponse continues from label instead
        // of starting over.
        this.label |= Integer.MIN_VALUE;
        // The request and content arguments are unused on resume; this object carries the state.
        // findResponse is private to HttpCache, so it is called by name.
        return PrivateFields.call(this.plugin, "findResponse", null, null, this);
    }
}
