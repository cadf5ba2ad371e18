/*
 * Restores app data from a picked backup: copies the document to a timestamped cache file, runs
 * restoreFromFile on the IO dispatcher, deletes the copy and returns the restored counts and error
 * as JSON. A blank targetPhone is passed to the restore as null.
 */
package app.bridge

import android.net.Uri
import app.backup.restoreFromFile
import app.database.DatabaseProvider
import com.quamebex.local.ui.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.io.File
import java.io.FileOutputStream

internal class RestoreBackupAction(
    private val activity: MainActivity,
    private val uri: Uri,
    private val targetPhone: String
) {
    suspend fun run(): Result<JSONObject> = runCatching {
        // Copy the picked document into the cache so the restore can read it as a file
        val target = File(activity.cacheDir, "restore-${System.currentTimeMillis()}.opb")
        // A null stream from the resolver raises an error, so the Result fails before any restore
        // runs. The copy is deleted on every path, also when the copy or the restore fails.
        val result = try {
            activity.contentResolver.openInputStream(uri)?.use { input ->
                FileOutputStream(target).use { output -> input.copyTo(output) }
            } ?: error("No se pudo leer el archivo.")
            val manager = DatabaseProvider.backupManager()
            val phone = targetPhone.takeIf { it.isNotBlank() }
            withContext(Dispatchers.IO) { restoreFromFile(target, phone, manager) }
        } finally {
            runCatching { target.delete() }
        }
        // A null error is written as JSONObject.NULL, so the caller always finds the error key.
        JSONObject()
            .put("ok", result.ok)
            .put("messages", result.messages)
            .put("conversations", result.conversations)
            .put("receivables", result.receivables)
            .put("tasks", result.tasks)
            .put("error", result.error ?: JSONObject.NULL)
    }
}
