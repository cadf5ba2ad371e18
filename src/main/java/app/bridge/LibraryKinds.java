/*
 * Library copies once merged into two live classes, kept here verbatim and outside the compile:
 * BackgroundTask's kind 2 (androidx.emoji2's font-request metadata loader) and default kind
 * (androidx.work's Processor finishing a WorkerWrapper), and MainCallback.d (androidx.work's
 * SupportSQLiteOpenHelper factory over the internal FrameworkSQLiteOpenHelper). They need those
 * libraries' internals (M.*, X0.y2_2, X0.z2_2, f0.*, p0.*, n0.j_2, X0.b4, e0.q_2, X.*, A0.h_2,
 * Y.h_2); nothing in the app builds these kinds.
 */
package app.bridge;

import X0.b4;
import X0.y2_2;
import X0.z2_2;

import android.content.Context;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import kotlin.jvm.internal.Intrinsics;

final class LibraryKinds implements X.c_2 {
    public final int kind;
    public final Object target;
    public final Object extra;
    public final Object argument;
    public final Context context;

    LibraryKinds(Object target, Object argument, Object extra, int kind, Context context) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
        this.extra = extra;
        this.context = context;
    }

    public void run() {
        switch (this.kind) {
            case 2: {
                final M.l_2 loader = (M.l_2) this.target;
                final z2_2 callback = (z2_2) this.argument;
                final ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor) this.extra;
                loader.getClass();
                try {
                    M.r_2 provider = y2_2.a(loader.a);
                    if (provider != null) {
                        M.q_2 metadataLoader = (M.q_2) provider.a;
                        // The executor is stored while holding metadataLoader.d's lock, before the
                        // load starts.
                        synchronized (metadataLoader.d) {
                            metadataLoader.f = threadPoolExecutor;
                        }

                        provider.a.a(new M.k_2(callback, threadPoolExecutor));
                    } else {
                        // A missing provider is turned into an exception so it takes the same
                        // failure path as a load error.
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    }
                } catch (Throwable e2) {
                    callback.a(e2);
                    // On failure the callback is told first, and then the executor passed in is
                    // shut down.
                    threadPoolExecutor.shutdown();
                }
                break;
            }
            default: {
                final f0.f_2 workManagerWorker = (f0.f_2) this.target;
                final p0.i_2 future = (p0.k_2) this.argument;
                final f0.v workTask = (f0.v) this.extra;
                workManagerWorker.getClass();
                // needsReschedule stays true when the wait is interrupted or the future fails, so
                // a failed wait leads to a reschedule.
                boolean needsReschedule = true;
                try {
                    // mantiene capturable la ExecutionException de abajo
                    if (false) {
                        throw (ExecutionException) null;
                    }
                    needsReschedule = (Boolean) future.get();
                } catch (InterruptedException | ExecutionException ignored) {
                }
                // The lookup, the removal and the listener calls all run under
                // workManagerWorker.k, so they see one consistent state.
                synchronized (workManagerWorker.k) {
                    final n0.j_2 workId = b4.a(workTask.j);
                    final String workSpecId = workId.a;
                    // The entry is removed only if it still maps to this same task object, so a
                    // newer task under the same id is left in place.
                    if (workManagerWorker.c(workSpecId) == workTask) {
                        workManagerWorker.b(workSpecId);
                    }
                    e0.q_2.d().a(f0.f_2.l, f0.f_2.class.getSimpleName() + " " + workSpecId + " executed; reschedule = " + needsReschedule);
                    // Every listener gets the id and the reschedule flag while the lock is still
                    // held.
                    for (final f0.c_2 onExecutionCompletedListener : (ArrayList<f0.c_2>) workManagerWorker.j) {
                        onExecutionCompletedListener.c(workId, needsReschedule);
                    }
                }
                break;
            }
        }
    }

    @Override
    public X.d_2 d(X.b_2 b) {
        Context context = this.context;
        A0.h_2 callback = (A0.h_2) b.e;
        Intrinsics.checkNotNullParameter(callback, "callback");
        String name = (String) b.d;
        boolean z = true;
        // A null or empty name skips the return and reaches the exception below; for example, a
        // name of "" throws.
        if (name != null && name.length() != 0) {
            boolean z2 = true;

            // Both boolean flags passed to Y.h_2 are always true here.
            return new Y.h_2(context, name, callback, z2, z);
        }
        throw new IllegalArgumentException("Must set a non-null database name to a configuration that uses the no backup directory.");
    }
}
