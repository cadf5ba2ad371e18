/*
 * Carries a value back into ApiRouter.listApprovals: n stores it in result, sets label's top bit
 * and calls listApprovals again with this object as its only argument.
 */
package app.http;

public final class ResolveContinuation extends N2.c_2 {
    public Object result;
    public int label;
    public final ApiRouter service;

    public ResolveContinuation(ApiRouter service, N2.c_2 continuation) {
        super(continuation);
        this.service = service;
    }

    @Override
    public final Object n(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.service.listApprovals(this);
    }
}
