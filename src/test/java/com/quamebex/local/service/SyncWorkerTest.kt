/*
 * Runs SyncWorker directly against a fake ingest endpoint: a ServerState on a loopback socket
 * whose handler records each request and answers with the current status. The test queues one
 * outbox row through ingestIncomingMessage and calls doWork once against a 503 reply and once
 * against a 200 reply. It then points sync at the app's own ServerController and checks that a
 * second row is also sent.
 */
package com.quamebex.local.service

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import androidx.work.testing.TestListenableWorkerBuilder
import app.capture.IncomingMessage
import app.database.DatabaseProvider
import app.dispatch.ServerState
import app.http.HttpRequest
import app.http.HttpResponse
import app.http.ServerController
import app.http.TaskRunnable
import keystore.AndroidKeyStoreStub
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.InetAddress
import java.net.ServerSocket

/** OutboxSync through SyncWorker: SERVER-mode outbox rows POSTed to another instance's /api/ingest. */
@RunWith(RobolectricTestRunner::class)
class SyncWorkerTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val received = mutableListOf<HttpRequest>()
    /**
     * The reply code for the next request; it starts at 503 and is switched to 200 between runs.
     */
    private var status = 503
    private val server = ServerState(false) { request: HttpRequest ->
        received.add(request)
        // ok is true only for status 200. "ocupado" is always sent as the error, so the worker's
        // 503 message reads "HTTP 503: ocupado".
        HttpResponse(status, 8, "application/json; charset=utf-8", "{\"ok\":${status == 200},\"error\":\"ocupado\"}".toByteArray())
    }
    /**
     * Port 0 lets the system pick a free port; the socket is bound to loopback only, with a
     * backlog of 8.
     */
    private val socket = ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"))

    init {
        server.socket = socket
        server.port = socket.localPort
        server.running.set(true)
        // A daemon thread does not keep the JVM alive if stop() never runs.
        Thread(TaskRunnable(server, 0, socket)).apply { isDaemon = true }.start()
    }

    @After
    fun stop() {
        // Clearing the flag and then closing the socket ends the blocking accept; shutdownNow
        // interrupts any handler still running.
        server.running.set(false)
        socket.close()
        server.executor.shutdownNow()
    }

    @Test
    fun serverModeOutboxRowReachesIngestAndFailuresStayPending() = runBlocking {
        AndroidKeyStoreStub.install()
        val db = DatabaseProvider.database
        withContext(Dispatchers.IO) { db.clearAllTables() }
        DatabaseProvider.settingsRepository().edit { it.clear() }
        // The URL, token and device name given here reappear below as the request target and its
        // headers.
        DatabaseProvider.recordRepository().syncState("SERVER", "http://127.0.0.1:${server.port}/", "token-del-servidor", "Teléfono de Ana")
        DatabaseProvider.recordRepository().ingestIncomingMessage(
            IncomingMessage("Carlos Ruiz", false, "Carlos Ruiz", "Hola, ¿tienen stock?", 1_700_000_000_000, "com.whatsapp"), true)
        val row = db.outbox().byStatus("PENDING", 25).single()
        val worker = TestListenableWorkerBuilder<SyncWorker>(app).build()

        // A busy server (503) is worth retrying: the row stays pending with its attempt and error.
        assertEquals(ListenableWorker.Result.failure(), worker.doWork())
        val pending = db.outbox().byStatus("PENDING", 25).single()
        assertEquals(1, pending.attempts)
        assertEquals("HTTP 503: ocupado", pending.error)

        status = 200
        assertEquals(ListenableWorker.Result.success(), worker.doWork())
        val request = received.last()
        assertEquals("POST /api/ingest", "${request.method} ${request.path}")
        assertEquals("token-del-servidor", request.headers["x-operativo-token"])
        // The device name is form-encoded as UTF-8: é becomes %C3%A9 and the space becomes +.
        assertEquals("Tel%C3%A9fono+de+Ana", request.headers["x-operativo-device"])
        assertEquals(row.payload, String(request.body))
        // Two attempts: the failed 503 run and the successful 200 run.
        assertEquals(listOf("SENT" to 2), db.outbox().recent(10).map { it.status to it.attempts })

        // The app's own server takes what OutboxSync sends: the row is answered and marked sent.
        val port = withContext(Dispatchers.IO) { ServerController.instance.start() }
        DatabaseProvider.recordRepository().syncState("SERVER", "http://127.0.0.1:$port", ServerController.tokenProvider.value as String, "Teléfono de Ana")
        DatabaseProvider.recordRepository().ingestIncomingMessage(
            IncomingMessage("Carlos Ruiz", false, "Carlos Ruiz", "Te pago 20 dólares mañana", 1_700_000_100_000, "com.whatsapp"), true)
        assertEquals(ListenableWorker.Result.success(), worker.doWork())
        // recent(10) lists both rows, and the second one is sent through the app's own
        // /api/ingest.
        assertEquals(listOf("SENT", "SENT"), db.outbox().recent(10).map { it.status })
    }
}
