/*
 * Picks one of four jobs from kind and works on three untyped slots. The jobs are: export a stored
 * document to a file off the UI thread, open that file on the UI thread, load a font provider for
 * M.l_2, or finish a work item in f0.f_2. Each branch casts target, argument and extra to the
 * types its job needs, so constructor arguments must match the kind. Kind 0 passes its result to
 * kind 1 by posting a new instance to the activity's UI thread.
 */
package app.bridge;

import app.common.InvoiceDocumentExporter;
import app.common.TransactionElement;
import app.data.DocumentStore;
import app.store.DocumentStoreFactory;

import X0.b4;
import X0.y2_2;
import X0.z2_2;

import android.app.Activity;

import com.quamebex.local.ui.MainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;

/**
 * Runnable cuyo trabajo se elige según kind.
 */
public final class BackgroundTask implements Runnable {


    public final int kind;
    public final Object target;
    public final Object extra;
    public final Object argument;

    public BackgroundTask(WebAppBridge target, File extra, String argument) {
        // Always kind 1: extra holds the exported file and argument holds the export type.
        this.kind = 1;
        this.target = target;
        this.extra = extra;
        this.argument = argument;
    }

    /**
     * Parameters come in the order target, argument, extra, kind, which is not the field order; a
     * mismatch surfaces only as a ClassCastException in run.
     */
    public BackgroundTask(Object target, Object argument, Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
        this.extra = extra;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 0: {
                final WebAppBridge bridge = (WebAppBridge) this.target;
                final String uuid = (String) this.argument;
                final String type = (String) this.extra;
                Object resultValue;
                try {
                    DocumentStoreFactory storeFactory = DocumentStore.Companion;
                    Activity activity = bridge.activity;
                    JSONObject document = storeFactory.get(activity).find("documents", uuid);
                    // A missing document throws into the catch below, so it is reported like any
                    // other export failure.
                    if (document == null) throw new IllegalArgumentException("Documento no encontrado");
                    File file = InvoiceDocumentExporter.export(activity, document, type);
                    // Opening the file must happen on the UI thread, so a kind-1 task carrying the
                    // file and type is posted there.
                    activity.runOnUiThread(new BackgroundTask(bridge, file, type));
                    resultValue = H2.h_2.a;
                } catch (Throwable t) {
                    // The failure is wrapped into a result value instead of escaping; H2.e_2.a
                    // below pulls the Throwable back out and gives null on success.
                    resultValue = X0.u.a(t);
                }
                final Throwable throwable = H2.e_2.a(resultValue);
                if (throwable != null) {
                    final MainActivity activity = bridge.activity;
                    String message = throwable.getMessage();
                    // A failure with no message falls back to a fixed notice.
                    activity.showMessage(message != null ? message : "No se pudo exportar");
                }
                break;
            }
            case 1: {
                final WebAppBridge bridge = (WebAppBridge) this.target;
                final String type = (String) this.argument;
                final File file = (File) this.extra;
                MainActivity activity = bridge.activity;
                // Only the type pdf maps to application/pdf; every other type, such as xml, is
                // opened as application/xml.
                TransactionElement.open(activity, file, V2.i_2.a(type, "pdf") ? "application/pdf" : "application/xml");
                break;
            }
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
}
