/*
 * Holds the suspended state of SyncRepository.fetchProfileName: the latest result and a label.
 * invokeSuspend stores the result and calls the method again.
 */
package app.prisaren;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FetchProfileNameContinuation extends ContinuationImpl {
        public final SyncRepository repository;
        public Object result;
        public int label;

        public FetchProfileNameContinuation(SyncRepository repo, ContinuationImpl continuation) {
            super(continuation);
            this.repository = repo;
        }

        @Override
        public final Object invokeSuspend(Object $result) {
            this.result = $result;
            // fetchProfileName takes only the continuation; the label's sign bit is set first.
            this.label |= Integer.MIN_VALUE;
            return repository.fetchProfileName(this);
        }
    }
