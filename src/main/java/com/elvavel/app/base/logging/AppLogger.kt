package com.elvavel.app.base.logging

import timber.log.Timber

/**
 * Debug log lines tagged with the calling screen.
 */
object AppLogger {

    @JvmStatic
    fun log(tag: String?, message: String?) {
        Timber.tag(tag ?: "AppLogger").d(message ?: "")
    }
}
