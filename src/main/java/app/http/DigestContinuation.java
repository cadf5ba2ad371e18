/*
 * Resumes ApiRouter.importChat: invokeSuspend stores the value in result, sets label's top bit and calls
 * importChat(null, this).
 */
package app.http;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;

import org.json.JSONException;

public final class DigestContinuation extends ContinuationImpl {
    public String algorithm;
    public Iterator iterator;
    public kotlin.jvm.internal.Ref.IntRef hash;
    public kotlin.jvm.internal.Ref.IntRef digest;
    public Object result;
    public ApiRouter service;
    public int label;
    /**
     * The call always goes through router, which the constructor sets; invokeSuspend does not use the mutable
     * service field, which starts as null.
     */
    public final ApiRouter router;

    public DigestContinuation(ApiRouter service, Continuation continuation) {
        super(continuation);
        this.router = service;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.router.importChat(null, this);
    }
}
