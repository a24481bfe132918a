package app.prisaren;

import java.io.IOException;

import ua.c_2;

public final class IsLastCallOlderThanContinuation extends c_2 {
        public final SyncRepository repository;
        public int count;
        public Object result;
        public int label;

        public IsLastCallOlderThanContinuation(SyncRepository repo, c_2 continuation) {
            super(continuation);
            this.repository = repo;
        }

        /**
         * Declares IOException, which isLastCallOlderThan may raise; its int argument is zero
         * here, not the value kept in count.
         */
        @Override
        public final Object invokeSuspend(Object $result) throws IOException {
            this.result = $result;
            this.label |= Integer.MIN_VALUE;
            return repository.isLastCallOlderThan(null, null, 0, this);
        }
    }
