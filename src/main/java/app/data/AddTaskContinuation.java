/*
 * Carries only a RecordRepository, the label and the last result while addTask is paused, though
 * addTask takes four reference values and a long.
 */
package app.data;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Saved state of a suspended RecordRepository.addTask call; invokeSuspend resumes it. */
public final class AddTaskContinuation extends ContinuationImpl {
    public RecordRepository L$0;
    public int label;
    public Object result;
    public final RecordRepository this$0;

    public AddTaskContinuation(RecordRepository recordRepository, Continuation continuation) {
        super(continuation);
        this.this$0 = recordRepository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // The four nulls and 0L are placeholders; invokeSuspend passes itself as the final argument.
        return this.this$0.addTask(null, 0L, null, null, null, this);
    }
}
