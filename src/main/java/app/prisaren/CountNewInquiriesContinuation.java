/*
 * Holds the suspended state of SyncRepository.countNewInquiries: the latest result and a label.
 * invokeSuspend records the result and calls the method again.
 */
package app.prisaren;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CountNewInquiriesContinuation extends ContinuationImpl {
        public final SyncRepository repository;
        public Object result;
        public int label;

        public CountNewInquiriesContinuation(SyncRepository repo, ContinuationImpl continuation) {
            super(continuation);
            this.repository = repo;
        }

        @Override
        public final Object invokeSuspend(Object $result) {
            this.result = $result;
            // The low bits stay as they are: label 1 becomes -2147483647.
            this.label |= Integer.MIN_VALUE;
            return repository.countNewInquiries(this);
        }
    }
