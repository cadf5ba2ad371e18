/*
 * Drives the page's JavaScript bridge in the main activity under Robolectric, calling its methods
 * directly as the page would and watching what comes back. Each test starts from empty database
 * tables and cleared settings, builds the activity, takes the object registered under the name
 * Android and waits for the first page load. Results come back in one of two ways. Either the
 * bridge evaluates a script in the WebView, which event parses into a JSON detail, or it starts an
 * activity or service, shows a toast or requests a permission, which the shadows record. Pickers
 * are answered through answer, which must follow the bridge call that opened them.
 */
package app.bridge

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import app.business.WopsApi
import app.database.DatabaseProvider
import app.http.ServerController
import com.quamebex.local.service.CaptureService
import com.quamebex.local.ui.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.FileOutputStream

@RunWith(RobolectricTestRunner::class)
class WebAppBridgeTest {
    private lateinit var activity: MainActivity
    private lateinit var bridge: WebAppBridge
    /**
     * Read afresh on each access, so it shadows the current activity's WebView.
     */
    private val web get() = shadowOf(activity.webView)

    @Before
    fun start() {
        runBlocking {
            // Room rejects clearAllTables on the main thread, so the tables are cleared on the IO
            // dispatcher. Both stores are emptied before the activity is built, so it starts with
            // no records or settings.
            withContext(Dispatchers.IO) { DatabaseProvider.database.clearAllTables() }
            DatabaseProvider.settingsRepository().edit { it.clear() }
        }
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        bridge = web.getJavascriptInterface("Android") as WebAppBridge
        // Tests begin only after the WebView has loaded a URL.
        idleUntil { web.lastLoadedUrl != null }
    }

    private fun idleUntil(check: () -> Boolean) {
        // Each of up to 1500 rounds idles the main looper, checks, then sleeps 10 ms, which is
        // about 15 seconds of sleep before the AssertionError. The sleep lets work on other
        // threads finish and post back.
        repeat(1500) { shadowOf(Looper.getMainLooper()).idle(); if (check()) return; Thread.sleep(10) }
        throw AssertionError("timed out")
    }

    /** Waits for the next native event of this type and returns its detail. */
    private fun event(type: String, action: () -> Unit): JSONObject {
        // Evaluating an empty script resets lastEvaluatedJavascript, so an event dispatched by an
        // earlier step can't satisfy this wait.
        activity.webView!!.evaluateJavascript("", null)
        action()
        var detail: JSONObject? = null
        idleUntil {
            val js = web.lastEvaluatedJavascript
            // A dispatch is a call to onNative with the event type and its detail. The argument
            // list is wrapped in brackets so it parses as a JSON array, and any other script gives
            // no match. Only the latest evaluated script is seen on each poll.
            val args = if (js.startsWith("window.OperativoNative")) JSONArray("[" + js.substringAfter("onNative(").removeSuffix(");") + "]") else null
            if (args?.getString(0) == type) detail = JSONObject(args.getString(1))
            detail != null
        }
        return detail!!
    }

    /** Answers the picker the activity started last with uri (null: cancelled) and returns its intent. */
    private fun answer(uri: Uri?): Intent {
        // Takes and removes the oldest pending start-for-result, so pickers must be answered in
        // the order they were opened.
        val started = shadowOf(activity).nextStartedActivityForResult
        // A non-null uri answers RESULT_OK with the uri as the intent's data; null answers
        // RESULT_CANCELED with no data.
        shadowOf(activity).receiveResult(started.intent, if (uri != null) Activity.RESULT_OK else Activity.RESULT_CANCELED, uri?.let { Intent().setData(it) })
        return started.intent
    }

    /**
     * Writes text to a file in the cache directory and returns its file: uri for a picker to hand
     * back.
     */
    private fun file(name: String, text: String) = Uri.fromFile(File(activity.cacheDir, name).apply { writeText(text) })

    @Test
    fun pickersReachTheirActions() {
        // One exported line with date, time, sender and text should insert exactly one message.
        val imported = event("import") { bridge.pickChat(); assertEquals(Intent.ACTION_OPEN_DOCUMENT, answer(file("Chat con Ana.txt", "12/03/2024, 10:15 - Ana: Te pago los 500 el viernes\n")).action) }
        assertTrue(imported.getBoolean("ok"))
        assertEquals(1, imported.getInt("inserted"))

        val saved = event("evidence") {
            bridge.pickEvidence("AUDIO")
            assertEquals("audio/*", answer(file("nota.m4a", "voz")).type)
        }
        assertTrue(saved.getBoolean("ok"))
        assertEquals("Evidencia guardada.", ShadowToast.getTextOfLatestToast())

        // The chosen tree is echoed in the folder event and stored as backupFolderUri in settings.
        val tree = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3ARespaldos")
        assertEquals(tree.toString(), event("folder") { bridge.chooseBackupFolder(); assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, answer(tree).action) }.getString("uri"))
        assertEquals(tree.toString(), runBlocking { DatabaseProvider.recordRepository().loadSettings() }.backupFolderUri)

        bridge.requestNotificationPermission()
        val asked = shadowOf(activity).lastRequestedPermission
        // Answering with PERMISSION_DENIED must end in an explanatory toast.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Sin permiso de notificaciones no verás el estado de la captura.", ShadowToast.getTextOfLatestToast())

        // The page's file input takes other apps' content only.
        val chosen = mutableListOf<Array<Uri>?>()
        // Single-file mode, any type, capture off.
        val params = object : WebChromeClient.FileChooserParams() {
            override fun getMode() = MODE_OPEN
            override fun getAcceptTypes() = arrayOf("*/*")
            override fun isCaptureEnabled() = false
            override fun getTitle() = null
            override fun getFilenameHint() = null
            override fun createIntent() = Intent()
        }
        // A file: uri, a content uri from this app's own file provider and one from another app's
        // provider, each answered to a freshly opened chooser.
        for (uri in listOf(file("x.txt", "x"), Uri.parse("content://com.quamebex.local.fileprovider/cache/x.txt"), Uri.parse("content://otra.app/doc/1"))) {
            web.webChromeClient.onShowFileChooser(activity.webView, ValueCallback { chosen += it }, params)
            answer(uri)
        }
        // Refused picks reach the callback as null; the accepted one arrives as a one-element
        // array.
        assertEquals(listOf(null, null, "content://otra.app/doc/1"), chosen.map { it?.single()?.toString() })
    }

    @Test
    fun backupsKeepTheirPassphrase() {
        val now = event("backup") { bridge.backupNow("frase") }
        assertTrue(now.getBoolean("ok"))
        assertTrue(now.getString("name").endsWith(".opb"))

        // Robolectric's resolver writes only to streams registered for a URI.
        val copy = File(activity.cacheDir, "copia.opb")
        shadowOf(activity.contentResolver).registerOutputStream(Uri.fromFile(copy), FileOutputStream(copy))
        // The create-document picker is answered with the registered file, which must then hold
        // bytes.
        assertTrue(event("backup") { bridge.saveBackupToFile("frase"); assertEquals(Intent.ACTION_CREATE_DOCUMENT, answer(Uri.fromFile(copy)).action) }.getBoolean("ok"))
        assertTrue(copy.length() > 0)
        assertTrue(event("backup") { bridge.saveBackupToFile("frase"); answer(null) }.getBoolean("cancelled"))

        // The same file restores only with the passphrase it was written with.
        assertFalse(event("restore") { bridge.restoreBackup("otra"); answer(Uri.fromFile(copy)) }.getBoolean("ok"))
        assertTrue(event("restore") { bridge.restoreBackup("frase"); answer(Uri.fromFile(copy)) }.getBoolean("ok"))
        assertEquals("Respaldo restaurado.", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun actionsOpenOtherAppsAndServices() {
        assertTrue(event("csv") { bridge.exportCsv("tasks") }.getString("name").endsWith(".csv"))
        // Consumes the activity started by the CSV export, so the peeks below see only later
        // starts.
        shadowOf(activity).nextStartedActivity

        // createDocument needs a saved profile first.
        WopsApi.saveProfile(activity.application, JSONObject().put("name", "Sol"))
        val quote = JSONObject().put("client", "Ana").put("currency", "USD").put("lines", JSONArray().put(JSONObject().put("description", "Cable").put("priceCents", 500)))
        bridge.exportDocument(WopsApi.createDocument(activity.application, quote).getJSONObject("item").getString("id"), "xml")
        idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        // The started intent wraps the real one in EXTRA_INTENT, whose type names the XML format.
        assertEquals("application/xml", shadowOf(activity).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.type)
        // An unknown document id ends in a toast instead of an activity.
        bridge.exportDocument("nada", "pdf")
        idleUntil { ShadowToast.getTextOfLatestToast() == "Documento no encontrado" }

        bridge.openWhatsApp("+52 55 1234 5678", "Hola")
        idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        // The plus sign and spaces are stripped from the number, and the text goes into the query.
        assertEquals("https://wa.me/525512345678?text=Hola", shadowOf(activity).nextStartedActivity.dataString)

        val app = shadowOf(activity.application)
        bridge.setCapture(true)
        idleUntil { app.peekNextStartedService() != null }
        assertEquals(CaptureService::class.java.name, app.nextStartedService.component!!.className)
        bridge.setCapture(false)
        idleUntil { app.nextStoppedService != null }

        val before = ServerController.currentServer
        // Loading a blank page first makes the later loopback URL a new load, which shows the
        // restart reloaded the page.
        activity.webView!!.loadUrl("about:blank")
        bridge.restartServer()
        idleUntil { web.lastLoadedUrl.startsWith("http://127.0.0.1:") }
        assertNotSame(before, ServerController.currentServer)
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
