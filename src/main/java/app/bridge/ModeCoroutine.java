/*
 * Coroutine body that either restarts or starts the shared ServerController. invoke makes a fresh
 * instance through create, carrying the enable flag, and runs it with Unit. Its result is whatever
 * invokeSuspend returns.
 */
package app.bridge;

import app.http.ServerController;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ModeCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean enable;

    public ModeCoroutine(boolean enabled,
                         kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.enable = enabled;
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        kotlinx.coroutines.CoroutineScope p1 = (kotlinx.coroutines.CoroutineScope) o;
        ModeCoroutine coroutine = (ModeCoroutine) create(p1, (kotlin.coroutines.Continuation) o2);
        Unit unit = Unit.INSTANCE;
        return coroutine.invokeSuspend(unit);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        boolean z = this.enable;
        return new ModeCoroutine(z, continuation);
    }

    @Override
    public final Object invokeSuspend(Object o) {
        ResultKt.throwOnFailure(o);

        ServerController instance = ServerController.instance;
        // When enable is true the server is restarted, otherwise it is started; the call's return
        // value becomes the coroutine result.
        return enable ? instance.restart() : instance.start();
    }

}
