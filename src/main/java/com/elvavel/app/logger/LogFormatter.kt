package com.elvavel.app.logger

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class LogFormatter : g.a.a.b.i_2<g.a.a.a.m.d_2>() {
    /**
     * Created lazily and reused across calls. SimpleDateFormat is not thread-safe, so concurrent
     * formatting can garble times.
     */
    private var calendar: Calendar? = null
    private var dateFormat: DateFormat? = null

    private fun formatTimestamp(stamp: Long): String {
        if (calendar == null) {
            calendar = Calendar.getInstance()
        }
        if (dateFormat == null) {
            dateFormat = SimpleDateFormat("dd/MM/yyyy hh:mm:ss.SSS", Locale.getDefault())
        }
        calendar?.timeInMillis = stamp
        return dateFormat?.format(calendar?.time)!!
    }

    override fun L(event: g.a.a.a.m.d_2?): String {
        // Line shape: "<time> <b> [<k>] <e> - <f>" plus a newline.
        val builder = StringBuilder(128)
        // A null event uses the current time and prints "null" for every other field.
        val timestamp: Long = event?.d() ?: System.currentTimeMillis()
        builder.append(formatTimestamp(timestamp))
        builder.append(" ")
        builder.append(event?.b())
        builder.append(" [")
        builder.append(event?.k())
        builder.append("] ")
        builder.append(event?.e())
        builder.append(" - ")
        builder.append(event?.f())
        builder.append("\n")

        return builder.toString()
    }
}
