/*
 * Creates a backup file with showLine on the IO dispatcher, copies it into the configured backup
 * folder through attachReceipt when one is set, and returns the file's name, byte size and a
 * copied flag as JSON.
 */
package app.bridge

import android.net.Uri
import app.database.DatabaseProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

internal class CopyDocumentAction(private val chatName: String) {
    suspend fun run(): Result<JSONObject> = runCatching {
        // A blank chatName is passed to showLine as null.
        val target = chatName.takeIf { it.isNotBlank() }
        val manager = DatabaseProvider.backupManager()
        val file = withContext(Dispatchers.IO) { manager.writeEncryptedBackup(target) }
        val settings = DatabaseProvider.recordRepository().loadSettings()
        // Also copy into the user's chosen folder when one is configured
        val copied = settings.backupFolderUri?.let {
            val manager = DatabaseProvider.backupManager()
            val treeUri = Uri.parse(it)
            withContext(Dispatchers.IO) { manager.copyBackup(treeUri, file) }
        } ?: false
        JSONObject()
            .put("name", file.name)
            .put("size", file.length())
            .put("copied", copied)
    }
}
