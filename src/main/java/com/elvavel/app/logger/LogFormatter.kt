/*
 * Turns each Logback event into one line of text for the file appender set up in LogBackLogger.
 * doLayout builds the line and hands the timestamp to formatTimestamp, which reuses one Calendar
 * and one SimpleDateFormat under a lock.
 */
package com.elvavel.app.logger

import ch.qos.logback.classic.spi.ILoggingEvent
import ch.qos.logback.core.LayoutBase
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class LogFormatter : LayoutBase<ILoggingEvent>() {
    /**
     * Created lazily and reused across calls. SimpleDateFormat is not thread-safe, so access
     * is synchronized.
     */
    private var calendar: Calendar? = null
    private var dateFormat: DateFormat? = null

    @Synchronized
    private fun formatTimestamp(stamp: Long): String {
        if (calendar == null) {
            calendar = Calendar.getInstance()
        }
        if (dateFormat == null) {
            dateFormat = SimpleDateFormat("dd/MM/yyyy HH:mm:ss.SSS", Locale.getDefault())
        }
        calendar?.timeInMillis = stamp
        // Uses the default time zone and locale; for example, stamp 0 in a UTC zone gives
        // 01/01/1970 00:00:00.000.
        return dateFormat?.format(calendar?.time)!!
    }

    override fun doLayout(event: ILoggingEvent?): String {
        // Line shape: "<time> <level> [<thread>] <logger> - <message>" plus a newline.
        val builder = StringBuilder(128)
        // A null event falls back to the current time, while the other fields are appended as the
        // text null.
        val timestamp: Long = event?.timeStamp ?: System.currentTimeMillis()
        builder.append(formatTimestamp(timestamp))
        builder.append(" ")
        builder.append(event?.level)
        builder.append(" [")
        builder.append(event?.threadName)
        builder.append("] ")
        builder.append(event?.loggerName)
        builder.append(" - ")
        builder.append(event?.formattedMessage)
        builder.append("\n")

        return builder.toString()
    }
}
