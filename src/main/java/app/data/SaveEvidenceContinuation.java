/*
 * Keeps two Objects, a Ref.ObjectRef, a boolean, the label and the last result while saveEvidence is
 * paused. invokeSuspend calls saveEvidence again with null and false as placeholders.
 */
package app.data;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.internal.Ref;

/** Saved state of a suspended RecordRepository.saveEvidence call; invokeSuspend resumes it. */
public final class SaveEvidenceContinuation extends ContinuationImpl {
    public Object L$0;
    public Object L$1;
    public Ref.ObjectRef L$2;
    public boolean Z$0;
    public int label;
    public Object result;
    public final RecordRepository this$0;

    public SaveEvidenceContinuation(RecordRepository recordRepository, Continuation continuation) {
        super(continuation);
        this.this$0 = recordRepository;
    }

    @Override
    public final Object invokeSuspend(Object result){
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.saveEvidence(null, null, null, null, this);
    }
}
