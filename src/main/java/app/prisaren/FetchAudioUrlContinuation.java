/*
 * Holds the suspended state of PrisaRenRepo.fetchAudioUrl: a Json codec, the latest result and a
 * label. invokeSuspend stores the result and calls fetchAudioUrl with null and this object.
 */
package app.prisaren;

import kotlinx.serialization.json.Json;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FetchAudioUrlContinuation extends ContinuationImpl {
        public final PrisaRenRepo repository;
        public Json codec;
        public Object result;
        public int label;

        public FetchAudioUrlContinuation(PrisaRenRepo repo, ContinuationImpl continuation) {
            super(continuation);
            this.repository = repo;
        }

        @Override
        public final Object invokeSuspend(Object $result) {
            this.result = $result;
            // Label 2 becomes -2147483646, because the OR sets only the sign bit.
            this.label |= Integer.MIN_VALUE;
            return repository.fetchAudioUrl(null, this);
        }
    }
