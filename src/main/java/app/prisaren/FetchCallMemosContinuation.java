/*
 * Holds the suspended state of PrisaRenRepo.fetchCallMemos: a memos list, the latest result and a
 * label. invokeSuspend stores the result and calls fetchCallMemos with null and this object.
 */
package app.prisaren;

import java.util.List;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FetchCallMemosContinuation extends ContinuationImpl {
        public final PrisaRenRepo repository;
        public List memos;
        public Object result;
        public int label;

        public FetchCallMemosContinuation(PrisaRenRepo repo, ContinuationImpl continuation) {
            super(continuation);
            this.repository = repo;
        }

        @Override
        public final Object invokeSuspend(Object $result) {
            this.result = $result;
            // The OR keeps the low bits, so label 1 becomes -2147483647.
            this.label |= Integer.MIN_VALUE;
            return repository.fetchCallMemos(null, this);
        }
    }
