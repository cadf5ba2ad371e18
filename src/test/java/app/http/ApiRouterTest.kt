/*
 * Drives the app's HTTP server end to end. Before each test it installs the keystore, empties the
 * database and settings store, and starts the server through ServerController on 8787. The helpers
 * build on each other: call returns the raw status and text, api adds the /api/ prefix, asserts
 * the status and parses the JSON reply, and items takes the reply's items array. The tests cover
 * the token guard, message intake, deals, receivables, tasks, approvals, evidence, CSV exports,
 * backups, settings, LAN rebinding and the wops routes.
 */
package app.http

import app.business.RecordDatabase
import app.database.DatabaseProvider
import com.quamebex.local.data.db.ApprovalEntity
import com.quamebex.local.data.db.EvidenceEntity
import keystore.AndroidKeyStoreStub
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/** The app's own server on 127.0.0.1:8787, started through ServerController, over HTTP. */
@RunWith(RobolectricTestRunner::class)
class ApiRouterTest {
    /**
     * Read on every access rather than once, so each request uses the provider's current value.
     * The cast fails if the provider holds anything but a String.
     */
    private val token get() = ServerController.tokenProvider.value as String

    @Before
    fun start() {
        AndroidKeyStoreStub.install()
        runBlocking(Dispatchers.IO) {
            // Both stores are emptied before the server starts, so counts and totals in each test
            // start from zero.
            DatabaseProvider.database.clearAllTables()
            DatabaseProvider.settingsRepository().edit { it.clear() }
        }
        // start returns the bound port. Every URL below hard-codes 8787, so any other port fails
        // here first.
        assertEquals(8787, ServerController.instance.start())
    }

    private fun call(method: String, path: String, body: String? = null, withToken: Boolean = true): Pair<Int, String> {
        val conn = URL("http://127.0.0.1:8787$path").openConnection() as HttpURLConnection
        conn.requestMethod = method
        // The token travels in the x-operativo-token header unless withToken is false. That lets a
        // test send it as ?t= instead, or leave it out.
        if (withToken) conn.setRequestProperty("x-operativo-token", token)
        if (body != null) {
            conn.doOutput = true
            conn.outputStream.use { it.write(body.toByteArray()) }
        }
        val code = conn.responseCode
        // Replies of 400 and above carry their body on errorStream. A missing stream reads as an
        // empty string.
        return code to ((if (code >= 400) conn.errorStream else conn.inputStream)?.use { String(it.readBytes()) } ?: "")
    }

    private fun api(method: String, path: String, body: Any? = null, status: Int = 200): JSONObject {
        val (code, text) = call(method, "/api/$path", body?.toString())
        // The reply text is the assertion message, so a wrong status shows the server's error
        // body.
        assertEquals(text, status, code)
        // Every api reply is parsed as a JSON object, error replies included; those carry error
        // and status fields.
        return JSONObject(text)
    }

    private fun items(path: String) = api("GET", path).getJSONArray("items")

    /**
     * Turns a JSONArray into a list of JSONObject so Kotlin collection functions apply.
     */
    private fun JSONArray.objects() = (0 until length()).map { getJSONObject(it) }

    @Test
    fun servesThePageAndGuardsTheApi() {
        val (code, page) = call("GET", "/", withToken = false)
        assertEquals(200, code)
        assertTrue(page.contains("app.js"))
        // With no token, or a wrong one in ?t=, the API answers 401. The right token in ?t= is
        // accepted in place of the header.
        assertEquals(401, call("GET", "/api/bootstrap", withToken = false).first)
        assertEquals(401, call("GET", "/api/bootstrap?t=otro", withToken = false).first)
        assertEquals(200, call("GET", "/api/bootstrap?t=$token", withToken = false).first)

        val boot = api("GET", "bootstrap")
        // Defaults after clearing: base currency MXN, LAN off, an empty LAN address list and port
        // 8787.
        assertEquals(listOf<Any>("MXN", false, 0, 8787), listOf(boot.getJSONObject("settings").getString("baseCurrency"),
            boot.getBoolean("lanEnabled"), boot.getJSONArray("lanAddresses").length(), boot.getInt("port")))
        assertTrue(boot.getJSONArray("currencies").objects().any { it.getString("code") == "USD" })

        assertEquals("Ruta no encontrada", api("GET", "nada", status = 404).getString("error"))
        // A malformed body such as "{" gives 400, and the JSON reply echoes that status.
        assertEquals(400, api("POST", "deals", "{", status = 400).getInt("status"))
    }

    @Test
    fun coreRoutesReadAndWriteTheDatabase() {
        // Intake from another device's outbox: stored once by fingerprint.
        fun msg(body: String, at: Long, voice: Boolean = false) = JSONObject().put("conversationTitle", "Carlos").put("isGroup", false)
            .put("senderName", "Carlos").put("body", body).put("timestamp", at).put("sourcePackage", "com.whatsapp")
            .put("hasAttachment", voice).put("isVoiceNote", voice).put("voiceDurationSec", if (voice) 12 else JSONObject.NULL).put("fingerprint", "x")
        val now = System.currentTimeMillis()
        // Two identical messages plus one voice note. The ingest reply counts 2 stored and 1
        // duplicate, and one conversation results.
        val sent = JSONObject().put("device", "Caja").put("messages", JSONArray().put(msg("te pago 150 dólares el viernes", now - 60_000))
            .put(msg("te pago 150 dólares el viernes", now - 60_000)).put(msg("🎤", now, voice = true)))
        val ingest = api("POST", "ingest", sent)
        assertEquals(listOf(2, 1), listOf(ingest.getInt("stored"), ingest.getInt("duplicates")))

        val conversation = items("conversations").objects().single()
        // A search with no match gives an empty list, not an error.
        assertEquals(0, items("conversations?q=zzz").length())
        val detail = api("GET", "conversations/" + conversation.getString("id"))
        assertEquals(2, detail.getJSONArray("messages").length())
        // Intake analyzes message text: the promise of 150 dollars becomes a COLLECTION insight of
        // 15000 cents.
        assertTrue(detail.getJSONArray("insights").objects().any { it.getString("type") == "COLLECTION" && it.getLong("amountCents") == 15000L })
        api("GET", "conversations/nada", status = 404)
        // No insight has been marked DONE yet, so the status filter returns nothing.
        assertEquals(0, items("insights?status=DONE").length())

        // Two lines of a chat export. The title is taken from the file name in ?name=, and a body
        // that is not in this line format is answered with 400.
        val chat = "12/03/24, 10:02 - Ana: Te pago 200 dólares el viernes\n12/03/24, 10:03 - Yo: <Multimedia omitido>\n"
        val imported = api("POST", "import-chat?name=" + URLEncoder.encode("Chat de WhatsApp con Ana.txt", "UTF-8"), chat)
        assertEquals(listOf<Any>("Ana", 2), listOf(imported.getString("title"), imported.getInt("imported")))
        assertEquals(400, api("POST", "import-chat", "hola", status = 400).getInt("status"))

        // Deals: create with notes, edit, change stage; totals per stage and currency.
        val deal = api("POST", "deals", JSONObject().put("title", "Sillas").put("client", "Carlos").put("amountCents", 10000)
            .put("currency", "USD").put("stage", "LEAD").put("nextStep", "").put("notes", "20 sillas")).getJSONObject("item")
        // PUT changes only the fields it sends. The notes and amount set at creation survive, as
        // the assertion below shows.
        api("PUT", "deals/" + deal.getString("id"), JSONObject().put("title", "Sillas x20").put("nextStep", "Enviar cotización"))
        api("POST", "deals/" + deal.getString("id") + "/stage", JSONObject().put("stage", "WON"))
        // An unknown stage is refused with 400, and the error text names the value.
        assertTrue(api("POST", "deals/" + deal.getString("id") + "/stage", JSONObject().put("stage", "X"), 400).getString("error").contains("X"))
        val deals = api("GET", "deals")
        val saved = deals.getJSONArray("items").getJSONObject(0)
        // totals.byStage maps a stage to a currency to cents, so WON holds 10000 in USD.
        assertEquals(listOf<Any>("Sillas x20", "WON", "Enviar cotización", "20 sillas", 10000L),
            listOf(saved.getString("title"), saved.getString("stage"), saved.getString("nextStep"), saved.getString("notes"),
                deals.getJSONObject("totals").getJSONObject("byStage").getJSONObject("WON").getLong("USD")))

        // Receivables: an overdue one, a payment, a refused zero payment, a write-off.
        val receivable = api("POST", "receivables", JSONObject().put("client", "María").put("amountCents", 5000).put("currency", "USD")
            .put("dueAt", now - 86_400_000).put("phone", "+52 55 1234 5678").put("notes", "")).getJSONObject("item").getString("id")
        // Paying 2000 of 5000 leaves 3000 open. Because dueAt was a day ago, the same 3000 counts
        // as overdue, and the status becomes PARTIAL.
        api("POST", "receivables/$receivable/payment", JSONObject().put("amountCents", 2000))
        // A zero payment is refused with 400 and this message.
        assertEquals("El abono debe ser mayor que cero.", api("POST", "receivables/$receivable/payment", JSONObject().put("amountCents", 0), 400).getString("error"))
        val receivables = api("GET", "receivables")
        val totals = receivables.getJSONObject("totals")
        assertEquals(listOf(3000L, 3000L, 2000L, "PARTIAL"), listOf(totals.getJSONObject("open").getLong("USD"), totals.getJSONObject("overdue").getLong("USD"),
            totals.getJSONObject("collected").getLong("USD"), receivables.getJSONArray("items").getJSONObject(0).getString("status")))

        // Tasks and approvals as the dashboard shows them, then completed and decided.
        val task = api("POST", "tasks", JSONObject().put("title", "Llamar a Carlos").put("dueAt", now - 3_600_000).put("kind", "MINE")
            .put("counterparty", "Carlos").put("detail", "")).getJSONObject("item").getString("id")
        // The approval is written straight into the database, then read back through the
        // dashboard.
        runBlocking(Dispatchers.IO) { DatabaseProvider.database.approvals().upsert(ApprovalEntity("a1", "Descuento", "Luis", 50000, "MXN")) }
        val dashboard = api("GET", "dashboard")
        // The task due an hour ago shows as overdue and the approval as pending. The USD overdue
        // 3000 and collected 2000 match the receivable, and the ingested voice note keeps its 12
        // seconds.
        assertEquals(listOf<Any>(task, "a1", 3000L, 2000L, 12),
            listOf(dashboard.getJSONArray("tasksOverdue").getJSONObject(0).getString("id"), dashboard.getJSONArray("pendingApprovals").getJSONObject(0).getString("id"),
                dashboard.getJSONObject("overdueByCurrency").getLong("USD"), dashboard.getJSONObject("collectedByCurrency").getLong("USD"),
                dashboard.getJSONArray("voiceNotes").getJSONObject(0).getInt("voiceDurationSec")))
        // Uses at least 2 rather than an exact count, since which messages count as today depends
        // on their timestamps.
        assertTrue(dashboard.getInt("messagesToday") >= 2)
        api("POST", "tasks/$task/complete")
        api("POST", "approvals/a1/decide", JSONObject().put("approve", false))
        api("POST", "receivables/$receivable/writeoff")
        // Each action leaves its end status: complete gives DONE, approve false gives REJECTED and
        // writeoff gives WRITTEN_OFF.
        assertEquals(listOf("DONE", "REJECTED", "WRITTEN_OFF"),
            listOf(items("tasks").getJSONObject(0).getString("status"), items("approvals").getJSONObject(0).getString("status"),
                items("receivables").getJSONObject(0).getString("status")))

        // Evidence rename; CSV exports.
        runBlocking(Dispatchers.IO) { DatabaseProvider.database.evidence().insert(EvidenceEntity("e1", "AUDIO", note = "audio.m4a")) }
        // The new name is trimmed and stored in the note field.
        api("POST", "evidence/e1/rename", JSONObject().put("name", " Pedido de María "))
        assertEquals("Pedido de María", items("evidence").getJSONObject(0).getString("note"))
        // CSV exports also accept the token as ?t=. The header row starts with
        // cliente,telefono,monto.
        val (csvCode, csv) = call("GET", "/api/export/receivables.csv?t=$token", withToken = false)
        assertEquals(200, csvCode)
        assertTrue(csv.startsWith("cliente,telefono,monto") && csv.contains("María"))
        assertTrue(call("GET", "/api/export/tasks.csv").second.contains("Llamar a Carlos"))

        // Back up now: an encrypted file, listed, with lastBackupAt stamped.
        val backup = api("POST", "backups", JSONObject().put("passphrase", "clave"))
        val listed = items("backups").getJSONObject(0)
        // The listed location's file name equals the name returned by the backup call, with status
        // OK and copied false.
        assertEquals(listOf<Any>(backup.getString("name"), "OK", false), listOf(java.io.File(listed.getString("location")).name, listed.getString("status"), backup.getBoolean("copied")))
        // Making a backup stamps lastBackupAt in settings.
        assertTrue(api("GET", "settings").getJSONObject("settings").getLong("lastBackupAt") > 0)
    }

    @Test
    fun settingsDemoOnboardingAndLanAccess() {
        // A partial settings object: keys not sent keep their defaults in the reply, such as an
        // empty businessName and serverUrl.
        val saved = api("POST", "settings", JSONObject().put("ownerName", "Ana").put("baseCurrency", "USD").put("serverToken", "tok")
            .put("retentionDays", 30).put("captureBusiness", false).put("backupPassphrase", "clave")).getJSONObject("settings")
        // The reply shows backupPassphrase as true rather than its text. The record repository on
        // the next line still returns the real passphrase.
        assertEquals(listOf<Any>("Ana", "", "USD", false, "tok", "", 30, false, true),
            listOf("ownerName", "businessName", "baseCurrency", "decimalComma", "serverToken", "serverUrl", "retentionDays", "captureWhatsAppBusiness", "backupPassphrase")
                .map { saved.get(it) })
        assertEquals("clave", runBlocking { DatabaseProvider.recordRepository().loadSettings().backupPassphrase })
        // An unknown key is refused with 400, and the message names the key.
        assertEquals("Ajuste desconocido: color", api("POST", "settings", JSONObject().put("color", "azul"), 400).getString("error"))

        // Seeding demo data reports 8 stored items and sets demoSeeded, checked below.
        assertEquals(8, api("POST", "demo").getInt("stored"))
        api("POST", "onboarding/complete")
        val settings = api("GET", "settings").getJSONObject("settings")
        assertEquals(listOf(true, true), listOf(settings.getBoolean("demoSeeded"), settings.getBoolean("onboarded")))

        // LAN access restarts the server on every interface, and back on loopback.
        fun boundToAll(): Boolean? = ServerController.currentServer?.serverState?.socket?.inetAddress?.isAnyLocalAddress
        // Changing lanAccess rebinds the server without waiting. The loop polls every 50 ms for up
        // to 5 seconds until the socket is on the wildcard address (true) or off it (false), then
        // checks once more.
        for (lan in listOf(true, false)) {
            api("POST", "settings", JSONObject().put("lanAccess", lan))
            val deadline = System.currentTimeMillis() + 5000
            while (boundToAll() != lan && System.currentTimeMillis() < deadline) Thread.sleep(50)
            assertEquals(lan, boundToAll())
            // bootstrap's lanEnabled follows the setting.
            assertEquals(lan, api("GET", "bootstrap").getBoolean("lanEnabled"))
        }
    }

    @Test
    fun wopsRoutesReachTheBusinessRecords() {
        // Clears RecordDatabase.instance before the first wops call.
        RecordDatabase.instance = null
        // Stock and price are sent as strings, and stock is read back as a string below.
        val item = api("POST", "wops/items", JSONObject().put("sku", "A1").put("name", "Tornillo").put("stock", "10").put("price", "1.50"))
            .getJSONObject("item").getString("id")
        // The code check ignores case, so a1 collides with A1 and gets this 400 message.
        assertEquals("Ya existe un artículo con ese código", api("POST", "wops/items", JSONObject().put("sku", "a1").put("name", "Otro"), 400).getString("error"))
        // A movement of -3 takes stock from 10 to 7. With the creation, the movement list then
        // holds 2 entries.
        api("POST", "wops/items/$item/movement", JSONObject().put("delta", "-3").put("qty", "-3").put("reason", "Venta"))
        assertEquals("7", api("GET", "wops/items/$item").getJSONObject("item").getString("stock"))
        assertEquals(2, items("wops/movements").length())

        // Preview parses a semicolon-separated CSV into tables, each with rows and a column
        // mapping. The import call sends both back unchanged.
        val table = api("POST", "wops/import/preview?name=s.csv", "Código;Nombre;Existencia\nB2;Tuerca;4").getJSONArray("tables").getJSONObject(0)
        // In SKIP mode the new B2 row is added, giving 2 items before the delete.
        api("POST", "wops/import/inventory", JSONObject().put("rows", table.getJSONArray("rows")).put("mapping", table.getJSONObject("mapping")).put("mode", "SKIP"))
        assertEquals(2, items("wops/items").length())
        api("DELETE", "wops/items/$item")
        assertEquals(1, items("wops/items").length())

        api("POST", "wops/profile", JSONObject().put("name", "Ferretería Sol"))
        assertEquals("Ferretería Sol", api("GET", "wops/profile").getJSONObject("profile").getString("name"))
        // An unknown wops path answers 400, unlike the 404 of an unknown main API path.
        api("GET", "wops/nada", status = 400)
    }
}
