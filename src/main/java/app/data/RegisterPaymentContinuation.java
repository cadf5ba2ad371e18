/*
 * Keeps a RecordRepository and one long, typed like registerPayment's second parameter, with label
 * and result, between pauses.
 */
package app.data;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Saved state of a suspended RecordRepository.registerPayment call; invokeSuspend resumes it. */
public final class RegisterPaymentContinuation extends ContinuationImpl {
    public RecordRepository L$0;
    public long J$0;
    public int label;
    public Object result;
    public final RecordRepository this$0;

    public RegisterPaymentContinuation(RecordRepository recordRepository, Continuation continuation) {
        super(continuation);
        this.this$0 = recordRepository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // The null and 0L are placeholders; J$0 is not passed at this call.
        return this.this$0.registerPayment(null, 0L, this);
    }
}
