package com.elvavel.app.resource

import okhttp3.logging.HttpLoggingInterceptor
import timber.log.Timber

class LoggerModule {
    /**
     * Logging interceptor.
     */
    fun loggingInterceptor() = HttpLoggingInterceptor(TimberLogger()).also {
        it.level = HttpLoggingInterceptor.Level.BASIC
    }

    /**
     * Timber logger.
     */
    private class TimberLogger : HttpLoggingInterceptor.Logger {
        /**
         * Each message is passed unchanged to Timber.i.
         */
        override fun log(message: String) {
            Timber.i(message)
        }
    }
}
