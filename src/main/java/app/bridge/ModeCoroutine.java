/*
 * Coroutine body that either restarts or starts the shared ServerController. c makes a fresh
 * instance through k, carrying the enable flag, and runs it with Unit. Its result is whatever n
 * returns.
 */
package app.bridge;

import app.http.ServerController;

public final class ModeCoroutine extends N2.h_2 implements U2.p_2 {
    public final boolean enable;

    public ModeCoroutine(boolean enabled,
                         L2.d_2 completion) {
        super(2, completion);
        this.enable = enabled;
    }

    @Override
    public final Object c(Object o, Object o2) {
        e3.v p1 = (e3.v) o;
        ModeCoroutine coroutine = (ModeCoroutine) k(
                (L2.d_2) o2, p1);
        H2.h_2 unit = H2.h_2.a;
        return coroutine.n(unit);
    }

    @Override
    public final L2.d_2 k(L2.d_2 continuation,
                          Object obj) {
        boolean z = this.enable;
        return new ModeCoroutine(z, continuation);
    }

    @Override
    public final Object n(Object o) {
        X0.u.b(o);

        ServerController instance = ServerController.instance;
        // When enable is true the server is restarted, otherwise it is started; the call's return
        // value becomes the coroutine result.
        return enable ? instance.restart() : instance.start();
    }

}
