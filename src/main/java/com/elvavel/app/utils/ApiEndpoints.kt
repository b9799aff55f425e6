package com.elvavel.app.utils

import com.elvavel.app.AppController
import com.elvavel.app.R

/**
 * Where the backend is. The base URLs come from the app's settings (the string array
 * "api_endpoints"); BaseUrlProvider picks one by the stored "BaseUrlIndex". Each URL ends with a
 * slash.
 */
object ApiEndpoints {

    /** The fixed GCM nonce (12 bytes) of tokens stored in the old form; KeyStoreCrypto only decrypts with it. */
    val codes: ByteArray = byteArrayOf(0x45, 0x6c, 0x76, 0x61, 0x56, 0x65, 0x6c, 0x2d, 0x53, 0x53, 0x4e, 0x53)

    fun getUrls(): List<String> =
        AppController.instance.resources.getStringArray(R.array.api_endpoints).toList()
}
