/*
 * Implements invoke for two jobs chosen by kind. Kind 0 is the handler HttpServer.start installs: it
 * turns an HttpRequest into an HttpResponse by running a WebAssetHandler for the server in target
 * through runBlocking.
 */
package app.http;

import org.w3c.dom.NodeList;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;

public final class RequestHandler implements Function1 {
    public final int kind;
    public final Object target;

    @Override
    public final Object invoke(Object o) {
        if (kind == 0) {
            HttpRequest request = (HttpRequest) o;
            Intrinsics.checkNotNullParameter(request, "request");
            HttpServer server = (HttpServer) target;
            try {
                return (HttpResponse) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, completion) -> new WebAssetHandler(server, request).invoke(completion));
            } catch (InterruptedException interrupted) {
                // runBlocking declares it; TaskRunnable turns the wrapper into a 500 answer.
                throw new IllegalStateException(interrupted);
            }
        }

        // Any other kind returns the text of the NodeList item at the given index; an index out of
        // range gives a null item and a NullPointerException.
        int index = (Integer) o;
        NodeList nodes = (NodeList) target;
        String textContent = nodes.item(index).getTextContent();
        Intrinsics.checkNotNullExpressionValue(textContent, "getTextContent(...)");
        return textContent;
    }

    public RequestHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
