/*
 * Resumes ApiRouter.listConversations: n stores the value in result, sets the top bit of label and
 * calls listConversations(null, this).
 */
package app.http;

import org.json.JSONException;

public final class ReadContinuation extends N2.c_2 {
    public Object result;
    public int label;
    public final ApiRouter service;

    public ReadContinuation(ApiRouter service, N2.c_2 continuation) {
        super(continuation);
        this.service = service;
    }

    @Override
    public final Object n(Object obj) throws JSONException {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.service.listConversations(null, this);
    }
}
