/*
 * Runs one of several unrelated jobs chosen by kind, casting owner and payload to whatever that
 * job needs, so a kind paired with the wrong objects fails with ClassCastException at run time.
 * Kinds 0 and 1 form the HTTP server: HttpServer.start runs kind 0 on its own thread as the accept
 * loop, and that loop hands each accepted Socket to state.executor as a kind 1 task sharing the
 * same ServerState. Kind 1 parses one request, passes it to state.handler, writes the response and
 * always closes the socket. The other kinds each forward a single callback for other components.
 */
package app.http;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.profileinstaller.ProfileInstallerInitializer;
import androidx.work.impl.workers.ConstraintTrackingWorker;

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
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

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
                    if (!((AtomicBoolean) state.running).get()) {
                        return;
                    }
                    Object acceptResult;
                    try {
                        acceptResult = serverSocket.accept();
                    } catch (Throwable error) {
                        acceptResult = X0.u.a(error);
                    }
                    // An accept that ends as an H2.d_2 yields no socket, and the loop simply tries
                    // again.
                    if (acceptResult instanceof H2.d_2) {
                        acceptResult = null;
                    }
                    Socket socket = (Socket) acceptResult;
                    if (socket == null) {
                        continue;
                    }
                    // Each connection runs on the shared executor, leaving this loop free to
                    // accept the next client while it is served.
                    try {
                        ((ExecutorService) state.executor).execute(new TaskRunnable(state, 1, socket));
                    } catch (Throwable error) {
                        X0.u.a(error);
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

                    Iterable headerLines = c3.k_2.B(headerBlock, new String[]{"\r\n"});
                    ArrayList nonBlankLines = new ArrayList();
                    for (Object line : headerLines) {
                        if (!c3.k_2.s((String) line)) {
                            nonBlankLines.add(line);
                        }
                    }

                    if (nonBlankLines.isEmpty()) {
                        return;
                    }

                    String requestLine = (String) I2.k_2.h(nonBlankLines);
                    List requestParts = c3.k_2.B(requestLine, new String[]{" "});
                    // With fewer than two parts there is no target, so the connection is closed
                    // with no reply; get(0) becomes the method, get(1) the target, and any later
                    // part is never read.
                    if (requestParts.size() < 2) {
                        return;
                    }

                    // Locale.ROOT keeps upper-casing independent of the device language, so the
                    // OPTIONS and HEAD comparisons below behave the same on every device.
                    String method = ((String) requestParts.get(0)).toUpperCase(Locale.ROOT);
                    V2.i_2.d(method, "toUpperCase(...)");
                    String rawTarget = (String) requestParts.get(1);

                    Iterable headerEntries = I2.k_2.g(1, nonBlankLines);
                    ArrayList headerPairs = new ArrayList();
                    for (Object entryObj : headerEntries) {
                        String line = (String) entryObj;
                        int colonIndex = c3.k_2.q(line, ':', false, 6);
                        H2.c_2 headerPair = null;
                        // Only a colonIndex above 0 yields a pair, so a line with no key before
                        // the colon is skipped instead of failing the request.
                        if (colonIndex > 0) {
                            String rawKey = line.substring(0, colonIndex);
                            V2.i_2.d(rawKey, "substring(...)");
                            // Keys are lowercased with Locale.ROOT so the content-length lookup
                            // below matches Content-Length, CONTENT-LENGTH or any other casing.
                            String keyLower = c3.k_2.J(rawKey).toString().toLowerCase(Locale.ROOT);
                            V2.i_2.d(keyLower, "toLowerCase(...)");
                            String rawValue = line.substring(colonIndex + 1);
                            V2.i_2.d(rawValue, "substring(...)");
                            String trimmedValue = c3.k_2.J(rawValue).toString();
                            headerPair = new H2.c_2(keyLower, trimmedValue);
                        }
                        if (headerPair != null) {
                            headerPairs.add(headerPair);
                        }
                    }

                    Map headersMap = I2.w_2.d(headerPairs);
                    String rawPath = c3.k_2.H(rawTarget, '?');
                    String queryString = c3.k_2.E(rawTarget, '?', "");
                    // URLDecoder turns '+' into a space and throws IllegalArgumentException on a
                    // bad escape such as "%zz", which ends the connection through the catch below.
                    String path = URLDecoder.decode(rawPath, "UTF-8");
                    Map queryMap;
                    if (c3.k_2.s(queryString)) {
                        queryMap = I2.t_2.h;
                    } else {
                        Iterable queryParts = c3.k_2.C(queryString, new char[]{'&'});
                        ArrayList queryPairs = new ArrayList();
                        for (Object partObj : queryParts) {
                            String part = (String) partObj;
                            String rawKey = c3.k_2.H(part, '=');
                            H2.c_2 queryPair = null;
                            if (!c3.k_2.s(rawKey)) {
                                String key = URLDecoder.decode(rawKey, "UTF-8");
                                String valueRaw = c3.k_2.E(part, '=', "");
                                String value = URLDecoder.decode(valueRaw, "UTF-8");
                                queryPair = new H2.c_2(key, value);
                            }
                            if (queryPair != null) {
                                queryPairs.add(queryPair);
                            }
                        }
                        queryMap = I2.w_2.d(queryPairs);
                    }

                    String contentLengthHeader = (String) headersMap.get("content-length");
                    int contentLength = 0;
                    // A missing header, or one for which c3.r_2.c returns null, leaves the length
                    // at 0 and the body empty.
                    if (contentLengthHeader != null) {
                        Integer parsedLength = c3.r_2.c(contentLengthHeader);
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
                            V2.i_2.d(body, "copyOf(...)");
                        }
                    } else {
                        // Lengths of 0, negative lengths and anything above 8000000 all end up
                        // here.
                        body = new byte[0];
                    }

                    V2.i_2.b(path);
                    InetAddress remoteAddress = client.getInetAddress();
                    // getInetAddress returns null for an unconnected socket, so the request can
                    // carry a null remote address.
                    String remoteAddressText = remoteAddress != null ? remoteAddress.getHostAddress() : null;
                    HttpRequest request = new HttpRequest(method, path, queryMap, headersMap, body, remoteAddressText);
                    Object responseResult;
                    try {
                        // Anything the handler throws goes to X0.u.a instead of escaping, so it
                        // can still be turned into an error response below.
                        responseResult = (HttpResponse) ((RequestHandler) state.handler).g(request);
                    } catch (Throwable handlerError) {
                        responseResult = X0.u.a(handlerError);
                    }
                    Throwable failureCause = H2.e_2.a(responseResult);
                    // When H2.e_2.a finds a Throwable in the result, it is replaced by a 500 JSON
                    // body holding error set to the message and status 500; a null message uses
                    // "Error interno".
                    if (failureCause != null) {
                        String errorMessage = failureCause.getMessage();
                        if (errorMessage == null) errorMessage = "Error interno";
                        JSONObject errorBody = new JSONObject().put("error", errorMessage).put("status", 500);
                        V2.i_2.d(errorBody, "put(...)");
                        String errorJson = errorBody.toString();
                        V2.i_2.d(errorJson, "toString(...)");
                        byte[] utf8Body = errorJson.getBytes(c3.a_2.a);
                        V2.i_2.d(utf8Body, "getBytes(...)");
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
                        X0.u.a(cleanupError);
                    }
                }
                return;
            }
            case 2: {
                ((ProfileInstallerInitializer) this.owner).getClass();
                Handler handler;
                // API 28 and later get the main-thread handler through T.j_2.a; older versions
                // build a plain Handler on the main looper.
                if (Build.VERSION.SDK_INT >= 28) {
                    handler = T.j_2.a(Looper.getMainLooper());
                } else {
                    Looper looper = Looper.getMainLooper();
                    handler = new Handler(looper);
                }
                // Math.max(1000, 1) is 1000, so nextInt gives 0 to 999 and the delay is 5000 to
                // 5999 ms.
                int delay = new Random().nextInt(Math.max(1000, 1)) + 5000;
                Context appContext = (Context) this.payload;
                handler.postDelayed(new T.g(appContext, 0), (long) delay);
                return;
            }
            case 3: {
                Runnable runnable = (Runnable) this.owner;
                V2.i_2.e(runnable, "$command");
                androidx.room.D_2 db = (androidx.room.D_2) this.payload;
                V2.i_2.e(db, "this$0");
                // db.a() sits in finally, so it runs even when the command throws.
                try {
                    runnable.run();
                } finally {
                    db.a();
                }
                return;
            }
            case 4: {
                b.l_2 transaction = (b.l_2) this.owner;
                b.v startStopToken = (b.v) this.payload;
                int i = b.l_2.z;
                transaction.h.a(new b.g(startStopToken, transaction));
                return;
            }
            case 5: {
                f0.f_2 tracker = (f0.f_2) this.owner;
                n0.j_2 workInfo = (n0.j_2) this.payload;
                // Listeners are called while tracker.k is held, so any other code locking
                // tracker.k waits until every listener has returned.
                synchronized (tracker.k) {
                    for (f0.c_2 listener : (ArrayList<f0.c_2>) tracker.j) {
                        listener.c(workInfo, false);
                    }
                }
                return;
            }
            case 6: {
                f0.v proxy = (f0.v) this.owner;
                p0.i_2 cancellableFuture = (p0.k_2) this.payload;
                // Cancellation with interruption happens only when proxy.w.a is a p0.a_2;
                // otherwise this kind does nothing.
                if (proxy.w.a instanceof p0.a_2) {
                    cancellableFuture.cancel(true);
                    return;
                }
                return;
            }
            case 7: {
                g0.d_2 launcher = (g0.d_2) this.owner;
                V2.i_2.e(launcher, "this$0");
                f0.l_2 stopRequest = (f0.l_2) this.payload;
                V2.i_2.e(stopRequest, "$token");
                launcher.b.g(stopRequest, 3);
                return;
            }
            case 8: {
                List listeners = (List) this.owner;
                V2.i_2.e(listeners, "$listenersList");
                l0.f_2 tracker = (l0.f_2) this.payload;
                V2.i_2.e(tracker, "this$0");
                // Each listener receives tracker.e as read at that moment, with no lock held.
                for (k0.b_2 listener : (Iterable<k0.b_2>) listeners) {
                    listener.a(tracker.e);
                }
                return;
            }
            case 9: {
                o0.o_2 taskWrapper = (o0.o_2) this.owner;
                p0.k_2 completionFuture = (p0.k_2) this.payload;
                // completionFuture is either cancelled, when taskWrapper.h.a is a p0.a_2, or
                // passed taskWrapper.k.a() through l, never both.
                if (taskWrapper.h.a instanceof p0.a_2) {
                    completionFuture.cancel(true);
                    return;
                } else {
                    completionFuture.l(taskWrapper.k.a());
                    return;
                }
            }
            case 10: {
                ConstraintTrackingWorker tracker = (ConstraintTrackingWorker) this.owner;
                e1.a_2 loadResult = (e1.a_2) this.payload;
                V2.i_2.e(tracker, "this$0");
                // The tracker.n check and the completion of tracker.o happen under tracker.m, so
                // code locking the same object sees them as one step.
                synchronized (tracker.m) {
                    if (tracker.n) {
                        p0.k_2 future = tracker.o;
                        V2.i_2.d(future, "future");
                        String tag = r0.a_2.a;
                        future.j(new e0.m_2());
                    } else {
                        tracker.o.l(loadResult);
                    }
                }
                return;
            }
            // Every kind above 10 and any negative kind lands here and needs a j.u owner and a
            // Typeface payload.
            default: {
                j.u view = (j.u) this.owner;
                view.b((Typeface) this.payload);
                return;
            }
        }
    }
}
