/*
 * Handles activity results for MainActivity, with kind choosing what to do with the value. Kind 0
 * hands a picked content URI to the WebView's pending file chooser. Kind 1 warns when notification
 * permission is denied. Kinds 2 to 4 and above hand a picked URI to one of four coroutines through
 * launch, using the activity's lifecycleScope. For every onResult kind, context must be a
 * MainActivity.
 */
package app.bridge;

import android.content.Context;
import android.net.Uri;
import android.webkit.ValueCallback;

import androidx.lifecycle.LifecycleOwnerKt;

import com.quamebex.local.ui.MainActivity;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Callback cuyo trabajo se elige según kind.
 */
public final class MainCallback {

    public final int kind;
    public final Context context;

    public MainCallback(Context context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    public void onResult(Object result) {
        switch (this.kind) {
            case 0: {
                Uri uri = (Uri) result;
                final MainActivity mainActivity = (MainActivity) this.context;
                // solo se aceptan URIs content de otras apps
                if (uri != null) {
                    if (!Intrinsics.areEqual(uri.getScheme(), "content") || Intrinsics.areEqual(uri.getAuthority(), mainActivity.getPackageName() + ".fileprovider")) {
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
                final boolean granted = (Boolean) result;
                MainActivity mainActivity;
                // A granted permission does nothing; only a denial shows the warning.
                if (!granted) {
                    mainActivity = (MainActivity) this.context;
                    mainActivity.showToast("Sin permiso de notificaciones no verás el estado de la captura.");
                }
                return;
            }
            case 2: {
                final Uri uri = (Uri) result;
                // No coroutine is handed over for a null URI.
                if (uri != null) {
                    MainActivity mainActivity = (MainActivity) this.context;
                    // HandleIncomingFileAction gets the URI and the activity; onResult does not
                    // wait for it.
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(mainActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, completion) -> new HandleIncomingFileAction(mainActivity, uri).run(completion));
                }
                return;
            }
            case 3: {
                final Uri uri = (Uri) result;
                if (uri != null) {
                    MainActivity mainActivity = (MainActivity) this.context;
                    // Kind 3 differs from kind 2 only in the coroutine it hands over:
                    // UriImportCoroutine.
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(mainActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new UriImportCoroutine(null, uri, mainActivity));
                }
                return;
            }
            case 4: {
                final Uri uri = (Uri) result;
                if (uri != null) {
                    MainActivity mainActivity = (MainActivity) this.context;
                    // Kind 4 hands over FolderPickedHandler in the same way.
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(mainActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new FolderPickedHandler(null, uri, mainActivity));
                }
                return;
            }
            default: {
                final Uri uri = (Uri) result;
                if (uri != null) {
                    MainActivity mainActivity = (MainActivity) this.context;
                    // Every kind above 4 ends up here and hands over ShareFileAction.
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(mainActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, completion) -> new ShareFileAction(mainActivity, uri).run(completion));
                }
                return;
            }
        }
    }
}
