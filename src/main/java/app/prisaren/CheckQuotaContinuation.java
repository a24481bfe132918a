/*
 * Holds the suspended state of PrisaRenRepo.checkQuota: a context, the latest result and a label.
 * invokeSuspend stores the result and calls checkQuota again with this object.
 */
package app.prisaren;

import android.content.Context;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CheckQuotaContinuation extends ContinuationImpl {
        public final PrisaRenRepo repository;
        public Context context;
        public Object result;
        public int label;

        public CheckQuotaContinuation(PrisaRenRepo repo, ContinuationImpl continuation) {
            super(continuation);
            this.repository = repo;
        }

        @Override
        public final Object invokeSuspend(Object $result) {
            this.result = $result;
            this.label |= Integer.MIN_VALUE;
            // The first argument is null; only this continuation carries data.
            return repository.checkQuota(null, this);
        }
    }
