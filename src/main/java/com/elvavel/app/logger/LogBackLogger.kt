package com.elvavel.app.logger

import android.content.Context
import android.os.Environment
import java.io.File
import javax.inject.Inject

class LogBackLogger : Logger {
    /**
     * Stays null until init finishes, so every log call before that does nothing.
     */
    private var logger: r.b.c? = null
    @Inject
    lateinit var mContext: Context
    private fun isLoggable(): Boolean {
        return (logger != null)
    }

    private fun isLoggable(msg: String?): Boolean {
        return isLoggable() && msg != null
    }

    fun init() {
        val lc = (r.b.d_2.h() as g.a.a.a.d_2)
        lc.n()

        g.a.a.b.a0.c.X(lc)

        // Files go in a ElvaVelLogs folder under the app's external files directory.
        val logFilePathName =
            mContext.getExternalFilesDir(Environment.getDataDirectory().absolutePath)
                ?.toString() + File.separator + "ElvaVelLogs"

        val rollingFileAppender = g.a.a.b.x.b<g.a.a.a.m.d_2>()
        rollingFileAppender.l0(true)
        rollingFileAppender.G(lc)

        // One log file per day, at most 5 kept
        val rollingPolicy = g.a.a.b.x.h_2<g.a.a.a.m.d_2>()
        rollingPolicy.W("$logFilePathName${File.separator}log.%d{yyyy-MM-dd}.txt")
        rollingPolicy.z(5)
        rollingPolicy.X(rollingFileAppender)
        rollingPolicy.G(lc)
        // The policy is started before the appender that uses it is started.
        rollingPolicy.start()
        rollingFileAppender.o0(rollingPolicy)

        rollingFileAppender.a0(LogFormatter())
        rollingFileAppender.start()

        val root = r.b.d_2.i("ROOT") as g.a.a.a.c
        // The appender sits on the root, so output from any named logger reaches the file.
        root.b(rollingFileAppender)
        logger = r.b.d_2.i("")
    }

    fun warn(message: String?, vararg args: Any?) {
        if (isLoggable(message)) {
            logger?.c(message)
        }
    }

    fun debug(message: String?, vararg args: Any?) {
        if (isLoggable(message)) {
            logger?.a(message)

        }
    }

    fun logException(e: Throwable?, message: String?, vararg args: Any?) {
        if (isLoggable()) {
            e?.let {
                if (isLoggable(message)) {
                    // Message and exception text are joined with a dash and written through the
                    // same call as debug.
                    logger?.a("$message-${e.toString()}")
                } else
                    logger?.a(e.toString())
            }
        }
    }

    fun info(message: String?, vararg args: Any?) {
        if (isLoggable(message)) {
            logger?.d(message)
        }
    }

    fun verbose(message: String?, vararg args: Any?) {
        if (isLoggable(message)) {
            logger?.e(message)
        }
    }

    /**
     * Stops the shared context; the logger field stays set.
     */
    fun stop() {
        val lc = r.b.d_2.h() as g.a.a.a.d_2
        lc.stop()
    }
}
