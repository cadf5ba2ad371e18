package app.backup

import java.security.GeneralSecurityException
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

/**
 * Cifrado de los respaldos .opb: MAGIC, un byte de modo (1 frase, 2 clave del dispositivo),
 * sal de 16 bytes, IV de 12 bytes y el texto cifrado AES-GCM con su etiqueta de 128 bits.
 * [BackupWriter] escribe ese formato; [decrypt] lo lee.
 */
internal object BackupCrypto {
    val MAGIC: ByteArray = byteArrayOf('O'.code.toByte(), 'P'.code.toByte(), 'B'.code.toByte(), 1)
    val random = SecureRandom()
    private const val ITERATIONS = 120_000

    /** Clave AES de 32 bytes derivada de la frase con PBKDF2-HMAC-SHA256. */
    fun deriveKey(salt: ByteArray, pass: String): ByteArray {
        val spec = PBEKeySpec(pass.toCharArray(), salt, ITERATIONS, 256)
        return try {
            SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).encoded
        } finally {
            spec.clearPassword()
        }
    }

    /** Descifra el archivo completo; null si falta la clave o la autenticación falla. */
    fun decrypt(bytes: ByteArray, pass: String?, localKey: ByteArray?): ByteArray? {
        if (bytes.size < 33 + 16) return null
        val salt = bytes.copyOfRange(5, 21)
        val iv = bytes.copyOfRange(21, 33)
        val key = if (bytes[4].toInt() == 1) deriveKey(salt, pass ?: return null) else localKey ?: return null
        return try {
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key, "AES"), GCMParameterSpec(128, iv))
            cipher.doFinal(bytes, 33, bytes.size - 33)
        } catch (e: GeneralSecurityException) {
            null
        }
    }
}
