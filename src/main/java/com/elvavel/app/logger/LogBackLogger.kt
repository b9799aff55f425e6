/*
 * Writes log messages to daily rolling text files through Logback behind SLF4J. init must run
 * after mContext is injected and before any logging; until then logger stays null and every call
 * is dropped. warn, info and debug go to the SLF4J levels of the same name, verbose goes to trace,
 * and exceptions are written at debug. stop shuts down the logger context shared by the whole
 * process.
 */
package com.elvavel.app.logger

import android.content.Context
import android.os.Environment
import ch.qos.logback.classic.LoggerContext
import ch.qos.logback.classic.spi.ILoggingEvent
import ch.qos.logback.core.rolling.RollingFileAppender
import ch.qos.logback.core.rolling.TimeBasedRollingPolicy
import ch.qos.logback.core.util.StatusPrinter
import org.slf4j.LoggerFactory
import java.io.File
import javax.inject.Inject

class LogBackLogger : Logger {
    private var logger: org.slf4j.Logger? = null
    @Inject
    lateinit var mContext: Context
    /**
     * True only once init has assigned logger.
     */
    private fun isLoggable(): Boolean {
        return (logger != null)
    }

    private fun isLoggable(msg: String?): Boolean {
        return isLoggable() && msg != null
    }

    fun init() {
        // Resetting clears earlier configuration and appenders in the shared context, so a
        // repeated init does not stack a second file appender on ROOT.
        val lc = (LoggerFactory.getILoggerFactory() as LoggerContext)
        lc.reset()

        // Prints Logback's internal status messages to the console.
        StatusPrinter.print(lc)

        // Files go in a ElvaVelLogs folder under the app's external files directory.
        val logFilePathName =
            mContext.getExternalFilesDir(Environment.getDataDirectory().absolutePath)
                ?.toString() + File.separator + "ElvaVelLogs"

        val rollingFileAppender = RollingFileAppender<ILoggingEvent>()
        rollingFileAppender.isAppend = true
        rollingFileAppender.context = lc

        // One log file per day, at most 5 kept
        val rollingPolicy = TimeBasedRollingPolicy<ILoggingEvent>()
        rollingPolicy.setFileNamePattern("$logFilePathName${File.separator}log.%d{yyyy-MM-dd}.txt")
        rollingPolicy.maxHistory = 5
        rollingPolicy.setParent(rollingFileAppender)
        rollingPolicy.context = lc
        // The policy is started and attached before the appender starts, since the appender takes
        // its file names from it.
        rollingPolicy.start()
        rollingFileAppender.rollingPolicy = rollingPolicy

        rollingFileAppender.setLayout(LogFormatter())
        rollingFileAppender.start()

        val root = LoggerFactory.getLogger("ROOT") as ch.qos.logback.classic.Logger
        // With the appender on ROOT, events from other loggers in this context also reach the
        // file.
        root.addAppender(rollingFileAppender)
        logger = LoggerFactory.getLogger("")
    }

    fun warn(message: String?, vararg args: Any?) {
        if (isLoggable(message)) {
            logger?.warn(message)
        }
    }

    fun debug(message: String?, vararg args: Any?) {
        if (isLoggable(message)) {
            logger?.debug(message)

        }
    }

    fun logException(e: Throwable?, message: String?, vararg args: Any?) {
        if (isLoggable()) {
            e?.let {
                if (isLoggable(message)) {
                    // Message and exception are joined by a hyphen, for example "Sync
                    // failed-java.io.IOException: timeout".
                    logger?.debug("$message-${e.toString()}")
                } else
                    logger?.debug(e.toString())
            }
        }
    }

    fun info(message: String?, vararg args: Any?) {
        if (isLoggable(message)) {
            logger?.info(message)
        }
    }

    fun verbose(message: String?, vararg args: Any?) {
        if (isLoggable(message)) {
            logger?.trace(message)
        }
    }

    fun stop() {
        val lc = LoggerFactory.getILoggerFactory() as LoggerContext
        // This stops the context shared by every SLF4J logger in the process, not just this
        // instance's logger.
        lc.stop()
    }
}
