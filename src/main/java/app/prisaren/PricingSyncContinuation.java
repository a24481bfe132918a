/*
 * Holds the suspended state of SubscriptionService.syncPricing: a context, the latest result and a
 * label. invokeSuspend stores the incoming result and then calls syncPricing again, passing this
 * object as the continuation, so the call picks up from this object's fields.
 */
package app.prisaren;

import android.content.Context;

import com.bratevan.app.data.SubscriptionService;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PricingSyncContinuation extends ContinuationImpl {
        public final SubscriptionService service;
        public Context context;
        public Object result;
        public int label;

        public PricingSyncContinuation(SubscriptionService svc, ContinuationImpl continuation) {
            super(continuation);
            this.service = svc;
        }

        @Override
        public final Object invokeSuspend(Object $result) {
            this.result = $result;
            this.label |= Integer.MIN_VALUE;
            // syncPricing is re-entered with a null first argument; label keeps its low bits,
            // so e.g. 2 becomes -2147483646.
            return service.syncPricing(null, this);
        }
    }
