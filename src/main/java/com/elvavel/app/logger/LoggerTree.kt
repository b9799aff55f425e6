/*
 * A Timber tree that fans each log call out to whichever console, Crashlytics and Logback loggers
 * it was given. Construction stores the non-null loggers and starts Logback through init. release
 * stops Logback and drops the references. Calls carrying a throwable go to each logger's exception
 * method, and other calls are routed by priority.
 */
package com.elvavel.app.logger

import android.util.Log
import timber.log.Timber

class LoggerTree(crashlyticsLogger: CrashlyticsLogger?, consoleLogger: ConsoleLogger?, logBackLogger: LogBackLogger?) : Timber.Tree() {
    private var crashlyticsLogger: CrashlyticsLogger? = null
    private var consoleLogger: ConsoleLogger? = null
    private var logBackLogger: LogBackLogger? = null

    init {
        crashlyticsLogger?.let {
            setCrashlyticsLogger(crashlyticsLogger)
        }
        consoleLogger?.let {
            setConsoleLogger(consoleLogger)
        }
        logBackLogger?.let {
            setLogBackLogger(logBackLogger)
        }

    }

    private fun setConsoleLogger(logger: Logger?) {
        this.consoleLogger = logger as ConsoleLogger
    }

    private fun setCrashlyticsLogger(logger: Logger?) {
        this.crashlyticsLogger = logger as CrashlyticsLogger
    }

    private fun setLogBackLogger(logger: Logger?) {
        this.logBackLogger = logger as LogBackLogger
        logBackLogger?.init()
    }

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        // Log.VERBOSE is 2 and Log.DEBUG is 3, so both are dropped here; only INFO, WARN, ERROR
        // and ASSERT pass.
        if (priority <= Log.DEBUG)
            return
        // An exception goes only to logException; messages without one go through the priority handling
        t?.let {
            consoleLogger?.logException(it, message)
            logBackLogger?.logException(it, message)
            crashlyticsLogger?.logException(it, message)
            // Unit keeps the let result non-null, so the run fallback does not also fire when
            // crashlyticsLogger is null.
            Unit
        } ?: run {
            when (priority) {
                Log.INFO -> {
                    consoleLogger?.info(message)
                    logBackLogger?.info(message)
                    crashlyticsLogger?.logMessage(message)
                }
                Log.DEBUG -> {
                    consoleLogger?.debug(message)
                    logBackLogger?.warn(message)
                }

                Log.ERROR -> {
                    consoleLogger?.error(message)
                    logBackLogger?.debug(message)
                }
                else -> {
                    consoleLogger?.verbose(message)
                    logBackLogger?.verbose(message)

                }
            }
        }
    }

    fun release(){
        // Runs only when a Logback logger is held; otherwise the console and Crashlytics
        // references are kept.
        logBackLogger?.let{
            it.stop()
            logBackLogger=null
            consoleLogger=null
            crashlyticsLogger=null
        }
    }
}
