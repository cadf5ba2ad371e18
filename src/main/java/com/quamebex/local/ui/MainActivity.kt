/*
 * Hosts a full-screen WebView page inside an Android activity and sends native results back to it
 * as JavaScript events. onCreate builds the WebView, adds a JavaScript bridge and page clients,
 * then handles any deep link, starts a data load and launches the start and resume coroutines.
 * Picker launchers pass the chosen content URIs to suspend helpers, which do their work on the IO
 * dispatcher and report back through dispatchNativeEvent. pendingRoute and pageUrl are fields
 * shared with the bridge and page clients; navigateTo always records the route but only changes
 * the hash once pageUrl is non-blank.
 */
package com.quamebex.local.ui

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import app.background.CaptureStarter
import app.bridge.BackPressCallback
import app.bridge.ChromeClient
import app.bridge.ImportChatAction
import app.bridge.MainCallback
import app.bridge.ModeCoroutine
import app.bridge.PageWebViewClient
import app.bridge.RestoreBackupAction
import app.bridge.RunWhenResumedAction
import app.bridge.SaveDocumentAction
import app.bridge.UiTask
import app.bridge.WebAppBridge
import app.common.ResumeTasks
import app.database.DatabaseProvider
import app.http.ServerController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class MainActivity : ComponentActivity() {
    private lateinit var root: FrameLayout
    @JvmField
    internal var webView: WebView? = null
    @Volatile
    internal var pageUrl: String = ""
    @JvmField
    internal var pendingRoute: String? = null
    private var loadJob: Job? = null
    @JvmField
    internal var lastMessage: String = ""
    @JvmField
    internal var filePathCallback: ValueCallback<Array<Uri>>? = null
    /**
     * The pending chooser callback gets a one-element array, or null on cancel, and is then
     * cleared so it is answered only once.
     */
    @JvmField
    internal val filePickerLauncher = registerForActivityResult(ActivityResultContracts.OpenDocument(), MainCallback(this, 0)::onResult)
    internal val mediaPickerLauncher = registerForActivityResult(ActivityResultContracts.GetContent()) { uri -> if (uri != null) lifecycleScope.launch { saveEvidence(uri) } }
    internal val imagePickerLauncher = registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri -> if (uri != null) lifecycleScope.launch { saveEvidence(uri) } }
    internal val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission(), MainCallback(this, 1)::onResult)
    internal val chatPickerLauncher = registerForActivityResult(ActivityResultContracts.OpenDocument(), MainCallback(this, 2)::onResult)
    internal val folderPickerLauncher = registerForActivityResult(ActivityResultContracts.OpenDocumentTree(), MainCallback(this, 4)::onResult)
    /**
     * A cancelled pick still sends a backup event with ok false and cancelled true, so the page
     * always gets a reply.
     */
    internal val backupLauncher = registerForActivityResult(ActivityResultContracts.CreateDocument("application/octet-stream")) { uri -> if (uri != null) lifecycleScope.launch { exportManualBackup(uri) } else dispatchNativeEvent("backup", JSONObject().put("ok", false).put("cancelled", true).toString()) }
    @JvmField
    internal val restorePickerLauncher = registerForActivityResult(ActivityResultContracts.OpenDocument(), MainCallback(this, 5)::onResult)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.statusBarColor = Color.parseColor("#061826"); window.navigationBarColor = Color.parseColor("#061826")
        root = FrameLayout(this).apply { setBackgroundColor(Color.parseColor("#061826")) }
        setContentView(root)
        WebView.setWebContentsDebuggingEnabled(false)
        webView = WebView(this).apply {
            setBackgroundColor(Color.parseColor("#061826"))
            layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            settings.javaScriptEnabled = true; settings.domStorageEnabled = true; settings.allowFileAccess = false; settings.allowContentAccess = true; settings.javaScriptCanOpenWindowsAutomatically = false; settings.setSupportMultipleWindows(false); settings.mediaPlaybackRequiresUserGesture = true; settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW; settings.cacheMode = WebSettings.LOAD_DEFAULT; settings.textZoom = 100
            addJavascriptInterface(WebAppBridge(this@MainActivity, this), "Android")
            webViewClient = PageWebViewClient(this@MainActivity); webChromeClient = ChromeClient(this@MainActivity)
        }
        root.addView(webView)
        onBackPressedDispatcher.addCallback(this, BackPressCallback(this))
        // handleDeepLink runs while pageUrl is still blank, so a launch link only sets
        // pendingRoute here.
        handleDeepLink(intent); startDataLoad(false); lifecycleScope.launch { captureStart() }; lifecycleScope.launch { runWhenResumed() }
    }

    override fun onDestroy() {
        // The WebView expects every file chooser callback to be answered, so a pending one gets
        // null before teardown.
        filePathCallback?.onReceiveValue(null); filePathCallback = null
        // Teardown errors are swallowed so super.onDestroy always runs.
        webView?.let { try { it.loadUrl("about:blank"); root.removeView(it); it.destroy() } catch (_: Throwable) {} }
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) { super.onNewIntent(intent); setIntent(intent); handleDeepLink(intent) }

    // operativo:// and wops:// links: the host names the route, else the first path segment, else "inicio".
    private fun handleDeepLink(intent: Intent?) {
        val data = intent?.data ?: return
        if (data.scheme == "operativo" || data.scheme == "wops") navigateTo(data.host?.takeUnless { it.isBlank() } ?: data.pathSegments.firstOrNull() ?: "inicio")
    }

    /**
     * The route is quoted as a JS string literal, so a route like a"b becomes "a\"b" and cannot
     * break the script.
     */
    fun navigateTo(route: String) { if (route.isBlank() || webView == null) return; pendingRoute = route; if (pageUrl.isNotBlank()) webView?.post(UiTask(route, this)) }

    private fun startDataLoad(force: Boolean) {
        // Only one load runs at a time, because onResume can call this again while a load is still
        // in progress.
        if (loadJob?.isActive == true) return
        loadJob = lifecycleScope.launch { startServer(force) }
    }

    override fun onResume() {
        super.onResume()
        ResumeTasks.run(this)
        val server = ServerController.currentServer
        // A missing server counts as not running, which restarts the load.
        if (server?.serverState?.running?.get() != true) startDataLoad(false)
    }

    /**
     * importChatAction returns a Result: on success its payload is tagged ok true, and on failure
     * the page gets the error message, or "Error" when there is none.
     */
    internal suspend fun importSharedFile(uri: Uri) { val r = withContext(Dispatchers.IO) { importChatAction(uri) }; r.onSuccess { payload -> dispatchNativeEvent("import", payload.put("ok", true).toString()) }.onFailure { err -> dispatchNativeEvent("import", JSONObject().put("ok", false).put("error", err.message ?: "Error").toString()) } }

    /**
     * The category comes from a substring of the MIME type: audio/mpeg gives AUDIO, image/png
     * gives IMAGE, and an unknown or empty type gives DOCUMENT.
     */
    internal suspend fun saveEvidence(uri: Uri) { val name = queryDisplayName(uri) ?: "Archivo compartido"; val type = contentResolver.getType(uri) ?: ""; val category = if (type.contains("audio")) "AUDIO" else if (type.contains("image")) "IMAGE" else "DOCUMENT"; val ok = withContext(Dispatchers.IO) { saveDocumentAction(uri, name, category) }; dispatchNativeEvent("evidence", JSONObject().put("ok", ok).put("name", name).toString()); showToast(if (ok) "Evidencia guardada." else "No se pudo guardar la evidencia.") }

    /**
     * A file over 16,000,000 bytes throws inside runCatching, so it returns null just like a
     * missing stream or a read error.
     */
    internal fun readTextFile(uri: Uri): String? = runCatching { contentResolver.openInputStream(uri)?.use { val bytes = it.readBytes(); if (bytes.size > 16_000_000) throw IllegalStateException("El archivo es demasiado grande (máximo 16 MB)."); bytes.toString(Charsets.UTF_8) } }.getOrNull()

    /**
     * The payload goes to the page unchanged; the toast shows only when it has ok true.
     */
    suspend fun restoreBackup(uri: Uri, targetId: String?) { val result = withContext(Dispatchers.IO) { restoreBackupAction(uri, targetId) }; result.onSuccess { payload -> dispatchNativeEvent("restore", payload.toString()); if (payload.optBoolean("ok")) showToast("Respaldo restaurado.") }.onFailure { err -> dispatchNativeEvent("restore", JSONObject().put("ok", false).put("error", err.message ?: "Error").toString()) } }

    /**
     * Reads the first column of the first row, and returns null when there is no row or the query
     * throws.
     */
    internal fun queryDisplayName(uri: Uri): String? = runCatching { contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor -> if (cursor.moveToFirst()) cursor.getString(0) else null } }.getOrNull()

    fun dispatchNativeEvent(type: String, detail: String) {
        if (webView == null) return
        // Both arguments are quoted, and the guard skips the call when the page has not defined
        // OperativoNative.
        val js = "window.OperativoNative&&window.OperativoNative.onNative(${JSONObject.quote(type)},${JSONObject.quote(detail)});"
        // evaluateJavascript must run on the UI thread; runOnUiThread runs the script at once when
        // the caller is already on it.
        runOnUiThread { webView?.evaluateJavascript(js, null) }
    }

    fun showToast(message: String) = runOnUiThread { Toast.makeText(this, message, Toast.LENGTH_SHORT).show() }

    /**
     * Starts the local server (or restarts it when force is set) on the IO dispatcher through
     * ModeCoroutine, then loads the page from 127.0.0.1 with the session token in ?t=.
     */
    suspend fun startServer(force: Boolean) {
        val port = withContext(Dispatchers.IO) { (ModeCoroutine(force, null) as suspend CoroutineScope.() -> Int?).invoke(this) }
        if (port == null) { showToast("No se pudo iniciar el servidor local."); return }
        pageUrl = "http://127.0.0.1:$port/?t=" + Uri.encode(ServerController.tokenProvider.value as String)
        webView?.loadUrl(pageUrl)
    }

    suspend fun importChatAction(uri: Uri): Result<JSONObject> = ImportChatAction(this, uri).run()

    suspend fun saveDocumentAction(uri: Uri, name: String, category: String): Boolean = SaveDocumentAction(uri, name, category).run()

    suspend fun restoreBackupAction(uri: Uri, passphrase: String?): Result<JSONObject> = RestoreBackupAction(this, uri, passphrase ?: "").run()

    /**
     * Writes an encrypted backup with the passphrase kept in lastMessage (blank: the stored one)
     * and copies it into the document the user created; the page gets a backup event either way.
     */
    suspend fun exportManualBackup(uri: Uri) {
        val result = withContext(Dispatchers.IO) {
            runCatching {
                val file = DatabaseProvider.backupManager().writeEncryptedBackup(lastMessage.takeIf { it.isNotBlank() })
                contentResolver.openOutputStream(uri)?.use { out -> file.inputStream().use { it.copyTo(out) } } ?: error("No se pudo escribir el archivo.")
                JSONObject().put("ok", true).put("name", file.name).put("size", file.length())
            }
        }
        dispatchNativeEvent("backup", result.getOrElse { JSONObject().put("ok", false).put("error", it.message ?: "Error") }.toString())
    }

    suspend fun captureStart() = CaptureStarter(this)()

    suspend fun runWhenResumed() = RunWhenResumedAction(this).run()
}
