/*
 * Keeps the state MainActivity.runService needs between suspensions: its saved activity, its last
 * result and its resume label. Resuming through invokeSuspend stores the result, flags label, and calls
 * runService again with null for both value arguments and this object as its continuation.
 */
package app.bridge;

import com.quamebex.local.ui.MainActivity;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuación de la función suspendida MainActivity.runService.
 */
public final class ServiceContinuation extends ContinuationImpl {

    public MainActivity activity;
    public Object result;
    public int label;

    public final MainActivity host;

    public ServiceContinuation(MainActivity activity,
                               Continuation continuation) {
        super(continuation);
        this.host = activity;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // el bit alto de label marca la reentrada
        this.label |= 0x80000000;
        return this.host.restoreBackup(null, null, this);
    }
}
