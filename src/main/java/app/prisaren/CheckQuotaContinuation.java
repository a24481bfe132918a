package app.prisaren;

import android.content.Context;

import ua.c_2;

public final class CheckQuotaContinuation extends c_2 {
        public final PrisaRenRepo repository;
        public Context context;
        public Object result;
        public int label;

        public CheckQuotaContinuation(PrisaRenRepo repo, c_2 continuation) {
            super(continuation);
            this.repository = repo;
        }

        @Override
        public final Object invokeSuspend(Object $result) {
            this.result = $result;
            this.label |= Integer.MIN_VALUE;
            // Passes null as the first argument of checkQuota; the continuation, holding result
            // and the marked label, is the real input.
            return repository.checkQuota(null, this);
        }
    }
