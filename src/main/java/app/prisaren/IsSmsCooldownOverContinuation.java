/*
 * Resumes isSmsCooldownOver: on each resume it saves the result, sets label's sign bit and calls
 * the method again with itself.
 */
package app.prisaren;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class IsSmsCooldownOverContinuation extends ContinuationImpl {
        public final SyncRepository repository;
        /**
         * This class never writes this field.
         */
        public int count;
        public Object result;
        public int label;

        public IsSmsCooldownOverContinuation(SyncRepository repo, ContinuationImpl continuation) {
            super(continuation);
            this.repository = repo;
        }

        /**
         * Its int argument is zero here, not the value kept in count.
         */
        @Override
        public final Object invokeSuspend(Object $result) {
            // Stored before the call below.
            this.result = $result;
            // For example, label 0 becomes Integer.MIN_VALUE.
            this.label |= Integer.MIN_VALUE;
            return repository.isSmsCooldownOver(null, null, 0, this);
        }
    }
