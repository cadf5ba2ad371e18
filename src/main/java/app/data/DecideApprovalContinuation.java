/*
 * Holds a RecordRepository, plus a String and a boolean of the same types as decideApproval's
 * leading parameters, together with label and result, between pauses.
 */
package app.data;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Saved state of a suspended RecordRepository.decideApproval call; invokeSuspend resumes it. */
public final class DecideApprovalContinuation extends ContinuationImpl {
    public RecordRepository L$0;
    public String L$1;
    public boolean Z$0;
    public int label;
    public Object result;
    public final RecordRepository this$0;

    public DecideApprovalContinuation(RecordRepository recordRepository, Continuation continuation) {
        super(continuation);
        this.this$0 = recordRepository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // Resumes with null and false as placeholders; L$1 and Z$0 are not passed at this call.
        return this.this$0.decideApproval(null, false, this);
    }
}
