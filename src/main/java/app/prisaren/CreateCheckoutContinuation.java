package app.prisaren;

import app.json.JsonCodec;

import com.bratevan.app.data.SubscriptionService;

import ua.c_2;

public final class CreateCheckoutContinuation extends c_2 {
        public final SubscriptionService service;
        public JsonCodec codec;
        public Object result;
        public int label;

        public CreateCheckoutContinuation(SubscriptionService svc, c_2 continuation) {
            super(continuation);
            this.service = svc;
        }

        @Override
        public final Object invokeSuspend(Object $result) {
            this.result = $result;
            // Marks label negative through the sign bit; createCheckout receives null for its
            // argument, leaving this object as its only input.
            this.label |= Integer.MIN_VALUE;
            return service.createCheckout(null, this);
        }
    }
