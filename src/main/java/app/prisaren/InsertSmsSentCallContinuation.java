package app.prisaren;

import android.content.Context;

import ua.c_2;

public final class InsertSmsSentCallContinuation extends c_2 {
        public final SyncRepository repository;
        public Context context;
        public String number;
        public String name;
        public String callType;
        public String message;
        public boolean flag;
        public Object result;
        public int label;

        public InsertSmsSentCallContinuation(SyncRepository repo, c_2 continuation) {
            super(continuation);
            this.repository = repo;
        }

        @Override
        public final Object invokeSuspend(Object $result) {
            this.result = $result;
            this.label |= Integer.MIN_VALUE;
            // Five nulls, then this object, then false; the continuation is not last here, unlike
            // the single-argument calls such as getCurrentUserId.
            return repository.insertSmsSentCall(null, null, null, null, null, this, false);
        }
    }
