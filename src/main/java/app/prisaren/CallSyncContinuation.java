package app.prisaren;

import ua.c_2;

public final class CallSyncContinuation extends c_2 {
        public final SyncRepository repository;
        public Object result;
        public int label;

        public CallSyncContinuation(SyncRepository repo, c_2 continuation) {
            super(continuation);
            this.repository = repo;
        }

        @Override
        public final Object invokeSuspend(Object $result) {
            this.result = $result;
            // Example: label 1 becomes -2147483647; the low bits still read 1 after the OR.
            this.label |= Integer.MIN_VALUE;
            return repository.callSync(this);
        }
    }
