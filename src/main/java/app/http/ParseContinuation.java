/*
 * Carries a value back into ApiRouter.handleBackups: n stores it in result, sets label's top bit
 * and calls handleBackups with null for the first three arguments and this object as the last.
 */
package app.http;

import org.json.JSONException;

public final class ParseContinuation extends N2.c_2 {
    public Object result;
    public int label;
    public final ApiRouter service;

    public ParseContinuation(ApiRouter service, N2.c_2 continuation) {
        super(continuation);
        this.service = service;
    }

    @Override
    public final Object n(Object result) throws JSONException {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.service.handleBackups(null, null, null, this);
    }
}
