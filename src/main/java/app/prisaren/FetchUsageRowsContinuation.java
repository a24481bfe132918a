/*
 * Holds the suspended state of PrisaRenRepo.fetchUsageRows: the latest result and a label.
 * invokeSuspend stores the result and calls the method again.
 */
package app.prisaren;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FetchUsageRowsContinuation extends ContinuationImpl {
        public final PrisaRenRepo repository;
        public Object result;
        public int label;

        public FetchUsageRowsContinuation(PrisaRenRepo repo, ContinuationImpl continuation) {
            super(continuation);
            this.repository = repo;
        }

        @Override
        public final Object invokeSuspend(Object $result) {
            this.result = $result;
            // The sign bit is set and the low bits are kept, so label 3 becomes -2147483645.
            this.label |= Integer.MIN_VALUE;
            return repository.fetchUsageRows(this);
        }
    }
