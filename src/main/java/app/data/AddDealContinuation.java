/*
 * Holds five Strings and a long, matching the count and types of addDeal's other parameters, plus
 * a RecordRepository, label and result, while addDeal is paused.
 */
package app.data;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Saved state of a suspended RecordRepository.addDeal call; invokeSuspend resumes it. */
public final class AddDealContinuation extends ContinuationImpl {
    public RecordRepository L$0;
    public String L$1;
    public String L$2;
    public String L$3;
    public String L$4;
    public String L$5;
    public long J$0;
    public int label;
    public Object result;
    public final RecordRepository this$0;

    public AddDealContinuation(RecordRepository recordRepository, Continuation continuation) {
        super(continuation);
        this.this$0 = recordRepository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // The nulls and 0L are placeholders; none of L$1 to L$5 or J$0 is passed here.
        return this.this$0.addDeal(null, 0L, null, null, null, null, this);
    }
}
