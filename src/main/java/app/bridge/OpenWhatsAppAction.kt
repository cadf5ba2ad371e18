/*
 * Opens a WhatsApp chat through a wa.me link with a prefilled message, and shows a toast when the
 * link cannot be opened.
 */
package app.bridge

import android.content.Intent
import android.net.Uri
import app.database.DatabaseProvider
import com.quamebex.local.ui.MainActivity

internal class OpenWhatsAppAction(private val message: String, private val activity: MainActivity, private val phone: String) {
    suspend fun run() {
        val settings = DatabaseProvider.recordRepository().loadSettings()
        // A blank message becomes a greeting that uses the saved business name, or "la empresa"
        // when that name is blank too.
        val finalMessage = message.ifBlank { "Hola, te escribo de ${settings.businessName.ifBlank { "la empresa" }}." }
        // Digits only; numbers shorter than 8 digits open WhatsApp without a recipient
        val cleanPhone = phone.filter { it.isDigit() }.takeIf { it.length >= 8 }
        val encoded = Uri.encode(finalMessage)
        val url = if (cleanPhone != null) "https://wa.me/$cleanPhone?text=$encoded" else "https://wa.me/?text=$encoded"
        // If startActivity throws, for example because nothing handles the link, the call counts
        // as failed.
        val opened = runCatching {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }.isSuccess
        if (!opened) activity.showToast("No se pudo abrir WhatsApp en este teléfono.")
    }
}
