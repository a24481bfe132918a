/*
 * Holds the suspended state of SyncRepository.fetchAccountDeletionStatus: a Json codec field, the
 * latest result and a label. invokeSuspend stores the result and calls the method again.
 */
package app.prisaren;

import kotlinx.serialization.json.Json;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FetchAccountDeletionStatusContinuation extends ContinuationImpl {
        public final SyncRepository repository;
        public Json codec;
        public Object result;
        public int label;

        public FetchAccountDeletionStatusContinuation(SyncRepository repo, ContinuationImpl continuation) {
            super(continuation);
            this.repository = repo;
        }

        @Override
        public final Object invokeSuspend(Object $result) {
            this.result = $result;
            // The sign bit is set and the low bits are kept, so label 1 becomes -2147483647.
            this.label |= Integer.MIN_VALUE;
            return repository.fetchAccountDeletionStatus(this);
        }
    }
