package app.prisaren;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class HandleSkipErrorContinuation extends ContinuationImpl {
        public final SyncRepository repository;
        public Object result;
        public int label;

        public HandleSkipErrorContinuation(SyncRepository repo, ContinuationImpl continuation) {
            super(continuation);
            this.repository = repo;
        }

        @Override
        public final Object invokeSuspend(Object $result) {
            this.result = $result;
            this.label |= Integer.MIN_VALUE;
            // Re-enters handleSkipError with three nulls and this object as its last argument,
            // after result and label are updated.
            return repository.handleSkipError(null, null, null, this);
        }
    }
