/*
 * Resumes ApiRouter.createDeal: n saves the value in input, sets label's top bit and calls
 * createDeal(null, this); n does not touch key, request or owner.
 */
package app.http;

import org.json.JSONException;

public final class RequestContinuation extends N2.c_2 {
    public String key;
    public HttpRequest request;
    public ApiRouter owner;
    public Object input;
    public int label;
    public final ApiRouter service;

    public RequestContinuation(ApiRouter service, N2.c_2 continuation) {
        super(continuation);
        this.service = service;
    }

    @Override
    public final Object n(Object obj) throws JSONException {
        this.input = obj;
        this.label |= Integer.MIN_VALUE;
        return this.service.createDeal(null, this);
    }
}
