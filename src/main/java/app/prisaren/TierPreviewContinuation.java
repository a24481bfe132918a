package app.prisaren;

import app.json.JsonCodec;

import com.bratevan.app.data.SubscriptionService;

import ua.c_2;

public final class TierPreviewContinuation extends c_2 {
        public final SubscriptionService service;
        public JsonCodec codec;
        public Object result;
        public int label;

        public TierPreviewContinuation(SubscriptionService svc, c_2 continuation) {
            super(continuation);
            this.service = svc;
        }

        @Override
        public final Object invokeSuspend(Object $result) {
            this.result = $result;
            // Sign bit set, low bits kept; previewTierChange then runs with a null first argument
            // and this object as continuation.
            this.label |= Integer.MIN_VALUE;
            return service.previewTierChange(null, this);
        }
    }
