/*
 * Resumes countSmsSentToday: each resume stores the incoming result, sets label's sign bit and
 * calls the method again, passing this object.
 */
package app.prisaren;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CountSmsSentTodayContinuation extends ContinuationImpl {
        public final SyncRepository repository;
        /**
         * The value this object was most recently resumed with.
         */
        public Object result;
        /**
         * Index of the resume point, with the sign bit used as a flag.
         */
        public int label;

        public CountSmsSentTodayContinuation(SyncRepository repo, ContinuationImpl continuation) {
            super(continuation);
            this.repository = repo;
        }

        @Override
        public final Object invokeSuspend(Object $result) {
            this.result = $result;
            // Example: label 1 becomes -2147483647; the low bits still read 1 after the OR.
            this.label |= Integer.MIN_VALUE;
            return repository.countSmsSentToday(this);
        }
    }
