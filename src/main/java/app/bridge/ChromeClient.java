/*
 * Connects the WebView's file input to the activity's own picker. The WebView's callback is kept
 * on the activity as filePathCallback and answered later from the picker result. onConsoleMessage
 * returns true, so every console message counts as handled and is not passed on.
 */
package app.bridge;

import android.webkit.ConsoleMessage;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.quamebex.local.ui.MainActivity;
import kotlin.jvm.internal.Intrinsics;

/**
 * Cliente del WebView que descarta los mensajes de consola y abre el
 * selector de archivos.
 */
public final class ChromeClient extends WebChromeClient {

    public final MainActivity activity;

    public ChromeClient(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        Intrinsics.checkNotNullParameter(consoleMessage, "consoleMessage");
        return true;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        Intrinsics.checkNotNullParameter(webView, "view");
        Intrinsics.checkNotNullParameter(valueCallback, "callback");
        Intrinsics.checkNotNullParameter(fileChooserParams, "params");
        MainActivity activity = this.activity;
        // una selección anterior sin responder se cancela
        ValueCallback pendingCallback = activity.filePathCallback;
        if (pendingCallback != null) {
            // Passing null answers the earlier request with no file.
            pendingCallback.onReceiveValue(null);
        }
        // Only one callback is kept at a time; it stays set until the picker result answers and
        // clears it.
        activity.filePathCallback = valueCallback;
        // The picker always gets the catch-all type, whatever the page asked for.
        activity.filePickerLauncher.launch(new String[]{"*/*"});
        // Returning true tells the WebView that the callback will be answered, which the picker
        // result later does.
        return true;
    }
}
