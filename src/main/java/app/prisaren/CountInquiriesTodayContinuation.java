/*
 * Holds the suspended state of SyncRepository.countInquiriesToday: the latest result and a label.
 * invokeSuspend stores the result and calls the method again.
 */
package app.prisaren;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CountInquiriesTodayContinuation extends ContinuationImpl {
        public final SyncRepository repository;
        public Object result;
        public int label;

        public CountInquiriesTodayContinuation(SyncRepository repo, ContinuationImpl continuation) {
            super(continuation);
            this.repository = repo;
        }

        @Override
        public final Object invokeSuspend(Object $result) {
            this.result = $result;
            // The sign bit is set and the low bits are kept, so label 2 becomes -2147483646.
            this.label |= Integer.MIN_VALUE;
            return repository.countInquiriesToday(this);
        }
    }
