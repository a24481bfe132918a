/*
 * Holds the suspended state of SubscriptionService.countSmsSent: the latest result and a label.
 * invokeSuspend stores the result and calls countSmsSent with this object.
 */
package app.prisaren;

import com.bratevan.app.data.SubscriptionService;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SmsCountContinuation extends ContinuationImpl {
        public final SubscriptionService service;
        public Object result;
        public int label;

        public SmsCountContinuation(SubscriptionService svc, ContinuationImpl continuation) {
            super(continuation);
            this.service = svc;
        }

        @Override
        public final Object invokeSuspend(Object $result) {
            this.result = $result;
            // The OR keeps the low bits, so label 2 becomes -2147483646.
            this.label |= Integer.MIN_VALUE;
            return service.countSmsSent(this);
        }
    }
