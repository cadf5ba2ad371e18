/*
 * Keeps the state MainActivity.initialize needs between suspensions: its saved activity, its last
 * result and its resume label. Resuming through invokeSuspend stores the result, flags label, and calls
 * initialize again with this object so it can continue where it stopped.
 */
package app.bridge;

import com.quamebex.local.ui.MainActivity;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuación de la función suspendida MainActivity.initialize.
 */
public final class InitContinuation extends ContinuationImpl {

    public MainActivity activity;
    public Object result;
    public int label;

    public final MainActivity host;

    public InitContinuation(MainActivity activity,
                            Continuation continuation) {
        super(continuation);
        this.host = activity;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // el bit alto de label marca la reentrada
        this.label |= 0x80000000;
        return this.host.captureStart(this);
    }
}
