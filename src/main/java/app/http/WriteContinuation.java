/*
 * Resumes ApiRouter.createTask: invokeSuspend saves the value in result, sets label's top bit and calls
 * createTask(null, this).
 */
package app.http;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class WriteContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final ApiRouter service;

    public WriteContinuation(ApiRouter service, Continuation continuation) {
        super(continuation);
        this.service = service;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.service.createTask(null, this);
    }
}
