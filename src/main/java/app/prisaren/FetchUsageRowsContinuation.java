package app.prisaren;

import ua.c_2;

public final class FetchUsageRowsContinuation extends c_2 {
        public final PrisaRenRepo repository;
        public Object result;
        public int label;

        public FetchUsageRowsContinuation(PrisaRenRepo repo, c_2 continuation) {
            super(continuation);
            this.repository = repo;
        }

        @Override
        public final Object invokeSuspend(Object $result) {
            this.result = $result;
            this.label |= Integer.MIN_VALUE;
            // fetchUsageRows takes only the continuation, so result and label are all it receives
            // from here.
            return repository.fetchUsageRows(this);
        }
    }
