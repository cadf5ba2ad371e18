/*
 * Resumes ApiRouter.createTask: n saves the value in result, sets label's top bit and calls
 * createTask(null, this).
 */
package app.http;

public final class WriteContinuation extends N2.c_2 {
    public Object result;
    public int label;
    public final ApiRouter service;

    public WriteContinuation(ApiRouter service, N2.c_2 continuation) {
        super(continuation);
        this.service = service;
    }

    @Override
    public final Object n(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.service.createTask(null, this);
    }
}
