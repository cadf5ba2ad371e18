/*
 * Keeps the state MainActivity.load needs between suspensions: its saved activity and page, its
 * last result and its resume label. Resuming through invokeSuspend stores the result, flags label, and calls
 * load again with this object as its continuation.
 */
package app.bridge;

import com.quamebex.local.ui.MainActivity;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuación de la función suspendida MainActivity.load.
 */
public final class LoadContinuation extends ContinuationImpl {

    public MainActivity activity;
    public String page;
    public Object result;
    public int label;

    public final MainActivity host;

    public LoadContinuation(MainActivity activity,
                            Continuation continuation) {
        super(continuation);
        this.host = activity;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // el bit alto de label marca la reentrada
        this.label |= 0x80000000;
        return this.host.startServer(false, this);
    }
}
