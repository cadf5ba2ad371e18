/*
 * Resumes ApiRouter.createDeal: invokeSuspend saves the value in input, sets label's top bit and calls
 * createDeal(null, this); invokeSuspend does not touch key, request or owner.
 */
package app.http;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import org.json.JSONException;

public final class RequestContinuation extends ContinuationImpl {
    public String key;
    public HttpRequest request;
    public ApiRouter owner;
    public Object input;
    public int label;
    public final ApiRouter service;

    public RequestContinuation(ApiRouter service, Continuation continuation) {
        super(continuation);
        this.service = service;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.input = result;
        this.label |= Integer.MIN_VALUE;
        return this.service.createDeal(null, this);
    }
}
