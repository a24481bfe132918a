package app.prisaren;

import android.content.Context;

import com.bratevan.app.data.SubscriptionService;

import ua.c_2;

public final class PricingSyncContinuation extends c_2 {
        public final SubscriptionService service;
        public Context context;
        public Object result;
        public int label;

        public PricingSyncContinuation(SubscriptionService svc, c_2 continuation) {
            super(continuation);
            this.service = svc;
        }

        @Override
        public final Object invokeSuspend(Object $result) {
            this.result = $result;
            this.label |= Integer.MIN_VALUE;
            // syncPricingTiers is re-entered with a null first argument; label keeps its low bits,
            // so e.g. 2 becomes -2147483646.
            return service.syncPricingTiers(null, this);
        }
    }
