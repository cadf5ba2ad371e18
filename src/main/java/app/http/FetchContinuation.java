/*
 * Resumes ApiRouter.listEvidence: invokeSuspend stores the value in result, sets label's top bit and calls
 * listEvidence with this object as its only argument.
 */
package app.http;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import org.json.JSONException;

public final class FetchContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final ApiRouter service;

    public FetchContinuation(ApiRouter apiRouter, Continuation cont) {
        super(cont);
        this.service = apiRouter;
    }

    @Override
    public final Object invokeSuspend(Object o) {
        this.result = o;
        this.label |= Integer.MIN_VALUE;
        return this.service.listEvidence(this);
    }
}
