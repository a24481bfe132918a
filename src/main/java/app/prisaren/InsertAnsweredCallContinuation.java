package app.prisaren;

import android.content.Context;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class InsertAnsweredCallContinuation extends ContinuationImpl {
        public final SyncRepository repository;
        public Context context;
        public String number;
        public String name;
        public String callType;
        public String message;
        public boolean flag;
        public Object result;
        public int label;

        public InsertAnsweredCallContinuation(SyncRepository repo, ContinuationImpl continuation) {
            super(continuation);
            this.repository = repo;
        }

        @Override
        public final Object invokeSuspend(Object $result) {
            this.result = $result;
            this.label |= Integer.MIN_VALUE;
            // The continuation goes last, after the boolean; the five leading
            // arguments are null and the boolean is false on re-entry.
            return repository.insertAnsweredCall(null, null, null, null, null, false, this);
        }
    }
