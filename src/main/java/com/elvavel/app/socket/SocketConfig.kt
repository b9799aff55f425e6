/*
 * Supplies the socket base URL from BaseUrlProvider.rootUrl; mBaseUrlProvider must be assigned
 * first.
 */
package com.elvavel.app.socket

import com.elvavel.app.resource.BaseUrlProvider

class SocketConfig {
    lateinit var mBaseUrlProvider: BaseUrlProvider
    fun getBaseUrl(): String {
        return mBaseUrlProvider.rootUrl()
    }
}
