/*
 * Exercises every DAO of AppDatabase on a real database file under Robolectric. Each test writes
 * rows, checks queries for ordering, filters and per-currency totals, then clears the table. The
 * last test checks that an observed Flow emits again after a write.
 */
package com.quamebex.local.data.db

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppDatabaseTest {
    private lateinit var context: Context
    private lateinit var db: AppDatabase

    @Before
    fun open() {
        context = ApplicationProvider.getApplicationContext()
        // Each Robolectric test has a new data folder: drop the singleton kept from an earlier test.
        AppDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        db = AppDatabase.Companion.get(context)
    }

    /**
     * Collapses per-currency rows into a map, so assertions ignore row order.
     */
    private fun totals(list: List<CurrencyTotal>) = list.associate { it.currency to it.total }

    @Test
    fun contactsConversationsMessagesAndInsights() = runBlocking {
        val contacts = db.contacts()
        contacts.upsert(ContactEntity("c1", "Zoe", "k1", isGroup = false))
        contacts.upsert(ContactEntity("c2", "ana grupo", "k2", isGroup = true))
        // Upsert by id replaces row c1, so its name changes while its key stays k1.
        contacts.upsert(ContactEntity("c1", "Zoe R", "k1"))
        contacts.updateProfile("c1", "555", "ACME", "nota", "vip")
        val zoe = contacts.byId("c1")!!
        assertEquals(listOf("Zoe R", "555", "ACME", "nota", "vip"), listOf(zoe.displayName, zoe.phone, zoe.company, zoe.notes, zoe.tags))
        assertEquals("c2", contacts.byKey("k2")!!.id)
        assertEquals(listOf("c1", "c2"), contacts.observeAll().first().map { it.id })
        assertEquals(2, contacts.all().size)
        assertEquals(2, contacts.count())
        contacts.clear()
        assertEquals(0, contacts.count())
        assertTrue(context.getDatabasePath("operativo.db").exists())

        val conv = db.conversations()
        conv.upsert(ConversationEntity("v1", "k1", "Ventas", false, 100))
        conv.upsert(ConversationEntity("v2", "k2", "Compras", true, 200))
        conv.setPinned("v1", true)
        conv.setArchived("v2", true)
        assertEquals(listOf("v1", "v2"), conv.observeAll().first().map { it.id })
        // The archived conversation v2 is left out of observeRecent.
        assertEquals(listOf("v1"), conv.observeRecent(10).first().map { it.id })
        assertTrue(conv.observeById("v2").first()!!.archived)
        assertEquals("Ventas", conv.byId("v1")!!.title)
        assertEquals("v2", conv.byKey("k2")!!.id)
        // search matches a substring inside the title.
        assertEquals(listOf("v2"), conv.search("ompr").first().map { it.id })
        assertEquals(2, conv.all().size)
        conv.clear()
        assertNull(conv.byId("v1"))

        val msgs = db.messages()
        fun msg(id: String, fp: String, at: Long, voice: Boolean = false) = MessageEntity(id, "v1", "Ventas", "Ana", "hola $id", at, at, "com.whatsapp", isVoiceNote = voice, fingerprint = fp)
        assertTrue(msgs.insert(msg("m1", "f1", 1_000)) > 0)
        // insert gives -1 for a new id with the taken fingerprint f1, and insertIgnore gives -1
        // for the repeated id m1. The count of 3 below shows neither was stored.
        assertEquals(-1L, msgs.insert(msg("m9", "f1", 1_000)))
        assertEquals(-1L, msgs.insertIgnore(msg("m1", "f9", 1_000)))
        assertEquals(2, msgs.insertAll(listOf(msg("m2", "f2", 2_000, voice = true), msg("m3", "f3", 3_000))).count { it > 0 })
        assertEquals(3, msgs.count())
        msgs.markProcessed("m1")
        // m1 is left out of unprocessed after markProcessed.
        assertEquals(listOf("m2", "m3"), msgs.unprocessed(10).map { it.id })
        // The bound is inclusive: the messages at 2000 and 3000 both count.
        assertEquals(2, msgs.countSinceOnce(2_000))
        assertEquals(2, msgs.observeCountSince(2_000).first())
        assertEquals(1, msgs.voiceNoteCount())
        // Newest first, limited to 2.
        assertEquals(listOf("m3", "m2"), msgs.observeRecent(2).first().map { it.id })
        assertEquals(listOf("m1", "m2", "m3"), msgs.observeByConversation("v1").first().map { it.id })
        // The search text "la m2" is found inside the body "hola m2".
        assertEquals(listOf("m2"), msgs.search("la m2").first().map { it.id })
        assertEquals(3, msgs.all().size)
        assertTrue(msgs.byId("m1")!!.processed)
        assertEquals("m2", msgs.byFingerprint("f2")!!.id)
        // Only m1 at 1000 is removed, and the row at exactly 2000 stays.
        assertEquals(1, msgs.deleteOlderThan(2_000))
        msgs.clear()
        assertEquals(0, msgs.count())

        val ins = db.insights()
        fun insight(id: String, type: String, due: Long?, at: Long) = InsightEntity(id, "m1", "v1", type, "t$id", "d", 500L, "MXN", due, null, 0.9, createdAt = at)
        assertTrue(ins.insert(insight("i1", InsightType.COLLECTION, 5_000, 1_000)) > 0)
        assertEquals(2, ins.insertAll(listOf(insight("i2", InsightType.SALE, null, 2_000), insight("i3", InsightType.SALE, 9_000, 3_000))).count { it > 0 })
        // Upsert replaces i1 with a new title and a due time of 6000.
        ins.upsert(insight("i1", InsightType.COLLECTION, 6_000, 1_000).copy(title = "nuevo"))
        ins.setStatus("i3", InsightStatus.DONE)
        assertEquals("nuevo", ins.byId("i1")!!.title)
        assertEquals(listOf("i3", "i2"), ins.observeRecent(2).first().map { it.id })
        // Only i1 is returned: i2 has no due time and i3 is DONE.
        assertEquals(listOf("i1"), ins.observeDueSoon(0, 10_000).first().map { it.id })
        assertEquals(listOf("i3", "i2"), ins.observeByType(InsightType.SALE, 5).first().map { it.id })
        assertEquals(listOf("i1", "i2", "i3"), ins.observeByConversation("v1").first().map { it.id })
        // Of the two SALE insights, only i2 is still open.
        assertEquals(1, ins.observeOpenCount(InsightType.SALE).first())
        // Both SALE insights were created at or after 2000, while the COLLECTION i1 at 1000 is
        // left out.
        assertEquals(listOf(TypeCount("SALE", 2)), ins.observeTypeCountsSince(2_000).first())
        assertEquals(3, ins.all().size)
        ins.clear()
        assertEquals(0, ins.all().size)
    }

    @Test
    fun dealsReceivablesTasksAndApprovals() = runBlocking {
        val deals = db.deals()
        assertTrue(deals.insert(DealEntity("d1", "Web", clientName = "Ana", stage = DealStage.LEAD, amountCents = 1000, currency = "MXN", updatedAt = 100)) > 0)
        // A repeated id on insert gives -1 and leaves d1 as it was.
        assertEquals(-1L, deals.insert(DealEntity("d1", "x", clientName = "x", stage = DealStage.LEAD, amountCents = 1, currency = "MXN")))
        deals.upsert(DealEntity("d2", "App", clientName = "Bo", stage = DealStage.WON, amountCents = 700, currency = "USD", updatedAt = 5_000))
        deals.upsert(DealEntity("d3", "Logo", clientName = "Cy", stage = DealStage.QUOTED, amountCents = 300, currency = "MXN", updatedAt = 200))
        // Ordered by updatedAt, newest first: 5000, 200, 100.
        assertEquals(listOf("d2", "d3", "d1"), deals.observeAll().first().map { it.id })
        // Pipeline totals leave out the WON deal: MXN 1000 plus 300 gives 1300.
        assertEquals(mapOf("MXN" to 1300L), totals(deals.observePipelineTotals().first()))
        // Only d2, updated at 5000, is won since 1000.
        assertEquals(mapOf("USD" to 700L), totals(deals.observeWonTotalsSince(1_000).first()))
        deals.delete("d3")
        assertNull(deals.byId("d3"))
        assertEquals(2, deals.all().size)
        deals.clear()
        assertEquals(0, deals.all().size)

        val rec = db.receivables()
        val now = 10_000L
        assertTrue(rec.insert(ReceivableEntity("r1", "Ana", amountCents = 1000, paidCents = 400, currency = "MXN", dueAt = now - 1)) > 0)
        rec.upsert(ReceivableEntity("r2", "Bo", amountCents = 500, currency = "MXN", dueAt = now + 1))
        rec.upsert(ReceivableEntity("r3", "Cy", amountCents = 900, paidCents = 900, currency = "USD", dueAt = now, status = ReceivableStatus.PAID, paidAt = now))
        // The order follows dueAt ascending: now-1, now, now+1.
        assertEquals(listOf("r1", "r3", "r2"), rec.observeAll().first().map { it.id })
        assertEquals(listOf("r1", "r2"), rec.observeOpen().first().map { it.id })
        // Open totals are amount minus paid: r1 gives 1000 minus 400, which is 600, plus r2's 500,
        // for 1100. The paid r3 is left out.
        assertEquals(mapOf("MXN" to 1100L), totals(rec.observeOpenTotals().first()))
        assertEquals(mapOf("MXN" to 1100L), totals(rec.openTotalsOnce()))
        // Only r1 is due before now, with 600 remaining.
        assertEquals(mapOf("MXN" to 600L), totals(rec.observeOverdueTotals(now).first()))
        assertEquals(mapOf("MXN" to 600L), totals(rec.overdueTotalsOnce(now)))
        // r3's 900 was paid at now, so it counts as collected since now.
        assertEquals(mapOf("USD" to 900L), totals(rec.observeCollectedSince(now).first()))
        assertEquals(1, rec.overdueCount(now))
        // r3 is due exactly at now but is PAID, so only r1 is returned.
        assertEquals(listOf("r1"), rec.dueUntil(now).map { it.id })
        rec.delete("r2")
        assertNull(rec.byId("r2"))
        assertEquals(2, rec.all().size)
        rec.clear()
        assertEquals(0, rec.all().size)

        val tasks = db.tasks()
        assertTrue(tasks.insert(TaskEntity("t1", "Llamar", dueAt = now - 1, createdAt = 1)) > 0)
        assertEquals(-1L, tasks.insert(TaskEntity("t1", "otra")))
        tasks.upsert(TaskEntity("t2", "Enviar", dueAt = now + 1, createdAt = 2))
        tasks.upsert(TaskEntity("t3", "Hecha", status = "DONE", dueAt = 5, createdAt = 3))
        // The second upsert of t2 replaces its title.
        tasks.upsert(TaskEntity("t2", "Enviar cotización", dueAt = now + 1, createdAt = 2))
        assertEquals("Enviar cotización", tasks.byId("t2")!!.title)
        // The DONE task t3 is left out of the open list.
        assertEquals(listOf("t1", "t2"), tasks.observeOpen().first().map { it.id })
        // Ordered by createdAt, newest first.
        assertEquals(listOf("t3", "t2", "t1"), tasks.observeAll().first().map { it.id })
        assertEquals(1, tasks.overdueCount(now))
        // The bound is inclusive: t2, due at now+1, is returned.
        assertEquals(listOf("t1", "t2"), tasks.dueUntil(now + 1).map { it.id })
        tasks.delete("t3")
        assertEquals(2, tasks.all().size)
        tasks.clear()
        assertEquals(0, tasks.all().size)

        val appr = db.approvals()
        assertTrue(appr.insert(ApprovalEntity("a1", "Descuento", "Ana", createdAt = 1)) > 0)
        appr.upsert(ApprovalEntity("a2", "Compra", "Bo", 900, "MXN", createdAt = 2))
        appr.upsert(ApprovalEntity("a1", "Descuento", "Ana", status = "APPROVED", createdAt = 1))
        // Ordered by createdAt, newest first.
        assertEquals(listOf("a2", "a1"), appr.observeAll().first().map { it.id })
        // a1 was upserted as APPROVED, so only a2 is pending.
        assertEquals(listOf("a2"), appr.observePending().first().map { it.id })
        assertEquals(1, appr.observePendingCount().first())
        assertEquals(1, appr.pendingCountOnce())
        assertEquals(2, appr.all().size)
        appr.clear()
        assertEquals(0, appr.all().size)
    }

    @Test
    fun evidenceBackupsAndOutbox() = runBlocking {
        val ev = db.evidence()
        ev.insert(EvidenceEntity("e1", "AUDIO", note = "nota", createdAt = 1))
        ev.insert(EvidenceEntity("e2", "IMAGE", createdAt = 2))
        // Inserting e1 again replaces the row, as the note read back below shows.
        ev.insert(EvidenceEntity("e1", "AUDIO", note = "renombrada", createdAt = 1))
        assertEquals("renombrada", ev.byId("e1")!!.note)
        assertEquals(listOf("e2", "e1"), ev.observeAll().first().map { it.id })
        assertEquals(2, ev.observeCount().first())
        ev.delete("e2")
        assertEquals(1, ev.all().size)
        ev.clear()
        assertEquals(0, ev.observeCount().first())

        val backups = db.backups()
        for (i in 1..12) backups.insert(BackupEntity("b$i", createdAt = i.toLong(), location = "/b$i.opb", sizeBytes = 10))
        assertEquals("b12", backups.latest()!!.id)
        // trim keeps the 10 newest by createdAt and drops b1 and b2.
        backups.trim()
        assertEquals((12 downTo 3).map { "b$it" }, backups.observeRecent().first().map { it.id })
        backups.clear()
        assertNull(backups.latest())

        val out = db.outbox()
        out.insert(OutboxEntity("o1", "message", "{}", createdAt = 1))
        out.insert(OutboxEntity("o2", "message", "{}", createdAt = 2))
        // Pending rows come oldest first, up to the limit of 1.
        assertEquals(listOf("o1"), out.byStatus("PENDING", 1).map { it.id })
        out.mark("o1", "SENT", 1, 50, null)
        out.mark("o2", "PENDING", 1, 50, "timeout")
        // recent lists o2 before o1 and keeps each row's error text, which is null for the SENT
        // one.
        assertEquals(listOf("o2" to "timeout", "o1" to null), out.recent(5).map { it.id to it.error })
        assertEquals(1, out.pendingCount())
        assertEquals(1, out.observePendingCount().first())
        // Deletes the one SENT row and returns 1.
        assertEquals(1, out.clearSent(10))
        out.clear()
        assertEquals(0, out.recent(5).size)
    }

    @Test
    fun observeFlowEmitsAgainAfterWrite() = runBlocking {
        val seen = Channel<Int>(Channel.UNLIMITED)
        // Collected on IO, apart from runBlocking's thread. The unbounded channel means send never
        // suspends the collector.
        val job = launch(Dispatchers.IO) { db.outbox().observePendingCount().collect { seen.send(it) } }
        // The first emission is the current count, 0.
        withTimeout(5_000) { assertEquals(0, seen.receive()) }
        db.outbox().insert(OutboxEntity("o1", "message", "{}"))
        // Skips repeated emissions until 1 arrives. The timeout fails the test if the Flow never
        // updates.
        withTimeout(5_000) { while (seen.receive() != 1) Unit }
        job.cancel()
    }
}
