package com.elvavel.app.utils

import com.elvavel.app.preference.PreferenceStore
import timber.log.Timber
import javax.inject.Inject

/**
 * Keeps the session secrets (tokens, app key, user identifier, client id) in the preference store,
 * each value encrypted with the key-store key "SS_NS_KEY" that AppController creates at start.
 * A value is stored under its own key, so "accesstoken" is empty while nobody is signed in.
 */
class EncryptedPreferences @Inject constructor(
    private val keyStoreCrypto: KeyStoreCrypto,
    private val customPreference: PreferenceStore<Any>
) {

    /**
     * A null or empty value removes nothing and stores nothing: encryption refuses it, and the
     * failure is only logged.
     */
    fun saveEncrypted(values: Map<String, String?>) {
        for ((key, value) in values) {
            val result = keyStoreCrypto.encrypt(value, KEY_ALIAS)
            if (result.success != null) {
                customPreference.putString(key, result.success)
            } else {
                Timber.w("ENC: %s not stored: %s", key, result.error)
            }
        }
    }

    /**
     * Null when nothing is stored under the key or it cannot be decrypted.
     */
    fun getDecrypted(key: String): String? {
        val result = keyStoreCrypto.decrypt(customPreference.getString(key), KEY_ALIAS)
        if (result.success == null && customPreference.getString(key).isNotEmpty()) {
            Timber.w("DEC: %s not read: %s", key, result.error)
        }
        return result.success
    }

    companion object {
        const val KEY_ALIAS = "SS_NS_KEY"
    }
}
