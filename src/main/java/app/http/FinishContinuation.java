/*
 * Resumes ApiRouter.listInsights: invokeSuspend stores the value in result, sets label's top bit and calls
 * listInsights with this object as its only argument.
 */
package app.http;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import org.json.JSONException;

public final class FinishContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final ApiRouter service;

    public FinishContinuation(ApiRouter service, Continuation continuation) {
        super(continuation);
        this.service = service;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.service.listInsights(null, this);
    }
}
