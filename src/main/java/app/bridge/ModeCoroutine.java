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
    public final Object invoke(Object receiver, Object continuation) {
        kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) receiver;
        ModeCoroutine coroutine = (ModeCoroutine) create(scope, (kotlin.coroutines.Continuation) continuation);
        return coroutine.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object receiver, kotlin.coroutines.Continuation continuation) {
        return new ModeCoroutine(this.enable, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);

        ServerController instance = ServerController.instance;
        // When enable is true the server is restarted, otherwise it is started; the call's return
        // value becomes the coroutine result.
        return enable ? instance.restart() : instance.start();
    }

}
