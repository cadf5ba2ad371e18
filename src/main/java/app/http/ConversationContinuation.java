/*
 * Resumes ApiRouter.conversationDetail with null as the first argument and this object as the
 * second, after invokeSuspend stores the value in input.
 */
package app.http;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import com.quamebex.local.data.db.ConversationEntity;

import org.json.JSONException;

public final class ConversationContinuation extends ContinuationImpl {
    public ConversationEntity entity;
    public Object state;
    public Object result;
    public Object input;
    public int label;
    public final ApiRouter service;

    public ConversationContinuation(ApiRouter service, Continuation continuation) {
        super(continuation);
        this.service = service;
    }

    @Override
    public final Object invokeSuspend(Object input) {
        this.input = input;
        // OR-ing Integer.MIN_VALUE sets the top bit and keeps the low bits, so label 3 becomes
        // -2147483645.
        this.label |= Integer.MIN_VALUE;
        return service.conversationDetail(null, this);
    }
}
