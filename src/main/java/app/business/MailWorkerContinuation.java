/*
 * Continuation for CommercialMailWorker.doWork that keeps the worker, its state label and the
 * latest resumed result; resuming re-enters doWork with this object.
 */
package app.business;

import com.quamebex.local.wops.CommercialMailWorker;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class MailWorkerContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final CommercialMailWorker worker;

    public MailWorkerContinuation(CommercialMailWorker commercialMailWorker, Continuation<Object> continuation) {
        super(continuation);
        this.worker = commercialMailWorker;
    }

    @Override
    public final Object invokeSuspend(Object resumedResult) {
        // Stored so doWork can read the resumed value after re-entry.
        this.result = resumedResult;
        // Flags the call as resumed for the worker's state machine
        this.label |= Integer.MIN_VALUE;
        return this.worker.doWork(this);
    }
}
