package com.elvavel.app.utils

import com.elvavel.app.AppController

/**
 * The decrypted session values held in memory for the request headers. load() reads the named
 * keys back from EncryptedPreferences; a key that is not stored leaves its value null.
 */
object SessionTokens {
    val instance: SessionTokens get() = this

    var accessToken: String? = null
        private set
    var refreshToken: String? = null
        private set
    var appKey: String? = null
        private set
    var userIdentifier: String? = null
        private set
    var clientId: String? = null
        private set

    fun load(vararg keys: String) = load(arrayOf(*keys))

    @JvmName("loadKeys")
    fun load(keys: Array<String>) {
        val preferences = AppController.instance.mCoRoutineForEncDec
        for (key in keys) {
            val value = preferences.getDecrypted(key)
            when (key) {
                "accesstoken" -> accessToken = value
                "refreshtoken" -> refreshToken = value
                "appkey" -> appKey = value
                "useridentifier" -> userIdentifier = value
                "clientid" -> clientId = value
            }
        }
    }

    /** Forgets every value, as on logout, when the stored ones are cleared too. */
    fun clear() {
        accessToken = null
        refreshToken = null
        appKey = null
        userIdentifier = null
        clientId = null
    }
}
