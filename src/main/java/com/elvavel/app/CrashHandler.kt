/*
 * Logs each uncaught exception with its thread name, then passes it on to the default handler
 * captured at construction.
 */
package com.elvavel.app

import timber.log.Timber

class CrashHandler : Thread.UncaughtExceptionHandler{
    private val defaultHandler: Thread.UncaughtExceptionHandler? = Thread.getDefaultUncaughtExceptionHandler()

    override fun uncaughtException(thread: Thread, ex: Throwable) {
        Timber.e("App crashed :$ex , Thread is : ${thread.name}")
        defaultHandler?.uncaughtException(thread, ex)
    }
}
