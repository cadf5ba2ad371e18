/*
 * Runs a mode-4 remote call that removes the holder stored under the listener key in the call's map
 * h, then completes the completer with whether one was there. It never asks for features or
 * auto-resolve, and f does nothing, so the call leaves no record in the pending map.
 */
package app.core;

import J0.f_2;
import J0.l_2;
import J0.q_2;
import J0.u;
import O1.B_2;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

public final class UnregisterCall extends q_2 {
    public final c1.e_2 completer;
    public final f_2 key;

    public UnregisterCall(f_2 key, c1.e_2 completer) {
        super(4);
        this.completer = completer;
        this.key = key;
    }

    @Override
    public final boolean a(l_2 dataHolderCall) {
        u holder = (u) dataHolderCall.h.get(this.key);
        return false;
    }

    @Override
    public final H0.c_2[] b(l_2 dataHolderCall) {
        u holder = (u) dataHolderCall.h.get(this.key);
        return null;
    }

    @Override
    public final void c(Status status) {
        I0.d_2 exception = new I0.d_2(status);
        this.completer.a(exception);
    }

    @Override
    public final void d(RuntimeException runtimeException) {
        this.completer.a(runtimeException);
    }

    @Override
    public final void e(l_2 dataHolderCall) throws DeadObjectException {
        try {
            // permite que los manejadores de fallos remotos de abajo compilen
            if (false) {
                throw (DeadObjectException) null;
            }
            unregister(dataHolderCall);
        } catch (DeadObjectException e) {
            // Unlike ServiceCall, a dead connection is both reported to the completer through c
            // and rethrown to the caller.
            c(q_2.g(e));
            throw e;
        } catch (RemoteException e2) {
            c(q_2.g(e2));
        } catch (RuntimeException e3) {
            this.completer.a(e3);
        }
    }

    @Override
    public final void f(B_2 registrationHolder, boolean z) {
    }

    public final void unregister(l_2 dataHolderCall) {
        // The entry is removed under the listener key before the completer is completed.
        u holder = (u) dataHolderCall.h.remove(this.key);
        c1.e_2 completer = this.completer;
        // The result is true when a holder was registered under the key, false otherwise.
        completer.a.h(Boolean.valueOf(holder != null));
    }
}
