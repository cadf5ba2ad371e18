/*
 * Carries a RecordRepository, an AppSettings, the label and the last result between pauses of
 * exportReceivablesCsv; invokeSuspend re-enters that method passing only itself.
 */
package app.data;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Saved state of a suspended RecordRepository.exportReceivablesCsv call; invokeSuspend resumes it. */
public final class ExportContinuation extends ContinuationImpl {
    public RecordRepository L$0;
    public AppSettings L$1;
    public int label;
    public Object result;
    public final RecordRepository this$0;

    public ExportContinuation(RecordRepository recordRepository, Continuation continuation) {
        super(continuation);
        this.this$0 = recordRepository;
    }

    @Override
    public final Object invokeSuspend(Object result){
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.exportReceivablesCsv(this);
    }
}
