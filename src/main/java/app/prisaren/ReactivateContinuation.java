/*
 * Holds the suspended state of SubscriptionService.reactivateSubscription: the latest result and a
 * label. invokeSuspend stores the result and calls the method again with this object.
 */
package app.prisaren;

import com.bratevan.app.data.SubscriptionService;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ReactivateContinuation extends ContinuationImpl {
        public final SubscriptionService service;
        public Object result;
        public int label;

        public ReactivateContinuation(SubscriptionService svc, ContinuationImpl continuation) {
            super(continuation);
            this.service = svc;
        }

        @Override
        public final Object invokeSuspend(Object $result) {
            this.result = $result;
            // The sign bit is set and the low bits are kept, so label 3 becomes -2147483645.
            this.label |= Integer.MIN_VALUE;
            return service.reactivateSubscription(this);
        }
    }
