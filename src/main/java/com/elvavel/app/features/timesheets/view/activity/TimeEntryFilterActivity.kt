/*
 * Edits a FilterTimesheet passed in under "FILTER_PARAM" and returns it to the caller. Two date
 * fields hold the range, and a project search fragment holds the project choice. The dates live in
 * two Calendar objects that are loaded from the filter, changed by date pickers, and written back
 * only when Done is tapped. Done also copies the selected projects from the activity-scoped
 * ProjectSearchViewModel, then finishes with RESULT_OK and the updated filter. The back arrow
 * finishes with RESULT_CANCELED, and Clear resets the dates and the search.
 */
package com.elvavel.app.features.timesheets.view.activity

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.base.util.createDatePickerDialog
import com.elvavel.app.base.util.UiExtensions.showInputError
import com.elvavel.app.features.timesheets.model.FilterTimesheet
import com.elvavel.app.features.timesheets.model.ProjectSearchResponseObject
import com.elvavel.app.features.timesheets.view.fragment.TimeSheetProjectSearchFragment
import com.elvavel.app.di.factories2.ProjectSearchViewModel
import com.elvavel.app.preference.PreferenceStore
import dagger.android.AndroidInjection
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import javax.inject.Inject

class TimeEntryFilterActivity : BaseActivity(TAG) {

    companion object {
        private val TAG = TimeEntryFilterActivity::class.java.simpleName
    }

    override fun getScreenName(): String {
        return ""
    }

    @Inject
    lateinit var viewModelProviderFactory: ViewModelProvider.Factory

    @Inject
    lateinit var adapter: PreferenceStore<Any>

    /**
     * This stays null when the intent carries no "FILTER_PARAM" extra. In that case every safe
     * call on it does nothing, and Done returns a null extra.
     */
    private var filterTimesheet: FilterTimesheet? = null

    private var startDateListener: DatePickerDialog.OnDateSetListener? = null
    private var dueDateListener: DatePickerDialog.OnDateSetListener? = null
    /**
     * These calendars hold the working selection that Done returns. They are created in
     * setupDatePickers and seeded from the filter in updateDateFields.
     */
    private lateinit var calendarSelectedStartDate: Calendar
    private lateinit var calendarSelectedDueDate: Calendar

    private var startDateSelected: Boolean = false
    private var dueDateSelected: Boolean = false

    private var projectSearchFragment: TimeSheetProjectSearchFragment? = null

    private lateinit var timeSheetProjectSearchViewModel: ProjectSearchViewModel

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private var projectSearchResult: ProjectSearchResponseObject? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so the injected factories exist when initViewModel
        // uses them.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_timesheets_filter)
        initViewModel()
        setupToolbar()
        readFilterFromIntent()
        // setupDatePickers must run before updateDateFields, which writes into the lateinit
        // calendars; the reverse order throws UninitializedPropertyAccessException.
        setupDatePickers()
        updateDateFields()
        setupClickListeners()
        showProjectSearchFragment()
    }

    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = resources.getString(R.string.title_filter)
        findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.ic_back_white)
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            // Cancelling leaves the caller's filter unchanged, since no data is returned.
            setResult(Activity.RESULT_CANCELED)
            onBackPressed()
        }
    }

    // Resets the date range to its defaults and clears the project search
    private fun applyFilter() {
        // The end date becomes the current moment, and the start date comes from the helper's
        // sixDaysBefore of that moment in the default time zone.
        filterTimesheet?.endDate = System.currentTimeMillis()
        filterTimesheet?.startDate = getHelper().sixDaysBefore(System.currentTimeMillis(), TimeZone.getDefault())
        projectSearchFragment?.resetSearch()
        updateDateFields()
    }

    private fun updateDateFields() {
        val startDate = filterTimesheet?.startDate
        startDate?.let {
            // Loading the stored millis into the calendar makes the picker open on that date, and
            // Done returns it unchanged if nothing is picked. When the value is null, the calendar
            // keeps the current time from Calendar.getInstance.
            calendarSelectedStartDate.time = Date(startDate.toLong())
            if (startDate?.toLong()?.let { getHelper().getDateFormat().format(it) } != null) {
                findViewById<TextInputEditText>(R.id.tiet_start_date_timesheet).setText(
                        getHelper().getDateFormat().format(calendarSelectedStartDate.time))
            }
        }
        val endDate = filterTimesheet?.endDate
        endDate?.let {
            calendarSelectedDueDate.time = Date(endDate.toLong())
            if (endDate?.toLong()?.let { getHelper().getDateFormat().format(it) } != null) {
                findViewById<TextInputEditText>(R.id.tiet_end_date_timesheet).setText(
                        getHelper().getDateFormat().format(calendarSelectedDueDate.time))
            }
        }
    }

    private fun readFilterFromIntent() {
        intent.extras?.let {
            filterTimesheet = it.getParcelable("FILTER_PARAM")
            filterTimesheet?.endDate
            filterTimesheet?.startDate
        }
    }

    private fun setupClickListeners() {
        findViewById<TextView>(R.id.tv_clear_filter).setOnClickListener {
            applyFilter()
        }
        val doneButton = findViewById<TextView>(R.id.tv_done_filter)
        doneButton.setOnClickListener {
            // Done reads the calendars, not the filter. If the filter had no dates and none were
            // picked, both dates come back as the time the screen was created.
            filterTimesheet?.startDate = calendarSelectedStartDate.timeInMillis
            filterTimesheet?.endDate = calendarSelectedDueDate.timeInMillis
            // The project ids come from the shared view model's selectedProject, not from
            // projectSearchResult.
            filterTimesheet?.projectIds = timeSheetProjectSearchViewModel.selectedProject
            // This is true only if the fragment reported a project during this activity instance.
            filterTimesheet?.isFilterApplied = hasProjectSearchResult()
            val data = Intent().apply {
                putExtra("FILTER_PARAM", filterTimesheet)
            }
            setResult(Activity.RESULT_OK, data)
            onBackPressed()
        }
    }

    private fun setupDatePickers() {
        calendarSelectedDueDate = Calendar.getInstance()
        calendarSelectedStartDate = Calendar.getInstance()

        // Only year, month and day are replaced, so the time of day from earlier stays.
        // monthOfYear is zero-based, as Calendar.MONTH expects.
        startDateListener = DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
            calendarSelectedStartDate.set(Calendar.YEAR, year)
            calendarSelectedStartDate.set(Calendar.MONTH, monthOfYear)
            calendarSelectedStartDate.set(Calendar.DAY_OF_MONTH, dayOfMonth)
            startDateSelected = true
            findViewById<TextInputEditText>(R.id.tiet_start_date_timesheet).setText(
                    getHelper().getDateFormat().format(calendarSelectedStartDate.time))

            // After a valid pick, showInputError is called with null for this field's layout.
            showInputError(findViewById<TextInputLayout>(R.id.timesheet_start_date_view), null)
        }

        dueDateListener = DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
            calendarSelectedDueDate.set(Calendar.YEAR, year)
            calendarSelectedDueDate.set(Calendar.MONTH, monthOfYear)
            calendarSelectedDueDate.set(Calendar.DAY_OF_MONTH, dayOfMonth)
            dueDateSelected = true
            findViewById<TextInputEditText>(R.id.tiet_end_date_timesheet).setText(
                    getHelper().getDateFormat().format(calendarSelectedDueDate.time))

            showInputError(findViewById<TextInputLayout>(R.id.timesheet_due_date_view), null)
        }

        findViewById<TextInputEditText>(R.id.tiet_start_date_timesheet).setOnClickListener {
            findViewById<TextInputEditText>(R.id.tiet_start_date_timesheet).clearFocus()
            hideKeyboard()
            val datePickerDialog = this@TimeEntryFilterActivity.createDatePickerDialog(calendarSelectedStartDate, startDateListener)
            // The bounds are read each time a dialog opens. The start picker's maximum is the end
            // date and the end picker's minimum is the start date, so with the end on the 10th,
            // the 11th cannot be chosen as the start.
            datePickerDialog?.datePicker?.maxDate = calendarSelectedDueDate.timeInMillis
            datePickerDialog?.show()
        }

        findViewById<TextInputEditText>(R.id.tiet_end_date_timesheet).setOnClickListener {
            findViewById<TextInputEditText>(R.id.tiet_end_date_timesheet).clearFocus()
            hideKeyboard()
            val datePickerDialog = this@TimeEntryFilterActivity.createDatePickerDialog(calendarSelectedDueDate, dueDateListener)
            datePickerDialog?.datePicker?.minDate = calendarSelectedStartDate.timeInMillis
            datePickerDialog?.show()
        }
    }

    private fun showProjectSearchFragment() {
        findViewById<FrameLayout>(R.id.frame_project_search).visibility = View.VISIBLE
        // After a recreation, the fragment restored under this tag is reused, so a second copy is
        // not added to the container.
        val existing = supportFragmentManager.findFragmentByTag("TimeSheetProjectSearchFragment") as? TimeSheetProjectSearchFragment
        projectSearchFragment = existing ?: TimeSheetProjectSearchFragment.newInstance(filterTimesheet?.projectIds)
        projectSearchFragment?.let { fragment ->
            fragment.setOnProjectSelectedListener {
                projectSearchResult = it
            }
            fragment.setSearchEnabled(true)
            if (existing == null) {
                supportFragmentManager.beginTransaction().apply {
                    add(R.id.frame_project_search, fragment, "TimeSheetProjectSearchFragment")
                    commit()
                }
            }
        }
    }

    private fun initViewModel() {
        timeSheetProjectSearchViewModel = ViewModelProvider(this, viewModelFactory)
            .get(ProjectSearchViewModel::class.java)
    }

    private fun hasProjectSearchResult(): Boolean? {
        // projectSearchResult is a plain field, so it is null again after the activity is
        // recreated.
        return projectSearchResult != null
    }

    /**
     * Exposes the activity-scoped ProjectSearchViewModel; anyone obtaining it through this
     * activity shares the same selectedProject that Done reads.
     */
    fun getProjectSearchViewModel(): ProjectSearchViewModel {
        return timeSheetProjectSearchViewModel
    }
}
