/*
 * Tests TaskRunnable against a real loopback socket. A ServerState holds the handler, socket, port
 * and running flag, and one daemon thread runs the loop over them. The handler records each
 * request and echoes its method, decoded path, query value t, token header and body as text, so
 * each assertion checks parsing and writing together. After each test, the running flag is
 * cleared, the socket closed and the state's executor shut down.
 */
package app.http

import app.dispatch.ServerState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.net.URL

class TaskRunnableTest {
    private val seen = mutableListOf<HttpRequest>()
    private val state = ServerState(false) { request: HttpRequest ->
        seen.add(request)
        if (request.path == "/boom") throw IllegalStateException("roto")
        val text = "${request.method} ${request.path} t=${request.query["t"]} " +
            "h=${request.headers["x-operativo-token"]} body=${String(request.body)}"
        HttpResponse(0, 9, "text/plain; charset=utf-8", text.toByteArray())
    }
    /**
     * Port 0 lets the system choose a free port, with a backlog of 8, bound to loopback only.
     */
    private val socket = ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"))

    init {
        // The state's fields are set before the thread starts, so the loop sees a running server
        // from its first accept.
        state.socket = socket
        state.port = socket.localPort
        state.running.set(true)
        Thread(TaskRunnable(state, 0, socket)).apply { isDaemon = true }.start()
    }

    @After
    fun stop() {
        state.running.set(false)
        socket.close()
        state.executor.shutdownNow()
    }

    private fun call(method: String, path: String, body: String? = null): HttpURLConnection {
        val conn = URL("http://127.0.0.1:${state.port}$path").openConnection() as HttpURLConnection
        conn.requestMethod = method
        // The header is sent mixed-case but looked up as x-operativo-token, so header names are
        // matched without regard to case.
        conn.setRequestProperty("X-Operativo-Token", "abc")
        if (body != null) {
            conn.doOutput = true
            conn.outputStream.use { it.write(body.toByteArray()) }
        }
        return conn
    }

    private fun HttpURLConnection.text() =
        (if (responseCode >= 400) errorStream else inputStream)?.use { String(it.readBytes()) } ?: ""

    @Test
    fun parsesRequestsAndWritesResponses() {
        val get = call("GET", "/a%20b?t=x%2By&n=1")
        assertEquals(200, get.responseCode)
        // %20 in the path decodes to a space, and %2B in the query to a plus, so t reads x+y.
        assertEquals("GET /a b t=x+y h=abc body=", get.text())

        val post = call("POST", "/api/ingest", "{\"k\":1}")
        assertEquals("POST /api/ingest t=null h=abc body={\"k\":1}", post.text())

        // HEAD runs the handler but sends no body; OPTIONS answers 204 without the handler.
        val head = call("HEAD", "/x")
        assertEquals(200, head.responseCode)
        // Content-Length equals the length the GET body would have, though HEAD sends no body.
        assertEquals("HEAD /x t=null h=abc body=".length, head.getHeaderField("Content-Length").toInt())
        val before = seen.size
        val options = call("OPTIONS", "/api/bootstrap")
        assertEquals(204, options.responseCode)
        assertTrue(options.getHeaderField("Access-Control-Allow-Headers").contains("x-operativo-token"))
        // The unchanged size of seen shows the handler was not called for OPTIONS.
        assertEquals(before, seen.size)

        // A handler failure becomes a 500 JSON error with its message.
        val boom = call("GET", "/boom")
        assertEquals(500, boom.responseCode)
        assertEquals("{\"error\":\"roto\",\"status\":500}", boom.text())

        // A request line with no target is closed unanswered, and the loop keeps serving.
        Socket("127.0.0.1", state.port).use { raw ->
            raw.getOutputStream().write("GET\r\n\r\n".toByteArray())
            // read gives -1 because the server closed the connection without a reply. The next
            // call shows the loop still serves.
            assertEquals(-1, raw.getInputStream().read())
        }
        assertEquals(200, call("GET", "/again").responseCode)
    }
}
