/*
 * Tests RecordRepository on an in-memory Room database and a freshly cleared SettingsRepository,
 * calling suspend methods inside runBlocking. Coverage starts with message ingestion and duplicate
 * detection, conversations and insights, and the outbox filled in server mode. It then takes in
 * deals, receivables, tasks, approvals and the summary, followed by evidence files, backups and
 * CSV exports. Last come demo seeding and the refresh that analyses kept messages and applies
 * retention. Times are built in the system default zone, so due dates such as the Friday after the
 * fixed Wednesday are counted locally.
 */
package app.data

import android.app.Application
import android.net.Uri
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.capture.IncomingMessage
import com.quamebex.local.data.db.AppDatabase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.security.MessageDigest
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId

@RunWith(RobolectricTestRunner::class)
class RecordRepositoryTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val db = Room.inMemoryDatabaseBuilder(app, AppDatabase::class.java).build()
    /**
     * Settings are cleared when the test instance is built, before the repository reads them.
     */
    private val settings = SettingsRepository(app).also { runBlocking { it.edit { prefs -> prefs.clear() } } }
    private val repo = RecordRepository(app, db, settings)
    private val zone = ZoneId.systemDefault()
    private val wednesday = LocalDateTime.of(2025, 3, 19, 10, 0).atZone(zone).toInstant().toEpochMilli()

    @After
    fun close() = db.close()

    /**
     * The title serves as both conversation and sender; voice notes carry a 12-second duration,
     * others none.
     */
    private fun message(body: String, title: String = "Carlos", at: Long = wednesday, voice: Boolean = false) =
        IncomingMessage(title, false, title, body, at, "com.whatsapp", isVoiceNote = voice, voiceDurationSec = if (voice) 12 else null)

    @Test
    fun ingestStoresOnceKeepsConversationAndAnalyses() = runBlocking {
        val first = repo.ingestIncomingMessage(message("te pago 150 dólares el viernes"))
        assertTrue(first.inserted)
        assertEquals(1, first.insights)
        // The same sender, text and time count as a duplicate and insert nothing.
        val again = repo.ingestIncomingMessage(message("te pago 150 dólares el viernes"))
        assertTrue(!again.inserted && again.duplicate)
        // One minute earlier, so this message sorts before the first one.
        repo.ingestIncomingMessage(message("hola", at = wednesday - 60_000))

        val conversation = repo.conversations().single()
        assertEquals(2, conversation.messageCount)
        // The preview and lastMessageAt follow the newest timestamp, not the latest insert.
        assertEquals("Carlos: te pago 150 dólares el viernes", conversation.lastPreview)
        assertEquals(wednesday, db.contacts().all().single().lastMessageAt)
        assertEquals(2, repo.conversationMessages(conversation.id).size)
        val insight = repo.conversationInsights(conversation.id).single()
        // "150 dólares el viernes" becomes 15000 cents in USD, due on the Friday two days after
        // the Wednesday.
        assertEquals(listOf<Any?>("COLLECTION", 15000L, "USD", LocalDate.of(2025, 3, 21)),
            listOf(insight.type, insight.amountCents, insight.currency, insight.dueAt?.let { LocalDate.ofInstant(java.time.Instant.ofEpochMilli(it), zone) }))
        // Nothing is queued for sync before server mode is set.
        assertTrue(db.outbox().recent(10).isEmpty())
        repo.setInsightStatus(insight.id, "DONE")
        assertEquals(listOf(insight.id), repo.insights("DONE").map { it.id })

        // SERVER mode queues each new message for OutboxSync; a voice note is an insight of its own
        repo.syncState("SERVER", "http://127.0.0.1:9", "secreto", "caja-1")
        // The token passed to syncState is stored in settings.
        assertEquals("secreto", repo.loadSettings().serverToken)
        assertEquals(1, repo.ingestIncomingMessage(message("🎤", title = "Ana", voice = true)).insights)
        // The pending payload carries the device name given to syncState and the message's
        // conversation title.
        val payload = JSONObject(db.outbox().byStatus("PENDING", 10).single().payload)
        assertEquals("caja-1", payload.getString("device"))
        assertEquals("Ana", payload.getJSONArray("messages").getJSONObject(0).getString("conversationTitle"))
        assertEquals(listOf("VOICE_NOTE"), repo.insights("OPEN").filter { it.counterparty == "Ana" }.map { it.type })
        // The search matches titles regardless of case, so "an" finds only the voice-note
        // conversation.
        assertEquals(listOf("Ana"), repo.conversations("an").map { it.title })
    }

    @Test
    fun dealsReceivablesTasksApprovalsAndSummary() = runBlocking {
        val deal = repo.addDeal("Sillas", 90000, "", "Ferretería", "", null)
        // An empty currency falls back to the base currency from settings, and a new deal starts
        // as LEAD.
        assertEquals(listOf(repo.loadSettings().baseCurrency, "LEAD"), listOf(deal.currency, deal.stage))
        repo.updateDealStage(deal.id, "WON")
        repo.saveDeal(repo.deals().single().copy(notes = "entregar en abril"))
        assertEquals(listOf("WON" to "entregar en abril"), repo.deals().map { it.stage to it.notes })

        val now = System.currentTimeMillis()
        val late = repo.addReceivable("María", 10000, "USD", now - 86_400_000, null, null)
        val open = repo.addReceivable("Luis", 5000, "USD", now + 86_400_000, "555", null)
        repo.registerPayment(late.id, 4000)
        assertEquals("PARTIAL", db.receivables().byId(late.id)!!.status)
        // 4000 leaves it PARTIAL. Another 9000 overpays, yet paidCents stops at the 10000 owed and
        // the status becomes PAID.
        repo.registerPayment(late.id, 9000)
        assertEquals(listOf("PAID", 10000L), db.receivables().byId(late.id)!!.let { listOf(it.status, it.paidCents) })
        val other = repo.addReceivable("Pedro", 700, "PEN", now - 1000, null, null)
        // A written-off debt counts in neither open nor overdue totals.
        repo.writeOffReceivable(other.id)

        val task = repo.addTask("Llamar a María", now + 60_000, null, "", "María")
        repo.addTask("Enviar cotización", now - 60_000, null, "MINE", null)
        // Toggling flips between DONE and OPEN both ways.
        repo.toggleTaskDone(task.id)
        assertEquals("DONE", db.tasks().byId(task.id)!!.status)
        repo.toggleTaskDone(task.id)
        assertEquals("OPEN", db.tasks().byId(task.id)!!.status)

        // An approval found in a message waits in the approvals list until decided.
        repo.ingestIncomingMessage(message("descuento aprobado, adelante", title = "Ana"))
        assertEquals("Ana", repo.approvals().single().requestedBy)
        assertEquals(1, repo.buildSummary().pendingApprovals)
        repo.decideApproval(repo.approvals().single().id, false)
        assertEquals("REJECTED", repo.approvals().single().status)

        val summary = repo.buildSummary()
        // Only the 5000 still owed, due tomorrow, is open, so nothing is overdue. The task due a
        // minute ago is the one overdue task, since the other was reopened with a future due time.
        assertEquals(mapOf("USD" to 5000L), summary.openByCurrency)
        assertEquals(emptyMap<String, Long>(), summary.overdueByCurrency)
        assertEquals(listOf(0, 1), listOf(summary.pendingApprovals, summary.overdueTasks))
        assertEquals(open.id, repo.receivables().first { it.status == "PENDING" }.id)
    }

    @Test
    fun evidenceBackupsAndCsvExports() = runBlocking {
        // 300 bytes whose values run from 0 to 255 and wrap to 0 again.
        val picked = File(app.cacheDir, "nota.m4a").apply { writeBytes(ByteArray(300) { it.toByte() }) }
        assertTrue(repo.saveEvidence(Uri.fromFile(picked), "nota.m4a", "AUDIO", null))
        // A uri to a missing file saves nothing and returns false.
        assertFalse(repo.saveEvidence(Uri.fromFile(File(app.cacheDir, "missing")), "x", "IMAGE", null))
        val item = repo.evidence().single()
        val sha = MessageDigest.getInstance("SHA-256").digest(picked.readBytes()).joinToString("") { "%02x".format(it) }
        assertEquals(listOf<Any?>("AUDIO", sha, 300L), listOf(item.kind, item.sha256, item.sizeBytes))
        // The evidence is copied to a local path with identical bytes, and its hash is stored as
        // lowercase hex SHA-256.
        assertTrue(File(item.localPath!!).readBytes().contentEquals(picked.readBytes()))
        repo.renameEvidence(item.id, "Audio de Carlos")
        assertEquals("Audio de Carlos", repo.evidence().single().note)

        repeat(12) { repo.createBackup("/b/$it.opb", 10L + it, null, "OK", null) }
        // Twelve backups are recorded and ten are kept.
        assertEquals(10, repo.backups().size)

        repo.addReceivable("Ana, S.A.", 12345, "USD", wednesday, null, null)
        repo.addTask("Entregar \"pedido\"", null, "caja 2", "MINE", null)
        val receivables = repo.exportReceivablesCsv().readLines()
        // The comma in the counterparty forces quoting, and 12345 cents prints as 123.45 with 0.00
        // paid and 123.45 due.
        assertEquals("\"Ana, S.A.\",,123.45,0.00,123.45,USD,", receivables[1].substringBefore("USD,") + "USD,")
        val tasks = repo.exportTasksCsv().readText()
        // Embedded quotes are doubled, empty fields stay empty, and the priority defaults to 1.
        assertEquals("titulo,tipo,contraparte,vence,prioridad,estado,detalle\n\"Entregar \"\"pedido\"\"\",MINE,,,1,OPEN,caja 2\n", tasks)
    }

    @Test
    fun demoSeedAndRefresh() = runBlocking {
        // Seeding returns the number of script messages inserted and marks the settings as seeded.
        assertEquals(DemoDataSeeder.script.size, DemoDataSeeder().seedDemoMessages(repo))
        assertTrue(repo.loadSettings().demoSeeded)
        assertTrue(repo.insights().any { it.type == "COLLECTION" && it.currency == "USD" })

        // a message kept without insights is analysed by refreshAll; retention drops old ones
        repo.ingestIncomingMessage(message("te pago 150 dólares el viernes", title = "Nuevo", at = System.currentTimeMillis()), allowInsights = false)
        repo.ingestIncomingMessage(message("viejo", title = "Viejo", at = System.currentTimeMillis() - 40L * 86_400_000))
        // A message 40 days old falls outside the 30-day limit.
        settings.setRetentionDays(30)
        repo.refreshAll()
        assertTrue(repo.insights().any { it.counterparty == "Nuevo" })
        assertTrue(db.messages().all().none { it.body == "viejo" })
        // After refreshAll no message is left unprocessed.
        assertTrue(db.messages().unprocessed(10).isEmpty())
    }
}
