/*
 * Resumes ApiRouter.listInsights: n stores the value in result, sets label's top bit and calls
 * listInsights with this object as its only argument.
 */
package app.http;

import org.json.JSONException;

public final class FinishContinuation extends N2.c_2 {
    public Object result;
    public int label;
    public final ApiRouter service;

    public FinishContinuation(ApiRouter service, N2.c_2 continuation) {
        super(continuation);
        this.service = service;
    }

    @Override
    public final Object n(Object obj) throws JSONException {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.service.listInsights(this);
    }
}
