package app.prisaren;

import android.content.Context;

import ua.c_2;

public final class UploadSettingsContinuation extends c_2 {
        public final SyncRepository repository;
        public Context context;
        public AppSettings settings;
        public Object result;
        public int label;

        public UploadSettingsContinuation(SyncRepository repo, c_2 continuation) {
            super(continuation);
            this.repository = repo;
        }

        @Override
        public final Object invokeSuspend(Object $result) {
            this.result = $result;
            this.label |= Integer.MIN_VALUE;
            // Both leading arguments are null, so the resumed uploadSettings can rely only on this
            // object, including context and settings.
            return repository.uploadSettings(null, null, this);
        }
    }
