/*
 * Carries insertMissedCall's state across suspension. invokeSuspend records the result, flags
 * label and then calls the method again with itself as the continuation.
 */
package app.prisaren;

import android.content.Context;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class InsertMissedCallContinuation extends ContinuationImpl {
        public final SyncRepository repository;
        /**
         * This class never writes these fields, and only result and label change here.
         */
        public Context context;
        public String number;
        public String name;
        public String callType;
        public String message;
        public boolean flag;
        public Object result;
        public int label;

        public InsertMissedCallContinuation(SyncRepository repo, ContinuationImpl continuation) {
            super(continuation);
            this.repository = repo;
        }

        @Override
        public final Object invokeSuspend(Object $result) {
            // Stored before the call below, so the value is in place when the method runs again.
            this.result = $result;
            this.label |= Integer.MIN_VALUE;
            // Five nulls, then false, then this object; the continuation is last, as in the
            // single-argument calls such as getCurrentUserEmail.
            return repository.insertMissedCall(null, null, null, null, null, false, this);
        }
    }
