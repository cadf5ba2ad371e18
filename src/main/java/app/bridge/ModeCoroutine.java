/*
 * Coroutine body that either restarts or starts the shared ServerController. c makes a fresh
 * instance through k, carrying the enable flag, and runs it with Unit. Its result is whatever n
 * returns.
 */
package app.bridge;

import app.http.ServerController;
import kotlin.ResultKt;
import kotlin.Unit;

public final class ModeCoroutine extends N2.h_2 implements U2.p_2 {
    public final boolean enable;

    public ModeCoroutine(boolean enabled,
                         kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.enable = enabled;
    }

    @Override
    public final Object c(Object o, Object o2) {
        kotlinx.coroutines.CoroutineScope p1 = (kotlinx.coroutines.CoroutineScope) o;
        ModeCoroutine coroutine = (ModeCoroutine) k(
                (kotlin.coroutines.Continuation) o2, p1);
        kotlin.Unit unit = Unit.INSTANCE;
        return coroutine.n(unit);
    }

    @Override
    public final kotlin.coroutines.Continuation k(kotlin.coroutines.Continuation continuation,
                          Object obj) {
        boolean z = this.enable;
        return new ModeCoroutine(z, continuation);
    }

    @Override
    public final Object n(Object o) {
        ResultKt.throwOnFailure(o);

        ServerController instance = ServerController.instance;
        // When enable is true the server is restarted, otherwise it is started; the call's return
        // value becomes the coroutine result.
        return enable ? instance.restart() : instance.start();
    }

}
