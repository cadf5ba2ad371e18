/*
 * Resumes ApiRouter.handleRequestSafely: n stores the value in result, sets label's top bit and
 * calls handleRequestSafely(null, this).
 */
package app.http;

import org.json.JSONException;

public final class UpdateContinuation extends N2.c_2 {
    public Object result;
    public int label;
    public final ApiRouter service;

    public UpdateContinuation(ApiRouter service, N2.c_2 continuation) {
        super(continuation);
        this.service = service;
    }

    @Override
    public final Object n(Object obj) throws JSONException {
        this.result = obj;
        // The low bits survive, so label 5 becomes -2147483643.
        this.label |= Integer.MIN_VALUE;
        return this.service.handleRequestSafely(null, this);
    }
}
