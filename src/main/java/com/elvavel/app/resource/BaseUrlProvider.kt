/*
 * Reads the index stored under BaseUrlIndex once, at construction, and picks that entry of
 * ApiEndpoints.getUrls(). Every accessor returns that fixed root, and apiUrl() appends the mobile
 * API path to it.
 */
package com.elvavel.app.resource

import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.utils.ApiEndpoints

class BaseUrlProvider(customPreference: PreferenceStore<Any>) {
    companion object {
        private const val BASE_URL_INDEX_KEY = "BaseUrlIndex"
    }

    /**
     * The getter gets its own JVM name so that it does not clash with the explicit getBaseUrl()
     * function below.
     */
    @get:JvmName("rootBaseUrl")
    val baseUrl = ApiEndpoints.getUrls()[customPreference.getInt(BASE_URL_INDEX_KEY)]
    fun apiUrl(): String {
        return baseUrl + "api/mobile/"
    }

    fun rootUrl(): String {
        return baseUrl
    }

    /** The root URL under the names the screens ask for it by. */
    fun getBaseUrl(): String = baseUrl

    fun provideBaseUrlEndPoint(): String = baseUrl
}
