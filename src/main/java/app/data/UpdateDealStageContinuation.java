/*
 * Keeps a RecordRepository and one String, plus label and result, while updateDealStage is paused;
 * invokeSuspend calls it again with two null placeholders.
 */
package app.data;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Saved state of a suspended RecordRepository.updateDealStage call; invokeSuspend resumes it. */
public final class UpdateDealStageContinuation extends ContinuationImpl {
    public RecordRepository L$0;
    public String L$1;
    public int label;
    public Object result;
    public final RecordRepository this$0;

    public UpdateDealStageContinuation(RecordRepository recordRepository, Continuation continuation) {
        super(continuation);
        this.this$0 = recordRepository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // OR-ing Integer.MIN_VALUE keeps the low bits, e.g. 1 becomes 0x80000001.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.updateDealStage(null, null, this);
    }
}
