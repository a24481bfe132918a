/*
 * Continuation for AuthStateCollector.loadNextPage: on resume it stores the result in L$0, flags
 * label, and calls loadNextPage again with itself so the suspended call continues.
 */
package app.activity;

import app.call.state.AuthStateCollector;

public final class LoadNextPageContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object L$0;
    public int label;
    public final AuthStateCollector this$0;

    public LoadNextPageContinuation(AuthStateCollector authStateCollector, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.this$0 = authStateCollector;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.L$0 = result;
        // sign bit marks a resumed call for the suspend state machine
        this.label |= Integer.MIN_VALUE;
        return this.this$0.loadNextPage(null, this);
    }
}
