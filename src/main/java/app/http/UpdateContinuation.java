/*
 * Resumes ApiRouter.handleRequestSafely: invokeSuspend stores the value in result, sets label's top bit and
 * calls handleRequestSafely(null, this).
 */
package app.http;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import org.json.JSONException;

public final class UpdateContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final ApiRouter service;

    public UpdateContinuation(ApiRouter service, Continuation continuation) {
        super(continuation);
        this.service = service;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The low bits survive, so label 5 becomes -2147483643.
        this.label |= Integer.MIN_VALUE;
        return this.service.handleRequestSafely(null, this);
    }
}
