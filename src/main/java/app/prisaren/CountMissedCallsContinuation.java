/*
 * Holds the suspended state of SyncRepository.countMissedCalls: the latest result and a label.
 * invokeSuspend stores the result and calls the method again.
 */
package app.prisaren;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CountMissedCallsContinuation extends ContinuationImpl {
        public final SyncRepository repository;
        public Object result;
        public int label;

        public CountMissedCallsContinuation(SyncRepository repo, ContinuationImpl continuation) {
            super(continuation);
            this.repository = repo;
        }

        @Override
        public final Object invokeSuspend(Object $result) {
            this.result = $result;
            this.label |= Integer.MIN_VALUE;
            // countMissedCalls takes only the continuation, so this object is its sole argument.
            return repository.countMissedCalls(this);
        }
    }
