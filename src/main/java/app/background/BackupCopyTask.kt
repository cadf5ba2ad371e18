/*
 * Runs an automatic encrypted backup only when onboarding is done and auto backup is on. It writes
 * the file with the stored passphrase, copies it to the saved folder tree if there is one, records
 * that copy, then posts a notification. A disabled setting returns success, not failure. Any
 * exception at any step becomes Result.failure.
 */
package app.background

import android.net.Uri
import androidx.work.ListenableWorker.Result
import app.database.DatabaseProvider
import app.time.CurrencyFormatter

/**
 * Crea un respaldo cifrado con la contrasena guardada y, si el usuario eligio
 * carpeta, copia el archivo ahi y registra el resultado. Al final avisa con
 * una notificacion.
 */
class BackupCopyTask {
    suspend operator fun invoke(): Result = runCatching {
        val repo = DatabaseProvider.recordRepository()
        val settings = repo.loadSettings()
        if (!settings.onboarded || !settings.autoBackup) return@runCatching Result.success()

        val backup = DatabaseProvider.backupManager()
        val file = backup.writeEncryptedBackup(settings.backupPassphrase)
        var copyMessage: String? = null
        // A backup record is written only when a folder is set. Without one, nothing is recorded
        // and the notification text ends in " · local".
        settings.backupFolderUri?.let { treeUri ->
            val copied = backup.copyBackup(Uri.parse(treeUri), file)
            copyMessage = if (copied) "Copiado a la carpeta elegida" else "No se pudo copiar a la carpeta"
            repo.createBackup(
                file.absolutePath, file.length(), "carpeta elegida",
                if (copied) "OK" else "ERROR",
                if (copied) null else "Sin acceso a la carpeta",
            )
        }
        DatabaseProvider.notifier()
            .notifyBackupDone("Respaldo de ${CurrencyFormatter.formatDateSystemZone(file.lastModified())} " +
                "listo${copyMessage?.let { " · $it" } ?: " · local"}")
        Result.success()
    }.getOrElse { Result.failure() }
}
