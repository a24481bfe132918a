/*
 * Holds the suspended state of SubscriptionService.fetchSubscriptionInfo. Besides context, result
 * and label, it keeps a subscription row, boxed period start and end, tier and status strings, a
 * boxed amount and an int count. invokeSuspend stores the result and calls fetchSubscriptionInfo
 * with null and this object.
 */
package app.prisaren;

import android.content.Context;

import com.bratevan.app.data.Subscriptions;
import com.bratevan.app.data.SubscriptionService;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SubscriptionInfoContinuation extends ContinuationImpl {
        public final SubscriptionService service;
        public Context context;
        public Subscriptions.SubscriptionRow row;
        public Long periodStart;
        public Long periodEnd;
        public String tier;
        public String status;
        public Double amount;
        public int count;
        public Object result;
        public int label;

        public SubscriptionInfoContinuation(SubscriptionService svc, ContinuationImpl continuation) {
            super(continuation);
            this.service = svc;
        }

        @Override
        public final Object invokeSuspend(Object $result) {
            this.result = $result;
            // The sign bit is set and the low bits are kept, so label 1 becomes -2147483647.
            this.label |= Integer.MIN_VALUE;
            return service.fetchSubscriptionInfo(null, this);
        }
    }
