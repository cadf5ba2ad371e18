/*
 * Picks one of two jobs from kind and works on three untyped slots: export a stored document to a
 * file off the UI thread, or open that file on the UI thread. Each branch casts target, argument
 * and extra to the types its job needs, so constructor arguments must match the kind. Kind 0 passes
 * its result to kind 1 by posting a new instance to the activity's UI thread.
 */
package app.bridge;

import app.common.InvoiceDocumentExporter;
import app.common.FileSharing;
import app.business.RecordDatabase;

import android.app.Activity;

import com.quamebex.local.ui.MainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ThreadPoolExecutor;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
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
                    Activity activity = bridge.activity;
                    JSONObject document = RecordDatabase.instance(activity).getRecord("documents", uuid);
                    // A missing document throws into the catch below, so it is reported like any
                    // other export failure.
                    if (document == null) throw new IllegalArgumentException("Documento no encontrado");
                    File file = InvoiceDocumentExporter.generateDocument(activity, document, type);
                    // Opening the file must happen on the UI thread, so a kind-1 task carrying the
                    // file and type is posted there.
                    activity.runOnUiThread(new BackgroundTask(bridge, file, type));
                    resultValue = Unit.INSTANCE;
                } catch (Throwable failure) {
                    // The failure is wrapped into a result value instead of escaping; the Result.Failure check
                    // below pulls the Throwable back out and gives null on success.
                    resultValue = ResultKt.createFailure(failure);
                }
                final Throwable throwable = resultValue instanceof Result.Failure ? ((Result.Failure) resultValue).exception : null;
                if (throwable != null) {
                    final MainActivity activity = bridge.activity;
                    String message = throwable.getMessage();
                    // A failure with no message falls back to a fixed notice.
                    activity.showToast(message != null ? message : "No se pudo exportar");
                }
                break;
            }
            case 1: {
                final WebAppBridge bridge = (WebAppBridge) this.target;
                final String type = (String) this.argument;
                final File file = (File) this.extra;
                // Only the type pdf maps to application/pdf; every other type, such as xml, is
                // opened as application/xml.
                FileSharing.open(bridge.activity, file, Intrinsics.areEqual(type, "pdf") ? "application/pdf" : "application/xml");
                break;
            }
        }
    }
}
