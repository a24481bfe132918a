/*
 * Holds the suspended state of SyncRepository.onSignIn: a context, the latest result and a label.
 * invokeSuspend stores the result and calls onSignIn with three nulls and this object.
 */
package app.prisaren;

import android.content.Context;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class OnSignInContinuation extends ContinuationImpl {
        public final SyncRepository repository;
        public Context context;
        public Object result;
        public int label;

        public OnSignInContinuation(SyncRepository repo, ContinuationImpl continuation) {
            super(continuation);
            this.repository = repo;
        }

        @Override
        public final Object invokeSuspend(Object $result) {
            this.result = $result;
            // The sign bit is set and the low bits are kept, so label 2 becomes -2147483646.
            this.label |= Integer.MIN_VALUE;
            return repository.onSignIn(null, null, null, this);
        }
    }
