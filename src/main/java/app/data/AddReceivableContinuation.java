/*
 * Holds four Strings and two longs, matching the reference and long parameters of addReceivable,
 * with a RecordRepository, label and result, while that call is paused.
 */
package app.data;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Saved state of a suspended RecordRepository.addReceivable call; invokeSuspend resumes it. */
public final class AddReceivableContinuation extends ContinuationImpl {
    public RecordRepository L$0;
    public String L$1;
    public String L$2;
    public String L$3;
    public String L$4;
    public long J$0;
    public long J$1;
    public int label;
    public Object result;
    public final RecordRepository this$0;

    public AddReceivableContinuation(RecordRepository recordRepository, Continuation continuation) {
        super(continuation);
        this.this$0 = recordRepository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // The null and 0L arguments are placeholders; the saved fields are not passed at this
        // call.
        return this.this$0.addReceivable(null, 0L, null, 0L, null, null, this);
    }
}
