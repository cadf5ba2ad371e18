/*
 * Resumes ApiRouter.buildBootstrap: invokeSuspend puts the incoming value in input, sets label's top bit and
 * calls buildBootstrap with this object. Only input and label change here; config, responseText,
 * tag, response, json and owner are left as they are.
 */
package app.http;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.data.AppSettings;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigContinuation extends ContinuationImpl {
    public AppSettings config;
    public String responseText;
    public String tag;
    public Object input;
    public JSONObject response;
    public JSONObject json;
    public ApiRouter owner;
    public int label;
    public final ApiRouter service;

    public ConfigContinuation(ApiRouter service, Continuation continuation) {
        super(continuation);
        this.service = service;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.input = result;
        this.label |= Integer.MIN_VALUE;
        return this.service.buildBootstrap(this);
    }
}
