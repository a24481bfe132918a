package app.prisaren;

import app.json.JsonCodec;

import ua.c_2;

public final class FetchAudioUrlContinuation extends c_2 {
        public final PrisaRenRepo repository;
        public JsonCodec codec;
        public Object result;
        public int label;

        public FetchAudioUrlContinuation(PrisaRenRepo repo, c_2 continuation) {
            super(continuation);
            this.repository = repo;
        }

        @Override
        public final Object invokeSuspend(Object $result) {
            this.result = $result;
            // label turns negative after the OR; fetchAudioUrl receives null as its first argument
            // and this object last.
            this.label |= Integer.MIN_VALUE;
            return repository.fetchAudioUrl(null, this);
        }
    }
