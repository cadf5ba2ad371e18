/*
 * Resumes ApiRouter.buildDashboard: invokeSuspend stores the value in result, sets label's top bit and calls
 * buildDashboard with this object alone. invokeSuspend writes none of the other fields, such as deadline,
 * startTime, elapsed or status.
 */
package app.http;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import java.util.List;

import org.json.JSONObject;

public final class SyncContinuation extends ContinuationImpl {
    public Object item;
    public List keys;
    public long deadline;
    public Object userId;
    public JSONObject payload;
    public List entries;
    public Object node;
    public Object name;
    public Object fileBytes;
    public Object offset;
    public Object cursor;
    public JSONObject body;
    public List values;
    public ResponseEnvelope status;
    public long elapsed;
    public long startTime;
    public Object result;
    public int label;
    public final ApiRouter service;

    public SyncContinuation(ApiRouter service, Continuation continuation) {
        super(continuation);
        this.service = service;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // With label 0 the result is Integer.MIN_VALUE itself.
        this.label |= Integer.MIN_VALUE;
        return this.service.buildDashboard(this);
    }
}
