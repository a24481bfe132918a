package app.prisaren;

import app.json.JsonCodec;

import com.bratevan.app.data.SubscriptionService;

import ua.c_2;

    public final class PortalContinuation extends c_2 {
        public final SubscriptionService service;
        public JsonCodec codec;
        public Object result;
        public int label;

        public PortalContinuation(SubscriptionService svc, c_2 continuation) {
            super(continuation);
            this.service = svc;
        }

        @Override
        public final Object invokeSuspend(Object $result) {
            this.result = $result;
            // Setting the sign bit keeps the low bits, e.g. label 3 becomes -2147483645;
            // createPortalUrl then receives only this object.
            this.label |= Integer.MIN_VALUE;
            return service.createPortalUrl(this);
        }
    }
