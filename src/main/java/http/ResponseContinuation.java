package http;

import continuation.BaseContinuation;

import coroutines.CompletionHandle;

import io.ktor.client.statement.HttpResponse;

public final class ResponseContinuation extends BaseContinuation {

    public HttpResponse response;

    public Object result;

    public int label;
    public final CachePlugin plugin;

    public ResponseContinuation(CachePlugin cachePlugin, CompletionHandle completion) {
        super(completion);
        this.plugin = cachePlugin;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the top bit marks this as a resume, so findResponse continues from label instead
        // of starting over.
        this.label |= Integer.MIN_VALUE;
        // The first argument is unused on resume; this object carries the state.
        return this.plugin.findResponse(null, this);
    }
}
