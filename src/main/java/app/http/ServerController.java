/*
 * Keeps at most one HttpServer in currentServer and starts, reuses or restarts it. start returns
 * the port of a live server; otherwise it loads the LAN flag, builds a new HttpServer with the
 * token from tokenProvider, and publishes it only after it binds. restart tears down the current
 * server's socket and executor, then calls start. Both methods lock the same object, so they never
 * interleave, and restart can call start again without blocking.
 */
package app.http;

import app.database.DatabaseProvider;
import app.core.ProviderFunction;
import app.data.RecordRepository;
import app.data.SettingsRepository;
import app.dispatch.ServerState;

import com.quamebex.local.OperativoApp;

import java.net.ServerSocket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;

public final class ServerController {
    public static final ServerController instance = new ServerController();
    /**
     * Built once in the static block from ProviderFunction(5); every start asks it for the token
     * handed to HttpServer.
     */
    public static final Lazy tokenProvider;
    /**
     * volatile so any thread reading it sees the last server published by start or the null
     * written by restart.
     */
    public static volatile HttpServer currentServer;

    static {
        ProviderFunction initializer = new ProviderFunction(5);
        tokenProvider = LazyKt.lazy(initializer);
    }

    public final synchronized Integer start() {
        HttpServer existing = currentServer;
        ServerState state = existing != null ? existing.serverState : null;
        if (state != null) {
            AtomicBoolean running = state.running;
            // A live server is reused as is: its port is returned and nothing is rebuilt.
            if (running.get() && existing != null) {
                return Integer.valueOf(existing.port);
            }
        }
        Object failSafe;
        try {
            SettingsLoader loader = new SettingsLoader(2, null);
            failSafe = kotlinx.coroutines.BuildersKt.runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE, loader);
        } catch (Throwable error) {
            failSafe = ResultKt.createFailure(error);
        }
        // A load that ends as a Result.Failure counts as false, so the server then binds to loopback
        // only.
        boolean allowLan = (Boolean) (failSafe instanceof Result.Failure ? Boolean.FALSE : failSafe);

        OperativoApp app = DatabaseProvider.application;
        if (app == null) {
            Intrinsics.throwUninitializedPropertyAccessException("application");
            // throw null raises a NullPointerException if that call returns.
            throw null;
        }

        RecordRepository repository = DatabaseProvider.recordRepository();
        SettingsRepository settings = DatabaseProvider.settingsRepository();
        String token = (String) tokenProvider.getValue();

        HttpServer server = new HttpServer(app, repository, settings, token);
        Integer port = server.start(allowLan);
        // On a failed start currentServer keeps its previous value and null is returned.
        if (port != null) {
            currentServer = server;
            return port;
        }
        return null;
    }

    public final synchronized Integer restart() {
        HttpServer existing = currentServer;
        if (existing != null) {
            ServerState state = existing.serverState;
            if (state != null) {
                AtomicBoolean running = state.running;
                // The flag is cleared first so the accept loop stops at its next check, and
                // closing the socket unblocks a pending accept; each step catches its own failure
                // so the later steps still run.
                running.set(false);
                try {
                    ServerSocket socket = state.socket;
                    if (socket != null) {
                        socket.close();
                    }
                } catch (Throwable error) {
                    ResultKt.createFailure(error);
                }
                state.socket = null;
                try {
                    state.executor.shutdownNow();
                } catch (Throwable error) {
                    ResultKt.createFailure(error);
                }
            }
            existing.serverState = null;
        }
        // Clearing both references makes the nested start build a fresh server and bind the port
        // just released.
        currentServer = null;
        // A socket closed while its accept thread is blocked is released only once that thread
        // wakes, so the port may still be held for a moment: a few more tries before giving up.
        Integer port = start();
        for (int attempt = 0; port == null && attempt < 20; attempt++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException interrupted) {
                break;
            }
            port = start();
        }
        return port;
    }
}
