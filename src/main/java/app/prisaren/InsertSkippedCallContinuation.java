/*
 * Holds the suspended state of SyncRepository.insertSkippedCall: context, number, name, reason,
 * the latest result and a label. invokeSuspend stores the result and calls insertSkippedCall again
 * with this object.
 */
package app.prisaren;

import android.content.Context;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class InsertSkippedCallContinuation extends ContinuationImpl {
        public final SyncRepository repository;
        public Context context;
        public String number;
        public String name;
        public String reason;
        public Object result;
        public int label;

        public InsertSkippedCallContinuation(SyncRepository repo, ContinuationImpl continuation) {
            super(continuation);
            this.repository = repo;
        }

        @Override
        public final Object invokeSuspend(Object $result) {
            this.result = $result;
            this.label |= Integer.MIN_VALUE;
            // Four nulls come before the continuation, so any values the call needs must come from
            // the fields above.
            return repository.insertSkippedCall(null, null, null, null, this);
        }
    }
