/*
 * Writes messages to Android logcat at debug, error, info and verbose levels, and exceptions at
 * error level, dropping any call whose message or exception is null.
 */
package com.elvavel.app.logger

import android.util.Log

class ConsoleLogger : Logger {

    /**
     * The tag is the simple class name of android.util.Log, so entries written with this tag all
     * share it.
     */
    private val tag = Log::class.java.simpleName

    fun debug(message: String?, vararg args: Any?) {
        message?.let {
            Log.d(tag, message)
        }
    }

    fun error(message: String?, vararg args: Any?) {
        message?.let {
            Log.e(tag, message)

        }
    }

    fun logException(e: Throwable?, message: String?, vararg args: Any?) {
        e?.let {
            message?.let {
                Log.e(it, e.toString())
            } ?: kotlin.run {
                Log.e(tag, e.toString())
            }
        }

    }

    fun info(message: String?, vararg args: Any?) {
        message?.let {
            Log.i(tag, message)
        }
    }

    fun verbose(message: String?, vararg args: Any?) {
        message?.let {
            Log.v(tag, message)
        }
    }
}
