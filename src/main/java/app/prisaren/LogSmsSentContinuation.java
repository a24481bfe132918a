package app.prisaren;

import android.content.Context;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LogSmsSentContinuation extends ContinuationImpl {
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

        public LogSmsSentContinuation(SyncRepository repo, ContinuationImpl continuation) {
            super(continuation);
            this.repository = repo;
        }

        @Override
        public final Object invokeSuspend(Object $result) {
            this.result = $result;
            this.label |= Integer.MIN_VALUE;
            // As with logAnsweredCall, the boolean is the sixth argument and the continuation
            // seventh; every other argument is null or false here.
            return repository.logSmsSent(null, null, null, null, null, false, this);
        }
    }
