/*
 * Serializes the Room tables, a settings snapshot and the RecordDatabase export into one JSON
 * document, and restores such a document back into the same stores. buildBackup reads each DAO's
 * all() list and maps every entity field to a key, writing JSONObject.NULL for absent values.
 * restoreBackup reverses that mapping with the private helpers at the bottom, which turn missing
 * keys or explicit nulls back into Kotlin nulls. Room rows are written inside one transaction;
 * afterwards the wopsBusiness section is imported separately into RecordDatabase, once its queued
 * mail has been cancelled.
 */
package app.backup

import android.app.Application
import android.net.Uri
import androidx.documentfile.provider.DocumentFile
import androidx.room.withTransaction
import app.business.RecordDatabase
import app.data.RecordRepository
import app.data.SettingsRepository
import com.quamebex.local.data.db.AppDatabase
import com.quamebex.local.data.db.ContactEntity
import com.quamebex.local.data.db.ConversationEntity
import com.quamebex.local.data.db.DealEntity
import com.quamebex.local.data.db.InsightEntity
import com.quamebex.local.data.db.MessageEntity
import com.quamebex.local.data.db.ReceivableEntity
import kotlinx.coroutines.flow.first
import java.io.File
import kotlin.jvm.internal.Ref
import org.json.JSONArray
import org.json.JSONObject

/**
 * Exporta e importa el estado de la app como JSON: datos del negocio, contactos,
 * conversaciones, mensajes, insights, pipeline, cuentas por cobrar, tareas,
 * aprobaciones y evidencias. De las evidencias solo se incluye la metadata.
 */
class BackupManager(
    val appContext: Application,
    private val db: AppDatabase,
    internal val settingsStore: SettingsRepository,
    internal val repository: RecordRepository
) {
    /** Escribe un respaldo cifrado .opb (con frase, o con la clave del dispositivo si no hay). */
    suspend fun writeEncryptedBackup(passphrase: String?): File = BackupWriter(this, passphrase)()

    /** Copia el respaldo a la carpeta elegida (árbol SAF); false si no se alcanza la carpeta. */
    fun copyBackup(treeUri: Uri, file: File): Boolean = runCatching {
        // A plain folder path (file:) is copied directly; the system folder picker gives a SAF tree.
        if (treeUri.scheme == "file") return file.copyTo(File(treeUri.path!!, file.name), true).isFile
        val target = DocumentFile.fromTreeUri(appContext, treeUri)?.createFile("application/octet-stream", file.name) ?: return false
        appContext.contentResolver.openOutputStream(target.uri)?.use { out -> file.inputStream().use { it.copyTo(out) } } != null
    }.getOrDefault(false)

    /**
     * Takes a single value from the settings flow with first(), so the business block reflects
     * settings at call time and does not follow later changes. Each table is read fully into
     * memory before conversion, so the whole backup is held as one JSONObject tree.
     */
    suspend fun buildBackup(): JSONObject {
        val settingsSnapshot = settingsStore.settings.first()

        val tables = JSONObject()

        val c = db.contacts().all()
        // Nullable fields are stored as JSONObject.NULL so the key stays present as an explicit
        // null. optStringOrNull and optLongOrNull read both that and a missing key back as null.
        tables.put("contacts", JSONArray().apply { c.forEach { put(JSONObject()
            .put("id", it.id).put("displayName", it.displayName).put("normalizedKey", it.normalizedKey)
            .put("phone", it.phone ?: JSONObject.NULL).put("isGroup", it.isGroup)
            .put("company", it.company ?: JSONObject.NULL).put("tags", it.tags)
            .put("notes", it.notes ?: JSONObject.NULL).put("createdAt", it.createdAt)
            .put("lastMessageAt", it.lastMessageAt ?: JSONObject.NULL)) } })

        val cv = db.conversations().all()
        tables.put("conversations", JSONArray().apply { cv.forEach { put(JSONObject()
            .put("id", it.id).put("contactKey", it.contactKey).put("title", it.title)
            .put("isGroup", it.isGroup).put("lastMessageAt", it.lastMessageAt)
            .put("messageCount", it.messageCount).put("pinned", it.pinned).put("archived", it.archived)
            .put("lastPreview", it.lastPreview ?: JSONObject.NULL)) } })

        // The fingerprint written here is the duplicate check in restoreBackup, so it must stay in
        // the export.
        val msgs = db.messages().all()
        tables.put("messages", JSONArray().apply { msgs.forEach { put(JSONObject()
            .put("id", it.id).put("conversationId", it.conversationId)
            .put("conversationTitle", it.conversationTitle).put("senderName", it.senderName ?: JSONObject.NULL)
            .put("body", it.body).put("timestamp", it.timestamp).put("capturedAt", it.capturedAt)
            .put("sourcePackage", it.sourcePackage).put("isGroup", it.isGroup)
            .put("isVoiceNote", it.isVoiceNote).put("voiceDurationSec", it.voiceDurationSec ?: JSONObject.NULL)
            .put("hasAttachment", it.hasAttachment).put("fingerprint", it.fingerprint)
            .put("processed", it.processed)) } })

        val ins = db.insights().all()
        tables.put("insights", JSONArray().apply { ins.forEach { put(JSONObject()
            .put("id", it.id).put("messageId", it.messageId).put("conversationId", it.conversationId)
            .put("type", it.type).put("title", it.title).put("detail", it.detail)
            .put("amountCents", it.amountCents ?: JSONObject.NULL).put("currency", it.currency ?: JSONObject.NULL)
            .put("dueAt", it.dueAt ?: JSONObject.NULL).put("counterparty", it.counterparty ?: JSONObject.NULL)
            .put("confidence", it.confidence).put("status", it.status).put("createdAt", it.createdAt)) } })

        val deals = db.deals().all()
        tables.put("deals", JSONArray().apply { deals.forEach { put(JSONObject()
            .put("id", it.id).put("title", it.title).put("contactId", it.contactId ?: JSONObject.NULL)
            .put("clientName", it.clientName).put("stage", it.stage).put("amountCents", it.amountCents)
            .put("currency", it.currency).put("probability", it.probability)
            .put("nextStep", it.nextStep ?: JSONObject.NULL).put("nextActionAt", it.nextActionAt ?: JSONObject.NULL)
            .put("sourceInsightId", it.sourceInsightId ?: JSONObject.NULL).put("notes", it.notes ?: JSONObject.NULL)
            .put("createdAt", it.createdAt).put("updatedAt", it.updatedAt)) } })

        val recv = db.receivables().all()
        tables.put("receivables", JSONArray().apply { recv.forEach { put(JSONObject()
            .put("id", it.id).put("clientName", it.clientName).put("contactId", it.contactId ?: JSONObject.NULL)
            .put("phone", it.phone ?: JSONObject.NULL).put("amountCents", it.amountCents).put("paidCents", it.paidCents)
            .put("currency", it.currency).put("issuedAt", it.issuedAt).put("dueAt", it.dueAt).put("status", it.status)
            .put("lastReminderAt", it.lastReminderAt ?: JSONObject.NULL).put("paidAt", it.paidAt ?: JSONObject.NULL)
            .put("sourceInsightId", it.sourceInsightId ?: JSONObject.NULL).put("notes", it.notes ?: JSONObject.NULL)) } })

        val tasks = db.tasks().all()
        tables.put("tasks", JSONArray().apply { tasks.forEach { put(JSONObject()
            .put("id", it.id).put("title", it.title).put("detail", it.detail ?: JSONObject.NULL)
            .put("kind", it.kind).put("counterparty", it.counterparty ?: JSONObject.NULL)
            .put("contactId", it.contactId ?: JSONObject.NULL).put("dueAt", it.dueAt ?: JSONObject.NULL)
            .put("priority", it.priority).put("status", it.status)
            .put("sourceMessageId", it.sourceMessageId ?: JSONObject.NULL).put("createdAt", it.createdAt)
            .put("completedAt", it.completedAt ?: JSONObject.NULL)) } })

        val approvals = db.approvals().all()
        tables.put("approvals", JSONArray().apply { approvals.forEach { put(JSONObject()
            .put("id", it.id).put("title", it.title).put("requestedBy", it.requestedBy)
            .put("amountCents", it.amountCents ?: JSONObject.NULL).put("currency", it.currency ?: JSONObject.NULL)
            .put("detail", it.detail ?: JSONObject.NULL).put("status", it.status)
            .put("sourceMessageId", it.sourceMessageId ?: JSONObject.NULL).put("createdAt", it.createdAt)
            .put("decidedAt", it.decidedAt ?: JSONObject.NULL)) } })

        val evidence = db.evidence().all()
        tables.put("evidence", JSONArray().apply { evidence.forEach { put(JSONObject()
            .put("id", it.id).put("kind", it.kind).put("localPath", it.localPath ?: JSONObject.NULL)
            .put("note", it.note).put("transcript", it.transcript ?: JSONObject.NULL)
            .put("relatedInsightId", it.relatedInsightId ?: JSONObject.NULL)
            .put("contactId", it.contactId ?: JSONObject.NULL).put("sha256", it.sha256 ?: JSONObject.NULL)
            .put("sizeBytes", it.sizeBytes).put("createdAt", it.createdAt)) } })

        // schema 1 describes the key layout written below. Renaming a key in this method also
        // requires changing the matching read in restoreBackup.
        val backup = JSONObject().put("app", "operativo").put("schema", 1).put("createdAt", System.currentTimeMillis())
        backup.put(
            "business",
            JSONObject()
                .put("owner", settingsSnapshot.ownerName)
                .put("business", settingsSnapshot.businessName)
                .put("currency", settingsSnapshot.baseCurrency)
                .put("country", settingsSnapshot.countryCode)
                .put("decimalComma", settingsSnapshot.decimalComma)
        )
        backup.put("tables", tables)

        // This section comes from RecordDatabase.instance(appContext), not from the Room db, so it is
        // captured in a separate read from the tables above.
        backup.put(
            "wopsBusiness",
            RecordDatabase.instance(appContext).exportJson()
        )

        return backup
    }

    /**
     * Returns the success flag followed by counts for contacts, conversations, messages, insights,
     * deals and receivables, in that order. A row missing a required key (getString, getBoolean,
     * getLong) throws JSONException. That aborts the Room transaction so none of its rows are
     * kept, and the exception propagates instead of producing a BackupResult.
     */
    suspend fun restoreBackup(root: JSONObject): BackupResult {
        // Without a tables object nothing is written, including wopsBusiness, and all counts are
        // zero.
        val t = root.optJSONObject("tables") ?: return BackupResult(false, 0, 0, 0, 0, 0, 0, "Respaldo sin datos.")
        // Counters are plain vars captured by the transaction lambda. Each one increments once per
        // row handed to the DAO, whether or not a row with that id already existed.
        var cc = 0
        var cvc = 0
        var mc = 0
        var ic = 0
        var dc = 0
        var rc = 0
        val tc = Ref.IntRef()
        db.withTransaction {
            // When absent, tags defaults to an empty string and createdAt to the restore time.
            t.array("contacts") { o -> db.contacts().upsert(ContactEntity(
                id = o.getString("id"), displayName = o.getString("displayName"),
                normalizedKey = o.getString("normalizedKey"), phone = o.optStringOrNull("phone"),
                isGroup = o.getBoolean("isGroup"), company = o.optStringOrNull("company"),
                tags = o.optString("tags", ""), notes = o.optStringOrNull("notes"),
                createdAt = o.optLong("createdAt", System.currentTimeMillis()),
                lastMessageAt = o.optLongOrNull("lastMessageAt")
            )); cc++ }
            // lastMessageAt and messageCount fall back to 0 when their keys are missing.
            t.array("conversations") { o -> db.conversations().upsert(ConversationEntity(
                id = o.getString("id"), contactKey = o.getString("contactKey"), title = o.getString("title"),
                isGroup = o.getBoolean("isGroup"), lastMessageAt = o.optLong("lastMessageAt", 0),
                messageCount = o.optInt("messageCount", 0), pinned = o.optBoolean("pinned", false),
                archived = o.optBoolean("archived", false), lastPreview = o.optStringOrNull("lastPreview")
            )); cvc++ }
            // Messages are deduplicated by fingerprint rather than id. The exported id is not
            // passed to MessageEntity, and a fingerprint already in the table skips the row
            // without counting it, so restoring the same backup twice adds each message once.
            // processed defaults to true. A voiceDurationSec of 42 becomes the Int 42, while null
            // stays null.
            t.array("messages") { o -> if (db.messages().byFingerprint(o.getString("fingerprint")) == null) {
                db.messages().insertIgnore(MessageEntity(
                    conversationId = o.getString("conversationId"), conversationTitle = o.getString("conversationTitle"),
                    senderName = o.optStringOrNull("senderName"), body = o.getString("body"),
                    timestamp = o.optLong("timestamp", 0), capturedAt = o.optLong("capturedAt", 0),
                    sourcePackage = o.optString("sourcePackage", "com.whatsapp"),
                    isGroup = o.optBoolean("isGroup", false), isVoiceNote = o.optBoolean("isVoiceNote", false),
                    voiceDurationSec = o.optLongOrNull("voiceDurationSec")?.toInt(),
                    hasAttachment = o.optBoolean("hasAttachment", false),
                    fingerprint = o.getString("fingerprint"), processed = o.optBoolean("processed", true)
                )); mc++ } }
            // confidence defaults to 0.5 and status to OPEN. messageId is required text, so a
            // row without it aborts the whole restore.
            t.array("insights") { o -> db.insights().upsert(InsightEntity(
                id = o.getString("id"), messageId = o.getString("messageId"),
                conversationId = o.getString("conversationId"), type = o.getString("type"),
                title = o.getString("title"), detail = o.getString("detail"),
                amountCents = o.optLongOrNull("amountCents"), currency = o.optStringOrNull("currency"),
                dueAt = o.optLongOrNull("dueAt"), counterparty = o.optStringOrNull("counterparty"),
                confidence = o.optDouble("confidence", 0.5), status = o.optString("status", "OPEN"),
                createdAt = o.optLong("createdAt", System.currentTimeMillis())
            )); ic++ }
            // Defaults are stage LEAD, currency MXN and probability 20. createdAt and updatedAt
            // each default to the restore time through separate calls.
            t.array("deals") { o -> db.deals().upsert(DealEntity(
                id = o.getString("id"), title = o.getString("title"),
                contactId = o.optStringOrNull("contactId"), clientName = o.getString("clientName"),
                stage = o.optString("stage", "LEAD"), amountCents = o.optLong("amountCents", 0),
                currency = o.optString("currency", "MXN"), probability = o.optInt("probability", 20),
                nextStep = o.optStringOrNull("nextStep"), nextActionAt = o.optLongOrNull("nextActionAt"),
                sourceInsightId = o.optStringOrNull("sourceInsightId"), notes = o.optStringOrNull("notes"),
                createdAt = o.optLong("createdAt", System.currentTimeMillis()),
                updatedAt = o.optLong("updatedAt", System.currentTimeMillis())
            )); dc++ }
            // A receivable missing issuedAt and dueAt gets both set to the restore time, so its
            // due date equals the moment of restore. status defaults to PENDING and paidCents to
            // 0.
            t.array("receivables") { o -> db.receivables().upsert(ReceivableEntity(
                id = o.getString("id"), clientName = o.getString("clientName"),
                contactId = o.optStringOrNull("contactId"), phone = o.optStringOrNull("phone"),
                amountCents = o.optLong("amountCents", 0), paidCents = o.optLong("paidCents", 0),
                currency = o.optString("currency", "MXN"), issuedAt = o.optLong("issuedAt", System.currentTimeMillis()),
                dueAt = o.optLong("dueAt", System.currentTimeMillis()), status = o.optString("status", "PENDING"),
                lastReminderAt = o.optLongOrNull("lastReminderAt"), paidAt = o.optLongOrNull("paidAt"),
                sourceInsightId = o.optStringOrNull("sourceInsightId"), notes = o.optStringOrNull("notes")
            )); rc++ }
            // Tasks, approvals and evidence go through SnapshotImporter, inside the same transaction.
            val rest = JSONObject().put("tasks", t.optJSONArray("tasks")).put("approvals", t.optJSONArray("approvals"))
                .put("evidence", t.optJSONArray("evidence"))
            importSnapshot(rest, db, Ref.IntRef(), Ref.IntRef(), Ref.IntRef(), Ref.IntRef(), Ref.IntRef(), tc)
        }
        // This runs after the Room transaction has committed, so a failure in importJson leaves
        // the restored tables in place. The mail entries are edited directly on the caller's root
        // object before import.
        root.optJSONObject("wopsBusiness")?.let { exported ->
            // Los correos que quedaron pendientes o enviándose en el respaldo se cancelan.
            exported.optJSONArray("mail")?.let { mails ->
                for (index in 0 until mails.length()) {
                    val mail = mails.getJSONObject(index)
                    // As an example, a SENT entry keeps its status, while a PENDING one is
                    // imported as CANCELLED with the note below stored in error.
                    if (mail.optString("status") in listOf("PENDING", "SENDING")) {
                        mail.put("status", "CANCELLED")
                            .put("error", "Restaurado desde respaldo. Reenvía desde el documento si corresponde.")
                    }
                }
            }
            RecordDatabase.instance(appContext).importJson(exported)
        }
        // success is true whenever the transaction completed, even if every array was empty and
        // all counts are zero.
        return BackupResult(true, cc, cvc, mc, ic, dc, rc, tasks = tc.element)
    }

    /**
     * Declared inline so that block may call the suspend DAO methods when used inside
     * withTransaction. A missing or non-array key yields an empty array and zero iterations. Each
     * element must be an object, or getJSONObject throws.
     */
    private inline fun JSONObject.array(key: String, block: (JSONObject) -> Unit) {
        for (i in 0 until this.optOrEmpty(key).length()) block(this.optOrEmpty(key).getJSONObject(i))
    }
    private fun JSONObject.optOrEmpty(key: String): JSONArray = optJSONArray(key) ?: JSONArray()
}
    /**
     * isNull is true both for a missing key and for JSONObject.NULL. An empty string is also
     * mapped to null, so a phone exported as an empty string comes back as null.
     */
internal fun JSONObject.optStringOrNull(key: String): String? =
        if (isNull(key)) null else optString(key).ifEmpty { null }
    /**
     * A value that is present but not numeric gives optLong's default of 0 rather than null.
     */
internal fun JSONObject.optLongOrNull(key: String): Long? =
        if (isNull(key)) null else optLong(key)
