/*
 * Implements g for two jobs chosen by kind. Kind 0 is the handler HttpServer.start installs: it
 * turns an HttpRequest into an HttpResponse by running a WebAssetHandler for the server in target
 * through e3.x_2.p.
 */
package app.http;

import org.w3c.dom.NodeList;

public final class RequestHandler implements U2.l_2 {
    public final int kind;
    public final Object target;

    @Override
    public final Object g(Object o) {
        if (kind == 0) {
            HttpRequest request = (HttpRequest) o;
            V2.i_2.e(request, "request");
            HttpServer server = (HttpServer) target;
            return (HttpResponse) e3.x_2.p(L2.j_2.h, new WebAssetHandler(server, request, null));
        }

        // Any other kind returns the text of the NodeList item at the given index; an index out of
        // range gives a null item and a NullPointerException.
        int index = (Integer) o;
        NodeList nodes = (NodeList) target;
        String textContent = nodes.item(index).getTextContent();
        V2.i_2.d(textContent, "getTextContent(...)");
        return textContent;
    }

    public RequestHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
