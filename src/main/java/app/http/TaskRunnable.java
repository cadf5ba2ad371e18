/*
 * Runs one of several unrelated jobs chosen by kind, casting owner and payload to whatever that
 * job needs, so a kind paired with the wrong objects fails with ClassCastException at run time.
 * Kinds 0 and 1 form the HTTP server: HttpServer.start runs kind 0 on its own thread as the accept
 * loop, and that loop hands each accepted Socket to state.executor as a kind 1 task sharing the
 * same ServerState. Kind 1 parses one request, passes it to state.handler, writes the response and
 * always closes the socket.
 */
package app.http;

import app.dispatch.ServerState;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Pair;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import org.json.JSONObject;

public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object owner;
    public final Object payload;

    public TaskRunnable(Object owner, int kind, Object payload) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                ServerSocket serverSocket = (ServerSocket) this.payload;
                // running is only checked between accepts, so stopping needs the flag cleared and
                // the socket closed to release a blocked accept.
                while (true) {
                    ServerState state = (ServerState) this.owner;
                    if (!state.running.get()) {
                        return;
                    }
                    Object acceptResult;
                    try {
                        acceptResult = serverSocket.accept();
                    } catch (Throwable error) {
                        acceptResult = ResultKt.createFailure(error);
                    }
                    // An accept that ends as a Result.Failure yields no socket, and the loop simply tries
                    // again.
                    if (acceptResult instanceof Result.Failure) {
                        acceptResult = null;
                    }
                    Socket socket = (Socket) acceptResult;
                    if (socket == null) {
                        continue;
                    }
                    // Each connection runs on the shared executor, leaving this loop free to
                    // accept the next client while it is served.
                    try {
                        state.executor.execute(new TaskRunnable(state, 1, socket));
                    } catch (Throwable error) {
                        ResultKt.createFailure(error);
                        // A rejected client has no task to close it, so it is closed here.
                        try {
                            socket.close();
                        } catch (Throwable cleanupError) {
                            ResultKt.createFailure(cleanupError);
                        }
                    }
                }
            }
            case 1: {
                Socket client = (Socket) this.payload;
                ServerState state = (ServerState) this.owner;

                try {
                    // Reads block for at most 20000 ms; a stalled client then throws
                    // SocketTimeoutException, which the catch below absorbs before the socket is
                    // closed.
                    client.setSoTimeout(20000);
                    InputStream rawInput = client.getInputStream();
                    BufferedInputStream input = new BufferedInputStream(rawInput);
                    String headerBlock = ServerState.readHeaderBlock(input);
                    // Returning here still runs the finally block, so the client is closed without
                    // any reply.
                    if (headerBlock == null) {
                        return;
                    }

                    Iterable headerLines = StringsKt.split(headerBlock, new String[]{"\r\n"}, false, 0);
                    ArrayList nonBlankLines = new ArrayList();
                    for (Object line : headerLines) {
                        if (!StringsKt.isBlank((String) line)) {
                            nonBlankLines.add(line);
                        }
                    }

                    if (nonBlankLines.isEmpty()) {
                        return;
                    }

                    String requestLine = (String) CollectionsKt.first(nonBlankLines);
                    List requestParts = StringsKt.split(requestLine, new String[]{" "}, false, 0);
                    // With fewer than two parts there is no target, so the connection is closed
                    // with no reply; get(0) becomes the method, get(1) the target, and any later
                    // part is never read.
                    if (requestParts.size() < 2) {
                        return;
                    }

                    // Locale.ROOT keeps upper-casing independent of the device language, so the
                    // OPTIONS and HEAD comparisons below behave the same on every device.
                    String method = ((String) requestParts.get(0)).toUpperCase(Locale.ROOT);
                    Intrinsics.checkNotNullExpressionValue(method, "toUpperCase(...)");
                    String rawTarget = (String) requestParts.get(1);

                    Iterable headerEntries = CollectionsKt.drop(nonBlankLines, 1);
                    ArrayList headerPairs = new ArrayList();
                    for (Object entryObj : headerEntries) {
                        String line = (String) entryObj;
                        int colonIndex = line.indexOf(':');
                        Pair headerPair = null;
                        // Only a colonIndex above 0 yields a pair, so a line with no key before
                        // the colon is skipped instead of failing the request.
                        if (colonIndex > 0) {
                            String rawKey = line.substring(0, colonIndex);
                            Intrinsics.checkNotNullExpressionValue(rawKey, "substring(...)");
                            // Keys are lowercased with Locale.ROOT so the content-length lookup
                            // below matches Content-Length, CONTENT-LENGTH or any other casing.
                            String keyLower = StringsKt.trim((CharSequence) rawKey).toString().toLowerCase(Locale.ROOT);
                            Intrinsics.checkNotNullExpressionValue(keyLower, "toLowerCase(...)");
                            String rawValue = line.substring(colonIndex + 1);
                            Intrinsics.checkNotNullExpressionValue(rawValue, "substring(...)");
                            String trimmedValue = StringsKt.trim((CharSequence) rawValue).toString();
                            headerPair = new Pair(keyLower, trimmedValue);
                        }
                        if (headerPair != null) {
                            headerPairs.add(headerPair);
                        }
                    }

                    Map headersMap = MapsKt.toMap(headerPairs);
                    String rawPath = StringsKt.substringBefore(rawTarget, '?', rawTarget);
                    String queryString = StringsKt.substringAfter(rawTarget, '?', "");
                    // URLDecoder turns '+' into a space and throws IllegalArgumentException on a
                    // bad escape such as "%zz", which ends the connection through the catch below.
                    String path = URLDecoder.decode(rawPath, "UTF-8");
                    Map queryMap;
                    if (StringsKt.isBlank(queryString)) {
                        queryMap = MapsKt.emptyMap();
                    } else {
                        Iterable queryParts = StringsKt.split(queryString, new char[]{'&'}, false, 0);
                        ArrayList queryPairs = new ArrayList();
                        for (Object partObj : queryParts) {
                            String part = (String) partObj;
                            String rawKey = StringsKt.substringBefore(part, '=', part);
                            Pair queryPair = null;
                            if (!StringsKt.isBlank(rawKey)) {
                                String key = URLDecoder.decode(rawKey, "UTF-8");
                                String valueRaw = StringsKt.substringAfter(part, '=', "");
                                String value = URLDecoder.decode(valueRaw, "UTF-8");
                                queryPair = new Pair(key, value);
                            }
                            if (queryPair != null) {
                                queryPairs.add(queryPair);
                            }
                        }
                        queryMap = MapsKt.toMap(queryPairs);
                    }

                    String contentLengthHeader = (String) headersMap.get("content-length");
                    int contentLength = 0;
                    // A missing header, or one for which toIntOrNull returns null, leaves the length
                    // at 0 and the body empty.
                    if (contentLengthHeader != null) {
                        Integer parsedLength = StringsKt.toIntOrNull(contentLengthHeader);
                        if (parsedLength != null) {
                            contentLength = parsedLength;
                        }
                    }

                    byte[] body;
                    // OPTIONS gets a 204 with an empty body before any body bytes are read, and
                    // the handler is never called for it.
                    if (method.equals("OPTIONS")) {
                        body = new byte[0];
                        ServerState.writeResponse(client, new HttpResponse(204, 8, "text/plain", body), true);
                        return;
                    }

                    // Bodies above 8 MB are ignored; a short read keeps what arrived.
                    if (contentLength > 0 && contentLength <= 8000000) {
                        body = new byte[contentLength];
                        int bytesRead = 0;
                        // read may return fewer bytes than asked, so the loop keeps reading until
                        // the declared length is filled or read returns -1 or 0.
                        while (bytesRead < contentLength) {
                            int readCount = input.read(body, bytesRead, contentLength - bytesRead);
                            if (readCount <= 0) {
                                break;
                            }
                            bytesRead += readCount;
                        }
                        // Example: Content-Length 10 with only 6 bytes before the peer closes
                        // gives a 6-byte body.
                        if (bytesRead != contentLength) {
                            body = Arrays.copyOf(body, bytesRead);
                            Intrinsics.checkNotNullExpressionValue(body, "copyOf(...)");
                        }
                    } else {
                        // Lengths of 0, negative lengths and anything above 8000000 all end up
                        // here.
                        body = new byte[0];
                    }

                    Intrinsics.checkNotNull(path);
                    InetAddress remoteAddress = client.getInetAddress();
                    // getInetAddress returns null for an unconnected socket, so the request can
                    // carry a null remote address.
                    String remoteAddressText = remoteAddress != null ? remoteAddress.getHostAddress() : null;
                    HttpRequest request = new HttpRequest(method, path, queryMap, headersMap, body, remoteAddressText);
                    Object responseResult;
                    try {
                        // Anything the handler throws goes to createFailure instead of escaping, so it
                        // can still be turned into an error response below.
                        responseResult = (HttpResponse) ((Function1) state.handler).invoke(request);
                    } catch (Throwable handlerError) {
                        responseResult = ResultKt.createFailure(handlerError);
                    }
                    Throwable failureCause = responseResult instanceof Result.Failure ? ((Result.Failure) responseResult).exception : null;
                    // When the result is a Failure holding a Throwable, it is replaced by a 500 JSON
                    // body holding error set to the message and status 500; a null message uses
                    // "Error interno".
                    if (failureCause != null) {
                        String errorMessage = failureCause.getMessage();
                        if (errorMessage == null) errorMessage = "Error interno";
                        JSONObject errorBody = new JSONObject().put("error", errorMessage).put("status", 500);
                        Intrinsics.checkNotNullExpressionValue(errorBody, "put(...)");
                        String errorJson = errorBody.toString();
                        Intrinsics.checkNotNullExpressionValue(errorJson, "toString(...)");
                        byte[] utf8Body = errorJson.getBytes(Charsets.UTF_8);
                        Intrinsics.checkNotNullExpressionValue(utf8Body, "getBytes(...)");
                        responseResult = new HttpResponse(500, 8, "application/json; charset=utf-8", utf8Body);
                    }

                    // The third argument is true only for HEAD here and for OPTIONS above.
                    ServerState.writeResponse(client, (HttpResponse) responseResult, method.equals("HEAD"));
                } catch (Exception connectError) {
                    // A failed request is dropped; the socket is closed below.
                } finally {
                    // The socket is closed on every path, including early returns and exceptions,
                    // so no connection outlives its task.
                    try {
                        client.close();
                    } catch (Throwable cleanupError) {
                        ResultKt.createFailure(cleanupError);
                    }
                }
                return;
            }
        }
    }
}
