package app.prisaren;

import java.util.List;

import ua.c_2;

public final class FetchCallMemosContinuation extends c_2 {
        public final PrisaRenRepo repository;
        public List memos;
        public Object result;
        public int label;

        public FetchCallMemosContinuation(PrisaRenRepo repo, c_2 continuation) {
            super(continuation);
            this.repository = repo;
        }

        @Override
        public final Object invokeSuspend(Object $result) {
            this.result = $result;
            this.label |= Integer.MIN_VALUE;
            // fetchCallMemos gets null as its first argument; memos, result and label are what
            // this object carries into the call.
            return repository.fetchCallMemos(null, this);
        }
    }
