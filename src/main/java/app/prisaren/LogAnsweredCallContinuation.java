/*
 * Holds the suspended state of SyncRepository.logAnsweredCall: context, number, name, callType,
 * message, a boolean flag, the latest result and a label. invokeSuspend stores the result and
 * calls logAnsweredCall again, passing this object.
 */
package app.prisaren;

import android.content.Context;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LogAnsweredCallContinuation extends ContinuationImpl {
        public final SyncRepository repository;
        public Context context;
        public String number;
        public String name;
        public String callType;
        public String message;
        public boolean flag;
        public Object result;
        public int label;

        public LogAnsweredCallContinuation(SyncRepository repo, ContinuationImpl continuation) {
            super(continuation);
            this.repository = repo;
        }

        @Override
        public final Object invokeSuspend(Object $result) {
            this.result = $result;
            // OR with Integer.MIN_VALUE sets only the sign bit, so label 1 becomes -2147483647.
            this.label |= Integer.MIN_VALUE;
            // Five nulls and false are passed; the continuation sits last, after the boolean,
            // as in the single-argument calls.
            return repository.logAnsweredCall(null, null, null, null, null, false, this);
        }
    }
