package app.prisaren;

import android.content.Context;

import ua.c_2;

public final class InsertSkippedCallContinuation extends c_2 {
        public final SyncRepository repository;
        public Context context;
        public String number;
        public String name;
        public String reason;
        public Object result;
        public int label;

        public InsertSkippedCallContinuation(SyncRepository repo, c_2 continuation) {
            super(continuation);
            this.repository = repo;
        }

        @Override
        public final Object invokeSuspend(Object $result) {
            this.result = $result;
            this.label |= Integer.MIN_VALUE;
            // insertSkippedCall receives four nulls before the continuation; number, name and
            // reason are held only on this object.
            return repository.insertSkippedCall(null, null, null, null, this);
        }
    }
