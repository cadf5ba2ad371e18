package app.bridge;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quamebex.local.ui.MainActivity;

import java.util.List;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Cliente del WebView: las páginas locales se cargan en él, los enlaces
 * operativo:// y wops:// navegan dentro de la app y los demás enlaces web
 * se abren fuera.
 */
public final class PageWebViewClient extends WebViewClient {

    public final MainActivity activity;

    public PageWebViewClient(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onPageFinished(view, url);
        MainActivity activity = this.activity;
        String route = activity.pendingRoute;
        if (route != null) {
            // The route is cleared before navigating, so the same route is not replayed after the
            // next page load.
            activity.pendingRoute = null;
            activity.navigateTo(route);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(request, "request");
        Uri url = request.getUrl();
        Intrinsics.checkNotNullExpressionValue(url, "getUrl(...)");
        MainActivity activity = this.activity;
        activity.getClass();
        String host = url.getHost();
        if (host == null) {
            // A missing host is treated as empty, so the comparisons below never see null.
            host = "";
        }
        if (!Intrinsics.areEqual(url.getScheme(), "http") && !Intrinsics.areEqual(url.getScheme(), "https") || (!host.equals("127.0.0.1") && !host.equals("localhost"))) {
            if (Intrinsics.areEqual(url.getScheme(), "operativo") || Intrinsics.areEqual(url.getScheme(), "wops")) {
                // If StringsKt.isBlank(host) holds, the route is taken from CollectionsKt.firstOrNull of the path segments,
                // and null becomes an empty string.
                if (StringsKt.isBlank(host)) {
                    List<String> pathSegments = url.getPathSegments();
                    Intrinsics.checkNotNullExpressionValue(pathSegments, "getPathSegments(...)");
                    String firstSegment = CollectionsKt.firstOrNull(pathSegments);
                    if (firstSegment == null) firstSegment = "";
                    host = firstSegment;
                }
                // If the route still passes the same StringsKt.isBlank test, the app goes to inicio
                // instead.
                activity.navigateTo(StringsKt.isBlank(host) ? "inicio" : host);
            } else if (Intrinsics.areEqual(url.getScheme(), "http") || Intrinsics.areEqual(url.getScheme(), "https")) {
                try {
                    // External web links are handed to another app with a VIEW intent; if that
                    // fails, the Throwable is wrapped and dropped.
                    activity.startActivity(new Intent("android.intent.action.VIEW", url).addFlags(268435456));
                } catch (Throwable failure) {
                    ResultKt.createFailure(failure);
                }
            }
            // Schemes other than http, https, operativo and wops, such as mailto, are neither
            // loaded nor opened.
            return true;
        }
        return false;
    }
}
