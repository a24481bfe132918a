/*
 * Holds the suspended state of SubscriptionService.createPortalUrl: a Json codec field, the latest
 * result and a label. invokeSuspend stores the result and calls createPortalUrl with this object.
 */
package app.prisaren;

import kotlinx.serialization.json.Json;

import com.bratevan.app.data.SubscriptionService;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

    public final class PortalContinuation extends ContinuationImpl {
        public final SubscriptionService service;
        public Json codec;
        public Object result;
        public int label;

        public PortalContinuation(SubscriptionService svc, ContinuationImpl continuation) {
            super(continuation);
            this.service = svc;
        }

        @Override
        public final Object invokeSuspend(Object $result) {
            this.result = $result;
            // The OR keeps the low bits, so label 1 becomes -2147483647.
            this.label |= Integer.MIN_VALUE;
            return service.createPortalUrl(this);
        }
    }
