/*
 * Imports a chat text file: reads it, parses it into messages and passes each one to the record
 * repository as an incoming message under a single conversation title. The returned Result holds
 * either a JSON summary with the title and counts or the first error thrown.
 */
package app.bridge

import android.net.Uri
import app.capture.ChatParser
import app.capture.ExportedMessage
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
        DatabaseProvider.recordRepository().importChat(title, messages)
    }
}
