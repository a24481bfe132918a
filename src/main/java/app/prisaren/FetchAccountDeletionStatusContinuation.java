package app.prisaren;

import app.json.JsonCodec;

import ua.c_2;

public final class FetchAccountDeletionStatusContinuation extends c_2 {
        public final SyncRepository repository;
        public JsonCodec codec;
        public Object result;
        public int label;

        public FetchAccountDeletionStatusContinuation(SyncRepository repo, c_2 continuation) {
            super(continuation);
            this.repository = repo;
        }

        @Override
        public final Object invokeSuspend(Object $result) {
            this.result = $result;
            // The OR marks label with the sign bit; fetchAccountDeletionStatus takes only this
            // object, so codec and result travel through it.
            this.label |= Integer.MIN_VALUE;
            return repository.fetchAccountDeletionStatus(this);
        }
    }
