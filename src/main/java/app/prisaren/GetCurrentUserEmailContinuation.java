package app.prisaren;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class GetCurrentUserEmailContinuation extends ContinuationImpl {
        public final SyncRepository repository;
        public Object result;
        public int label;

        public GetCurrentUserEmailContinuation(SyncRepository repo, ContinuationImpl continuation) {
            super(continuation);
            this.repository = repo;
        }

        @Override
        public final Object invokeSuspend(Object $result) {
            this.result = $result;
            this.label |= Integer.MIN_VALUE;
            // getCurrentUserEmail takes only the continuation, after label gains its sign bit and
            // result is stored.
            return repository.getCurrentUserEmail(this);
        }
    }
