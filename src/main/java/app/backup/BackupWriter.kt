/*
 * Serializes the backup, gzips it, encrypts it with AES-GCM and writes it under filesDir/backups,
 * then trims old files and records the result. The output layout is MAGIC, one mode byte (1 for
 * passphrase, 2 for device key), a 16-byte salt, a 12-byte IV, then the ciphertext with the
 * 16-byte GCM tag that doFinal appends. BackupRestorer reads these fields back in the same order.
 */
package app.backup

import app.common.DeviceKeyVault
import app.data.DigestLineFormatter
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.Calendar
import java.util.zip.GZIPOutputStream
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Cifra el respaldo y lo escribe en `filesDir/backups/`: con frase de seguridad o,
 * sin ella, con la clave local del dispositivo (AES-GCM). Nunca se guarda la frase
 * ni la clave. Poda respaldos antiguos (conserva los últimos 7).
 * Devuelve el archivo escrito.
 */
internal class BackupWriter(
    private val manager: BackupManager,
    private val backupPassphrase: String?,
) {
    suspend operator fun invoke(): File {
        val json = manager.buildBackup()
        val raw = json.toString().toByteArray(Charsets.UTF_8)
        val buffer = ByteArrayOutputStream()
        GZIPOutputStream(buffer).use { it.write(raw) }
        val compressed = buffer.toByteArray()
        val appContext = manager.appContext

        // A blank passphrase such as "   " counts as none, so the backup uses the device key in
        // mode 2.
        val hasPassphrase = !backupPassphrase.isNullOrBlank()
        val localKey = if (hasPassphrase) null else DeviceKeyVault.loadDeviceKey(appContext)
        val mode: Int = if (hasPassphrase) {
            1
        } else {
            2
        }

        // The salt is written in both modes so the header always has the same length, though only
        // mode 1 uses it to derive the key.
        val salt = ByteArray(16)
        val rng = BackupCrypto.random
        rng.nextBytes(salt)
        // A fresh random IV for every backup matters because the device key is reused, and GCM
        // must never repeat an IV under the same key.
        val iv = ByteArray(12)
        rng.nextBytes(iv)

        val key: ByteArray = if (mode == 1) {
            BackupCrypto.deriveKey(salt, backupPassphrase!!)
        } else {
            // Both checks throw IllegalArgumentException before any file is written.
            require(localKey != null) { "Falta la clave del dispositivo" }
            require(localKey.size == 32) { "La clave del dispositivo debe ser de 32 bytes" }
            localKey
        }
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), GCMParameterSpec(128, iv))
        val ct = cipher.doFinal(compressed)

        val out = BackupCrypto.MAGIC.plus(byteArrayOf(mode.toByte())).plus(salt).plus(iv).plus(ct)

        // Builds yyyyMMdd-HHmmss by hand; Calendar.MONTH is zero-based, so January (0) becomes
        // "01".
        val stamp = Calendar.getInstance().let { c ->
            c.get(Calendar.YEAR).toString() +
                (c.get(Calendar.MONTH) + 1).toString().padStart(2, '0') +
                c.get(Calendar.DAY_OF_MONTH).toString().padStart(2, '0') +
                "-" +
                c.get(Calendar.HOUR_OF_DAY).toString().padStart(2, '0') +
                c.get(Calendar.MINUTE).toString().padStart(2, '0') +
                c.get(Calendar.SECOND).toString().padStart(2, '0')
        }
        val file = File(File(appContext.filesDir, "backups").apply { mkdirs() }, "operativo-" + stamp + ".opb")
        file.writeBytes(out)

        // Conservar solo los últimos 7 respaldos.
        val dir = File(appContext.filesDir, "backups").apply { mkdirs() }
        // Sorted newest first by modification time, so drop(7) keeps the seven newest, including
        // the file just written; failed deletes are ignored, and a null listing skips pruning.
        dir.listFiles()?.filter { it.extension == "opb" }?.sortedByDescending { it.lastModified() }
            ?.drop(7)
            ?.forEach { runCatching { it.delete() } }

        // Evidencia del último respaldo.
        manager.repository.createBackup(file.absolutePath, file.length(), null, "OK", null)
        manager.settingsStore.edit(DigestLineFormatter(1, file.lastModified()))
        return file
    }
}
