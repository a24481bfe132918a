package app.prisaren;

import android.content.Context;

import ua.c_2;

public final class LogCallContinuation extends c_2 {
        public final SyncRepository repository;
        public Context context;
        public String number;
        public String name;
        public String callType;
        public String message;
        public String note;
        public boolean flag;
        public Object result;
        public int label;

        public LogCallContinuation(SyncRepository repo, c_2 continuation) {
            super(continuation);
            this.repository = repo;
        }

        @Override
        public final Object invokeSuspend(Object $result) {
            this.result = $result;
            this.label |= Integer.MIN_VALUE;
            // As with logAnsweredCall, the continuation is the sixth argument and the boolean
            // seventh; every other argument is null or false here.
            return repository.logCall(null, null, null, null, null, this, false);
        }
    }
