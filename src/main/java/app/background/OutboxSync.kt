/*
 * Sends pending outbox payloads to the configured server in SERVER mode, at most 25 per run, and
 * records each attempt's status, count and time in the outbox table. The run reports failure if
 * any item failed or anything threw.
 */
package app.background

import androidx.work.ListenableWorker
import app.database.DatabaseProvider
import com.quamebex.local.service.SyncWorker
import java.util.concurrent.TimeUnit

class OutboxSync(private val worker: SyncWorker) {
    suspend fun run(): ListenableWorker.Result = try {
        val failures = sync()
        if (failures > 0) ListenableWorker.Result.failure() else ListenableWorker.Result.success()
    } catch (_: Throwable) {
        ListenableWorker.Result.failure()
    }

    private suspend fun sync(): Int {
        val settings = DatabaseProvider.recordRepository().loadSettings()
        if (settings.mode != "SERVER") return 0
        val baseUrl = settings.serverUrl.trim().trimEnd('/')
        // A blank URL or token is treated as nothing to send, so the run returns zero failures and
        // succeeds.
        if (baseUrl.isBlank() || settings.serverToken.isBlank()) return 0
        val dao = DatabaseProvider.database.outbox()
        val pending = dao.byStatus("PENDING", 25)
        if (pending.isEmpty()) return 0
        var failures = 0
        for (item in pending) {
            val response = worker.postRequest("$baseUrl/api/ingest", item.payload, settings.serverToken, settings.deviceName)
            val now = System.currentTimeMillis()
            if (response.ok) dao.mark(item.id, "SENT", item.attempts + 1, now, null)
            else {
                failures++
                // Give up on an item after 10 attempts
                val exhausted = item.attempts + 1 >= 10
                // For example, an item with 9 earlier attempts reaches 10 and becomes FAILED.
                // Otherwise it stays PENDING for a later run.
                dao.mark(item.id, if (exhausted) "FAILED" else "PENDING", item.attempts + 1, now, response.message)
                // A retryable error stops the batch and leaves the remaining items untouched.
                if (response.retryable) break
            }
        }
        // Sent rows older than seven days are purged, and this also runs after an early break.
        dao.clearSent(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(7))
        DatabaseProvider.notifier().refreshCaptureNotification()
        return failures
    }
}
