package app.prisaren;

import android.content.Context;

import ua.c_2;

public final class RequestAccountDeletionContinuation extends c_2 {
        public final SyncRepository repository;
        public Context context;
        public Object result;
        public int label;

        public RequestAccountDeletionContinuation(SyncRepository repo, c_2 continuation) {
            super(continuation);
            this.repository = repo;
        }

        @Override
        public final Object invokeSuspend(Object $result) {
            this.result = $result;
            // Sets only the sign bit of label, then re-enters requestAccountDeletion with a null
            // first argument and this object as continuation.
            this.label |= Integer.MIN_VALUE;
            return repository.requestAccountDeletion(null, this);
        }
    }
