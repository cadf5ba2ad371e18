/*
 * Resumes ApiRouter.listEvidence: n stores the value in result, sets label's top bit and calls
 * listEvidence with this object as its only argument.
 */
package app.http;

import org.json.JSONException;

public final class FetchContinuation extends N2.c_2 {
    public Object result;
    public int label;
    public final ApiRouter service;

    public FetchContinuation(ApiRouter apiRouter, N2.c_2 cont) {
        super(cont);
        this.service = apiRouter;
    }

    @Override
    public final Object n(Object o) throws JSONException {
        this.result = o;
        this.label |= Integer.MIN_VALUE;
        return this.service.listEvidence(this);
    }
}
