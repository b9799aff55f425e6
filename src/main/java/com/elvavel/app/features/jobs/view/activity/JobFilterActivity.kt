/*
 * Shows a job-list filter form prefilled from the JobFilterParams passed in under "FILTER_PARAM".
 * On Apply it writes the user's choices back into that same object and returns it as the RESULT_OK
 * extra. onCreate wires the form in a fixed order: view models, text fields, the employment type
 * dropdown, the team and location search fragments, then the two date ranges. Each date range is a
 * pair of calendars that its pickers edit in place. The calendars and the selected employment type
 * are the state shared by the pickers, the Clear handler and the getters that read the form on
 * Apply.
 */
package com.elvavel.app.features.jobs.view.activity

import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.base.features.locationsearch.view.LocationSearchFragment
import com.elvavel.app.base.features.teamsearch.view.TeamSearchFragment
import com.elvavel.app.base.util.addOnTextChangedListener
import com.elvavel.app.base.util.createDatePickerDialog
import com.elvavel.app.base.util.logError
import com.elvavel.app.base.util.resetTimeToEndOfTheDay
import com.elvavel.app.base.util.resetTimeToStartOfTheDay
import com.elvavel.app.base.util.safeLet
import com.elvavel.app.base.util.addFragment
import com.elvavel.app.base.util.getAdapterBindingObject
import com.elvavel.app.base.viewmodel.LocationSearchViewModel
import com.elvavel.app.base.viewmodel.TeamSearchViewModel
import com.elvavel.app.customview.autocomplete.CustomArrayAdapterAutoCompleteSpinner
import com.elvavel.app.customview.autocomplete.StringPair
import com.elvavel.app.features.jobs.model.common.JobFilterParams
import com.elvavel.app.jobs.viewmodel.EmploymentTypeViewModel as JobFilterViewModel
import java.util.Calendar
import javax.inject.Inject

class JobFilterActivity : BaseActivity(TAG) {
    /**
     * Read once on first use, and this same instance is edited on Apply and sent back. If the
     * launching intent has no such extra, every ?. write below is skipped and the result carries
     * null.
     */
    private val filterParams by lazy { intent.getParcelableExtra<JobFilterParams>("FILTER_PARAM") }

    @Inject
    lateinit var mViewModelFactory: ViewModelProvider.Factory
    @Inject
    lateinit var mTeamSearchFragment: TeamSearchFragment
    @Inject
    lateinit var mLocationSearchFragment: LocationSearchFragment

    /**
     * Each date range is a start/end calendar pair. The picker listeners read these properties on
     * every call, so they always edit the calendar objects currently assigned, including the fresh
     * ones resetFields creates.
     */
    private lateinit var calendarOpeningStartDate: Calendar
    private lateinit var calendarOpeningEndDate: Calendar
    private lateinit var calendarTargetStartDate: Calendar
    private lateinit var calendarTargetEndDate: Calendar
    private lateinit var mTeamSearchViewModel: TeamSearchViewModel
    private lateinit var mLocationSearchViewModel: LocationSearchViewModel
    private lateinit var mJobFilterViewModel: JobFilterViewModel
    /**
     * Pairs built from employmentTypeKeys. As used below, first is the key stored in the params
     * and second is the label shown in the field and compared with typed text.
     */
    private var employmentTypeList: List<StringPair>? = null
    /**
     * The chosen pair, or null once the text stops matching it. Only its first is written to
     * filterParams.employmentType on Apply.
     */
    private var selectedEmploymentType: StringPair? = null
    /**
     * Keys used until the server list arrives; a status-1000 response replaces them and the labels
     * are rebuilt.
     */
    private var employmentTypeKeys: List<String>? = listOf(
        "ATS_FULLTIME",
        "ATS_INTERNSHIP",
        "ATS_PARTTIME",
        "ATS_TEMPORARY",
        "ATS_COMMISSION",
        "ATS_CONTRACT"
    )

    override fun getScreenName(): String = "Job List Filter"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_job_filter)
        setupToolbar()
        initViewModels()
        populateTitle()
        populateOpeningCounts()
        setupEmploymentTypeSpinner()
        setupTeamSearch()
        setupLocationSearch()
        // The calendars are lateinit, so each init must run before its picker setup, which formats
        // and reads them. initViewModels must likewise come before any setup that touches a
        // view model.
        initOpeningDates()
        setupOpeningDateToggle()
        setupOpeningDatePickers()
        initTargetDates()
        setupTargetDateToggle()
        setupTargetDatePickers()
        setupButtons()
    }

    /**
     * The back arrow reports RESULT_CANCELED, so the caller gets no new params; onBackPressed here
     * only finishes.
     */
    private fun setupToolbar() {
        findViewById<Toolbar>(R.id.toolbar).apply {
            title = this@JobFilterActivity.resources.getString(R.string.title_filter)
            this.setNavigationIcon(R.drawable.ic_back_white)
            this.setNavigationOnClickListener {
                setResult(RESULT_CANCELED)
                onBackPressed()
            }
        }
    }

    /**
     * All three come from the injected factory scoped to this activity, so the team and location
     * selections held in them are still there when Apply reads them.
     */
    private fun initViewModels() {
        mTeamSearchViewModel = ViewModelProvider(
            this,
            mViewModelFactory
        )[TeamSearchViewModel::class.java]

        mLocationSearchViewModel = ViewModelProvider(
            this,
            mViewModelFactory
        )[LocationSearchViewModel::class.java]

        mJobFilterViewModel = ViewModelProvider(
            this,
            mViewModelFactory
        )[JobFilterViewModel::class.java]
    }

    private fun populateTitle() {
        filterParams?.let { params ->
            params.title?.let {
                findViewById<EditText>(R.id.et_job_name).setText(it)
            }
        }
    }

    private fun populateOpeningCounts() {
        filterParams?.let { params ->
            params.openPositionsStart?.let {
                // toInt().toString() shows the stored count as a whole number.
                findViewById<EditText>(R.id.et_job_filter_opening_min).setText(it.toInt().toString())
            }
        }
        filterParams?.let { params ->
            params.openPositionsEnd?.let {
                findViewById<EditText>(R.id.et_job_filter_opening_max).setText(it.toInt().toString())
            }
        }
    }

    private fun setupTeamSearch() {
        filterParams?.let { params ->
            params.selectedTeamsApiResponse?.let {
                // Seeds the selection before the fragment is added. filterNotNull drops null
                // entries, and LinkedHashSet drops duplicates while keeping their order.
                mTeamSearchViewModel.selectedTeams = LinkedHashSet(it.filterNotNull())
            }
        }
        addFragment(
            mTeamSearchFragment,
            R.id.frame_job_filter_team_search,
            "TeamSearchFragment",
            false
        )
    }

    private fun setupEmploymentTypeSpinner() {
        // The labels must exist before the adapter is built; on first run they come from the six
        // default keys.
        initEmploymentTypes()
        val autoCompleteTextViewSpinnerEmploymentTypeText =
            findViewById<View>(R.id.actv_job_filter_employment_type) as? CustomArrayAdapterAutoCompleteSpinner<StringPair>
        autoCompleteTextViewSpinnerEmploymentTypeText?.createAdapter(employmentTypeList ?: ArrayList())
        // Picking an item stores the whole pair, so its key is at hand on Apply.
        autoCompleteTextViewSpinnerEmploymentTypeText?.setOnItemClickListener { parent: AdapterView<*>?, view: View?, position: Int, id: Long ->
            selectedEmploymentType = parent?.getItemAtPosition(position) as? StringPair
        }
        autoCompleteTextViewSpinnerEmploymentTypeText?.addOnTextChangedListener { s, start, before, count ->
            // Drop the selection once the typed text no longer matches the chosen item
            if (selectedEmploymentType != null) {
                if (selectedEmploymentType?.second != s.toString()) {
                    selectedEmploymentType = null
                }
            }
        }

        filterParams?.let { params ->
            params.employmentType?.let {
                findViewById<CustomArrayAdapterAutoCompleteSpinner<StringPair>>(R.id.actv_job_filter_employment_type).setText(
                    helper.getJobTypeLabel(
                        it,
                        this
                    )
                )
                // Assigned after setText, so the text change that setText fires finds no stored
                // pair to clear. If the stored key is not in the list, find gives null and Apply
                // writes no employment type.
                selectedEmploymentType = employmentTypeList?.find { pair -> pair.first == it }
            }
        }

        // A status code of 1000 replaces the default keys with the server list, then rebuilds the
        // labels and the adapter. Any other code or an error response leaves the current list in
        // place, and the status description is logged as an error.
        mJobFilterViewModel.getEmploymentTypes().observe(this) { response ->
            if (response != null && !response.isError) {
                if (response.data()?.status?.code == 1000) {
                    employmentTypeKeys = response.data()?.responseObject
                    initEmploymentTypes()
                    autoCompleteTextViewSpinnerEmploymentTypeText?.createAdapter(employmentTypeList ?: ArrayList())
                } else {
                    timber.log.Timber.e(response.data()?.status?.desc)
                }
            } else {
                timber.log.Timber.e(response?.data()?.status?.desc)
            }
        }

    }

    private fun setupLocationSearch() {
        filterParams?.let { params ->
            params.selectedLocationApiResponse?.let {
                mLocationSearchViewModel.locationItems = LinkedHashSet(it.filterNotNull())
            }
        }
        addFragment(
            mLocationSearchFragment,
            R.id.frame_job_filter_location_search,
            "LocationSearchFragment",
            false
        )
    }

    /**
     * The default range runs from the start of the day seven days ago to the end of today; opened
     * on the 15th, it spans the 8th to the 15th. A stored range replaces both ends, and only when
     * the params hold both a start and an end.
     */
    private fun initOpeningDates() {
        calendarOpeningStartDate = Calendar.getInstance().apply {
            resetTimeToStartOfTheDay()
            add(Calendar.DAY_OF_MONTH, -7)
        }
        calendarOpeningEndDate = Calendar.getInstance().apply {
            resetTimeToEndOfTheDay()
        }

        safeLet(filterParams?.openDateStart, filterParams?.openDateEnd) { start, end ->
            findViewById<CheckBox>(R.id.cb_job_filter_opening_date).isChecked = true
            findViewById<EditText>(R.id.et_job_filter_opening__startingdate).isEnabled = true
            findViewById<EditText>(R.id.et_job_filter_opening__ending_date).isEnabled = true
            calendarOpeningStartDate.timeInMillis = start
            calendarOpeningEndDate.timeInMillis = end
        }
    }

    private fun setupOpeningDateToggle() {
        // Only enables or disables the fields and keeps the dates. The millis getters check
        // isChecked to decide whether the range is sent.
        findViewById<CheckBox>(R.id.cb_job_filter_opening_date).setOnCheckedChangeListener { _, checked ->
            if (checked) {
                findViewById<EditText>(R.id.et_job_filter_opening__startingdate).isEnabled = true
                findViewById<EditText>(R.id.et_job_filter_opening__ending_date).isEnabled = true
            } else {
                findViewById<EditText>(R.id.et_job_filter_opening__startingdate).isEnabled = false
                findViewById<EditText>(R.id.et_job_filter_opening__ending_date).isEnabled = false
            }
        }
    }

    private fun setupOpeningDatePickers() {
        findViewById<EditText>(R.id.et_job_filter_opening__startingdate).apply {
            // Only year, month and day change, so the start keeps the time of day it already had:
            // 00:00 for the default, or the stored time when restored.
            val dateOpeningStartDatePickerListener =
                DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                    calendarOpeningStartDate.set(Calendar.YEAR, year)
                    calendarOpeningStartDate.set(Calendar.MONTH, monthOfYear)
                    calendarOpeningStartDate.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                    findViewById<EditText>(R.id.et_job_filter_opening__startingdate).setText(
                        helper.getDateFormat()
                            .format(calendarOpeningStartDate.time)
                    )
                }
            // Shows the initial or restored date before any pick is made.
            setText(helper.getDateFormat().format(calendarOpeningStartDate.time))
            setOnClickListener {
                val startDatePickerDialog = this@JobFilterActivity.createDatePickerDialog(
                    calendarOpeningStartDate,
                    dateOpeningStartDatePickerListener
                )
                val endDateVal = calendarOpeningEndDate.timeInMillis
                // The start cannot be later than the current end. The end picker below takes the
                // start as its minimum, so a range chosen through the dialogs never has start
                // after end. When createDatePickerDialog returns null, nothing is shown.
                startDatePickerDialog?.datePicker?.maxDate = endDateVal
                startDatePickerDialog?.show()
            }
        }

        findViewById<EditText>(R.id.et_job_filter_opening__ending_date).apply {
            val dateOpeningEndDatePickerListener =
                DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                    calendarOpeningEndDate.set(Calendar.YEAR, year)
                    calendarOpeningEndDate.set(Calendar.MONTH, monthOfYear)
                    // The end keeps the time set by resetTimeToEndOfTheDay, so a one-day range
                    // still spans from the start's time to the end's time on that day.
                    calendarOpeningEndDate.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                    findViewById<EditText>(R.id.et_job_filter_opening__ending_date).setText(
                        helper.getDateFormat()
                            .format(calendarOpeningEndDate.time)
                    )
                }
            setText(helper.getDateFormat().format(calendarOpeningEndDate.time))
            setOnClickListener {
                val endDatePickerDialog = this@JobFilterActivity.createDatePickerDialog(
                    calendarOpeningEndDate,
                    dateOpeningEndDatePickerListener
                )
                val startDateVal = calendarOpeningStartDate.timeInMillis
                // The minimum is read when the dialog opens, so it reflects the latest start pick.
                endDatePickerDialog?.datePicker?.minDate = startDateVal
                endDatePickerDialog?.show()
            }
        }
    }

    /**
     * Same defaults and restore rule as the opening range, applied to the target fields and
     * params.
     */
    private fun initTargetDates() {
        calendarTargetStartDate = Calendar.getInstance().apply {
            resetTimeToStartOfTheDay()
            add(Calendar.DAY_OF_MONTH, -7)
        }
        calendarTargetEndDate = Calendar.getInstance().apply {
            resetTimeToEndOfTheDay()
        }

        safeLet(filterParams?.targetDateStart, filterParams?.targetDateEnd) { start, end ->
            findViewById<CheckBox>(R.id.cb_job_filter_target_date).isChecked = true
            findViewById<EditText>(R.id.et_job_filter_target_startingdate).isEnabled = true
            findViewById<EditText>(R.id.et_job_filter_target_ending_date).isEnabled = true
            calendarTargetStartDate.timeInMillis = start
            calendarTargetEndDate.timeInMillis = end
        }
    }

    private fun setupTargetDateToggle() {
        findViewById<CheckBox>(R.id.cb_job_filter_target_date).setOnCheckedChangeListener { _, checked ->
            if (checked) {
                findViewById<EditText>(R.id.et_job_filter_target_startingdate).isEnabled = true
                findViewById<EditText>(R.id.et_job_filter_target_ending_date).isEnabled = true
            } else {
                findViewById<EditText>(R.id.et_job_filter_target_startingdate).isEnabled = false
                findViewById<EditText>(R.id.et_job_filter_target_ending_date).isEnabled = false
            }
        }
    }

    /**
     * Mirrors setupOpeningDatePickers for the target calendars: each dialog is bounded by the
     * other end's current value.
     */
    private fun setupTargetDatePickers() {
        findViewById<EditText>(R.id.et_job_filter_target_startingdate).apply {
            val targetStartDatePickerListener =
                DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                    calendarTargetStartDate.set(Calendar.YEAR, year)
                    calendarTargetStartDate.set(Calendar.MONTH, monthOfYear)
                    calendarTargetStartDate.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                    findViewById<EditText>(R.id.et_job_filter_target_startingdate).setText(
                        helper.getDateFormat()
                            .format(calendarTargetStartDate.time)
                    )
                }
            setText(helper.getDateFormat().format(calendarTargetStartDate.time))
            setOnClickListener {
                val startDatePickerDialog = this@JobFilterActivity.createDatePickerDialog(
                    calendarTargetStartDate,
                    targetStartDatePickerListener,
                )
                val endDateVal = calendarTargetEndDate.timeInMillis
                startDatePickerDialog?.datePicker?.maxDate = endDateVal
                startDatePickerDialog?.show()
            }
        }
        findViewById<EditText>(R.id.et_job_filter_target_ending_date).apply {
            val targetEndDateDatePickerListener =
                DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                    calendarTargetEndDate.set(Calendar.YEAR, year)
                    calendarTargetEndDate.set(Calendar.MONTH, monthOfYear)
                    calendarTargetEndDate.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                    findViewById<EditText>(R.id.et_job_filter_target_ending_date).setText(
                        helper.getDateFormat()
                            .format(calendarTargetEndDate.time)
                    )
                }
            setText(helper.getDateFormat().format(calendarTargetEndDate.time))
            setOnClickListener {
                val endDatePickerDialog = this@JobFilterActivity.createDatePickerDialog(
                    calendarTargetEndDate,
                    targetEndDateDatePickerListener
                )
                val startDateVal = calendarTargetStartDate.timeInMillis
                endDatePickerDialog?.datePicker?.minDate = startDateVal
                endDatePickerDialog?.show()
            }
        }
    }

    private fun setupButtons() {
        // Clear only resets the form. filterParams and the caller stay unchanged until Apply is
        // pressed.
        findViewById<TextView>(R.id.clear_filters).setOnClickListener {
            logEventWithExtras(
                "jobs_action",
                "clear_filter",
                "Jobs",
            )
            this.resetFields()
        }

        findViewById<TextView>(R.id.apply_filters).setOnClickListener {
            logEventWithExtras(
                "jobs_action",
                "apply_filter",
                "Jobs",
            )

            // Every field is overwritten, so anything cleared in the form replaces the value that
            // came in.
            filterParams?.title = this.getJobTitle()
            filterParams?.openPositionsStart = this.getOpeningMin()
            filterParams?.openPositionsEnd = this.getOpeningMax()
            // Both the ids and the full selected objects are stored. The ids go into the filter,
            // and the objects let setupTeamSearch and setupLocationSearch reseed the selection
            // next time.
            filterParams?.teamId = this.collectTeamIds()
            filterParams?.selectedTeamsApiResponse = ArrayList(mTeamSearchViewModel.selectedTeams)
            filterParams?.locationId = this.collectLocationIds()
            filterParams?.selectedLocationApiResponse = ArrayList(mLocationSearchViewModel.locationItems)
            filterParams?.openDateStart = this.getOpeningStartMillis()
            filterParams?.openDateEnd = this.getOpeningEndMillis()
            filterParams?.targetDateStart = this.getTargetStartMillis()
            filterParams?.targetDateEnd = this.getTargetEndMillis()
            filterParams?.employmentType = selectedEmploymentType?.first
            // Must run after the writes above, because it reads teamId, locationId, the opening
            // counts and employmentType back from filterParams.
            filterParams?.isFilterApplied = isFilterApplied()

            Intent().apply {
                // Sent under the same key it arrived with, so the caller reads it back the same
                // way.
                putExtra("FILTER_PARAM", filterParams)
            }.also {
                setResult(RESULT_OK, it)
                onBackPressed()
            }
        }
    }

    /**
     * Only finishes. The back arrow and Apply each set their result just before calling this, so
     * that result is the one delivered.
     */
    override fun onBackPressed() {
        finish()
    }

    private fun resetFields() {
        // The cast picks the setText(CharSequence) overload and empties the field.
        findViewById<EditText>(R.id.et_job_name).setText(null as String?)
        findViewById<EditText>(R.id.et_job_filter_opening_min).setText(null as String?)
        findViewById<EditText>(R.id.et_job_filter_opening_max).setText(null as String?)

        // Unticking fires the toggle listeners, which disable the date fields.
        findViewById<CheckBox>(R.id.cb_job_filter_opening_date).isChecked = false
        findViewById<CheckBox>(R.id.cb_job_filter_target_date).isChecked = false

        // calendar is used only for the displayed text. Both ends show today, then it moves back
        // seven days for both starts, the same dates as the fresh calendars below.
        val calendar = Calendar.getInstance()
        calendarOpeningStartDate = Calendar.getInstance().apply {
            resetTimeToStartOfTheDay()
            add(Calendar.DAY_OF_MONTH, -7)
        }
        calendarOpeningEndDate = Calendar.getInstance().apply {
            resetTimeToEndOfTheDay()
        }
        calendarTargetStartDate = Calendar.getInstance().apply {
            resetTimeToStartOfTheDay()
            add(Calendar.DAY_OF_MONTH, -7)
        }
        calendarTargetEndDate = Calendar.getInstance().apply {
            resetTimeToEndOfTheDay()
        }

        findViewById<EditText>(R.id.et_job_filter_opening__ending_date).setText(helper.getDateFormat().format(calendar.time))
        findViewById<EditText>(R.id.et_job_filter_target_ending_date).setText(helper.getDateFormat().format(calendar.time))

        calendar.add(Calendar.DAY_OF_MONTH, -7)
        findViewById<EditText>(R.id.et_job_filter_opening__startingdate).setText(helper.getDateFormat().format(calendar.time))
        findViewById<EditText>(R.id.et_job_filter_target_startingdate).setText(helper.getDateFormat().format(calendar.time))

        // The empty text fires the employment text listener, which drops selectedEmploymentType
        // unless its label is itself empty.
        findViewById<AutoCompleteTextView>(R.id.actv_job_filter_employment_type).setText(null as String?)

        // Clears the selections in the search fragments. Apply then copies whatever the view
        // models hold.
        mTeamSearchFragment.clearSelection()
        mLocationSearchFragment.clearSelection()
    }

    /**
     * The title is read from the field, but the other values come from filterParams as just
     * written. For example, only a minimum of 2 openings gives true through openPositionsStart,
     * while a blank title with both boxes unticked and nothing else set gives false.
     */
    private fun isFilterApplied(): Boolean {
        val isFilterApplied =
            findViewById<EditText>(R.id.et_job_name)?.text.isNullOrBlank().not() ||
                findViewById<CheckBox>(R.id.cb_job_filter_opening_date).isChecked ||
                findViewById<CheckBox>(R.id.cb_job_filter_target_date).isChecked ||
                filterParams?.teamId?.isEmpty()?.not() ?: false ||
                filterParams?.locationId?.isEmpty()?.not() ?: false ||
                filterParams?.openPositionsStart != null ||
                filterParams?.openPositionsEnd != null ||
                filterParams?.employmentType != null
        return isFilterApplied
    }

    /**
     * Whitespace-only text gives null; any other text is returned as typed, without trimming.
     */
    private fun getJobTitle(): String? = findViewById<EditText>(R.id.et_job_name).text.let {
        if (it?.isBlank() == true) null else it.toString()
    }

    /**
     * Blank text gives null without logging. Text that is not an Int, such as "2.5" or a number
     * beyond Int range, is logged under TAG and also gives null.
     */
    private fun getOpeningMax(): Int? {
        if (findViewById<EditText>(R.id.et_job_filter_opening_max).text?.isBlank() != true) {
            try {
                return findViewById<EditText>(R.id.et_job_filter_opening_max).text.toString().toInt()
            } catch (e: NumberFormatException) {
                TAG.logError(e.message)
            }
        }
        return null
    }

    /**
     * Same parsing rule as getOpeningMax for the minimum field; the minimum and maximum are not
     * compared with each other.
     */
    private fun getOpeningMin(): Int? {
        if (findViewById<EditText>(R.id.et_job_filter_opening_min).text?.isBlank() != true) {
            try {
                return findViewById<EditText>(R.id.et_job_filter_opening_min).text.toString().toInt()
            } catch (e: NumberFormatException) {
                TAG.logError(e.message)
            }
        }
        return null
    }

    /**
     * Null items and null ids are skipped. The ids keep the set's insertion order and are
     * converted to Long.
     */
    private fun collectLocationIds(): List<Long> {
        val locationId = mutableListOf<Long>()
        for (item in mLocationSearchViewModel.locationItems) {
            item?.id?.let { locationId.add(it.toLong()) }
        }
        return locationId
    }

    /**
     * Same rule for teams: null entries or null teamId are skipped, and the order follows the
     * selection set.
     */
    private fun collectTeamIds(): List<Long> {
        val teamIdList = mutableListOf<Long>()
        for (item in mTeamSearchViewModel.selectedTeams) {
            item?.teamId?.let { teamIdList.add(it.toLong()) }
        }
        return teamIdList
    }

    /**
     * Null when the box is unticked, which removes any opening range that came in with
     * filterParams.
     */
    private fun getOpeningStartMillis(): Long? {
        return if (findViewById<CheckBox>(R.id.cb_job_filter_opening_date).isChecked) {
            calendarOpeningStartDate.timeInMillis
        } else {
            null
        }
    }

    private fun getOpeningEndMillis(): Long? {
        return if (findViewById<CheckBox>(R.id.cb_job_filter_opening_date).isChecked) {
            calendarOpeningEndDate.timeInMillis
        } else {
            null
        }
    }

    /**
     * Target range follows the same rule, keyed on its own checkbox.
     */
    private fun getTargetStartMillis(): Long? {
        return if (findViewById<CheckBox>(R.id.cb_job_filter_target_date).isChecked) {
            calendarTargetStartDate.timeInMillis
        } else {
            null
        }
    }

    private fun getTargetEndMillis(): Long? {
        return if (findViewById<CheckBox>(R.id.cb_job_filter_target_date).isChecked) {
            calendarTargetEndDate.timeInMillis
        } else {
            null
        }
    }

    /**
     * Rebuilds the pairs from the current keys. A null key list leaves employmentTypeList null,
     * and callers then give the adapter an empty list.
     */
    private fun initEmploymentTypes() {
        employmentTypeList = employmentTypeKeys?.getAdapterBindingObject { key ->
            helper.getJobTypeLabel(
                key,
                this
            )
        }
    }

    companion object {
        /**
         * Passed to BaseActivity and used as the receiver for logError.
         */
        private val TAG = JobFilterActivity::class.java.simpleName
    }
}
