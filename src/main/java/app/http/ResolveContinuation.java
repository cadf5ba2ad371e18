/*
 * Carries a value back into ApiRouter.listApprovals: invokeSuspend stores it in result, sets label's top bit
 * and calls listApprovals again with this object as its only argument.
 */
package app.http;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResolveContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final ApiRouter service;

    public ResolveContinuation(ApiRouter service, Continuation continuation) {
        super(continuation);
        this.service = service;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.service.listApprovals(this);
    }
}
