package app.common

import android.content.Context
import android.util.Base64
import java.security.SecureRandom

/**
 * Clave local del dispositivo para los respaldos sin frase (modo 2): 32 bytes aleatorios creados
 * la primera vez y guardados cifrados con [Crypto] (clave del almacén del sistema).
 */
object DeviceKeyVault {
    private const val PREFS = "operativo_backup_key"
    private const val KEY = "device_key"

    /** La misma clave en cada llamada; null si no se puede guardar o ya no se puede descifrar. */
    @Synchronized
    fun loadDeviceKey(ctx: Context): ByteArray? {
        val prefs = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        prefs.getString(KEY, null)?.let { stored -> return Crypto.decrypt(stored)?.let { Base64.decode(it, Base64.NO_WRAP) } }
        val key = ByteArray(32).also { SecureRandom().nextBytes(it) }
        val sealed = Crypto.encrypt(Base64.encodeToString(key, Base64.NO_WRAP)) ?: return null
        prefs.edit().putString(KEY, sealed).commit()
        return key
    }
}
