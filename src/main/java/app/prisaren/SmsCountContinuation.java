package app.prisaren;

import com.bratevan.app.data.SubscriptionService;

import ua.c_2;

public final class SmsCountContinuation extends c_2 {
        public final SubscriptionService service;
        public Object result;
        public int label;

        public SmsCountContinuation(SubscriptionService svc, c_2 continuation) {
            super(continuation);
            this.service = svc;
        }

        @Override
        public final Object invokeSuspend(Object $result) {
            this.result = $result;
            // The OR only sets the sign bit, so the lower bits of label survive and a repeat
            // leaves it unchanged.
            this.label |= Integer.MIN_VALUE;
            return service.countSmsSent(this);
        }
    }
