/*
 * Keeps a RecordRepository and a String, typed like completeTask's first parameter, with label and
 * result, between pauses of completeTask.
 */
package app.data;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Saved state of a suspended RecordRepository.completeTask call; invokeSuspend resumes it. */
public final class CompleteTaskContinuation extends ContinuationImpl {
    public RecordRepository L$0;
    public String L$1;
    public int label;
    public Object result;
    public final RecordRepository this$0;

    public CompleteTaskContinuation(RecordRepository recordRepository, Continuation continuation) {
        super(continuation);
        this.this$0 = recordRepository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // The null first argument is a placeholder; L$1 is not passed here.
        return this.this$0.completeTask(null, this);
    }
}
