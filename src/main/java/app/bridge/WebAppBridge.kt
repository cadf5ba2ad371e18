/*
 * The page's window.Android: one @JavascriptInterface method for each page action. The WebView
 * calls them on its own thread, so pickers are launched on the UI thread and the work runs in the
 * activity's lifecycleScope. Answers reach the page as native events (dispatchNativeEvent) or toasts.
 */
package app.bridge

import android.Manifest
import android.webkit.JavascriptInterface
import android.webkit.WebView
import androidx.lifecycle.lifecycleScope
import com.quamebex.local.ui.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class WebAppBridge(@JvmField val activity: MainActivity, private val webView: WebView) {

    /** A WhatsApp chat export (.txt): MainCallback kind 2 imports it; event "import". */
    @JavascriptInterface
    fun pickChat() {
        activity.runOnUiThread { activity.chatPickerLauncher.launch(arrayOf("text/plain", "text/*")) }
    }

    /** AUDIO, IMAGE or DOCUMENT: MainCallback kind 3 saves it as evidence; event "evidence". */
    @JavascriptInterface
    fun pickEvidence(kind: String) {
        activity.runOnUiThread {
            when (kind) {
                "AUDIO" -> activity.mediaPickerLauncher.launch("audio/*")
                "IMAGE" -> activity.imagePickerLauncher.launch(arrayOf("image/*"))
                else -> activity.imagePickerLauncher.launch(arrayOf("*/*"))
            }
        }
    }

    /** A business document as "pdf" or "xml", exported off the UI thread and opened. */
    @JavascriptInterface
    fun exportDocument(id: String, type: String) {
        Thread(BackgroundTask(this, id, type, 0)).start()
    }

    /** "receivables" or "tasks": event "csv". */
    @JavascriptInterface
    fun exportCsv(kind: String) {
        activity.lifecycleScope.launch { ExportCsvAction(activity, kind).run() }
    }

    /** Back up now (a blank passphrase uses the stored one): event "backup". */
    @JavascriptInterface
    fun backupNow(passphrase: String) {
        activity.lifecycleScope.launch {
            val detail = CopyDocumentAction(passphrase).run().map { it.put("ok", true) }
                .getOrElse { JSONObject().put("ok", false).put("error", it.message ?: "Error") }
            activity.dispatchNativeEvent("backup", detail.toString())
        }
    }

    /** Keeps the passphrase in lastMessage and asks for the file; exportManualBackup answers "backup". */
    @JavascriptInterface
    fun saveBackupToFile(passphrase: String) {
        activity.runOnUiThread {
            activity.lastMessage = passphrase
            activity.backupLauncher.launch("operativo-" + SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(Date()) + ".opb")
        }
    }

    /** UiTask keeps the passphrase in lastMessage and opens the restore picker; event "restore". */
    @JavascriptInterface
    fun restoreBackup(passphrase: String) {
        activity.runOnUiThread(UiTask(activity, passphrase, 3))
    }

    /** MainCallback kind 4 keeps the chosen folder; event "folder". */
    @JavascriptInterface
    fun chooseBackupFolder() {
        activity.runOnUiThread { activity.folderPickerLauncher.launch(null) }
    }

    @JavascriptInterface
    fun openWhatsApp(phone: String, text: String) {
        activity.lifecycleScope.launch { OpenWhatsAppAction(text, activity, phone).run() }
    }

    @JavascriptInterface
    fun setCapture(on: Boolean) {
        @Suppress("UNCHECKED_CAST")
        activity.lifecycleScope.launch(block = CaptureCoroutine(null, activity, on) as suspend CoroutineScope.() -> Unit)
    }

    /** Restarts the server (ModeCoroutine) and loads the page again. */
    @JavascriptInterface
    fun restartServer() {
        activity.lifecycleScope.launch { activity.startServer(true) }
    }

    /** MainCallback kind 1 warns when it is denied. */
    @JavascriptInterface
    fun requestNotificationPermission() {
        activity.runOnUiThread { activity.permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS) }
    }
}
