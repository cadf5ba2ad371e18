/*
 * Keeps a RecordRepository, label and result across pauses of refreshAll; invokeSuspend stores the incoming
 * value in result before calling refreshAll with itself.
 */
package app.data;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Saved state of a suspended RecordRepository.refreshAll call; invokeSuspend resumes it. */
public final class RefreshAllContinuation extends ContinuationImpl {
    public RecordRepository L$0;
    public int label;
    public Object result;
    public final RecordRepository this$0;

    public RefreshAllContinuation(RecordRepository recordRepository, Continuation continuation) {
        super(continuation);
        this.this$0 = recordRepository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Only bit 31 of label changes, so a label of 0 becomes Integer.MIN_VALUE.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.refreshAll(this);
    }
}
