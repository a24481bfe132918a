/*
 * Holds the suspended state of PrisaRenRepo.uploadMemo. It keeps context, memoId, a File, a
 * JsonObject response, a PrisaRenRepo reference, and the attempt and maxAttempts counters.
 * invokeSuspend stores the result and calls uploadMemo again with this object.
 */
package app.prisaren;

import android.content.Context;

import java.io.File;

import kotlinx.serialization.json.JsonObject;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class UploadMemoContinuation extends ContinuationImpl {
        public final PrisaRenRepo repository;
        public Context context;
        public String memoId;
        public File file;
        public JsonObject response;
        public PrisaRenRepo prisaRenRepo;
        public int attempt;
        public int maxAttempts;
        public Object result;
        public int label;

        public UploadMemoContinuation(PrisaRenRepo repo, ContinuationImpl continuation) {
            super(continuation);
            this.repository = repo;
        }

        @Override
        public final Object invokeSuspend(Object $result) {
            this.result = $result;
            this.label |= Integer.MIN_VALUE;
            // The int argument is 0, not the attempt value kept on this object.
            return repository.uploadMemo(null, null, null, 0, this);
        }
    }
