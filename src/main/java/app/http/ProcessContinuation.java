/*
 * Resumes ApiRouter.listDeals: invokeSuspend stores the value in result, sets label's top bit and calls
 * listDeals(null, this), whose JSONException passes straight out of invokeSuspend.
 */
package app.http;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import org.json.JSONException;

public final class ProcessContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final ApiRouter service;

    public ProcessContinuation(ApiRouter service, Continuation continuation) {
        super(continuation);
        this.service = service;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.service.listDeals(null, this);
    }
}
