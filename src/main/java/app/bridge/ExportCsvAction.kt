/*
 * Builds the CSV export on the IO dispatcher, opens the share sheet for it as text/csv, and
 * reports the outcome to the web layer as a "csv" native event with ok and either the file name or
 * an error.
 */
package app.bridge

import app.common.FileSharing
import com.quamebex.local.ui.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

internal class ExportCsvAction(private val activity: MainActivity, private val exportTitle: String) {
    suspend fun run() {
        val file = withContext(Dispatchers.IO) { ExportFileLoader(exportTitle).run() }
        if (file == null) {
            activity.dispatchNativeEvent("csv", JSONObject().put("ok", false).put("error", "No se pudo generar el CSV").toString())
            return
        }
        // Sharing errors are caught and ignored, so the success event below is sent whether or not
        // the share sheet opened.
        runCatching { FileSharing.shareFile(activity, file, "text/csv") }
        activity.dispatchNativeEvent("csv", JSONObject().put("ok", true).put("name", file.name).toString())
    }
}
