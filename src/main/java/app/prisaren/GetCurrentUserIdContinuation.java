package app.prisaren;

import ua.c_2;

public final class GetCurrentUserIdContinuation extends c_2 {
        public final SyncRepository repository;
        public Object result;
        public int label;

        public GetCurrentUserIdContinuation(SyncRepository repo, c_2 continuation) {
            super(continuation);
            this.repository = repo;
        }

        @Override
        public final Object invokeSuspend(Object $result) {
            this.result = $result;
            this.label |= Integer.MIN_VALUE;
            // getCurrentUserId takes only the continuation, after label gains its sign bit and
            // result is stored.
            return repository.getCurrentUserId(this);
        }
    }
