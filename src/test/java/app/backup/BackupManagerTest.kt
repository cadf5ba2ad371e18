package app.backup

import android.app.Application
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import app.business.RecordDatabase
import app.data.RecordRepository
import app.data.SettingsRepository
import com.quamebex.local.data.db.AppDatabase
import com.quamebex.local.data.db.ApprovalEntity
import com.quamebex.local.data.db.ContactEntity
import com.quamebex.local.data.db.ConversationEntity
import com.quamebex.local.data.db.DealEntity
import com.quamebex.local.data.db.EvidenceEntity
import com.quamebex.local.data.db.InsightEntity
import com.quamebex.local.data.db.MessageEntity
import com.quamebex.local.data.db.ReceivableEntity
import com.quamebex.local.data.db.TaskEntity
import java.io.File
import keystore.AndroidKeyStoreStub
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.json.JSONObject
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BackupManagerTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val db = AppDatabase.Companion.get(app)
    private val settings = SettingsRepository(app)
    private val repository = RecordRepository(app, db, settings)
    private val manager = BackupManager(app, db, settings, repository)
    private val business = RecordDatabase.instance(app)

    @Before
    fun setUp() = runBlocking<Unit> {
        AndroidKeyStoreStub.install()
        emptyApp()
        File(manager.appContext.filesDir, "backups").deleteRecursively()
    }

    private suspend fun emptyApp() {
        withContext(Dispatchers.IO) { db.clearAllTables() }
        business.deleteRecord("inventory", "i1")
    }

    /** Every table as the backup exports it, less the message ids that a restore renews. */
    private suspend fun tables(): String = manager.buildBackup().getJSONObject("tables").apply {
        getJSONArray("messages").let { for (i in 0 until it.length()) it.getJSONObject(i).remove("id") }
    }.toString()

    @Test
    fun passphraseAndDeviceKeyBackupsRestoreEveryTableAndTheBusinessRecords() = runBlocking<Unit> {
        db.contacts().upsert(ContactEntity(id = "c1", displayName = "Ana", normalizedKey = "ana", phone = "+52 1"))
        db.conversations().upsert(ConversationEntity(id = "cv1", contactKey = "ana", title = "Ana", isGroup = false, lastMessageAt = 5))
        db.messages().insert(MessageEntity(conversationId = "cv1", conversationTitle = "Ana", body = "Te pago 500 el lunes",
            timestamp = 5, sourcePackage = "com.whatsapp", fingerprint = "fp1", voiceDurationSec = 3))
        db.insights().upsert(InsightEntity(id = "in1", messageId = "msg-1", conversationId = "cv1", type = "PAYMENT_PROMISE",
            title = "Pago", detail = "500", amountCents = 50000, currency = "MXN", confidence = 0.9))
        db.deals().upsert(DealEntity(id = "d1", title = "Sitio", clientName = "Ana", stage = "PROPOSAL", amountCents = 9000, currency = "USD"))
        db.receivables().upsert(ReceivableEntity(id = "r1", clientName = "Ana", amountCents = 50000, currency = "MXN", dueAt = 9))
        db.tasks().upsert(TaskEntity(id = "t1", title = "Llamar a Ana", dueAt = 7))
        db.approvals().upsert(ApprovalEntity(id = "a1", title = "Descuento", requestedBy = "Ana", amountCents = 100))
        db.evidence().insert(EvidenceEntity(id = "e1", kind = "IMAGE", note = "recibo.jpg", sizeBytes = 12))
        business.saveRecord("inventory", JSONObject().put("id", "i1").put("sku", "SKU-1").put("name", "Tornillo"))
        val before = tables()

        val withPhrase = manager.writeEncryptedBackup("frase segura")
        // The copy in the chosen folder keeps the passphrase file; the device-key backup written
        // in the same second takes the same name in filesDir/backups.
        val chosen = File(manager.appContext.cacheDir, "carpeta").apply { mkdirs() }
        assertTrue(manager.copyBackup(Uri.fromFile(chosen), withPhrase))
        val copy = File(chosen, withPhrase.name)
        assertArrayEquals(withPhrase.readBytes(), copy.readBytes())
        assertFalse(manager.copyBackup(Uri.parse("content://nowhere/tree/x"), withPhrase))
        val withDeviceKey = manager.writeEncryptedBackup(null)
        assertEquals(listOf(1, 2), listOf(copy.readBytes()[4].toInt(), withDeviceKey.readBytes()[4].toInt()))
        assertEquals(2, repository.backups().size)
        assertEquals(withDeviceKey.lastModified(), settings.settings.first().lastBackupAt)

        emptyApp()
        assertEquals("Frase de seguridad incorrecta o archivo dañado.", restoreFromFile(copy, "otra frase", manager).error)
        assertTrue(restoreFromFile(copy, " ", manager).error!!.startsWith("Este respaldo necesita su frase"))
        for ((file, phrase) in listOf(copy to "frase segura", withDeviceKey to null)) {
            emptyApp()
            val result = restoreFromFile(file, phrase, manager)
            assertEquals(listOf(true, 1, 1, 1, 1, null), listOf(result.ok, result.messages, result.insights, result.receivables, result.tasks, result.error))
            assertEquals(before, tables())
            assertEquals("SKU-1", business.getRecord("inventory", "i1").getString("sku"))
        }
    }

    @Test
    fun keepsTheNewestSevenBackups() = runBlocking<Unit> {
        val dir = File(manager.appContext.filesDir, "backups").apply { mkdirs() }
        val old = (1..8).map { i -> File(dir, "old-$i.opb").apply { writeText("x"); setLastModified(1_000_000L * i) } }
        val written = manager.writeEncryptedBackup(null)
        val kept = dir.listFiles()!!.map { it.name }.toSet()
        assertEquals((old.drop(2).map { it.name } + written.name).toSet(), kept)
    }
}
