/*
 * Owns one listening socket serving an ApiRouter built from the application, the repositories and
 * the access token. start binds port 8787, records the socket and port in a fresh ServerState, and
 * starts a daemon thread running the TaskRunnable accept loop; requests reach this server through
 * a kind 0 RequestHandler. serverState and port describe the live server, and ServerController
 * reads and clears them.
 */
package app.http;

import app.data.RecordRepository;
import app.data.SettingsRepository;
import app.dispatch.ServerState;

import android.app.Application;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;

public final class HttpServer {
    public final Application application;
    public final String token;
    public final ApiRouter service;
    public volatile int port;
    public ServerState serverState;

    public HttpServer(Application application, RecordRepository repository, SettingsRepository settingsStore, String token) {
        Intrinsics.checkNotNullParameter(application, "context");
        Intrinsics.checkNotNullParameter(repository, "repository");
        Intrinsics.checkNotNullParameter(settingsStore, "settingsStore");
        Intrinsics.checkNotNullParameter(token, "token");
        this.application = application;
        this.token = token;
        this.service = new ApiRouter(application, repository, settingsStore, token);
    }

    public final Integer start(boolean allowLan) {
        ServerState existing = this.serverState;
        boolean isRunning = true;

        if (existing != null) {
            // A second start on a live server returns the same port without binding again.
            if (existing.running.get() && this.port > 0) {
                return this.port;
            }
        }

        ServerState state = new ServerState(allowLan, new RequestHandler(this, 0));

        AtomicBoolean stateRunning = state.running;
        if (!stateRunning.get()) {
            Object startResult;
            ServerSocket socket = null;
            try {
                // LAN mode listens on every interface, otherwise only on loopback.
                InetAddress bindAddress = InetAddress.getByName(allowLan ? "0.0.0.0" : "127.0.0.1");
                socket = new ServerSocket();
                // Address reuse lets a restart bind 8787 again right after the old socket closes,
                // even while that socket may linger in TIME_WAIT.
                socket.setReuseAddress(true);
                // The port is fixed at 8787 with a backlog of 32; if it is taken, bind throws and
                // start returns null.
                socket.bind(new InetSocketAddress(bindAddress, 8787), 32);
                state.socket = socket;
                state.port = socket.getLocalPort();
                // running is set before the thread starts, so the accept loop's first check
                // passes.
                stateRunning.set(true);
                Thread thread = new Thread(new TaskRunnable(state, 0, socket), "operativo-http-accept");
                thread.setDaemon(true);
                thread.start();
                startResult = Boolean.TRUE;
            } catch (Throwable error) {
                startResult = ResultKt.createFailure(error);
                // A socket that failed to bind is closed, so each failed start releases it.
                if (socket != null) {
                    try {
                        socket.close();
                    } catch (Throwable cleanupError) {
                        ResultKt.createFailure(cleanupError);
                    }
                }
            }
            isRunning = (Boolean) (startResult instanceof Result.Failure ? Boolean.FALSE : startResult);
        }

        // serverState and port are only replaced after a successful bind; a failed start leaves
        // their previous values.
        if (isRunning) {
            this.serverState = state;
            this.port = state.port;
            return this.port;
        }
        return null;
    }
}
