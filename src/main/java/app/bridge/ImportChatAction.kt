/*
 * Imports a chat text file: reads it, parses it into messages and passes each one to the record
 * repository as an incoming message under a single conversation title. The returned Result holds
 * either a JSON summary with the title and counts or the first error thrown.
 */
package app.bridge

import android.net.Uri
import app.capture.ChatParser
import app.capture.ExportedMessage
import app.capture.IncomingMessage
import app.database.DatabaseProvider
import com.quamebex.local.ui.MainActivity
import org.json.JSONObject

internal class ImportChatAction(private val activity: MainActivity, private val uri: Uri) {
    suspend fun run(): Result<JSONObject> = runCatching {
        val name = activity.queryDisplayName(uri) ?: "chat.txt"
        val text = activity.readTextFile(uri) ?: error("No se pudo leer el archivo.")
        val title = ChatParser.extractChatName(name) ?: "Chat importado"
        val messages = ChatParser.parseMessages(text).filterIsInstance<ExportedMessage>()
        if (messages.isEmpty()) error("El archivo no parece un chat exportado de WhatsApp.")
        var inserted = 0
        var insights = 0
        // Only the last 4000 parsed messages are ingested, so a 5000-message file skips its first
        // 1000.
        messages.takeLast(4000).forEach {
            val result = DatabaseProvider.recordRepository().ingestIncomingMessage(
                IncomingMessage(
                    conversationTitle = title,
                    isGroup = false,
                    senderName = it.sender,
                    body = it.body.ifBlank { "📎 Multimedia omitido" },
                    timestamp = it.timestamp,
                    sourcePackage = "import",
                    hasAttachment = it.hasAttachment
                ),
                allowInsights = true
            )
            // inserted counts only results flagged as inserted, while insights adds up whatever
            // count each ingestion reports.
            if (result.inserted) inserted += 1
            insights += result.insights
        }
        JSONObject().put("title", title).put("inserted", inserted).put("insights", insights)
    }
}
