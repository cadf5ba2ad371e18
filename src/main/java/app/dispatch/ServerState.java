/*
 * The state of one listening HttpServer: the LAN flag, the request handler, the running flag the
 * accept loop checks, the bound socket and port, and the executor (daemon "operativo-http"
 * threads) that serves each accepted connection. readHeaderBlock and writeResponse are the wire
 * format used by TaskRunnable.
 */
package app.dispatch;

import app.http.DaemonThreadFactory;
import app.http.HttpRequest;
import app.http.HttpResponse;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.functions.Function1;

public final class ServerState {
    /** A header block longer than this is refused (the connection is closed unanswered). */
    private static final int MAX_HEADER_BYTES = 64 * 1024;

    public final boolean allowLan;
    public final Function1<HttpRequest, HttpResponse> handler;
    public final AtomicBoolean running = new AtomicBoolean(false);
    public volatile ServerSocket socket;
    public volatile int port;
    public final ExecutorService executor = Executors.newCachedThreadPool(new DaemonThreadFactory());

    public ServerState(boolean allowLan, Function1<HttpRequest, HttpResponse> handler) {
        this.allowLan = allowLan;
        this.handler = handler;
    }

    /**
     * Reads up to and including the blank line that ends the request head, one byte at a time so
     * no body byte is consumed. Returns the head without the final CRLFCRLF, or null on end of
     * stream before it or when the head passes MAX_HEADER_BYTES.
     */
    public static String readHeaderBlock(BufferedInputStream input) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int matched = 0;
        while (head.size() < MAX_HEADER_BYTES) {
            int b = input.read();
            if (b < 0) {
                return null;
            }
            head.write(b);
            matched = (b == '\r' && (matched == 0 || matched == 2)) || (b == '\n' && (matched == 1 || matched == 3))
                    ? matched + 1 : (b == '\r' ? 1 : 0);
            if (matched == 4) {
                String text = new String(head.toByteArray(), StandardCharsets.UTF_8);
                return text.substring(0, text.length() - 4);
            }
        }
        return null;
    }

    /**
     * Writes the status line, the content headers, Connection: close and the CORS headers the
     * page's OPTIONS preflight needs (the session token travels in x-operativo-token), then the
     * body unless headOnly.
     */
    public static void writeResponse(Socket socket, HttpResponse response, boolean headOnly) throws IOException {
        byte[] body = response.getBody();
        StringBuilder head = new StringBuilder();
        head.append("HTTP/1.1 ").append(response.getStatus()).append(' ').append(reason(response.getStatus())).append("\r\n");
        head.append("Content-Type: ").append(response.getContentType()).append("\r\n");
        head.append("Content-Length: ").append(body.length).append("\r\n");
        head.append("Cache-Control: no-store\r\n");
        head.append("Access-Control-Allow-Origin: *\r\n");
        head.append("Access-Control-Allow-Methods: GET, POST, PUT, PATCH, DELETE, OPTIONS, HEAD\r\n");
        head.append("Access-Control-Allow-Headers: Content-Type, x-operativo-token\r\n");
        for (Map.Entry<String, String> header : response.getHeaders().entrySet()) {
            head.append(header.getKey()).append(": ").append(header.getValue()).append("\r\n");
        }
        head.append("Connection: close\r\n\r\n");
        OutputStream out = socket.getOutputStream();
        out.write(head.toString().getBytes(StandardCharsets.UTF_8));
        if (!headOnly) {
            out.write(body);
        }
        out.flush();
    }

    private static String reason(int status) {
        switch (status) {
            case 200: return "OK";
            case 201: return "Created";
            case 204: return "No Content";
            case 400: return "Bad Request";
            case 401: return "Unauthorized";
            case 404: return "Not Found";
            case 405: return "Method Not Allowed";
            case 409: return "Conflict";
            case 500: return "Internal Server Error";
            default: return "Status";
        }
    }
}
