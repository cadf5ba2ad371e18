/*
 * Wraps one remote service call built from a kind-0 BackStackEntry and reports its outcome through
 * a completer. The entry supplies the feature list and the auto-resolve flag that callers read
 * through a and b. e runs the call through the entry's client with the call's broker. c and d turn
 * failures into exceptions for the completer. f records the completer in a pending map and queues
 * a task on the completer's task that runs n0.l_2 with the holder and completer.
 */
package app.core;

import J0.i_2;
import J0.l_2;
import J0.q_2;
import O1.B_2;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

import java.util.Map;

public final class ServiceCall extends q_2 {
    public final c1.e_2 completer;
    public final BackStackEntry entry;
    public final H0.g feature;

    public ServiceCall(int i, BackStackEntry entry, c1.e_2 completer, H0.g featureHolder) {
        super(i);
        this.completer = completer;
        this.entry = entry;
        this.feature = featureHolder;
        // Mode 2 cannot be combined with auto-resolve; the check runs after the fields are set,
        // but a rejected object is never returned.
        if (i == 2 && entry.autoResolve) {
            throw new IllegalArgumentException("Best-effort write calls cannot pass methods that should auto-resolve missing features.");
        }
    }

    @Override
    public final boolean a(l_2 dataHolderCall) {
        return this.entry.autoResolve;
    }

    @Override
    public final H0.c_2[] b(l_2 dataHolderCall) {
        // The cast holds only for entries built by the kind-0 constructor, whose entries field is
        // the feature array.
        return (H0.c_2[]) this.entry.entries;
    }

    @Override
    public final void c(Status status) {
        this.feature.getClass();
        I0.d_2 exception;
        // A status with a non-null c becomes the I0.k_2 subclass; any other status becomes a plain
        // I0.d_2.
        if (status.c != null) {
            exception = new I0.k_2(status);
        } else {
            exception = new I0.d_2(status);
        }
        this.completer.a(exception);
    }

    @Override
    public final void d(RuntimeException runtimeException) {
        this.completer.a(runtimeException);
    }

    @Override
    public final void e(l_2 dataHolderCall) throws DeadObjectException {
        c1.e_2 completer = this.completer;
        try {
            // permite que los manejadores de fallos remotos de abajo compilen
            if (false) {
                throw (DeadObjectException) null;
            }
            BackStackEntry entry = this.entry;
            I0.c_2 serviceBroker = dataHolderCall.d;
            ((A.g) ((A.g) entry.client).i).i(serviceBroker, completer);
        } catch (DeadObjectException e) {
            // DeadObjectException is a RemoteException subtype, so it must be caught first; it is
            // rethrown to the caller and never reaches the completer here.
            throw e;
        } catch (RemoteException e2) {
            // Other remote failures are turned into a Status by q_2.g and routed through c, so
            // they reach the completer as I0.d_2 exceptions.
            c(q_2.g(e2));
        } catch (RuntimeException e3) {
            completer.a(e3);
        }
    }

    @Override
    public final void f(B_2 registrationHolder, boolean z) {
        Map pending = (Map) registrationHolder.j;
        c1.e_2 completer = this.completer;
        // The completer is the map key, so calling f again for the same completer overwrites the
        // earlier flag.
        pending.put(completer, Boolean.valueOf(z));
        n0.l_2 sqlQuery = new n0.l_2(registrationHolder, completer);
        c1.i_2 completionTask = completer.a;
        completionTask.getClass();
        i_2 databaseHelper = c1.f_2.a;
        c1.g task = new c1.g(databaseHelper, sqlQuery);
        // The task is queued on the completion task first, and j is called on it only afterwards.
        completionTask.b.b(task);
        completionTask.j();
    }
}
