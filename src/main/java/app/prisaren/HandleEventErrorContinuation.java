package app.prisaren;

import ua.c_2;

public final class HandleEventErrorContinuation extends c_2 {
        public final SyncRepository repository;
        public Object result;
        public int label;

        public HandleEventErrorContinuation(SyncRepository repo, c_2 continuation) {
            super(continuation);
            this.repository = repo;
        }

        @Override
        public final Object invokeSuspend(Object $result) {
            this.result = $result;
            this.label |= Integer.MIN_VALUE;
            // Re-enters handleEventError with three nulls and this object as its last argument,
            // after result and label are updated.
            return repository.handleEventError(null, null, null, this);
        }
    }
