package app.prisaren;

import ua.c_2;

public final class MemoSyncContinuation extends c_2 {
        public final SyncRepository repository;
        public Object result;
        public int label;

        public MemoSyncContinuation(SyncRepository repo, c_2 continuation) {
            super(continuation);
            this.repository = repo;
        }

        @Override
        public final Object invokeSuspend(Object $result) {
            this.result = $result;
            // OR with Integer.MIN_VALUE sets only the top bit; e.g. label 2 becomes -2147483646.
            this.label |= Integer.MIN_VALUE;
            return repository.memoSync(this);
        }
    }
