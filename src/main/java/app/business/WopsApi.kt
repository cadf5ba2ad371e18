package app.business

import android.app.Application
import app.common.TableImporter
import app.data.DataHolder
import org.json.JSONArray
import org.json.JSONObject

/**
 * The business ("wops") jobs, one entry each, for the HTTP router. Each answers the JSON the
 * router sends back; a rule broken by the request is an IllegalArgumentException (400).
 */
object WopsApi {
    private val tables = mapOf(
        "items" to "inventory", "inventory" to "inventory", "services" to "services", "documents" to "documents",
        "movements" to "movements", "timeEntries" to "timeEntries", "mail" to "mail"
    )

    private fun table(kind: String) = tables[kind] ?: throw IllegalArgumentException("Tipo desconocido: $kind")

    /** GET /api/wops/{kind}: `{items:[record]}`, newest first. */
    @JvmStatic
    fun list(app: Application, kind: String): JSONObject =
        JSONObject().put("items", RecordDatabase.instance(app).listRecords(table(kind)))

    /** GET /api/wops/{kind}/{id}: `{item}`. */
    @JvmStatic
    fun get(app: Application, kind: String, id: String): JSONObject =
        JSONObject().put("item", DataHolder(app).requireRecord(table(kind), id))

    /** DELETE /api/wops/{kind}/{id} (items, services): `{ok:true}`. */
    @JvmStatic
    fun delete(app: Application, kind: String, id: String): JSONObject {
        if (kind != "items" && kind != "services") throw IllegalArgumentException("No se puede borrar: $kind")
        RecordDatabase.instance(app).deleteRecord(table(kind), id)
        return JSONObject().put("ok", true)
    }

    /** POST /api/wops/items: `{item}`. */
    @JvmStatic
    fun saveItem(app: Application, body: JSONObject): JSONObject = DataHolder(app).let { it.runJob(ItemSave(it, body, "inventory")) as JSONObject }

    /** POST /api/wops/items/{id}/movement, body `{delta (or qty), reason}`: `{item}`. */
    @JvmStatic
    fun moveStock(app: Application, id: String, body: JSONObject): JSONObject {
        if (!body.has("delta")) body.put("delta", body.optString("qty"))
        return DataHolder(app).let { it.runJob(LedgerUpdate(it, "inventory", id, body, 0)) as JSONObject }
    }

    /** POST /api/wops/services: `{item}`. */
    @JvmStatic
    fun saveService(app: Application, body: JSONObject): JSONObject = DataHolder(app).let { it.runJob(ItemSave(body, it, "services")) as JSONObject }

    /** POST /api/wops/services/{id}/hours, body `{hours, progress, date (yyyy-MM-dd), note}`: `{item}`. */
    @JvmStatic
    fun logHours(app: Application, id: String, body: JSONObject): JSONObject =
        DataHolder(app).let { it.runJob(LedgerUpdate(it, "services", id, body, 1)) as JSONObject }

    /** POST /api/wops/documents: the numbered quote or proforma, `{item}`. */
    @JvmStatic
    fun createDocument(app: Application, body: JSONObject): JSONObject = DataHolder(app).let { it.runJob(DocumentJob(body, it, 0)) as JSONObject }

    /** GET /api/wops/profile: `{profile}` (empty object before the first save). */
    @JvmStatic
    fun getProfile(app: Application): JSONObject =
        JSONObject().put("profile", RecordDatabase.instance(app).getRecord("profile", "business") ?: JSONObject())

    /** POST /api/wops/profile, the issuer's letterhead: `{profile}`. */
    @JvmStatic
    fun saveProfile(app: Application, body: JSONObject): JSONObject {
        val profile = JSONObject().put("id", "business")
        for (key in listOf("name", "address", "phone", "email", "ruc", "dv", "website", "terms", "logo")) {
            profile.put(key, body.optString(key))
        }
        RecordDatabase.instance(app).saveRecord("profile", profile)
        return JSONObject().put("profile", profile)
    }

    /** GET /api/wops/smtp: `{smtp}` without the secret. */
    @JvmStatic
    fun getSmtp(app: Application): JSONObject = JSONObject().put("smtp", SmtpMailer.loadSmtpConfig(app))

    /** POST /api/wops/smtp: `{smtp}` as stored. */
    @JvmStatic
    fun saveSmtp(app: Application, body: JSONObject): JSONObject {
        SmtpMailer.saveSmtpConfig(app, body)
        return getSmtp(app)
    }

    /**
     * POST /api/wops/mail, body `{documentId, to, subject?, body?}`: queues the document's mail
     * (to defaults to its clientEmail), or the given subject and body: `{item}`.
     */
    @JvmStatic
    fun queueMail(app: Application, body: JSONObject): JSONObject {
        val documentId = body.optString("documentId")
        val subject = body.optString("subject")
        val mail = if (documentId.isNotBlank() && subject.isBlank()) {
            val document = DataHolder(app).requireRecord("documents", documentId)
            SmtpMailer.enqueueInvoice(app, document, body.optString("to").ifBlank { document.optString("clientEmail") })
        } else {
            SmtpMailer.enqueueMail(app, body.optString("to"), subject, body.optString("body", body.optString("message")), documentId)
        }
        return DataHolder.wrap(mail)
    }

    /** POST /api/wops/mail/{id}/retry: `{item}`. */
    @JvmStatic
    fun retryMail(app: Application, id: String): JSONObject = DataHolder(app).let { it.runJob(EmailRetry(it, "mail", id, 0)) as JSONObject }

    /** POST /api/wops/mail/{id}/cancel: `{item}`. */
    @JvmStatic
    fun cancelMail(app: Application, id: String): JSONObject = DataHolder(app).let { it.runJob(EmailRetry(it, "mail", id, 1)) as JSONObject }

    /** POST /api/wops/import/preview, the file's bytes: `{tables:[{label, headers, rows, mapping}], filename, notice}`. */
    @JvmStatic
    fun importPreview(app: Application, filename: String, bytes: ByteArray): JSONObject =
        TableImporter.extractTables(app, filename, bytes)

    /**
     * POST /api/wops/import/inventory, body `{rows, mapping?, mode: SKIP|UPDATE, filename?}`: rows are
     * objects on the canonical columns, or preview rows (arrays) read through mapping
     * `{column: index}`. Answers `{ok:true, imported, skipped}`.
     */
    @JvmStatic
    fun importInventory(app: Application, body: JSONObject): JSONObject {
        val mapping = body.optJSONObject("mapping")
        val rows = body.getJSONArray("rows")
        val objects = JSONArray()
        for (i in 0 until rows.length()) {
            val row = rows.get(i)
            objects.put(if (row is JSONArray && mapping != null) JSONObject().also { o ->
                mapping.keys().forEach { column -> o.put(column, row.optString(mapping.getInt(column))) }
            } else row)
        }
        val params = JSONObject(body.toString()).put("rows", objects)
        val result = DataHolder(app).let { it.runJob(DocumentJob(params, it, 1)) as JSONObject }.getJSONObject("item")
        return result.put("ok", true)
    }
}
