/*
 * Holds the suspended state of PrisaRenRepo.syncSttUsage: a context, the latest result and a
 * label. invokeSuspend stores the result and calls syncSttUsage with null and this object.
 */
package app.prisaren;

import android.content.Context;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SyncSttUsageContinuation extends ContinuationImpl {
        public final PrisaRenRepo repository;
        public Context context;
        public Object result;
        public int label;

        public SyncSttUsageContinuation(PrisaRenRepo repo, ContinuationImpl continuation) {
            super(continuation);
            this.repository = repo;
        }

        @Override
        public final Object invokeSuspend(Object $result) {
            this.result = $result;
            // Label 2 becomes -2147483646, because only the sign bit is added.
            this.label |= Integer.MIN_VALUE;
            return repository.syncSttUsage(null, this);
        }
    }
