/*
 * Runs UI work on MainActivity, with kind choosing what to do with message. It can run message as
 * script in the WebView, show it as a short toast, or clean it and navigate the page to it as a
 * route. Otherwise it keeps message as lastMessage and opens the restore picker. The two-argument
 * constructor always makes a route task, and both WebView branches need the activity's webView to
 * be set.
 */
package app.bridge;

import android.webkit.WebView;
import android.widget.Toast;

import com.quamebex.local.ui.MainActivity;

import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;
import org.json.JSONObject;

/**
 * Tarea de interfaz cuyo trabajo se elige según kind.
 */
public final class UiTask implements Runnable {

    public final int kind;
    public final MainActivity activity;
    public final String message;

    /**
     * With kind 2 this matches the two-argument constructor; any kind above 2 takes the default
     * branch.
     */
    public UiTask(MainActivity activity, String message, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.message = message;
    }

    public UiTask(String message, MainActivity activity) {
        this.kind = 2;
        this.message = message;
        this.activity = activity;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 0: {
                final MainActivity host = this.activity;
                final String script = this.message;
                try {
                    WebView webView = host.webView;
                    if (webView != null) {
                        // No result callback is passed, so the script's value is discarded.
                        webView.evaluateJavascript(script, null);
                    } else {
                        // With no webView, this path throws, and the catch below absorbs it, so
                        // the script is dropped and no error reaches the caller.
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("webView");
                        throw null;
                    }
                } catch (Throwable failure) {
                    ResultKt.createFailure(failure);
                }
                break;
            }
            case 1: {
                final MainActivity host = this.activity;
                final String text = this.message;
                Toast.makeText(host.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
                break;
            }
            case 2: {
                final String path = this.message;
                final MainActivity mainActivity = this.activity;
                // solo se conservan los caracteres válidos en una ruta
                StringBuilder goScriptRoute = new StringBuilder();
                for (int i = 0; i < path.length(); i++) {
                    char current = path.charAt(i);
                    // For example, "ventas/hoy?x=1" becomes "ventas/hoyx1"; dots, spaces and
                    // quotes are dropped, while non-ASCII letters are kept.
                    if (Character.isLetterOrDigit(current) || current == '-' || current == '_' || current == '/') {
                        goScriptRoute.append(current);
                    }
                }
                String route = goScriptRoute.toString();
                Intrinsics.checkNotNullExpressionValue(route, "toString(...)");
                WebView webView = mainActivity.webView;
                if (webView != null) {
                    // JSONObject.quote turns the route into a quoted, escaped string literal, and
                    // the navigation runs only if window.Operativo exists.
                    webView.evaluateJavascript("window.Operativo&&window.Operativo.go(" + JSONObject.quote(route) + ");", null);
                    // pendingRoute is cleared only after the script has been handed to the
                    // WebView; without a webView the branch throws and pendingRoute stays as it
                    // was.
                    mainActivity.pendingRoute = null;
                    return;
                }
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("webView");
                throw null;
            }
            default: {
                final MainActivity host = this.activity;
                host.lastMessage = this.message;
                // The picker is offered a binary MIME type and a catch-all, so files of any type
                // can be chosen.
                host.restorePickerLauncher.launch(new String[]{"application/octet-stream", "*/*"});
                break;
            }
        }
    }
}
