/*
 * Keeps the label and latest result of a paused syncState run; invokeSuspend calls syncState again with four
 * null arguments and itself last.
 */
package app.data;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Saved state of a suspended RecordRepository.syncState call; invokeSuspend resumes it. */
public final class SyncStateContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final RecordRepository this$0;

    public SyncStateContinuation(RecordRepository recordRepository, Continuation continuation) {
        super(continuation);
        this.this$0 = recordRepository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // OR with Integer.MIN_VALUE sets only bit 31, so label 1 becomes 0x80000001 and the low
        // bits are kept.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.syncState(null, null, null, null, this);
    }
}
