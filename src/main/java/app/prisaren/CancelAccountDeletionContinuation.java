/*
 * Keeps cancelAccountDeletion's suspended state: on resume it stores the result, flags label and
 * calls the method again with itself.
 */
package app.prisaren;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CancelAccountDeletionContinuation extends ContinuationImpl {
        /**
         * The repository whose method is called again on each resume.
         */
        public final SyncRepository repository;
        public Object result;
        /**
         * Index of the resume point, with the sign bit used as a flag.
         */
        public int label;

        public CancelAccountDeletionContinuation(SyncRepository repo, ContinuationImpl continuation) {
            super(continuation);
            this.repository = repo;
        }

        @Override
        public final Object invokeSuspend(Object $result) {
            this.result = $result;
            // OR with Integer.MIN_VALUE sets only the top bit; e.g. label 2 becomes -2147483646.
            this.label |= Integer.MIN_VALUE;
            return repository.cancelAccountDeletion(this);
        }
    }
