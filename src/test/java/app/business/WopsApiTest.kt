/*
 * Exercises WopsApi's JSON operations on the record store across three areas: inventory with stock
 * movements and table import, services with logged hours, and numbered, taxed quotes with their
 * XML and PDF exports. Each test clears the store singleton and sets up a synchronous WorkManager
 * first. Inputs are JSON objects, often with numbers given as text. Results come back wrapped
 * under item or items, and invalid input throws IllegalArgumentException, whose Spanish message
 * rejects compares.
 */
package app.business

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import app.common.InvoiceDocumentExporter
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import pdf.PdfDocumentStub

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PdfDocumentStub::class])
class WopsApiTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun freshStore() {
        RecordDatabase.instance = null
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
    }

    private fun rejects(message: String, call: () -> Unit) =
        assertEquals(message, assertThrows(IllegalArgumentException::class.java) { call() }.message)

    @Test
    fun inventoryItemsMovementsAndImport() {
        // The comma-decimal price 1,50 becomes 150 cents, and the opening stock of 10 is logged as
        // a movement.
        val item = WopsApi.saveItem(app, JSONObject("""{"sku":"A1","name":"Tornillo","stock":"10","price":"1,50"}""")).getJSONObject("item")
        assertEquals(150L, item.getLong("priceCents"))
        // SKU uniqueness ignores case.
        rejects("Ya existe un artículo con ese código") { WopsApi.saveItem(app, JSONObject("""{"sku":"a1","name":"Otro"}""")) }
        val id = item.getString("id")
        // Moving -3 from 10 leaves 7.
        assertEquals("7", WopsApi.moveStock(app, id, JSONObject("""{"qty":"-3","reason":"Venta"}""")).getJSONObject("item").getString("stock"))
        // Taking 8 from the 7 left is refused.
        rejects("Existencia insuficiente") { WopsApi.moveStock(app, id, JSONObject("""{"delta":"-8","reason":"Venta"}""")) }
        val movements = WopsApi.list(app, "movements").getJSONArray("items")
        // Movements are listed newest first.
        assertEquals(listOf("-3 Venta", "10 Existencia inicial"), (0 until movements.length()).map {
            movements.getJSONObject(it).let { m -> m.getString("delta") + " " + m.getString("reason") } })

        // The preview's rows and mapping import into inventory, matching the stored SKU.
        val table = WopsApi.importPreview(app, "s.csv", "Código;Nombre;Existencia\na1;Tornillo;20\nB2;Tuerca;4".toByteArray())
            .getJSONArray("tables").getJSONObject(0)
        // Feeds the preview's rows and header mapping back in; mode decides what happens to rows
        // whose SKU already exists.
        fun import(mode: String) = WopsApi.importInventory(app, JSONObject().put("rows", table.getJSONArray("rows"))
            .put("mapping", table.getJSONObject("mapping")).put("mode", mode).put("filename", "s.csv"))
        // With SKIP, the lowercase a1 row matches the stored item and is skipped, the new SKU is
        // imported, and stock stays 7.
        assertEquals("""{"imported":1,"skipped":1,"ok":true}""", import("SKIP").toString())
        assertEquals("7", WopsApi.get(app, "items", id).getJSONObject("item").getString("stock"))
        // With UPDATE, both rows count as imported and the matched item's stock is set to 20, not
        // added to 7.
        assertEquals("""{"imported":2,"skipped":0,"ok":true}""", import("UPDATE").toString())
        assertEquals("20", WopsApi.get(app, "items", id).getJSONObject("item").getString("stock"))
        // The SKU added under SKIP is updated, not duplicated.
        assertEquals(2, WopsApi.list(app, "items").getJSONArray("items").length())
        // A row with no name is rejected, with rows counted from 1.
        rejects("Fila 1: Falta el nombre del artículo") { WopsApi.importInventory(app, JSONObject("""{"rows":[{"sku":"C3"}]}""")) }
    }

    @Test
    fun servicesWithLoggedHours() {
        val web = WopsApi.saveService(app, JSONObject("""{"name":"Web","client":"ACME","rate":"25"}""")).getJSONObject("item")
        val appService = WopsApi.saveService(app, JSONObject("""{"name":"App"}""")).getJSONObject("item")
        assertNotEquals(web.getString("id"), appService.getString("id"))
        // A rate of 25 is stored as 2500 cents.
        assertEquals(2500L, web.getLong("rateCents"))
        WopsApi.logHours(app, web.getString("id"), JSONObject("""{"hours":"2.5","progress":40,"date":"2024-05-02","note":"Diseño"}"""))
        val done = WopsApi.logHours(app, web.getString("id"), JSONObject("""{"hours":"1.5","progress":100,"date":"2024-05-03"}""")).getJSONObject("item")
        // Hours add up, 2.5 plus 1.5 giving 4.0, and progress 100 marks the service COMPLETED.
        assertEquals("4.0 100 COMPLETED", done.getString("hours") + " " + done.getInt("progress") + " " + done.getString("status"))
        assertEquals(2, WopsApi.list(app, "timeEntries").getJSONArray("items").length())
        assertEquals(2, WopsApi.list(app, "services").getJSONArray("items").length())
    }

    @Test
    fun quoteNumberedPricedTaxedAndExported() {
        // Lowercase currency is stored uppercase; the second line gives cents directly and no
        // quantity.
        val quote = JSONObject().put("client", "ACME").put("currency", "usd").put("lines", JSONArray()
            .put(JSONObject("""{"description":"Tornillo","quantity":"2.5","price":"3.99","taxRate":"12"}"""))
            .put(JSONObject("""{"description":"Instalación","priceCents":10000}""")))
        // Without a saved profile no document is created.
        rejects("Configura primero tu membrete") { WopsApi.createDocument(app, quote) }
        WopsApi.saveProfile(app, JSONObject("""{"name":"Ferretería Sol","ruc":"8-123"}"""))
        assertEquals("Ferretería Sol", WopsApi.getProfile(app).getJSONObject("profile").getString("name"))

        val doc = WopsApi.createDocument(app, quote).getJSONObject("item")
        // Line one is 2.5 × 3.99 = 9.975, rounded to 998 cents, with 12% tax of 119.76 rounded to
        // 120. Line two adds 10000 at one unit, so the subtotal is 10998 and the total 11118.
        assertEquals("COT-000001 USD 998/120 10998+120=11118", doc.getString("number") + " " + doc.getString("currency") + " " +
            doc.getJSONArray("lines").getJSONObject(0).let { "${it.getLong("netCents")}/${it.getLong("taxCents")}" } + " " +
            "${doc.getLong("subtotalCents")}+${doc.getLong("taxCents")}=${doc.getLong("totalCents")}")
        // Each type numbers on its own sequence with its own prefix.
        assertEquals("PRE-000001", WopsApi.createDocument(app, JSONObject(quote.toString()).put("type", "PREFORMA")).getJSONObject("item").getString("number"))
        assertEquals("COT-000002", WopsApi.createDocument(app, quote).getJSONObject("item").getString("number"))
        // The backup's business section: exported, then restored over a deleted record.
        val db = RecordDatabase.instance(app)
        val backup = db.exportJson()
        db.deleteRecord("documents", doc.getString("id"))
        // Importing the backup brings back the deleted document, and the exported QUOTE sequence
        // holds the last number used, 2.
        db.importJson(backup)
        assertEquals("COT-000001 2", WopsApi.get(app, "documents", doc.getString("id")).getJSONObject("item").getString("number") +
            " " + backup.getJSONObject("sequences").getLong("QUOTE"))

        val xml = InvoiceDocumentExporter.generateDocument(app, doc, "xml").readText()
        // The XML writes cents as amounts with two decimals.
        for (part in listOf("<Numero>COT-000001</Numero>", "<Descripcion>Tornillo</Descripcion>", "<Subtotal>9.98</Subtotal>", "<Total>111.18</Total>"))
            assertTrue(part, xml.contains(part))
        // Reading as ISO-8859-1 keeps each byte as one character, so the parenthesised text
        // strings can be searched for.
        val pdf = InvoiceDocumentExporter.generateDocument(app, doc, "pdf").readText(Charsets.ISO_8859_1)
        for (part in listOf("(COTIZACIÓN  COT-000001)", "(1. Tornillo)", "(2.5 unidad × USD 3.99)", "(TOTAL: USD 111.18)"))
            assertTrue(part, pdf.contains(part))
    }
}
