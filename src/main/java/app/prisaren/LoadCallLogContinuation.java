/*
 * Holds the suspended state of SyncRepository.loadCallLog. It keeps many working values on this
 * object: context, an ActivityRange, userId and deviceId, the entries and rows lists, the knownIds
 * set, the long since, and the int fields index and inserted. invokeSuspend stores the result and
 * calls loadCallLog again with this object.
 */
package app.prisaren;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadCallLogContinuation extends ContinuationImpl {
        public final SyncRepository repository;
        public Context context;
        public ActivityRange options;
        public String userId;
        public List entries;
        public String deviceId;
        public ArrayList rows;
        public Set knownIds;
        public long since;
        public int index;
        public int inserted;
        public Object result;
        public int label;

        public LoadCallLogContinuation(SyncRepository repo, ContinuationImpl continuation) {
            super(continuation);
            this.repository = repo;
        }

        @Override
        public final Object invokeSuspend(Object $result) {
            this.result = $result;
            // Only the sign bit changes, so label 2 becomes -2147483646.
            this.label |= Integer.MIN_VALUE;
            // loadCallLog gets three nulls and 0L, so its long argument is 0L, not the since kept
            // on this object.
            return repository.loadCallLog(null, null, null, 0L, this);
        }
    }
