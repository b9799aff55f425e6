/*
 * Forwards the date picked in a DatePickerDialog to ChatFragment.sendDateToBot, with the month
 * still zero-based as DatePicker reports it.
 */
package com.en.botsdk.ui

import android.app.DatePickerDialog
import android.content.Context
import android.widget.DatePicker

internal class DatePickerListener(
    context: Context,
    private val fragment: ChatFragment
) : DatePickerDialog.OnDateSetListener {

    override fun onDateSet(
        view: DatePicker?,
        year: Int,
        monthOfYear: Int,
        dayOfMonth: Int
    ) {
        fragment.sendDateToBot(view, year, monthOfYear, dayOfMonth)
    }
}
