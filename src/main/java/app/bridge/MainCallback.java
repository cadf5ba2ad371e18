/*
 * Handles activity results for MainActivity, with kind choosing what to do with the value. Kind 0
 * hands a picked content URI to the WebView's pending file chooser. Kind 1 warns when notification
 * permission is denied. Kinds 2 to 4 and above hand a picked URI to one of four coroutines through
 * e3.x_2.m, using the scope O_2.c gives for the activity. The class also implements X.c_2, whose d
 * builds a Y.h_2 database helper from a configuration that must name the database. For every
 * onResult kind, context must be a MainActivity.
 */
package app.bridge;

import android.content.Context;
import android.net.Uri;
import android.webkit.ValueCallback;

import androidx.lifecycle.O_2;

import com.quamebex.local.ui.MainActivity;

/**
 * Callback cuyo trabajo se elige según kind; también crea el helper de la base de datos.
 */
public final class MainCallback implements X.c_2 {

    public final int kind;
    public final Context context;

    public MainCallback(Context context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    public void onResult(Object p0) {
        switch (this.kind) {
            case 0: {
                Uri uri = (Uri) p0;
                final MainActivity mainActivity = (MainActivity) this.context;
                // solo se aceptan URIs content de otras apps
                if (uri != null) {
                    int flag = MainActivity.DEFAULT_FLAG;
                    if (!V2.i_2.a(uri.getScheme(), "content") || V2.i_2.a(uri.getAuthority(), mainActivity.getPackageName() + ".fileprovider")) {
                        uri = null;
                    }
                }
                ValueCallback pending = mainActivity.filePathCallback;
                if (pending != null) {
                    // The WebView receives a one-element array, or null when no URI was picked or
                    // the URI was rejected.
                    pending.onReceiveValue(uri != null ? new Uri[]{uri} : null);
                }
                // The callback is cleared in every case, so a later chooser does not find a stale
                // one.
                mainActivity.filePathCallback = null;
                return;
            }
            case 1: {
                final boolean b = (Boolean) p0;
                int flag = MainActivity.DEFAULT_FLAG;
                MainActivity mainActivity;
                // A granted permission does nothing; only a denial shows the warning.
                if (!b) {
                    mainActivity = (MainActivity) this.context;
                    mainActivity.showMessage("Sin permiso de notificaciones no verás el estado de la captura.");
                }
                return;
            }
            case 2: {
                final Uri uri = (Uri) p0;
                int flag = MainActivity.DEFAULT_FLAG;
                // No coroutine is handed over for a null URI.
                if (uri != null) {
                    MainActivity mainActivity = (MainActivity) this.context;
                    // HandleIncomingFileAction gets the URI and the activity; onResult does not
                    // wait for it.
                    e3.x_2.m(O_2.c(mainActivity), null, null, new HandleIncomingFileAction(null, uri, mainActivity), 3);
                }
                return;
            }
            case 3: {
                final Uri uri = (Uri) p0;
                int flag = MainActivity.DEFAULT_FLAG;
                if (uri != null) {
                    MainActivity mainActivity = (MainActivity) this.context;
                    // Kind 3 differs from kind 2 only in the coroutine it hands over:
                    // UriImportCoroutine.
                    e3.x_2.m(O_2.c(mainActivity), null, null, new UriImportCoroutine(null, uri, mainActivity), 3);
                }
                return;
            }
            case 4: {
                final Uri uri = (Uri) p0;
                int flag = MainActivity.DEFAULT_FLAG;
                if (uri != null) {
                    MainActivity mainActivity = (MainActivity) this.context;
                    // Kind 4 hands over FolderPickedHandler in the same way.
                    e3.x_2.m(O_2.c(mainActivity), null, null, new FolderPickedHandler(null, uri, mainActivity), 3);
                }
                return;
            }
            default: {
                final Uri uri = (Uri) p0;
                int flag = MainActivity.DEFAULT_FLAG;
                if (uri != null) {
                    MainActivity mainActivity = (MainActivity) this.context;
                    // Every kind above 4 ends up here and hands over ShareFileAction.
                    e3.x_2.m(O_2.c(mainActivity), null, null, new ShareFileAction(null, uri, mainActivity), 3);
                }
                return;
            }
        }
    }

    @Override
    public X.d_2 d(X.b_2 b) {
        Context context = this.context;
        A0.h_2 callback = (A0.h_2) b.e;
        V2.i_2.e(callback, "callback");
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
