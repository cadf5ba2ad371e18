/*
 * Resumes ApiRouter.conversationDetail with null as the first argument and this object as the
 * second, after n stores the value in input.
 */
package app.http;

import com.quamebex.local.data.db.ConversationEntity;

import org.json.JSONException;

public final class ConversationContinuation extends N2.c_2 {
    public ConversationEntity entity;
    public Object state;
    public Object result;
    public Object input;
    public int label;
    public final ApiRouter service;

    public ConversationContinuation(ApiRouter service, N2.c_2 continuation) {
        super(continuation);
        this.service = service;
    }

    @Override
    public final Object n(Object input) throws JSONException {
        this.input = input;
        // OR-ing Integer.MIN_VALUE sets the top bit and keeps the low bits, so label 3 becomes
        // -2147483645.
        this.label |= Integer.MIN_VALUE;
        return service.conversationDetail(null, this);
    }
}
