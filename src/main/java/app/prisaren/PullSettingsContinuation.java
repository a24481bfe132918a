package app.prisaren;

import android.content.Context;

import ua.c_2;

public final class PullSettingsContinuation extends c_2 {
        public final SyncRepository repository;
        public Context context;
        public Object result;
        public int label;

        public PullSettingsContinuation(SyncRepository repo, c_2 continuation) {
            super(continuation);
            this.repository = repo;
        }

        @Override
        public final Object invokeSuspend(Object $result) {
            this.result = $result;
            this.label |= Integer.MIN_VALUE;
            // The null first argument means pullSettings must take what it needs, such as context,
            // from this object.
            return repository.pullSettings(null, this);
        }
    }
