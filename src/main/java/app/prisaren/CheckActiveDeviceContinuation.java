/*
 * Holds the suspended state of SyncRepository.checkActiveDevice: context, deviceId, the latest
 * result and a label. invokeSuspend stores the result and calls checkActiveDevice again, passing
 * this object.
 */
package app.prisaren;

import android.content.Context;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CheckActiveDeviceContinuation extends ContinuationImpl {
        public final SyncRepository repository;
        public Context context;
        public String deviceId;
        public Object result;
        public int label;

        public CheckActiveDeviceContinuation(SyncRepository repo, ContinuationImpl continuation) {
            super(continuation);
            this.repository = repo;
        }

        @Override
        public final Object invokeSuspend(Object $result) {
            this.result = $result;
            // OR with Integer.MIN_VALUE sets only the sign bit, so label 1 becomes -2147483647.
            this.label |= Integer.MIN_VALUE;
            return repository.checkActiveDevice(null, this);
        }
    }
