/*
 * Carries a value back into ApiRouter.handleBackups: invokeSuspend stores it in result, sets label's top bit
 * and calls handleBackups with null for the first three arguments and this object as the last.
 */
package app.http;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import org.json.JSONException;

public final class ParseContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final ApiRouter service;

    public ParseContinuation(ApiRouter service, Continuation continuation) {
        super(continuation);
        this.service = service;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.service.handleBackups(null, null, null, this);
    }
}
