package app.data

import android.app.Application
import app.business.ImportSupport
import app.business.RecordDatabase
import org.json.JSONObject
import java.math.BigDecimal

/**
 * The business side's holder: the application and its one RecordDatabase, which the business jobs
 * (ItemSave, LedgerUpdate, EmailRetry, DocumentJob) read and write through.
 */
class DataHolder(@JvmField val application: Application) {
    @JvmField
    val database: RecordDatabase = RecordDatabase.instance(application)

    /** The stored record, or an IllegalArgumentException when there is none. */
    fun requireRecord(table: String, id: String): JSONObject =
        database.getRecord(table, id) ?: throw IllegalArgumentException("Registro no encontrado")

    /** Appends a stock movement of [delta] (plain decimal) for [item]. */
    fun recordMovement(item: JSONObject, delta: String, reason: String) {
        database.saveRecord(
            "movements",
            JSONObject().put("itemId", item.optString("id")).put("sku", item.optString("sku"))
                .put("name", item.optString("name")).put("delta", delta).put("reason", reason)
                .put("createdAt", System.currentTimeMillis())
        )
    }

    /** Runs one job inside one transaction of the record database and returns its result. */
    fun runJob(job: () -> Any?): Any? = database.runInTransaction(job)

    companion object {
        /** The answer for a saved record: `{item: record}`. */
        @JvmStatic
        fun wrap(record: JSONObject): JSONObject = JSONObject().put("item", record)

        /** An inventory item from a payload or an imported row, on the canonical columns. */
        @JvmStatic
        fun validateItem(row: JSONObject): JSONObject {
            val sku = row.optString("sku").trim()
            if (sku.isEmpty()) throw IllegalArgumentException("Falta el código (SKU)")
            val name = row.optString("name").trim()
            if (name.isEmpty()) throw IllegalArgumentException("Falta el nombre del artículo")
            val stock = ImportSupport.parseAmount(row.optString("stock").ifBlank { "0" })
            val minStock = ImportSupport.parseAmount(row.optString("minStock").ifBlank { "0" })
            if (stock < BigDecimal.ZERO || minStock < BigDecimal.ZERO) throw IllegalArgumentException("Existencia inválida")
            val priceCents = centsOf("price", row)
            if (priceCents < 0) throw IllegalArgumentException("Precio inválido")
            val item = JSONObject()
            if (row.optString("id").isNotBlank()) item.put("id", row.getString("id"))
            return item.put("sku", sku.take(100)).put("name", name.take(300))
                .put("stock", stock.toPlainString()).put("priceCents", priceCents)
                .put("unit", row.optString("unit").ifBlank { "unidad" }.take(40))
                .put("minStock", minStock.toPlainString())
        }

        /** `key + "Cents"` when given, else the amount text under [key] in cents. */
        @JvmStatic
        fun centsOf(key: String, src: JSONObject): Long =
            if (src.has(key + "Cents")) src.getLong(key + "Cents")
            else ImportSupport.toCents(src.optString(key).ifBlank { "0" })
    }
}
