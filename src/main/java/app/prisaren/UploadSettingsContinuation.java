package app.prisaren;

import android.content.Context;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class UploadSettingsContinuation extends ContinuationImpl {
        public final SyncRepository repository;
        public Context context;
        public BratevanSettings settings;
        public Object result;
        public int label;

        public UploadSettingsContinuation(SyncRepository repo, ContinuationImpl continuation) {
            super(continuation);
            this.repository = repo;
        }

        @Override
        public final Object invokeSuspend(Object $result) {
            this.result = $result;
            this.label |= Integer.MIN_VALUE;
            // Both leading arguments are null, so the resumed saveSettings can rely only on this
            // object, including context and settings.
            return repository.saveSettings(null, null, this);
        }
    }
