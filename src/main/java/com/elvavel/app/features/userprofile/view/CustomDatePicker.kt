/*
 * Turns an inflated EditText into a tappable date field backed by a UTC Calendar. A tap reloads
 * the Calendar from the stored millis, or resets it to the start of the day, and then opens a
 * DatePickerDialog seeded from it. Picking a date writes year, month and day back into the
 * Calendar, formats the text by type, stores the millis and calls the listener. setDate preloads
 * text and millis without calling the listener.
 */
package com.elvavel.app.features.userprofile.view

import android.app.DatePickerDialog
import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.widget.EditText
import android.widget.FrameLayout
import com.elvavel.app.R
import com.elvavel.app.base.util.createDatePickerDialog
import com.elvavel.app.base.util.resetTimeToStartOfTheDay
import com.elvavel.app.utils.AppDisplayHelper
import java.util.Calendar
import java.util.TimeZone

class CustomDatePicker(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private var listener: ((Long) -> Unit)? = null
    /**
     * Picker bounds, used only when type is not MONTH; null leaves that side unbounded.
     */
    var minDate: Long? = null
    var maxDate: Long? = null

    /**
     * Shared working date for the dialog, updateText, restoreCalendar and selectedDate.
     */
    private val calendarDate: Calendar = Calendar.getInstance(
        TimeZone.getTimeZone("UTC")
    )

    private val dateHelper = AppDisplayHelper()

    var type: String? = "DATE" // DATE or MONTH
    var drawableEndResId: Int? = 0
    private var selectedMillis: Long? = null

    private val editText: EditText
        get() = findViewById(R.id.et_select_date)

    val selectedDate: Long?
        get() {
            return if (!editText.text.isNullOrBlank()) {
                // Reads the Calendar, not the text, so it reflects the last pick or the last
                // setDate.
                dateHelper.toUtcDayMillis(calendarDate)
            } else {
                null
            }
        }

    init {
        initView(attrs)
    }

    private fun showDatePickerDialog() {
        val okListener = DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
            calendarDate.set(Calendar.YEAR, year)
            calendarDate.set(Calendar.MONTH, month)
            calendarDate.set(Calendar.DAY_OF_MONTH, dayOfMonth)
            updateText()

            selectedMillis = calendarDate.timeInMillis
            selectedMillis?.let {
                listener?.invoke(it)
            }
        }


        val dialog = context?.createDatePickerDialog(calendarDate, okListener)
        if (type == "MONTH") {
            // MONTH caps the picker at the current moment and ignores minDate and maxDate.
            dialog?.datePicker?.maxDate = Calendar.getInstance(
                TimeZone.getTimeZone("UTC")
            ).timeInMillis
        } else {
            minDate?.let {
                dialog?.datePicker?.minDate = it
            }
            maxDate?.let {
                dialog?.datePicker?.maxDate = it
            }
        }

        dialog?.show()
    }

    private fun initView(attrs: AttributeSet?) {
        inflate(context, R.layout.custom_date_select, this)


        val a: TypedArray? = context.obtainStyledAttributes(attrs, R.styleable.CustomDatePicker)
        try {
            // Styleable index 0 defaults to -1 when the attribute is absent, which skips
            // setDrawableEnd below.
            drawableEndResId = a!!.getResourceId(0, -1)
        } finally {
            a?.recycle()
        }

        if (drawableEndResId != null && drawableEndResId != -1) {
            setDrawableEnd(drawableEndResId!!)
        }

        editText.setOnClickListener {
            // Reloads first so the dialog opens on the stored selection.
            restoreCalendar()
            showDatePickerDialog()
        }
    }

    private fun restoreCalendar() {
        selectedMillis?.let {
            calendarDate.timeInMillis = it
        } ?: kotlin.run {
            calendarDate.resetTimeToStartOfTheDay()
        }

    }

    private fun updateText() {
        // Types other than DATE and MONTH leave the text unchanged after a pick.
        when (type) {
            "DATE" -> {
                editText
                    .setText(dateHelper.getDateFormat().format(calendarDate.time))
            }

            "MONTH" -> {
                editText
                    .setText(dateHelper.getMonthYearUtcFormat().format(calendarDate.time))
            }
        }
    }

    fun setDate(date: String, millis: Long?) {
        editText.setText(date.trim())
        selectedMillis = millis
        // With null millis the Calendar is reset to the start of the day, so selectedDate then
        // returns that day whenever the text is non-blank.
        restoreCalendar()
    }

    fun setDrawableEnd(resId: Int) {
        editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0)
    }

    fun setListener(iCustomAttributeDateListener: (Long) -> Unit) {
        listener = iCustomAttributeDateListener
    }

    fun setViewEnabled(enable: Boolean) {
        editText.isEnabled = enable

    }
}
