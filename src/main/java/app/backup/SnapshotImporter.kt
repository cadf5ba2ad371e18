/*
 * Restores a JSON backup into the local database. It reads each known top-level array in a fixed
 * order: contacts, conversations, messages, insights, deals, receivables, tasks, approvals, then
 * evidence. Each element becomes an entity and is written through the matching DAO. A missing or
 * non-array key makes optJSONArray return null, so that section is simply skipped. Rows are
 * written one at a time with sequential suspend calls and no transaction is opened here, so a
 * malformed element throws mid-import and leaves already written rows in place unless the caller
 * wraps the call in one; counts reach the caller through the mutable IntRef boxes.
 */
package app.backup

import com.quamebex.local.data.db.AppDatabase as OperativoDatabase
import com.quamebex.local.data.db.ApprovalEntity
import com.quamebex.local.data.db.ContactEntity
import com.quamebex.local.data.db.ConversationEntity
import com.quamebex.local.data.db.DealEntity
import com.quamebex.local.data.db.EvidenceEntity
import com.quamebex.local.data.db.InsightEntity
import com.quamebex.local.data.db.MessageEntity
import com.quamebex.local.data.db.ReceivableEntity
import com.quamebex.local.data.db.TaskEntity
import kotlin.jvm.internal.Ref
import org.json.JSONObject

/**
 * Importador genérico: lee cada colección del JSON y la guarda en la tabla correspondiente.
 * Los contadores reciben la cantidad de registros importados por tipo.
 * Devuelve null cuando el JSON no trae la colección "evidence".
 */
internal suspend fun importSnapshot(
    payload: JSONObject,
    database: OperativoDatabase,
    contactCounter: Ref.IntRef,
    conversationCounter: Ref.IntRef,
    messageCounter: Ref.IntRef,
    insightCounter: Ref.IntRef,
    receivableCounter: Ref.IntRef,
    taskCounter: Ref.IntRef,
): Unit? {
    // ── Contactos ─────────────────────────────────────────────────────────────
    payload.optJSONArray("contacts")?.let { arr ->
        for (i in 0 until arr.length()) {
            // getJSONObject throws a JSONException when an element is not an object, which aborts
            // the whole import instead of skipping that one element.
            val c = arr.getJSONObject(i)
            // Required fields use getString, which throws when the key is absent. Optional ones
            // fall back to org.json defaults: for example, a missing isGroup becomes false and a
            // missing createdAt becomes 0.
            database.contacts().upsert(
                ContactEntity(
                    id = c.getString("id"),
                    displayName = c.getString("displayName"),
                    normalizedKey = c.getString("normalizedKey"),
                    phone = c.optStringOrNull("phone"),
                    isGroup = c.optBoolean("isGroup"),
                    company = c.optStringOrNull("company"),
                    tags = c.optString("tags", ""),
                    notes = c.optStringOrNull("notes"),
                    createdAt = c.optLong("createdAt"),
                    lastMessageAt = c.optLongOrNull("lastMessageAt"),
                )
            )
            // Incremented only after the write returns, so if a later element throws, the counter
            // equals the rows actually written in this section.
            contactCounter.element++
        }
    }

    // ── Conversaciones ────────────────────────────────────────────────────────
    payload.optJSONArray("conversations")?.let { arr ->
        for (i in 0 until arr.length()) {
            // Conversations are restored after contacts, but contactKey is required and stored as
            // written, with no lookup against the contacts just imported.
            val c = arr.getJSONObject(i)
            // lastMessageAt uses optLong here, so a missing value is stored as 0 rather than null,
            // unlike the contact field of the same name.
            database.conversations().upsert(
                ConversationEntity(
                    id = c.getString("id"),
                    contactKey = c.getString("contactKey"),
                    title = c.getString("title"),
                    isGroup = c.optBoolean("isGroup"),
                    lastMessageAt = c.optLong("lastMessageAt"),
                    messageCount = c.optInt("messageCount"),
                    pinned = c.optBoolean("pinned"),
                    archived = c.optBoolean("archived"),
                    lastPreview = c.optStringOrNull("lastPreview"),
                )
            )
            conversationCounter.element++
        }
    }

    // ── Mensajes ──────────────────────────────────────────────────────────────
    payload.optJSONArray("messages")?.let { arr ->
        for (i in 0 until arr.length()) {
            val m = arr.getJSONObject(i)
            // Messages go through insert rather than upsert, so an already existing id is handled
            // by whatever that DAO method does. processed defaults to true when absent.
            // voiceDurationSec is null when the key is missing or JSON null; 12 gives 12, while a
            // non-numeric string such as "abc" gives 0 through optInt.
            database.messages().insert(
                MessageEntity(
                    id = m.getString("id"),
                    conversationId = m.getString("conversationId"),
                    conversationTitle = m.getString("conversationTitle"),
                    senderName = m.optStringOrNull("senderName"),
                    body = m.getString("body"),
                    timestamp = m.optLong("timestamp"),
                    capturedAt = m.optLong("capturedAt"),
                    sourcePackage = m.optString("sourcePackage", "com.whatsapp"),
                    isGroup = m.optBoolean("isGroup"),
                    isVoiceNote = m.optBoolean("isVoiceNote"),
                    voiceDurationSec = if (m.isNull("voiceDurationSec")) null
                                       else m.optInt("voiceDurationSec"),
                    hasAttachment = m.optBoolean("hasAttachment"),
                    fingerprint = m.getString("fingerprint"),
                    processed = m.optBoolean("processed", true),
                )
            )
            // One count per element whose insert call returned without throwing.
            messageCounter.element++
        }
    }

    // ── Insights ──────────────────────────────────────────────────────────────
    payload.optJSONArray("insights")?.let { arr ->
        for (i in 0 until arr.length()) {
            val ins = arr.getJSONObject(i)
            // messageId and conversationId use plain optString, so an absent key is stored as an
            // empty string, not null. confidence defaults to 0.5 and status to OPEN; type and
            // title are required and throw if missing.
            database.insights().insert(
                InsightEntity(
                    id = ins.getString("id"),
                    messageId = ins.optString("messageId"),
                    conversationId = ins.optString("conversationId"),
                    type = ins.getString("type"),
                    title = ins.getString("title"),
                    detail = ins.optString("detail", ""),
                    amountCents = ins.optLongOrNull("amountCents"),
                    currency = ins.optStringOrNull("currency"),
                    dueAt = ins.optLongOrNull("dueAt"),
                    counterparty = ins.optStringOrNull("counterparty"),
                    confidence = ins.optDouble("confidence", 0.5),
                    status = ins.optString("status", "OPEN"),
                    createdAt = ins.optLong("createdAt"),
                )
            )
            // Same counting rule as messages: one per element whose insert call returned.
            insightCounter.element++
        }
    }

    // ── Negocios ──────────────────────────────────────────────────────────────
    payload.optJSONArray("deals")?.let { arr ->
        for (i in 0 until arr.length()) {
            val d = arr.getJSONObject(i)
            // Defaults when absent: currency USD, probability 30, amountCents 0. stage and
            // clientName are required and throw if missing. Optional links such as contactId and
            // sourceInsightId are copied without checking that the referenced rows exist.
            database.deals().upsert(
                DealEntity(
                    id = d.getString("id"),
                    title = d.getString("title"),
                    contactId = d.optStringOrNull("contactId"),
                    clientName = d.getString("clientName"),
                    stage = d.getString("stage"),
                    amountCents = d.optLong("amountCents"),
                    currency = d.optString("currency", "USD"),
                    probability = d.optInt("probability", 30),
                    nextStep = d.optStringOrNull("nextStep"),
                    nextActionAt = d.optLongOrNull("nextActionAt"),
                    sourceInsightId = d.optStringOrNull("sourceInsightId"),
                    notes = d.optStringOrNull("notes"),
                    createdAt = d.optLong("createdAt"),
                    updatedAt = d.optLong("updatedAt"),
                )
            )
        }
    }

    // ── Cobranzas ─────────────────────────────────────────────────────────────
    payload.optJSONArray("receivables")?.let { arr ->
        for (i in 0 until arr.length()) {
            val r = arr.getJSONObject(i)
            // paidCents defaults to 0 and status to PENDING, so a record carrying only amountCents
            // 5000 restores with amountCents 5000, paidCents 0 and status PENDING. issuedAt and
            // dueAt use optLong and become 0 when absent, while lastReminderAt and paidAt stay
            // nullable.
            database.receivables().upsert(
                ReceivableEntity(
                    id = r.getString("id"),
                    clientName = r.getString("clientName"),
                    contactId = r.optStringOrNull("contactId"),
                    phone = r.optStringOrNull("phone"),
                    amountCents = r.optLong("amountCents"),
                    paidCents = r.optLong("paidCents"),
                    currency = r.optString("currency", "USD"),
                    issuedAt = r.optLong("issuedAt"),
                    dueAt = r.optLong("dueAt"),
                    status = r.optString("status", "PENDING"),
                    lastReminderAt = r.optLongOrNull("lastReminderAt"),
                    paidAt = r.optLongOrNull("paidAt"),
                    sourceInsightId = r.optStringOrNull("sourceInsightId"),
                    notes = r.optStringOrNull("notes"),
                )
            )
            receivableCounter.element++
        }
    }

    // ── Tareas ────────────────────────────────────────────────────────────────
    payload.optJSONArray("tasks")?.let { arr ->
        for (i in 0 until arr.length()) {
            val t = arr.getJSONObject(i)
            // kind defaults to MINE, priority to 1 and status to OPEN. dueAt and completedAt go
            // through the nullable helper, so a task without completedAt keeps it null.
            database.tasks().upsert(
                TaskEntity(
                    id = t.getString("id"),
                    title = t.getString("title"),
                    detail = t.optStringOrNull("detail"),
                    kind = t.optString("kind", "MINE"),
                    counterparty = t.optStringOrNull("counterparty"),
                    contactId = t.optStringOrNull("contactId"),
                    dueAt = t.optLongOrNull("dueAt"),
                    priority = t.optInt("priority", 1),
                    status = t.optString("status", "OPEN"),
                    sourceMessageId = t.optStringOrNull("sourceMessageId"),
                    createdAt = t.optLong("createdAt"),
                    completedAt = t.optLongOrNull("completedAt"),
                )
            )
            taskCounter.element++
        }
    }

    // ── Aprobaciones ──────────────────────────────────────────────────────────
    payload.optJSONArray("approvals")?.let { arr ->
        for (i in 0 until arr.length()) {
            val a = arr.getJSONObject(i)
            // requestedBy falls back to an empty string instead of null, while amountCents and
            // currency stay null when absent, so an approval may be restored without any amount.
            database.approvals().upsert(
                ApprovalEntity(
                    id = a.getString("id"),
                    title = a.getString("title"),
                    requestedBy = a.optString("requestedBy", ""),
                    amountCents = a.optLongOrNull("amountCents"),
                    currency = a.optStringOrNull("currency"),
                    detail = a.optStringOrNull("detail"),
                    status = a.optString("status", "PENDING"),
                    sourceMessageId = a.optStringOrNull("sourceMessageId"),
                    createdAt = a.optLong("createdAt"),
                    decidedAt = a.optLongOrNull("decidedAt"),
                )
            )
        }
    }

    // ── Evidencias ────────────────────────────────────────────────────────────
    return payload.optJSONArray("evidence")?.let { arr ->
        for (i in 0 until arr.length()) {
            // The let result is the value of the for loop, which is Unit, so any evidence array
            // yields a non-null result, even an empty one.
            val e = arr.getJSONObject(i)
            // kind defaults to TEXT, note to an empty string and sizeBytes to 0. localPath and
            // sha256 are copied as given, with no check against any file on the device.
            database.evidence().insert(
                EvidenceEntity(
                    id = e.getString("id"),
                    kind = e.optString("kind", "TEXT"),
                    localPath = e.optStringOrNull("localPath"),
                    note = e.optString("note", ""),
                    transcript = e.optStringOrNull("transcript"),
                    relatedInsightId = e.optStringOrNull("relatedInsightId"),
                    contactId = e.optStringOrNull("contactId"),
                    sha256 = e.optStringOrNull("sha256"),
                    sizeBytes = e.optLong("sizeBytes"),
                    createdAt = e.optLong("createdAt"),
                )
            )
        }
    }
}
