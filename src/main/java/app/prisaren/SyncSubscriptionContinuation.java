/*
 * Holds the suspended state of SubscriptionService.syncSubscription: a context, the latest result
 * and a label. invokeSuspend stores the result and calls syncSubscription with null and this
 * object.
 */
package app.prisaren;

import android.content.Context;

import com.bratevan.app.data.SubscriptionService;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SyncSubscriptionContinuation extends ContinuationImpl {
        public final SubscriptionService service;
        public Context context;
        public Object result;
        public int label;

        public SyncSubscriptionContinuation(SubscriptionService svc, ContinuationImpl continuation) {
            super(continuation);
            this.service = svc;
        }

        @Override
        public final Object invokeSuspend(Object $result) {
            this.result = $result;
            // The sign bit is set and the low bits are kept, so label 3 becomes -2147483645.
            this.label |= Integer.MIN_VALUE;
            return service.syncSubscription(null, this);
        }
    }
