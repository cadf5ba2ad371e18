/*
 * Resumes ApiRouter.importChat: n stores the value in result, sets label's top bit and calls
 * importChat(null, this).
 */
package app.http;

import java.security.NoSuchAlgorithmException;
import java.util.Iterator;

import org.json.JSONException;

public final class DigestContinuation extends N2.c_2 {
    public String algorithm;
    public Iterator iterator;
    public V2.p_2 hash;
    public V2.p_2 digest;
    public Object result;
    public ApiRouter service;
    public int label;
    /**
     * The call always goes through router, which the constructor sets; n does not use the mutable
     * service field, which starts as null.
     */
    public final ApiRouter router;

    public DigestContinuation(ApiRouter service, N2.c_2 continuation) {
        super(continuation);
        this.router = service;
    }

    @Override
    public final Object n(Object result) throws NoSuchAlgorithmException, JSONException {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.router.importChat(null, this);
    }
}
