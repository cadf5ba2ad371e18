/*
 * Answers the /api/ requests with JSON. route passes each request to dispatch, which splits the
 * path, treats HEAD as GET and sends wops and backups paths to their own handlers; every other
 * path becomes a route key string that a single when maps to a handler. Reads take one snapshot of
 * each repository Flow with first() and build nested JSONObjects. Writes parse the body with the
 * text and number helpers, where a missing key and JSON null both read as null. Every handler
 * answers through json, error or notFound, and the exceptions they throw turn into statuses in
 * handleRequestSafely.
 */
package app.http

import android.app.Application
import android.net.Uri
import app.database.DatabaseProvider
import app.business.WopsApi
import app.capture.ChatParser
import app.capture.ExportedMessage
import app.capture.IncomingMessage
import app.data.AppSettings
import app.data.DemoDataSeeder
import app.data.EntityJsonMapper
import app.data.RecordRepository
import app.data.SettingsRepository
import app.time.CountryCatalog
import com.quamebex.local.data.db.CurrencyTotal
import kotlinx.coroutines.flow.first
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.lang.reflect.Modifier
import java.net.InetAddress
import java.net.NetworkInterface
import java.time.LocalDate
import java.time.ZoneId

/**
 * The /api/ routes: JSON in and out, entities through EntityJsonMapper,
 * other rows by their property names. A rule break (IllegalArgumentException) or bad JSON is a 400
 * with its message; an unknown route a 404; any other failure reaches TaskRunnable's 500.
 */
class ApiRouter(
    val application: Application,
    val records: RecordRepository,
    val repo: SettingsRepository,
    val token: String,
) {
    /**
     * A getter, so DatabaseProvider.backupManager() is fetched again on each use and never cached
     * in this router.
     */
    private val backups get() = DatabaseProvider.backupManager()

    suspend fun route(request: HttpRequest): HttpResponse = handleRequestSafely(request)

    /**
     * Wraps every handler dispatch reaches, including wops and handleBackups, so a require failure
     * or a missing JSON key anywhere below becomes a 400. Other exception types pass through
     * unchanged.
     */
    suspend fun handleRequestSafely(request: HttpRequest): HttpResponse = try {
        dispatch(request)
    } catch (e: IllegalArgumentException) {
        // The fixed texts are used only when the exception carries no message.
        error(400, e.message ?: "Solicitud inválida")
    } catch (e: JSONException) {
        error(400, e.message ?: "JSON inválido")
    }

    /** Route keys read "METHOD first/{id}/action": the second path segment is the id. */
    private fun routeKey(method: String, parts: List<String>) =
        method + " " + parts[0] + (if (parts.size > 1) "/{id}" else "") + parts.drop(2).joinToString("") { "/$it" }

    /**
     * Route keys are matched top-down. A path like "/api/deals/abc/stage" gives parts
     * ["deals","abc","stage"] and the key "POST deals/{id}/stage".
     */
    private suspend fun dispatch(request: HttpRequest): HttpResponse {
        // "/api/" alone trims to "" and splits to [""], so parts[0] is empty, the key is "GET "
        // and the answer is notFound. parts is never empty, so parts[0] is always readable.
        val parts = request.path.removePrefix("/api/").trim('/').split('/')
        // id is the second segment, or "" for routes without one.
        val id = parts.getOrElse(1) { "" }
        // HEAD reaches the same handler as GET.
        val method = if (request.method == "HEAD") "GET" else request.method
        // Needs a segment after "wops"; a bare "/api/wops" falls through to the when and gets a
        // 404. The leading "wops" is dropped before routing.
        if (parts[0] == "wops" && parts.size > 1) return wops(method, parts.drop(1), request)
        // The rest of the path is joined back with "/" so handleBackups can refuse any sub-path.
        if (parts[0] == "backups") return handleBackups(method, parts.drop(1).joinToString("/"), request)
        return when (routeKey(method, parts)) {
            "GET bootstrap" -> buildBootstrap()
            "GET dashboard" -> buildDashboard()
            "GET conversations" -> listConversations(request)
            "GET conversations/{id}" -> conversationDetail(id)
            "POST ingest" -> ingestMessages(request)
            "POST import-chat" -> importChat(request)
            "GET deals" -> listDeals(request)
            "POST deals" -> createDeal(request)
            "PUT deals/{id}" -> updateDeal(id, body(request))
            "POST deals/{id}/stage" -> done { records.updateDealStage(id, body(request).getString("stage")) }
            "GET receivables" -> listReceivables()
            "POST receivables" -> createReceivable(body(request))
            "POST receivables/{id}/payment" -> done { records.registerPayment(id, body(request).getLong("amountCents")) }
            "POST receivables/{id}/writeoff" -> done { records.writeOffReceivable(id) }
            "GET tasks" -> json(items(entities(records.tasks(), 7)))
            "POST tasks" -> createTask(request)
            "POST tasks/{id}/complete" -> done { records.completeTask(id) }
            "GET approvals" -> listApprovals()
            "POST approvals/{id}/decide" -> done { records.decideApproval(id, body(request).getBoolean("approve")) }
            "GET insights" -> listInsights(request.query["status"])
            "POST insights/{id}/status" -> done { records.setInsightStatus(id, body(request).getString("status")) }
            "GET evidence" -> listEvidence()
            "POST evidence/{id}/rename" -> done { records.renameEvidence(id, body(request).getString("name")) }
            "GET export/{id}" -> when (id) {
                "receivables.csv" -> csv(records.exportReceivablesCsv())
                "tasks.csv" -> csv(records.exportTasksCsv())
                else -> notFound()
            }
            "GET settings" -> json(JSONObject().put("settings", settingsJson(ConfigLoader(this)())))
            "POST settings" -> saveSettings(body(request))
            "POST demo" -> json(ok().put("stored", DemoDataSeeder().seedDemoMessages(records)))
            "POST onboarding/{id}" -> if (id == "complete") done { repo.setOnboarded(true) } else notFound()
            else -> notFound()
        }
    }

    /** The business records (/api/wops/...), through WopsApi. */
    private fun wops(method: String, parts: List<String>, request: HttpRequest): HttpResponse {
        // Each WopsApi call returns the JSONObject that json wraps; the 404 branches return from
        // the function directly and skip json.
        val app = application
        // parts no longer holds "wops", so the id is again at index 1: "/api/wops/items/5" gives
        // ["items","5"].
        val id = parts.getOrElse(1) { "" }
        // The fixed keys are listed before the generic ones built from parts[0], so "GET profile"
        // reaches getProfile and not WopsApi.list. "POST items/{id}/movement" is never taken by
        // the generic lines, which match only GET and DELETE.
        return json(when (routeKey(method, parts)) {
            "GET profile" -> WopsApi.getProfile(app)
            "POST profile" -> WopsApi.saveProfile(app, body(request))
            "GET smtp" -> WopsApi.getSmtp(app)
            "POST smtp" -> WopsApi.saveSmtp(app, body(request))
            "POST import/{id}" -> when (id) {
                "preview" -> WopsApi.importPreview(app, request.query["name"] ?: "", request.body)
                "inventory" -> WopsApi.importInventory(app, body(request))
                else -> return notFound()
            }
            "POST items" -> WopsApi.saveItem(app, body(request))
            "POST items/{id}/movement" -> WopsApi.moveStock(app, id, body(request))
            "POST services" -> WopsApi.saveService(app, body(request))
            "POST services/{id}/hours" -> WopsApi.logHours(app, id, body(request))
            "POST documents" -> WopsApi.createDocument(app, body(request))
            "POST mail" -> WopsApi.queueMail(app, body(request))
            "POST mail/{id}/retry" -> WopsApi.retryMail(app, id)
            "POST mail/{id}/cancel" -> WopsApi.cancelMail(app, id)
            "GET ${parts[0]}" -> WopsApi.list(app, parts[0])
            "GET ${parts[0]}/{id}" -> WopsApi.get(app, parts[0], id)
            "DELETE ${parts[0]}/{id}" -> WopsApi.delete(app, parts[0], id)
            else -> return notFound()
        })
    }

    // ── Reads ─────────────────────────────────────────────────────────────────────────────────

    /** What the page needs to start: settings, currency options and, with LAN access on, this device's IPv4 addresses. */
    suspend fun buildBootstrap(): HttpResponse {
        // One settings snapshot serves both the settings object and the lanAccess check, so the
        // two always agree.
        val config = ConfigLoader(this)()
        val currencies = CountryCatalog.currencyInfos().map { JSONObject().put("code", it.code).put("name", it.name).put("symbol", it.symbol) }
        // When no server is running the page is told port 8787.
        return json(JSONObject().put("settings", settingsJson(config)).put("currencies", JSONArray(currencies))
            .put("lanAddresses", JSONArray(if (config.lanAccess) lanAddresses() else emptyList()))
            .put("port", ServerController.currentServer?.port ?: 8787).put("lanEnabled", config.lanAccess))
    }

    /**
     * Every list here is a single first() snapshot, not a live subscription.
     */
    suspend fun buildDashboard(): HttpResponse {
        val summary = records.buildSummary()
        val db = records.database
        val now = System.currentTimeMillis()
        // Open tasks without a due date are dropped. The rest split at the current time: a dueAt
        // before now is overdue, now or later is due.
        val (overdue, due) = db.tasks().observeOpen().first().filter { it.dueAt != null }.partition { it.dueAt!! < now }
        // Voice notes are looked for only among the 200 rows observeRecent(200) gives, and at most
        // 20 of them are kept.
        val voiceNotes = db.messages().observeRecent(200).first().filter { it.isVoiceNote }.take(20)
        return json(JSONObject().put("messagesToday", summary.messagesToday).put("tasksToday", summary.tasksToday)
            .put("overdueTasks", summary.overdueTasks).put("tasksDue", entities(due, 7)).put("tasksOverdue", entities(overdue, 7))
            .put("openByCurrency", JSONObject(summary.openByCurrency)).put("overdueByCurrency", JSONObject(summary.overdueByCurrency))
            .put("collectedByCurrency", collectedThisMonth())
            .put("pendingApprovals", entities(db.approvals().observePending().first(), 8)).put("pendingApprovalCount", summary.pendingApprovals)
            .put("voiceNotes", JSONArray(voiceNotes.map(::propsJson))).put("voiceNoteCount", summary.voiceNotes))
    }

    suspend fun listConversations(request: HttpRequest): HttpResponse =
        json(items(JSONArray(records.conversations(request.query["q"]).map(::propsJson))))

    suspend fun conversationDetail(id: String): HttpResponse {
        // A missing conversation answers 404 directly rather than by exception. A missing contact
        // becomes JSON null.
        val entity = records.conversation(id) ?: return error(404, "Conversación no encontrada")
        val contact = records.database.contacts().byKey(entity.contactKey)
        return json(JSONObject().put("conversation", propsJson(entity)).put("contact", contact?.let(::propsJson) ?: JSONObject.NULL)
            .put("messages", JSONArray(records.conversationMessages(id).map(::propsJson)))
            .put("insights", JSONArray(records.conversationInsights(id).map(::propsJson))))
    }

    /** Deals with their totals: open pipeline per currency and amounts per stage and currency. */
    suspend fun listDeals(request: HttpRequest): HttpResponse {
        val deals = records.deals()
        // Nested sums by stage, then currency. Two USD deals in stage "won" of 1000 and 500 cents
        // give {"won":{"USD":1500}}.
        val byStage = deals.groupBy { it.stage }.mapValues { (_, list) -> list.groupBy { it.currency }.mapValues { (_, d) -> d.sumOf { it.amountCents } } }
        val totals = JSONObject().put("count", deals.size).put("pipeline", currencyTotals(records.database.deals().observePipelineTotals().first()))
            .put("byStage", JSONObject(byStage))
        return json(items(entities(deals, 6)).put("totals", totals))
    }

    /**
     * Open, overdue as of this moment, and collected since the first of this month, each per
     * currency.
     */
    private suspend fun listReceivables(): HttpResponse {
        val dao = records.database.receivables()
        val totals = JSONObject().put("open", currencyTotals(dao.openTotalsOnce()))
            .put("overdue", currencyTotals(dao.overdueTotalsOnce(System.currentTimeMillis()))).put("collected", collectedThisMonth())
        return json(items(entities(records.receivables(), 4)).put("totals", totals))
    }

    suspend fun listApprovals(): HttpResponse = json(items(entities(records.approvals(), 8)))

    suspend fun listInsights(status: String?): HttpResponse = json(items(JSONArray(records.insights(status).map(::propsJson))))

    suspend fun listEvidence(): HttpResponse = json(items(entities(records.evidence(), 5)))

    /**
     * GET lists the backups; POST backs up now: an encrypted .opb with the passphrase sent, else the
     * stored one (else the device key), copied into the chosen folder when one is set.
     */
    suspend fun handleBackups(method: String, sub: String, request: HttpRequest): HttpResponse {
        // Only /api/backups itself is served; any deeper path is a 404.
        if (sub.isNotEmpty()) return notFound()
        return when (method) {
            "GET" -> json(items(entities(records.backups(), 3)))
            "POST" -> {
                val settings = ConfigLoader(this)()
                // An empty request body parses to an empty object, so text returns null and the
                // stored passphrase is used.
                val file = backups.writeEncryptedBackup(body(request).text("passphrase")?.takeIf { it.isNotBlank() } ?: settings.backupPassphrase)
                // copied is false when no folder is set, else whatever copyBackup reports. item is
                // the first entry records.backups() returns after the write.
                val copied = settings.backupFolderUri?.let { backups.copyBackup(Uri.parse(it), file) } ?: false
                json(ok().put("name", file.name).put("size", file.length()).put("copied", copied)
                    .put("item", EntityJsonMapper(3).invoke(records.backups().first())))
            }
            else -> notFound()
        }
    }

    // ── Writes ────────────────────────────────────────────────────────────────────────────────

    suspend fun createDeal(request: HttpRequest): HttpResponse {
        val b = body(request)
        val deal = records.addDeal(b.text("title") ?: "", b.number("amountCents") ?: 0L, b.text("currency") ?: "",
            b.text("client") ?: "", b.text("stage") ?: "", b.text("nextStep"))
        // Notes need a second save and are written only when not blank; otherwise the row from
        // addDeal is returned as it is.
        val saved = b.text("notes")?.takeIf { it.isNotBlank() }?.let { records.saveDeal(deal.copy(notes = it)) } ?: deal
        return json(JSONObject().put("item", EntityJsonMapper(6).invoke(saved)))
    }

    /** Edits the fields the body names; blank next step and notes are cleared. */
    private suspend fun updateDeal(id: String, b: JSONObject): HttpResponse {
        // Throwing IllegalArgumentException turns an unknown id into a 400 with this message, not
        // a 404.
        val d = records.database.deals().byId(id) ?: throw IllegalArgumentException("Negocio no encontrado.")
        // Key absent keeps the old value; key present but null or blank clears it. {"notes":""}
        // stores null, and a body without "notes" leaves them as they were.
        fun optional(key: String, old: String?) = if (b.has(key)) b.text(key)?.takeIf { it.isNotBlank() } else old
        // For these fields an absent or null key keeps the stored value, so they cannot be cleared
        // this way.
        val saved = records.saveDeal(d.copy(
            title = b.text("title") ?: d.title, clientName = b.text("client") ?: d.clientName, amountCents = b.number("amountCents") ?: d.amountCents,
            currency = b.text("currency") ?: d.currency, stage = b.text("stage") ?: d.stage,
            nextStep = optional("nextStep", d.nextStep), notes = optional("notes", d.notes),
        ))
        return json(JSONObject().put("item", EntityJsonMapper(6).invoke(saved)))
    }

    private suspend fun createReceivable(b: JSONObject): HttpResponse {
        // getLong throws JSONException when amountCents or dueAt is missing, which
        // handleRequestSafely answers with 400.
        val item = records.addReceivable(b.text("client") ?: "", b.getLong("amountCents"), b.text("currency") ?: "",
            b.getLong("dueAt"), b.text("phone"), b.text("notes"))
        return json(JSONObject().put("item", EntityJsonMapper(4).invoke(item)))
    }

    suspend fun createTask(request: HttpRequest): HttpResponse {
        val b = body(request)
        // dueAt is optional here, unlike for receivables.
        val task = records.addTask(b.text("title") ?: "", b.number("dueAt"), b.text("detail"), b.text("kind") ?: "", b.text("counterparty"))
        return json(JSONObject().put("item", EntityJsonMapper(7).invoke(task)))
    }

    /** What OutboxSync on another device posts: {device, messages:[...]}; each message is stored once. */
    suspend fun ingestMessages(request: HttpRequest): HttpResponse {
        val b = body(request)
        val device = b.text("device") ?: ""
        val array = b.getJSONArray("messages")
        var stored = 0
        // A message missing conversationTitle, body or timestamp throws JSONException and ends the
        // request with a 400. The ingest calls already made for earlier messages are not undone
        // here.
        for (index in 0 until array.length()) {
            val m = array.getJSONObject(index)
            val result = records.ingestIncomingMessage(IncomingMessage(
                m.getString("conversationTitle"), m.optBoolean("isGroup"), m.text("senderName"), m.getString("body"),
                m.getLong("timestamp"), m.text("sourcePackage") ?: device, m.optBoolean("hasAttachment"),
                m.optBoolean("isVoiceNote"), m.number("voiceDurationSec")?.toInt(),
            ), true)
            // stored counts only messages the repository reports as newly inserted.
            if (result.inserted) stored++
        }
        // Everything not stored counts as a duplicate: 5 sent and 3 inserted report duplicates 2.
        return json(ok().put("device", device).put("stored", stored).put("duplicates", array.length() - stored))
    }

    /** A WhatsApp chat export as the body, its file name in ?name=; the last 4000 messages are stored, as the app's own import does. */
    suspend fun importChat(request: HttpRequest): HttpResponse {
        // The name query defaults to "chat.txt"; if no chat name can be read from it, a fixed
        // title is used.
        val title = ChatParser.extractChatName(request.query["name"] ?: "chat.txt") ?: "Chat importado"
        val messages = ChatParser.parseMessages(String(request.body, Charsets.UTF_8)).filterIsInstance<ExportedMessage>()
        // require gives a 400 with this text when no exported message is parsed.
        require(messages.isNotEmpty()) { "El archivo no parece un chat exportado de WhatsApp." }
        val result = records.importChat(title, messages)
        val inserted = result.getInt("inserted")
        // The count is capped at 4000 to match the import limit: 5000 parsed and 3500 inserted
        // report 500 duplicates.
        return json(ok().put("title", title).put("imported", inserted).put("duplicates", minOf(messages.size, 4000) - inserted)
            .put("insights", result.getInt("insights")))
    }

    /** Only the keys named; a group of keys written by one edit keeps the others' stored values. LAN access restarts the server. */
    private suspend fun saveSettings(b: JSONObject): HttpResponse {
        // s holds the values from before the edit and fills in whatever a grouped setter needs but
        // the body omits.
        val s = ConfigLoader(this)()
        val keys = b.keys().asSequence().toList()
        // All keys are checked before any write, so one unknown key rejects the whole body and
        // nothing is saved.
        keys.forEach { require(it in SETTING_KEYS) { "Ajuste desconocido: $it" } }
        // A key sent as JSON null stores "". flag's getBoolean throws JSONException, a 400, on a
        // value that is not a boolean.
        fun text(key: String, old: String) = if (b.has(key)) b.text(key) ?: "" else old
        fun flag(key: String, old: Boolean) = if (b.has(key)) b.getBoolean(key) else old
        // Sending only ownerName still calls the pair setter, with businessName taken from s.
        if (b.has("ownerName") || b.has("businessName")) repo.setOwnerAndBusiness(text("ownerName", s.ownerName), text("businessName", s.businessName))
        // countryCode takes precedence: setLocale also receives currency and decimal comma, so
        // setCurrency runs only when no country is sent.
        if (b.has("countryCode")) repo.setLocale(text("countryCode", s.countryCode), text("baseCurrency", s.baseCurrency), flag("decimalComma", s.decimalComma))
        else if (b.has("baseCurrency") || b.has("decimalComma")) repo.setCurrency(text("baseCurrency", s.baseCurrency), flag("decimalComma", s.decimalComma))
        // The four sync fields are always written together, with unsent ones kept from s.
        if (listOf("mode", "serverUrl", "serverToken", "deviceName").any(b::has)) {
            records.syncState(text("mode", s.mode), text("serverUrl", s.serverUrl), text("serverToken", s.serverToken), text("deviceName", s.deviceName))
        }
        // Keys already handled by the grouped setters match no branch here and are skipped.
        for (key in keys) when (key) {
            "onboarded" -> repo.setOnboarded(b.getBoolean(key))
            "lanAccess" -> repo.setLanAccess(b.getBoolean(key))
            "captureEnabled" -> repo.setCaptureEnabled(b.getBoolean(key))
            "captureBusiness" -> repo.setCaptureBusiness(b.getBoolean(key))
            "autoBackup" -> repo.setAutoBackup(b.getBoolean(key))
            "dailyDigest" -> repo.setDailyDigest(b.getBoolean(key))
            "retentionDays" -> repo.setRetentionDays(b.getInt(key))
            "backupPassphrase" -> repo.setBackupPassphrase(b.text(key))
            "backupFolderUri" -> repo.setBackupFolderUri(b.text(key))
        }
        // Compared with the value from before the edit, so sending the current value again causes
        // no restart.
        if (b.has("lanAccess") && b.getBoolean("lanAccess") != s.lanAccess) {
            // After this answer has left: restart stops this server's threads.
            Thread({ Thread.sleep(300); ServerController.instance.restart() }, "operativo-http-restart").apply { isDaemon = true }.start()
        }
        // Reloaded after the writes so the answer shows what was stored.
        return json(JSONObject().put("settings", settingsJson(ConfigLoader(this)())))
    }

    // ── Helpers ───────────────────────────────────────────────────────────────────────────────

    private fun json(body: JSONObject) = ResponseEnvelope(200, body).toResponse()

    /**
     * The body carries the status as well as the message.
     */
    private fun error(status: Int, message: String) = ResponseEnvelope(status, JSONObject().put("error", message).put("status", status)).toResponse()

    private fun notFound() = error(404, "Ruta no encontrada")

    private fun ok() = JSONObject().put("ok", true)

    /**
     * Inline, so exceptions from action reach handleRequestSafely as if thrown in dispatch.
     */
    private inline fun done(action: () -> Unit): HttpResponse {
        action()
        return json(ok())
    }

    private fun items(array: JSONArray) = JSONObject().put("items", array)

    /**
     * One mapper instance serves every row of the list.
     */
    private fun entities(list: List<Any>, mode: Int) = EntityJsonMapper(mode).let { mapper -> JSONArray(list.map { mapper.invoke(it) }) }

    /**
     * A blank body becomes an empty object: optional keys read as null and required getX calls
     * throw JSONException, a 400.
     */
    private fun body(request: HttpRequest): JSONObject =
        String(request.body, Charsets.UTF_8).let { if (it.isBlank()) JSONObject() else JSONObject(it) }

    /**
     * The whole file is read into memory. Content-Disposition makes the browser save it under its
     * own name.
     */
    private fun csv(file: File) = HttpResponse(200, "text/csv; charset=utf-8", file.readBytes(),
        mapOf("Content-Disposition" to "attachment; filename=\"${file.name}\""))

    private fun currencyTotals(totals: List<CurrencyTotal>) = JSONObject(records.byCurrency(totals))

    /** Payments received since the first day of this month, per currency. */
    private suspend fun collectedThisMonth(): JSONObject {
        // The month start follows the system default zone: any time on the 17th gives 00:00 local
        // on the 1st.
        val zone = ZoneId.systemDefault()
        val since = LocalDate.now(zone).withDayOfMonth(1).atStartOfDay(zone).toInstant().toEpochMilli()
        return currencyTotals(records.database.receivables().observeCollectedSince(since).first())
    }

    /** Every field by its name; the backup passphrase only as whether one is stored. */
    private fun settingsJson(settings: AppSettings) =
        propsJson(settings).put("backupPassphrase", !settings.backupPassphrase.isNullOrEmpty())

    /** A row's fields by their (Kotlin property) names, null as JSON null. */
    private fun propsJson(row: Any) = JSONObject().apply {
        // Only fields declared on the row's own class are read, not inherited ones.
        for (field in row.javaClass.declaredFields) {
            // Skips static fields, which are not per-row data.
            if (Modifier.isStatic(field.modifiers)) continue
            // Needed because the backing fields of Kotlin properties are private.
            field.isAccessible = true
            put(field.name, field.get(row) ?: JSONObject.NULL)
        }
    }

    /**
     * Keeps the interfaces the EntityJsonMapper(10) call accepts and takes their addresses from
     * EntityJsonMapper(11). Of those, only the ones Inet4Predicate accepts are kept, as host
     * address strings.
     */
    @Suppress("UNCHECKED_CAST")
    private fun lanAddresses(): List<String> = NetworkInterface.getNetworkInterfaces().asSequence()
        .filter { EntityJsonMapper(10).invoke(it) as Boolean }
        .flatMap { EntityJsonMapper(11).invoke(it) as Sequence<InetAddress> }
        .filter { Inet4Predicate.instance.invoke(it) as Boolean }
        .map { it.hostAddress!! }.toList()

    /**
     * isNull is true both for a missing key and for JSON null, so either gives null.
     */
    private fun JSONObject.text(key: String): String? = if (isNull(key)) null else getString(key)

    /**
     * A value that cannot be read as a long makes getLong throw JSONException, a 400.
     */
    private fun JSONObject.number(key: String): Long? = if (isNull(key)) null else getLong(key)

    companion object {
        // saveSettings accepts only these keys. A new setting needs a name here and a branch or
        // grouped setter in saveSettings, or it passes the check but is never stored.
        private val SETTING_KEYS = setOf(
            "ownerName", "businessName", "countryCode", "baseCurrency", "decimalComma", "mode", "serverUrl", "serverToken",
            "deviceName", "lanAccess", "captureEnabled", "captureBusiness", "retentionDays", "autoBackup", "dailyDigest",
            "backupPassphrase", "backupFolderUri", "onboarded",
        )
    }
}
