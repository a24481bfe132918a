/*
 * Holds the suspended state of SubscriptionService.previewTierChange: a Json codec field, the
 * latest result and a label. invokeSuspend stores the result and calls previewTierChange with null
 * and this object.
 */
package app.prisaren;

import kotlinx.serialization.json.Json;

import com.bratevan.app.data.SubscriptionService;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class TierPreviewContinuation extends ContinuationImpl {
        public final SubscriptionService service;
        public Json codec;
        public Object result;
        public int label;

        public TierPreviewContinuation(SubscriptionService svc, ContinuationImpl continuation) {
            super(continuation);
            this.service = svc;
        }

        @Override
        public final Object invokeSuspend(Object $result) {
            this.result = $result;
            // The OR keeps the low bits, so label 1 becomes -2147483647.
            this.label |= Integer.MIN_VALUE;
            return service.previewTierChange(null, this);
        }
    }
