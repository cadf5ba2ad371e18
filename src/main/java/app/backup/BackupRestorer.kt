package app.backup

import app.common.DeviceKeyVault
import java.io.ByteArrayInputStream
import java.io.File
import java.util.zip.GZIPInputStream
import org.json.JSONObject

/**
 * Descifra un respaldo .opb y lo restaura con [BackupManager]. Espejo de
 * [BackupWriter]. Devuelve [BackupResult]; los errores se devuelven como resultado fallido.
 */
internal class BackupRestorer(
    private val source: File,
    private val passphrase: String?,
    private val manager: BackupManager,
) {
    suspend operator fun invoke(): BackupResult { return try {
        val file = source
        val bytes = file.readBytes()
        val magic = BackupCrypto.MAGIC
        // The file must be longer than 4 bytes so the mode byte at index 4 exists after the MAGIC
        // check.
        if (bytes.size <= 4 || !bytes.copyOfRange(0, 4).contentEquals(magic)) {
            return BackupResult(false, error = "El archivo no es un respaldo de Operativo.")
        }
        val mode = bytes[4].toInt()
        val pass = passphrase
        // Passphrase mode treats a blank passphrase as missing, matching the writer.
        if (mode == 1 && (pass == null || pass.isBlank())) {
            return BackupResult(
                false,
                error = "Este respaldo necesita su frase de seguridad. Escríbela en Ajustes > Respaldo cifrado y pulsa Restaurar otra vez.",
            )
        }
        // Any mode other than 1 loads the device key. A null result from decrypt means
        // authentication failed, from a wrong key or a damaged file.
        val localKey = if (mode == 1) null else DeviceKeyVault.loadDeviceKey(manager.appContext)
        val plain = BackupCrypto.decrypt(bytes, pass?.takeIf { it.isNotBlank() }, localKey)
            ?: return BackupResult(false, error = "Frase de seguridad incorrecta o archivo dañado.")
        val decompressed = GZIPInputStream(ByteArrayInputStream(plain)).use { it.readBytes() }
        val json = JSONObject(decompressed.toString(Charsets.UTF_8))
        manager.restoreBackup(json)
    } catch (e: Throwable) {
        BackupResult(false, error = e.message ?: "No se pudo restaurar el respaldo.")
    } }
}

/** Descifra y restaura el respaldo [file]; la frase solo hace falta para los de modo 1. */
suspend fun restoreFromFile(file: File, passphrase: String?, manager: BackupManager): BackupResult =
    BackupRestorer(file, passphrase, manager)()
