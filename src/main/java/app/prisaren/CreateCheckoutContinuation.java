/*
 * Holds the suspended state of SubscriptionService.createCheckout: a Json codec field, the latest
 * result and a label. invokeSuspend stores the result and calls createCheckout with a null first
 * argument and this object.
 */
package app.prisaren;

import kotlinx.serialization.json.Json;

import com.bratevan.app.data.SubscriptionService;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CreateCheckoutContinuation extends ContinuationImpl {
        public final SubscriptionService service;
        public Json codec;
        public Object result;
        public int label;

        public CreateCheckoutContinuation(SubscriptionService svc, ContinuationImpl continuation) {
            super(continuation);
            this.service = svc;
        }

        @Override
        public final Object invokeSuspend(Object $result) {
            this.result = $result;
            // The sign bit is set and the low bits are kept, so label 2 becomes -2147483646.
            this.label |= Integer.MIN_VALUE;
            return service.createCheckout(null, this);
        }
    }
