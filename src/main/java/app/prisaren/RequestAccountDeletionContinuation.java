/*
 * Holds the suspended state of SyncRepository.requestAccountDeletion: a context, the latest result
 * and a label. invokeSuspend stores the result and calls requestAccountDeletion with null and this
 * object.
 */
package app.prisaren;

import android.content.Context;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RequestAccountDeletionContinuation extends ContinuationImpl {
        public final SyncRepository repository;
        public Context context;
        public Object result;
        public int label;

        public RequestAccountDeletionContinuation(SyncRepository repo, ContinuationImpl continuation) {
            super(continuation);
            this.repository = repo;
        }

        @Override
        public final Object invokeSuspend(Object $result) {
            this.result = $result;
            // Only the sign bit changes, so label 1 becomes -2147483647.
            this.label |= Integer.MIN_VALUE;
            return repository.requestAccountDeletion(null, this);
        }
    }
