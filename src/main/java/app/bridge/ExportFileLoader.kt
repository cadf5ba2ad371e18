/*
 * Writes the CSV export named by exportTitle ("receivables" or "tasks") through RecordRepository
 * and returns its file, or null when the name is unknown or the export fails.
 */
package app.bridge

import app.database.DatabaseProvider
import java.io.File

internal class ExportFileLoader(private val exportTitle: String) {
    suspend fun run(): File? = runCatching {
        when (exportTitle) {
            "receivables" -> DatabaseProvider.recordRepository().exportReceivablesCsv()
            "tasks" -> DatabaseProvider.recordRepository().exportTasksCsv()
            else -> null
        }
    }.getOrNull()
}
