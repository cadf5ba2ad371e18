/*
 * Carries a RecordRepository, the label and the last result between pauses of exportTasksCsv,
 * which invokeSuspend calls again passing only itself.
 */
package app.data;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Saved state of a suspended RecordRepository.exportTasksCsv call; invokeSuspend resumes it. */
public final class ExportTasksCsvContinuation extends ContinuationImpl {
    public RecordRepository L$0;
    public int label;
    public Object result;
    public final RecordRepository this$0;

    public ExportTasksCsvContinuation(RecordRepository recordRepository, Continuation continuation) {
        super(continuation);
        this.this$0 = recordRepository;
    }

    @Override
    public final Object invokeSuspend(Object result){
        this.result = result;
        // Setting the sign bit keeps the label's low bits, e.g. 2 becomes 0x80000002.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.exportTasksCsv(this);
    }
}
