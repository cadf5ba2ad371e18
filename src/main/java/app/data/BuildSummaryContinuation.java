/*
 * Holds the locals of a paused buildSummary run: an Object, two Maps, a List, two longs and four
 * ints, along with label and result. invokeSuspend records the value it is resumed with and calls buildSummary
 * passing only itself.
 */
package app.data;

import java.util.List;
import java.util.Map;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Saved state of a suspended RecordRepository.buildSummary call; invokeSuspend resumes it. */
public final class BuildSummaryContinuation extends ContinuationImpl {
    public Object L$0;
    public Map L$1;
    public Map L$2;
    public List L$3;
    public long J$0;
    public long J$1;
    public int I$0;
    public int I$1;
    public int I$2;
    public int I$3;
    public int label;
    public Object result;
    public final RecordRepository this$0;

    public BuildSummaryContinuation(RecordRepository recordRepository, Continuation continuation) {
        super(continuation);
        this.this$0 = recordRepository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // OR with Integer.MIN_VALUE sets the sign bit without touching the low bits of label.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.buildSummary(this);
    }
}
