/*
 * A card view that turns on a custom date range with a checkbox and lets the user pick a start and
 * an end day through date picker dialogs. Two Calendar fields hold the chosen days, while the two
 * edit texts show them formatted by the display helper. bind must run before anything else, since
 * it sets the helper, creates the calendars and attaches the picker and checkbox listeners. Each
 * date set and each checkbox toggle calls the optional change listener, and the getters read the
 * calendars only while the box is checked and the matching field has text.
 */
package com.elvavel.app.customview.filters

import android.app.DatePickerDialog
import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.elvavel.app.R
import com.elvavel.app.base.util.createDatePickerDialog
import com.elvavel.app.base.util.resetTimeToEndOfTheDay
import com.elvavel.app.base.util.resetTimeToStartOfTheDay
import com.elvavel.app.base.util.setMaxDateFromCalendar
import com.elvavel.app.base.util.setMinDateFromCalendar
import com.elvavel.app.utils.AppDisplayHelper
import java.util.Calendar

class DateRangeFilterView(context: Context, attrs: AttributeSet?) : CardView(context, attrs) {

    /**
     * Both calendars are created only in initCalendars, so reading them before bind throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var calendarStartDate: Calendar
    private lateinit var calendarEndDate: Calendar

    private var dateFormatHelper: AppDisplayHelper? = null
    /**
     * Each flag becomes true as soon as its dialog is opened or a date for it is restored, even if
     * no date is then set, and from then on it bounds the other side's dialog.
     */
    private var startPicked  = false
    private var endPicked = false
    private var dateChangeListener: (() -> Unit)? = null

    init {
        applyAttributes(attrs)
    }

    /**
     * Only the flags and texts are cleared here; the calendars keep their values, so getters fall
     * back to null through the blank-text check.
     */
    private fun clearDateInputs() {
        startPicked = false
        endPicked = false
        this.findViewById<EditText>(R.id.et_start_date).setText(null)
        this.findViewById<EditText>(R.id.et_end_date).setText(null)
    }

    private fun applyLabelAndHints(label: String?, startHint: String?, endHint: String?) {
        findViewById<TextView>(R.id.cb_date_custom_range).text = label
        startHint?.let {
            this.findViewById<EditText>(R.id.et_start_date).hint = it
        }
        endHint?.let {
            this.findViewById<EditText>(R.id.et_end_date).hint = it
        }
    }

    /**
     * Unchecking disables both fields, puts the calendars back to the default range and clears the
     * texts; the change listener fires on both check and uncheck.
     */
    private fun setupCheckBoxListener() {
        this.findViewById<CheckBox>(R.id.cb_date_custom_range).setOnCheckedChangeListener { _, isChecked ->
            isChecked.takeIf { it }?.let {
                this.findViewById<EditText>(R.id.et_start_date).isEnabled = it
                this.findViewById<EditText>(R.id.et_end_date).isEnabled = it
            } ?: kotlin.run {
                this.findViewById<EditText>(R.id.et_start_date).isEnabled = false
                this.findViewById<EditText>(R.id.et_end_date).isEnabled = false
                this.initCalendars()
                this.clearDateInputs()
            }
            dateChangeListener?.invoke()
        }
    }

    private fun setupDatePickers() {
        // Only year, month and day are replaced, so the time of day set by initCalendars stays on
        // the calendar.
        val startDateListener = DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
            calendarStartDate.set(Calendar.YEAR, year)
            calendarStartDate.set(Calendar.MONTH, monthOfYear)
            calendarStartDate.set(Calendar.DAY_OF_MONTH, dayOfMonth)
            findViewById<EditText>(R.id.et_start_date).setText(
                dateFormatHelper?.getDateFormat()?.format(calendarStartDate.time))
            dateChangeListener?.invoke()
        }
        this.findViewById<EditText>(R.id.et_start_date).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val datePickerDialog = createDatePickerDialog(context,
                    calendar = calendarStartDate,
                    listener = startDateListener
                )
                // The start date cannot go past an end date that was already picked
                if (endPicked) {
                    datePickerDialog?.datePicker?.setMaxDateFromCalendar(calendarEndDate)
                }
                // The flag is set before the dialog shows, so a cancelled dialog still counts as
                // picked for the end dialog's minimum.
                startPicked = true
                datePickerDialog?.show()
            }
        })

        // Mirrors the start listener for the end calendar and its field.
        val endDateListener = DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
            calendarEndDate.set(Calendar.YEAR, year)
            calendarEndDate.set(Calendar.MONTH, monthOfYear)
            calendarEndDate.set(Calendar.DAY_OF_MONTH, dayOfMonth)
            findViewById<EditText>(R.id.et_end_date).setText(
                dateFormatHelper?.getDateFormat()?.format(calendarEndDate.time))
            dateChangeListener?.invoke()
        }
        this.findViewById<EditText>(R.id.et_end_date).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val datePickerDialog = createDatePickerDialog(context,
                    calendar = calendarEndDate,
                    listener = endDateListener
                )
                // The end date cannot come before a start date that was already picked
                if (startPicked) {
                    datePickerDialog?.datePicker?.setMinDateFromCalendar(calendarStartDate)
                }
                endPicked = true
                datePickerDialog?.show()
            }
        })
    }

    /**
     * Inflation runs first because applyLabelAndHints looks up the inflated child views; with no
     * attributes the layout's own texts stay.
     */
    private fun applyAttributes(attrs: AttributeSet?) {
        inflate(context, R.layout.custom_filter_date_range, this)
        attrs ?: return
        var typedArray: TypedArray? = null
        try {
            typedArray = context.obtainStyledAttributes(attrs, R.styleable.DateRangeFilterView)
            // Styleable index 1 goes to the label, 2 to the start hint and 0 to the end hint.
            applyLabelAndHints(
                typedArray?.getString(1),
                typedArray?.getString(2),
                typedArray?.getString(0)
            )
        } finally {
            typedArray?.recycle()
        }
    }

    /**
     * Default range: the start is today after resetTimeToStartOfTheDay, and the end is today after
     * resetTimeToEndOfTheDay moved seven days on, e.g. a call on the 3rd gives an end on the 10th.
     */
    private fun initCalendars() {
        calendarStartDate = Calendar.getInstance()
        calendarStartDate.resetTimeToStartOfTheDay()

        calendarEndDate = Calendar.getInstance()
        calendarEndDate.resetTimeToEndOfTheDay()
        calendarEndDate.add(Calendar.DATE, 7)
    }

    /**
     * Calendars are always rebuilt first, so a null side keeps its default day; with both null the
     * checkbox and fields are left untouched.
     */
    private fun restoreDates(startDate: Long?, endDate: Long?) {
        initCalendars()
        if (startDate == null && endDate == null) {
            return
        }
        // On the first bind the checkbox listener is not attached yet, so checking the box here
        // does not call the change listener.
        this.findViewById<CheckBox>(R.id.cb_date_custom_range).isChecked = true
        this.findViewById<EditText>(R.id.et_start_date).isEnabled = true
        this.findViewById<EditText>(R.id.et_end_date).isEnabled = true
        startDate?.let {
            startPicked = true
            calendarStartDate.timeInMillis = it
            this.findViewById<EditText>(R.id.et_start_date).
                                  setText(dateFormatHelper?.getDateFormat()?.format(calendarStartDate.timeInMillis))
        }
        endDate?.let {
            endPicked = true
            calendarEndDate.timeInMillis = it
            this.findViewById<EditText>(R.id.et_end_date).
                                setText(dateFormatHelper?.getDateFormat()?.format(calendarEndDate.timeInMillis))
        }

    }

    /**
     * The helper is set before restoreDates because restoring formats the field texts with it.
     */
    fun bind(startDate: Long?, endDate: Long?, helper: AppDisplayHelper) {
        this.dateFormatHelper = helper
        restoreDates(startDate, endDate)
        setupDatePickers()
        setupCheckBoxListener()
    }

    /**
     * Returns null when the box is unchecked or the end field is blank; otherwise it returns the
     * end calendar's millis, which can be the default day only if the text came from elsewhere.
     */
    fun getEndDate(): Long? {
        return this.findViewById<CheckBox>(R.id.cb_date_custom_range).isChecked
            .takeIf { it && !this.findViewById<EditText>(R.id.et_end_date).text.isNullOrBlank() }
            ?.let { calendarEndDate.timeInMillis }
    }

    fun getStartDate(): Long? {
        return this.findViewById<CheckBox>(R.id.cb_date_custom_range).isChecked
            .takeIf { it && !this.findViewById<EditText>(R.id.et_start_date).text.isNullOrBlank() }
            ?.let { calendarStartDate.timeInMillis }
    }

    fun setLabel(label: String?) {
        findViewById<TextView>(R.id.cb_date_custom_range).text = label
    }

    fun setOnDateChangeListeners(dateChangeListener: () -> Unit) {
        this.dateChangeListener = dateChangeListener
    }

    /**
     * Unchecking a checked box also fires the checkbox listener, which rebuilds the calendars; if
     * the box was already unchecked only the texts and flags are cleared.
     */
    fun reset() {
        this.findViewById<CheckBox>(R.id.cb_date_custom_range).isChecked = false
        clearDateInputs()
    }

    /**
     * A range with only one side filled still counts as valid, e.g. checked with just a start date
     * returns true.
     */
    fun isValid(): Boolean {
        return this.findViewById<CheckBox>(R.id.cb_date_custom_range).isChecked.let {
            it && (!this.findViewById<EditText>(R.id.et_end_date).text.isNullOrBlank()
                    || !this.findViewById<EditText>(R.id.et_start_date).text.isNullOrBlank())
        }
    }
}
