/*
 * Carries a RecordRepository, the label and the latest result between pauses of saveDeal; invokeSuspend
 * re-enters saveDeal with a null placeholder and itself.
 */
package app.data;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Saved state of a suspended RecordRepository.saveDeal call; invokeSuspend resumes it. */
public final class SaveDealContinuation extends ContinuationImpl {
    public RecordRepository L$0;
    public int label;
    public Object result;
    public final RecordRepository this$0;

    public SaveDealContinuation(RecordRepository recordRepository, Continuation continuation) {
        super(continuation);
        this.this$0 = recordRepository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets bit 31 of label and keeps its lower bits unchanged.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.saveDeal(null, this);
    }
}
