/*
 * The lazy initializer ServerController builds with kind 5: the session token every /api/ call
 * must carry. 32 bytes from SecureRandom, base64url without padding (43 characters, safe in a
 * header and in ?t=); the lazy around it makes one token per process.
 */
package app.core

import java.security.SecureRandom
import java.util.Base64

class ProviderFunction(val kind: Int) : () -> String {

    override fun invoke(): String {
        val bytes = ByteArray(32)
        SecureRandom().nextBytes(bytes)
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes)
    }
}
