/*
 * Holds the suspended state of SyncRepository.claimActiveDevice: a context, the latest result and
 * a label. invokeSuspend stores the result and re-enters claimActiveDevice with this object.
 */
package app.prisaren;

import android.content.Context;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ClaimActiveDeviceContinuation extends ContinuationImpl {
        public final SyncRepository repository;
        public Context context;
        public Object result;
        public int label;

        public ClaimActiveDeviceContinuation(SyncRepository repo, ContinuationImpl continuation) {
            super(continuation);
            this.repository = repo;
        }

        @Override
        public final Object invokeSuspend(Object $result) {
            this.result = $result;
            // The low bits stay as they are, so label 3 becomes -2147483645.
            this.label |= Integer.MIN_VALUE;
            return repository.claimActiveDevice(null, this);
        }
    }
