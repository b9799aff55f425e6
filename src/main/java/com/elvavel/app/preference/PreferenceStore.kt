/*
 * Wraps SharedPreferences with typed getters and setters and stores objects as Gson JSON strings.
 * Every put commits synchronously through one editor created at construction and ignores an empty
 * key. clearPreferences clears cached Restring strings and clears the chat bot cache when the
 * stored entitlement map enables it. It then removes every key except a short keep list.
 */
package com.elvavel.app.preference

import android.annotation.SuppressLint
import android.content.SharedPreferences
import com.en.botsdk.ui.ChatBotConfig
import com.elvavel.app.AppController
import com.elvavel.app.resource.GsonProvider
import dev.b3nedikt.restring.Restring

class PreferenceStore<T>(private val sharedPreferences: SharedPreferences, private val gsonProvider: GsonProvider) {

    /**
     * A single editor is reused for all writes, so each commit flushes whatever edits are pending
     * on it.
     */
    private val editor: SharedPreferences.Editor = sharedPreferences.edit()

    @SuppressLint("ApplySharedPref")
    private fun commitEditor(): Boolean {
        return editor.commit()
    }

    @SuppressLint("ApplySharedPref")
    fun clearPreferences() {
        Restring.stringRepository.strings.clear()
        val prefs = sharedPreferences.all
        // The entitlement map is read before any key is removed; the cast through Class<T> only
        // fits the generic signature.
        val id = getObject("ENITLEMENT_ID", HashMap::class.java as Class<T>) as HashMap<*, *>?
        val engatiStatus = id?.get("ENABLE_ENGATI") as Boolean?
        if (engatiStatus == true) {
            ChatBotConfig.getInstance().clearCache(AppController.getInstance())
        }
        // Keys that survive a logout
        for ((key, _) in prefs) {
            if (key != "BaseUrlIndex"
                && "appVersion" != key
                && "isFirstTime" != key
                && "isPendingFirstTime" != key
                && "HAS_FIRST_LAUNCH_OCCURRED" != key
                && "FIRST_CONFIGURATION_BADGES_AFTER_LOGIN" != key
            ) {
                editor.remove(key)
            }
        }
        // Removals take effect only at this commit, after the loop over the entries read earlier.
        editor.commit()
    }

    operator fun contains(key: String): Boolean {
        return sharedPreferences.contains(key)
    }

    fun getBoolean(key: String): Boolean {
        return sharedPreferences.getBoolean(key, false)
    }

    fun getBooleanOrDefault(key: String, default: Boolean): Boolean {
        return sharedPreferences.getBoolean(key, default)
    }

    fun getInt(key: String): Int {
        // Empty keys return 0 without a lookup, and missing keys also give 0.
        if (key.isEmpty()) return 0
        return sharedPreferences.getInt(key, 0)
    }

    fun getLong(key: String): Long {
        if (key.isEmpty()) return 0
        return sharedPreferences.getLong(key, 0L)
    }

    fun <R> getObject(key: String, c: Class<R>): R? {
        // A missing key returns null; a string Gson cannot parse into c surfaces as
        // IllegalArgumentException.
        val value = sharedPreferences.getString(key, null) ?: return null
        try {
            return gsonProvider.gson().fromJson(value, c)
        } catch (e: Exception) {
            throw IllegalArgumentException("Object stored with key $key is instanceof other class")
        }
    }

    /** getObject under the name several screens call it by. */
    operator fun <R> get(key: String, c: Class<R>): R? = getObject(key, c)

    fun getString(key: String?): String {
        // A missing key or a stored null gives an empty string.
        return sharedPreferences.getString(key, "") ?: ""
    }

    fun putBoolean(key: String, value: Boolean) {
        if (key.isEmpty()) return
        editor.putBoolean(key, value)
        commitEditor()
    }

    fun putInt(key: String, value: Int) {
        if (key.isEmpty()) return
        editor.putInt(key, value)
        commitEditor()
    }

    fun putLong(key: String, value: Long) {
        if (key.isEmpty()) return
        editor.putLong(key, value)
        commitEditor()
    }

    fun putObject(key: String, `object`: T?) {
        if (key.isEmpty()) return
        editor.putString(key, gsonProvider.gson().toJson(`object`))
        commitEditor()
    }

    fun putString(key: String, value: String?) {
        // A null value is ignored, so an existing entry cannot be erased this way.
        if (key.isEmpty() || value == null) return
        editor.putString(key, value)
        commitEditor()
    }

}
