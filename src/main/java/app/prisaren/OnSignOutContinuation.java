/*
 * Holds the suspended state of SyncRepository.onSignOut: a context, a boolean flag, the latest
 * result and a label. invokeSuspend stores the result and calls onSignOut again with this object.
 */
package app.prisaren;

import android.content.Context;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class OnSignOutContinuation extends ContinuationImpl {
        public final SyncRepository repository;
        public Context context;
        public boolean flag;
        public Object result;
        public int label;

        public OnSignOutContinuation(SyncRepository repo, ContinuationImpl continuation) {
            super(continuation);
            this.repository = repo;
        }

        @Override
        public final Object invokeSuspend(Object $result) {
            this.result = $result;
            this.label |= Integer.MIN_VALUE;
            // The call passes false, not the flag kept on this object, and null in place of a
            // context.
            return repository.onSignOut(null, false, this);
        }
    }
