package com.quamebex.local.service

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.background.OutboxSync
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/** WorkManager job every 15 min (WorkScheduler): OutboxSync sends the outbox in SERVER mode. */
class SyncWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result = OutboxSync(this).run()

    /**
     * POSTs one outbox payload (JSON) to [url] with the server's token in x-operativo-token and
     * the device name, URL-encoded, in x-operativo-device. A 2xx answer is ok; a network error,
     * a timeout, 408, 429 or a 5xx answer is worth retrying later, any other answer is not.
     */
    suspend fun postRequest(url: String, payload: String, token: String, deviceName: String): PostResponse =
        withContext(Dispatchers.IO) {
            try {
                val conn = URL(url).openConnection() as HttpURLConnection
                try {
                    conn.requestMethod = "POST"
                    conn.connectTimeout = 15_000
                    conn.readTimeout = 30_000
                    conn.doOutput = true
                    conn.setRequestProperty("Content-Type", "application/json; charset=utf-8")
                    conn.setRequestProperty("x-operativo-token", token)
                    conn.setRequestProperty("x-operativo-device", URLEncoder.encode(deviceName, "UTF-8"))
                    conn.outputStream.use { it.write(payload.toByteArray(Charsets.UTF_8)) }
                    val code = conn.responseCode
                    if (code in 200..299) {
                        PostResponse(true, null, false)
                    } else {
                        val body = conn.errorStream?.use { String(it.readBytes(), Charsets.UTF_8) }.orEmpty()
                        val error = runCatching { JSONObject(body).optString("error") }.getOrNull().orEmpty()
                        PostResponse(false, "HTTP $code" + if (error.isNotBlank()) ": $error" else "", code == 408 || code == 429 || code >= 500)
                    }
                } finally {
                    conn.disconnect()
                }
            } catch (e: IOException) {
                PostResponse(false, e.message ?: e.javaClass.simpleName, true)
            }
        }
}

/** The server's answer to one outbox POST, as OutboxSync reads it. */
data class PostResponse(val ok: Boolean, val message: String?, val retryable: Boolean)
