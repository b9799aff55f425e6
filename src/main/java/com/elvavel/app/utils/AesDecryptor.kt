package com.elvavel.app.utils

import android.util.Base64
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import javax.inject.Inject

/**
 * Opens the "tokenData" value that the single sign-on page hands back in its deep link. The page
 * got this device's client id (SessionTokens.clientId) as clientIdentifier, and the data comes back
 * as Base64 of the 16-byte IV followed by the AES/CBC/PKCS5 cipher text, keyed with the SHA-256
 * digest of that client id. The result is the session JSON that UserSessionFetchActivity reads.
 */
class AesDecryptor @Inject constructor() {

    /**
     * Returns the plain text of [encoded], or null when there is no client id or the data cannot
     * be opened with it.
     */
    fun decrypt(encoded: String): String? {
        val clientId = SessionTokens.clientId ?: return null
        return try {
            val data = Base64.decode(encoded, Base64.DEFAULT)
            val key = MessageDigest.getInstance("SHA-256").digest(clientId.toByteArray(Charsets.UTF_8))
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            cipher.init(
                Cipher.DECRYPT_MODE,
                SecretKeySpec(key, "AES"),
                IvParameterSpec(data, 0, IV_LENGTH)
            )
            String(cipher.doFinal(data, IV_LENGTH, data.size - IV_LENGTH), Charsets.UTF_8)
        } catch (e: Exception) {
            null
        }
    }

    private companion object {
        const val IV_LENGTH = 16
    }
}
