/*
 * Saves a picked document as evidence in the record repository and returns saveEvidence's result;
 * the last argument is always null.
 */
package app.bridge

import android.net.Uri
import app.database.DatabaseProvider

internal class SaveDocumentAction(private val uri: Uri, private val displayName: String, private val category: String) {
    suspend fun run() = DatabaseProvider.recordRepository().saveEvidence(uri, displayName, category, null)
}
