package app.prisaren;

import android.content.Context;

import ua.c_2;

public final class LogAnsweredCallContinuation extends c_2 {
        public final SyncRepository repository;
        public Context context;
        public String number;
        public String name;
        public String callType;
        public String message;
        public boolean flag;
        public Object result;
        public int label;

        public LogAnsweredCallContinuation(SyncRepository repo, c_2 continuation) {
            super(continuation);
            this.repository = repo;
        }

        @Override
        public final Object invokeSuspend(Object $result) {
            this.result = $result;
            this.label |= Integer.MIN_VALUE;
            // Five nulls and false are passed; the continuation sits sixth, before the boolean,
            // not last as in the single-argument calls.
            return repository.logAnsweredCall(null, null, null, null, null, this, false);
        }
    }
