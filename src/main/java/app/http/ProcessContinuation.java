/*
 * Resumes ApiRouter.listDeals: n stores the value in result, sets label's top bit and calls
 * listDeals(null, this), whose JSONException passes straight out of n.
 */
package app.http;

import org.json.JSONException;

public final class ProcessContinuation extends N2.c_2 {
    public Object result;
    public int label;
    public final ApiRouter service;

    public ProcessContinuation(ApiRouter service, N2.c_2 continuation) {
        super(continuation);
        this.service = service;
    }

    @Override
    public final Object n(Object obj) throws JSONException {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.service.listDeals(null, this);
    }
}
