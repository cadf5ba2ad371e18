/*
 * Resumes ApiRouter.ingestMessages: invokeSuspend stores the value in input, sets label's top bit and calls
 * ingestMessages(null, this), letting NoSuchAlgorithmException and JSONException pass out.
 */
package app.http;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import java.security.NoSuchAlgorithmException;

import org.json.JSONArray;
import org.json.JSONException;

public final class ArrayContinuation extends ContinuationImpl {
    public ApiRouter service;
    public String name;
    public boolean flag;
    public JSONArray array;
    public int length;
    public int count;
    public int position;
    public int index;
    public Object input;
    public int label;
    /**
     * invokeSuspend always calls through router, which the constructor sets; the separate service field
     * stays null until other code assigns it.
     */
    public final ApiRouter router;

    public ArrayContinuation(ApiRouter service, Continuation continuation) {
        super(continuation);
        this.router = service;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.input = result;
        this.label |= Integer.MIN_VALUE;
        return router.ingestMessages(null, this);
    }
}
