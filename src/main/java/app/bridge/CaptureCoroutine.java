/*
 * Coroutine body that uses the activity as context to start the capture service when enable is
 * true and stop it otherwise. invoke builds a fresh copy through create and runs it, and always returns Unit
 * itself rather than the body's result.
 */
package app.bridge;

import android.content.Context;
import android.content.Intent;

import com.quamebex.local.service.CaptureService;
import com.quamebex.local.ui.MainActivity;

import app.common.CaptureServiceLauncher;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

/**
 * Arranca o detiene el servicio de captura.
 */
public final class CaptureCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean enable;
    public final MainActivity start;

    /**
     * The parameter order differs from ModeCoroutine: completion comes first, then the activity,
     * then the flag.
     */
    public CaptureCoroutine(kotlin.coroutines.Continuation completion, MainActivity activity, boolean enabled) {
        super(2, completion);
        this.enable = enabled;
        this.start = activity;
    }

    @Override
    public final Object invoke(Object receiver, Object continuation) {
        kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) receiver;
        CaptureCoroutine coroutine = (CaptureCoroutine) create(scope, (kotlin.coroutines.Continuation) continuation);
        coroutine.invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object receiver, kotlin.coroutines.Continuation continuation) {
        boolean enabled = this.enable;
        return new CaptureCoroutine(continuation, this.start, enabled);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        Context context = this.start;
        if (this.enable) {
            // Starting goes through CaptureServiceLauncher; stopping is done directly with
            // stopService below.
            CaptureServiceLauncher.startCaptureService(context);
        } else {
            Intrinsics.checkNotNullParameter(context, "context");
            try {
                // Any Throwable from stopService is wrapped and dropped, so the coroutine still
                // returns Unit.
                context.stopService(new Intent(context, CaptureService.class));
            } catch (Throwable failure) {
                ResultKt.createFailure(failure);
            }
        }
        return Unit.INSTANCE;
    }

}
