package app.prisaren;

import android.content.Context;

import ua.c_2;

public final class OnSignInContinuation extends c_2 {
        public final SyncRepository repository;
        public Context context;
        public Object result;
        public int label;

        public OnSignInContinuation(SyncRepository repo, c_2 continuation) {
            super(continuation);
            this.repository = repo;
        }

        @Override
        public final Object invokeSuspend(Object $result) {
            this.result = $result;
            // Sets the sign bit and keeps the lower bits; onSignIn then gets nulls, so its inputs
            // must come from this object.
            this.label |= Integer.MIN_VALUE;
            return repository.onSignIn(null, null, null, this);
        }
    }
