package app.prisaren;

import app.json.JsonCodec;

import com.bratevan.app.data.SubscriptionService;

import ua.c_2;

public final class TierStatusContinuation extends c_2 {
        public final SubscriptionService service;
        public JsonCodec codec;
        public Object result;
        public int label;

        public TierStatusContinuation(SubscriptionService svc, c_2 continuation) {
            super(continuation);
            this.service = svc;
        }

        @Override
        public final Object invokeSuspend(Object $result) {
            this.result = $result;
            // Marks label with the sign bit, leaving the low bits, then calls fetchTierStatus with
            // this object as its only argument.
            this.label |= Integer.MIN_VALUE;
            return service.fetchTierStatus(this);
        }
    }
