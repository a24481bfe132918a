package app.prisaren;

import android.content.Context;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PullSettingsContinuation extends ContinuationImpl {
        public final SyncRepository repository;
        public Context context;
        public Object result;
        public int label;

        public PullSettingsContinuation(SyncRepository repo, ContinuationImpl continuation) {
            super(continuation);
            this.repository = repo;
        }

        @Override
        public final Object invokeSuspend(Object $result) {
            this.result = $result;
            this.label |= Integer.MIN_VALUE;
            // The null first argument means syncSettings must take what it needs, such as context,
            // from this object.
            return repository.syncSettings(null, this);
        }
    }
