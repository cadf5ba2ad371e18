/*
 * Resumes ApiRouter.listConversations: invokeSuspend stores the value in result, sets the top bit of label and
 * calls listConversations(null, this).
 */
package app.http;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import org.json.JSONException;

public final class ReadContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final ApiRouter service;

    public ReadContinuation(ApiRouter service, Continuation continuation) {
        super(continuation);
        this.service = service;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.service.listConversations(null, this);
    }
}
