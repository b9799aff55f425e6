/*
 * Collects and submits a new time entry for the current user inside a dialog fragment. The user's
 * projects are loaded first, and the form is wired up only after a non-empty list arrives; a
 * single project is preselected. Once a project and both dates are chosen, the check-in hours for
 * that range are fetched and totalled, and they can be adjusted in a child editor. Done validates
 * the project and hours and posts the request, then runs the save callback and dismisses. The
 * selected project, the date flags and checkInModels are shared state that each later step reads,
 * and clearForm resets all but the project.
 */
package com.elvavel.app.features.timesheets.view.fragment

import android.app.DatePickerDialog
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.elvavel.app.AppController
import com.elvavel.app.R
import com.elvavel.app.base.BaseDialogFragment
import com.elvavel.app.base.util.buildRequiredLabel
import com.elvavel.app.base.util.createDatePickerDialog
import com.elvavel.app.base.util.showDialogFragment
import com.elvavel.app.base.util.showTextError
import com.elvavel.app.features.timesheets.model.CheckInModel
import com.elvavel.app.features.timesheets.model.CreateTimeEntryRequestBody
import com.elvavel.app.features.timesheets.model.ProjectSearchResponseObject
import com.elvavel.app.features.timesheets.model.TimesheetProjectSearchResponse
import com.elvavel.app.features.chathum.emoji.EmojiInputFilter
import com.elvavel.app.di.factories2.TimeEntryViewModel
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.resource.Resource
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import javax.inject.Inject

/**
 * Passes its own simple class name to the base dialog fragment as the tag.
 */
class CreateTimeEntryFragment : BaseDialogFragment(TAG) {

    /**
     * Read by initViewModel in onCreate, so injection must be complete before onCreate runs.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Used only by buildRequestBody for the user id; the load and fetch paths read the user id
     * from AppController.instance.preference instead.
     */
    @Inject
    lateinit var customPreference: PreferenceStore<Any>

    /**
     * Holds the last error snackbar; each request dismisses it first if it is shown or queued, so
     * an old retry action does not stay on screen beside a new result.
     */
    private var snackbar: Snackbar? = null
    /**
     * Obtained with the host activity as owner, so every fragment of that activity asking for this
     * class gets the same instance.
     */
    private lateinit var createTimeEntryViewModel: TimeEntryViewModel

    /**
     * Invoked only after a creation request returns status 1000, right before the dialog
     * dismisses.
     */
    private var onSaveCallback: (() -> Unit)? = null

    /**
     * Both calendars start at the current time, so these flags record whether the user actually
     * picked a date; the pickers' bounds and fetchAvailableHours depend on them, and clearForm
     * resets them.
     */
    private var startDateSelected = false
    private var dueDateSelected = false
    /**
     * Built in setupDatePickers and handed to each date picker dialog when a date field is
     * clicked.
     */
    private var startDatePickerListener: DatePickerDialog.OnDateSetListener? = null
    private var dueDatePickerListener: DatePickerDialog.OnDateSetListener? = null

    /**
     * Initialized only in setupDatePickers, which runs after a successful project load; the date
     * field handlers that read them are installed right after.
     */
    private lateinit var calendarSelectedStartDate: Calendar
    private lateinit var calendarSelectedDueDate: Calendar

    /**
     * Stays null until showProjectSearch runs; isFormValid treats null as an invalid project
     * selection.
     */
    private var projectSearchFragment: TimeSheetProjectSearchFragment? = null
    /**
     * Set directly when exactly one project exists, otherwise through the search fragment's
     * listener; while it is null the date fields will not open a picker.
     */
    private var selectedProject: ProjectSearchResponseObject? = null
    /**
     * Null until hours are fetched, then replaced by the fetch result or by the hours editor's
     * list; null or empty fails validation.
     */
    private var checkInModels: ArrayList<CheckInModel>? = null
    /**
     * One instance is kept so that onCreate can reattach the same handler to a restored hours
     * editor; it stores the new list and recomputes the total shown.
     */
    private val onHoursUpdated: (ArrayList<CheckInModel>?) -> Unit = { updatedCheckInModels ->
        checkInModels = updatedCheckInModels
        refreshTotalHours()
    }
    /**
     * "fetchList" is loadProjects' default tag, which it passes to showEmptyState as the retry
     * tag.
     */
    override fun onRetryWith(actionTag: String?) {
        when (actionTag) {
            "fetchList" -> {
                loadProjects()
            }
        }
    }

    /**
     * Each tag matches the actionTag given to a snackbar: "ACTION_CREATE_TIME_ENTRY" comes from
     * submitTimeEntry and "create" from fetchAvailableHours.
     */
    override fun onSnackRetryWith(actionTag: String?) {
        when (actionTag) {
            "ACTION_CREATE_TIME_ENTRY" -> {
                // The form is checked again because project or hours may have changed since the
                // failed attempt.
                if (isFormValid()) {
                    submitTimeEntry()
                }
            }
            "create" -> {
                fetchAvailableHours()
            }
        }
    }

    /**
     * Passing null removes any callback set earlier.
     */
    fun setOnSaveCallback(callback: (() -> Unit)?) {
        onSaveCallback = callback
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before onViewCreated, which calls loadProjects and so needs the view model already
        // assigned.
        initViewModel()
        // An hours editor restored with this fragment (after a configuration change) has lost its
        // listener, so it is given this one again.
        (childFragmentManager.findFragmentByTag("TimeEntryHoursSelectionFragment") as? TimeEntryHoursSelectionFragment)
            ?.setTimeEntryListUpdateListener(onHoursUpdated)
    }

    private fun initViewModel() {
        createTimeEntryViewModel =
            ViewModelProvider(hostActivity, viewModelFactory)[TimeEntryViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_add_entry, container, false)
    }

    /**
     * Only the toolbar is set up here; the rest of the form is wired in showProjectDetails once
     * projects load successfully.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        loadProjects()
    }

    private fun setupToolbar() {
        requireView().findViewById<Toolbar>(R.id.toolbar).title =
            getString(R.string.timeentry_add_entry)
        requireView().findViewById<Toolbar>(R.id.toolbar)
            .setNavigationIcon(R.drawable.ic_back_white)
        // The back arrow dismisses without saving and without invoking the save callback.
        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            dismiss()
        }
    }

    /**
     * Called after every successful hours fetch; setOnClickListener replaces the previous handler,
     * so repeated calls leave a single one.
     */
    private fun setupHoursSelection() {
        requireView().findViewById<LinearLayout>(R.id.total_hours_view).setOnClickListener {
            // The editor gets a copy, so its edits reach checkInModels only through the listener
            // on Done, not when it is left by its back arrow.
            val timeEntryListFragment = TimeEntryHoursSelectionFragment.create(checkInModels?.let { ArrayList(it) })
            timeEntryListFragment.setTimeEntryListUpdateListener(onHoursUpdated)
            // This tag must match the one onCreate searches for to reattach the listener after
            // recreation.
            showDialogFragment(timeEntryListFragment, childFragmentManager, "TimeEntryHoursSelectionFragment")
        }
    }

    /**
     * Each listener copies only year, month and day into its calendar, so the time of day stays as
     * it was when the calendar was created here.
     */
    private fun setupDatePickers() {
        calendarSelectedStartDate = Calendar.getInstance()
        calendarSelectedDueDate = Calendar.getInstance()

        startDatePickerListener =
            DatePickerDialog.OnDateSetListener { _, selectedYear, selectedMonth, selectedDay ->
                calendarSelectedStartDate.set(Calendar.YEAR, selectedYear)
                // DatePicker months and Calendar.MONTH are both zero-based, so the value passes
                // straight through; March arrives as 2.
                calendarSelectedStartDate.set(Calendar.MONTH, selectedMonth)
                calendarSelectedStartDate.set(Calendar.DAY_OF_MONTH, selectedDay)
                // The flag is set before the fetch so fetchAvailableHours sees both dates as
                // picked once the second one is chosen.
                startDateSelected = true
                requireView().findViewById<TextInputEditText>(R.id.add_entry_start_date_text).setText(
                    helper.dateFormat.format(calendarSelectedStartDate.time)
                )
                // Returns early until the other date is also picked, but still clears the previous
                // error and snackbar.
                fetchAvailableHours()
            }

        dueDatePickerListener =
            DatePickerDialog.OnDateSetListener { _, selectedYear, selectedMonth, selectedDay ->
                calendarSelectedDueDate.set(Calendar.YEAR, selectedYear)
                calendarSelectedDueDate.set(Calendar.MONTH, selectedMonth)
                calendarSelectedDueDate.set(Calendar.DAY_OF_MONTH, selectedDay)
                dueDateSelected = true
                requireView().findViewById<TextInputEditText>(R.id.add_entry_due_date_text).setText(
                    helper.dateFormat.format(calendarSelectedDueDate.time)
                )
                fetchAvailableHours()
            }
    }

    private fun showProjectDetails(
        projects: List<ProjectSearchResponseObject>
    ) {
        // The exception and empty views are hidden and the form scroll view is shown, since
        // loadProjects hid all of them before the request.
        requireView().findViewById<View>(R.id.layout_list_exception_view_add_entry).visibility = View.GONE
        requireView().findViewById<View>(R.id.layout_list_empty_view_add_entry).visibility = View.GONE
        requireView().findViewById<ScrollView>(R.id.add_entry_sw).visibility = View.VISIBLE
        // Only emoji input is blocked in the comments field.
        requireView().findViewById<TextInputEditText>(R.id.add_comments_val).filters =
            arrayOf(EmojiInputFilter())
        // buildRequiredLabel is applied to whatever text the project label currently has.
        requireView().findViewById<TextView>(R.id.project_title).text =
            requireView().findViewById<TextView>(R.id.project_title).text?.toString()?.buildRequiredLabel()
        // Date pickers are set up before the date fields because the field click handlers read the
        // calendars and listeners created here.
        setupDatePickers()
        setupDateFields()
        setupToolbarMenu()
        showProjectSearch(projects)

    }

    /**
     * Null entries and null durations count as 0, and a null list gives 0; durations 3600, null
     * and 1800 sum to 5400 before formatting.
     */
    private fun refreshTotalHours() {
        val totalDuration = checkInModels?.sumOf {
            it?.duration ?: 0L
        } ?: 0L
        requireView().findViewById<TextView>(R.id.tv_total_hours_value).text = formatTotalHours(totalDuration)
    }

    /**
     * The form scroll view stays hidden here, because loadProjects already hid it before the
     * request.
     */
    private fun showNoProjectsView() {
        requireView().findViewById<View>(R.id.layout_list_empty_view_add_entry).visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.layout_list_empty_view_add_entry)
            .findViewById<TextView>(R.id.empty_tv).text =
            resources.getString(R.string.timeentry_no_project)
        requireView().findViewById<View>(R.id.layout_list_empty_view_add_entry)
            .findViewById<ImageView>(R.id.empty_iv).setImageDrawable(
                ContextCompat.getDrawable(
                    hostActivity, R.drawable.ic_no_active_huddle
                )
            )
    }

    /**
     * Both checks always run, so the project error and the hours error can appear together; a
     * missing search fragment counts as invalid.
     */
    private fun isFormValid(): Boolean {
        var isValid = projectSearchFragment?.validateProjectSelection() ?: false
        // Missing hours are reported with the same string fetchAvailableHours shows when the fetch
        // returns no check-ins.
        if (checkInModels.isNullOrEmpty()) {
            isValid = false
            requireView().findViewById<TextView>(R.id.error_duration_timeline)
                .showTextError(getString(R.string.timeentry_already_created))
        }
        return isValid
    }

    private fun submitTimeEntry() {
        // An old error snackbar is removed before a new attempt.
        if (snackbar != null && snackbar!!.isShownOrQueued) {
            snackbar!!.dismiss()
        }
        // clearLoader before the call and dismissLoader first thing in the observer bracket the
        // request.
        clearLoader()
        val customerId = AppController.instance.customerId
        // With no project selected, 0 is sent as the project id.
        val projectId = selectedProject?.id ?: 0
        val requestBody = buildRequestBody()
        createTimeEntryViewModel.createTimeEntry(customerId, projectId, requestBody)
            .observe(this) { resource ->
                dismissLoader()
                // A null or error resource gets a generic message, while a delivered response with
                // a bad status shows the server's desc with isApiError set; both keep the create
                // retry tag.
                if (resource == null || resource.isError()) {
                    snackbar = showApiExceptionOnSnackBar(
                        requireView().findViewById<RelativeLayout>(R.id.add_entry_root),
                        duration = Snackbar.LENGTH_LONG,
                        actionTag = "ACTION_CREATE_TIME_ENTRY"
                    )
                } else {
                    val responseObject = resource.getData()
                    val statusCode = responseObject?.status?.code
                    // Any status code that is missing or other than 1000 is treated as failure,
                    // even though the request itself completed.
                    if (statusCode == null || statusCode != 1000) {
                        snackbar = showApiExceptionOnSnackBar(
                            requireView().findViewById<RelativeLayout>(R.id.add_entry_root),
                            responseObject?.status?.desc,
                            duration = Snackbar.LENGTH_LONG,
                            isApiError = true,
                            actionTag = "ACTION_CREATE_TIME_ENTRY"
                        )
                    } else {
                        // The callback runs before dismiss, while this fragment is still attached.
                        onSaveCallback?.invoke()
                        dismiss()
                    }
                }
            }
    }

    /**
     * Called from onViewCreated and from onRetryWith; the default tag is what the retry button
     * sends back.
     */
    private fun loadProjects(actionTag: String = "fetchList") {
        if (snackbar != null && snackbar!!.isShownOrQueued) {
            snackbar!!.dismiss()
        }
        // Everything except the loader is hidden while the request is running, so stale form or
        // error views never show alongside it.
        requireView().findViewById<View>(R.id.rv_custom_loader_add_entry).visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.layout_list_exception_view_add_entry).visibility = View.GONE
        requireView().findViewById<View>(R.id.layout_list_empty_view_add_entry).visibility = View.GONE
        requireView().findViewById<ScrollView>(R.id.add_entry_sw).visibility = View.GONE
        // The user id read from preferences is passed as the first argument, with 0 as the second.
        val timeEntryAPIRequestObject = AppController.instance.preference.getLong("userId")
        createTimeEntryViewModel.searchProjects(timeEntryAPIRequestObject, 0)
            .observe(this) { resource: Resource<TimesheetProjectSearchResponse>? ->
                requireView().findViewById<View>(R.id.rv_custom_loader_add_entry).visibility = View.GONE
                if (resource == null || resource.isError()) {
                    requireView().findViewById<ScrollView>(R.id.add_entry_sw).visibility = View.GONE
                    requireView().findViewById<View>(R.id.layout_list_empty_view_add_entry).visibility = View.GONE
                    showEmptyState(
                        requireView().findViewById<View>(R.id.layout_list_exception_view_add_entry),
                        retryWith = actionTag
                    )
                } else {
                    val responseObject = resource.getData()
                    val statusCode = responseObject?.status?.code
                    if (statusCode == null || statusCode != 1000) {
                        requireView().findViewById<View>(R.id.layout_list_empty_view_add_entry).visibility = View.GONE
                        requireView().findViewById<ScrollView>(R.id.add_entry_sw).visibility = View.GONE
                        showEmptyState(
                            requireView().findViewById<View>(R.id.layout_list_exception_view_add_entry),
                            responseObject?.status?.desc,
                            useRawMessage = true,
                            retryWith = actionTag
                        )
                    } else {
                        val projectObjectList = responseObject?.responseObject?.content
                        // A successful response with null or empty content shows the no-projects
                        // view instead of the form.
                        if (projectObjectList.isNullOrEmpty()) {
                            showNoProjectsView()
                        } else {
                            showProjectDetails(projectObjectList)
                        }
                    }
                }
            }
    }

    /**
     * The error text and snackbar are cleared before the guards, so even an early return removes
     * the earlier message.
     */
    private fun fetchAvailableHours() {
        if (snackbar != null && snackbar!!.isShownOrQueued) snackbar!!.dismiss()
        requireView().findViewById<TextView>(R.id.error_duration_timeline).showTextError(null)

        if (selectedProject == null) {
            return
        }

        // Nothing to fetch until both dates have been picked
        if (!startDateSelected || !dueDateSelected) {
            return
        }

        // Picking the same day for both passes, since the start calendar was created first and so
        // keeps the earlier time of day; a due date of 8 March against a start date of 10 March
        // shows the toast and sends nothing.
        if (calendarSelectedDueDate.before(calendarSelectedStartDate) ||
            calendarSelectedStartDate.after(calendarSelectedDueDate)
        ) {
            Toast.makeText(
                hostContext, getString(R.string.date_caution_text), Toast.LENGTH_SHORT
            ).show()
            return
        }

        clearLoader()
        val customerId = AppController.instance.customerId
        val userId = AppController.instance.preference.getLong("userId")
        val projectId = selectedProject?.id ?: 0
        // Only the day reaches the request; the yyyy-MM-dd format drops the time of day.
        val startDate = helper.formatDate(calendarSelectedStartDate.timeInMillis, "yyyy-MM-dd")
        val endDate = helper.formatDate(calendarSelectedDueDate.timeInMillis, "yyyy-MM-dd")

        createTimeEntryViewModel.fetchAvailableHours(customerId, projectId, userId, startDate, endDate)
            .observe(this) { resource ->
                dismissLoader()
                if (resource == null || resource.isError()) {
                    snackbar = showApiExceptionOnSnackBar(
                        requireView().findViewById<RelativeLayout>(R.id.add_entry_root),
                        duration = Snackbar.LENGTH_LONG,
                        actionTag = "create"
                    )
                } else {
                    val response = resource.getData()
                    val statusCode = response?.status?.code
                    if (statusCode == null || statusCode != 1000) {
                        snackbar = showApiExceptionOnSnackBar(
                            requireView().findViewById<RelativeLayout>(R.id.add_entry_root),
                            response?.status?.desc,
                            duration = Snackbar.LENGTH_LONG,
                            isApiError = true,
                            actionTag = "create"
                        )
                    } else {
                        checkInModels = response?.responseObject?.checkInModelList
                        // Entries with no duration are marked non-billable
                        val totalDuration = checkInModels?.mapIndexed { index, checkInModel ->
                            val duration = checkInModel?.duration ?: 0L
                            // A null duration compares as not equal to 0, so that entry stays
                            // billable while adding 0 to the total; 0 gives false and 1200 gives
                            // true.
                            checkInModel?.billable = checkInModel?.duration != 0L
                            // The entry is written back at the same index while mapIndexed
                            // collects the durations that are summed.
                            checkInModels?.set(index, checkInModel)
                            duration
                        }?.sum()?.toLong() ?: 0L

                        // With no check-ins the hours row is hidden, so the editor cannot be
                        // opened and isFormValid will fail.
                        if (checkInModels.isNullOrEmpty()) {
                            requireView().findViewById<TextView>(R.id.error_duration_timeline)
                                .showTextError(getString(R.string.timeentry_already_created))
                            requireView().findViewById<TextView>(R.id.tv_total_hours_value).text = null
                            requireView().findViewById<ImageView>(R.id.img_view_edit).visibility = View.GONE
                            requireView().findViewById<LinearLayout>(R.id.total_hours_view).visibility = View.GONE
                        } else {
                            requireView().findViewById<TextView>(R.id.error_duration_timeline).showTextError(null)
                            // The editor is reachable only after a non-empty fetch, because this
                            // is where its click handler is set.
                            setupHoursSelection()
                            requireView().findViewById<TextView>(R.id.tv_total_hours_value)
                                .text = formatTotalHours(totalDuration)
                            requireView().findViewById<ImageView>(R.id.img_view_edit).visibility = View.VISIBLE
                            requireView().findViewById<LinearLayout>(R.id.total_hours_view).visibility = View.VISIBLE
                        }
                    }
                }
            }
    }

    /**
     * Falls back to now when the project has no end date or helper.parseDate yields null, then
     * caps the result at now; a future end date gives today, a past one is kept.
     */
    private fun computeMaxDate(): Date {
        val endDateString = selectedProject?.endDate ?: ""
        val endDate = helper.parseDate(endDateString, "yyyy-MM-dd") ?: Date(System.currentTimeMillis())
        return if (endDate.time > System.currentTimeMillis()) Date(System.currentTimeMillis()) else endDate
    }

    /**
     * A null result means the picker gets no lower bound.
     */
    private fun computeMinDate(): Date? {
        val startDateString = selectedProject?.startDate ?: ""
        return helper.parseDate(startDateString, "yyyy-MM-dd")
    }

    /**
     * The whole selected project is sent along with its id, which falls back to 0 when none is
     * selected.
     */
    private fun buildRequestBody(): CreateTimeEntryRequestBody {
        return CreateTimeEntryRequestBody().apply {
            userId = customPreference.getLong("userId")
            project = selectedProject
            projectId = selectedProject?.id ?: 0
            this.checkInModel = checkInModels
            val notes = requireView().findViewById<TextInputEditText>(R.id.add_comments_val)
            // Empty notes are sent as an empty string rather than null.
            this.notes = if (notes.text.isNullOrEmpty()) "" else notes.text.toString()
        }
    }

    //********************
    //formatters
    //********************
    private fun formatTotalHours(totalDuration: Long): SpannableStringBuilder {
        // The duration text from helper.formatMinutesSeconds gets bold, black and 1.5x size; the
        // spans are set before more text is appended, and EXCLUSIVE_EXCLUSIVE keeps the appended
        // text out of them.
        val sb = SpannableStringBuilder()
        sb.append(helper.formatMinutesSeconds(totalDuration))
        sb.setSpan(StyleSpan(Typeface.BOLD), 0, sb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        sb.setSpan(
            ForegroundColorSpan(Color.BLACK),
            0,
            sb.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        sb.setSpan(RelativeSizeSpan(1.5f), 0, sb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        sb.append(" ")
        val length = sb.length
        sb.append(resources.getString(R.string.hours))
        // Only the space and the hours label after it get the gray colour, starting at the length
        // saved before the label was appended.
        sb.setSpan(
            ForegroundColorSpan(Color.GRAY), length, sb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return sb
    }

    /**
     * Without a selected project, a click runs the project validation instead of opening a picker.
     */
    private fun setupDateFields() {
        requireView().findViewById<TextInputEditText>(R.id.add_entry_start_date_text).setOnClickListener {
            if (selectedProject == null) {
                projectSearchFragment?.validateProjectSelection()
                return@setOnClickListener
            }
            val datePickerDialog = hostContext.createDatePickerDialog(
                calendarSelectedStartDate,
                startDatePickerListener
            )
            // The start picker's lower bound is the project start; its upper bound is the picked
            // due date, otherwise today or the earlier project end, so start can never pass due.
            computeMinDate()?.let { datePickerDialog?.datePicker?.minDate = it.time }
            if (dueDateSelected) {
                datePickerDialog?.datePicker?.maxDate = calendarSelectedDueDate.timeInMillis
            } else {
                datePickerDialog?.datePicker?.maxDate = computeMaxDate().time
            }
            datePickerDialog?.show()
        }
        requireView().findViewById<TextInputEditText>(R.id.add_entry_due_date_text).setOnClickListener {
            if (selectedProject == null) {
                projectSearchFragment?.validateProjectSelection()
                return@setOnClickListener
            }
            val datePickerDialog = hostContext.createDatePickerDialog(
                calendarSelectedDueDate,
                dueDatePickerListener
            )
            // The due picker cannot go below a picked start date, or below the project start when
            // none is picked yet.
            if (startDateSelected) {
                datePickerDialog?.datePicker?.minDate = calendarSelectedStartDate.timeInMillis
            } else {
                computeMinDate()?.let { datePickerDialog?.datePicker?.minDate = it.time }
            }
            datePickerDialog?.datePicker?.maxDate = computeMaxDate().time
            datePickerDialog?.show()
        }
    }

    /**
     * Save-as-draft is hidden, and only Done acts; every item click returns true, so each is
     * reported as handled.
     */
    private fun setupToolbarMenu() {
        requireView().findViewById<Toolbar>(R.id.toolbar).inflateMenu(R.menu.menu_create_dialog)
        requireView().findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_save_as_draft).isVisible =
            false
        requireView().findViewById<Toolbar>(R.id.toolbar).setOnMenuItemClickListener { menuItem: MenuItem ->
            if (menuItem.itemId == R.id.done) {
                if (isFormValid()) {
                    submitTimeEntry()
                }
            }
            return@setOnMenuItemClickListener true
        }
    }

    /**
     * Runs when a non-null project is chosen; the calendars keep their values, so the pickers
     * reopen at the earlier dates, and the comments text stays as typed.
     */
    private fun clearForm() {
        startDateSelected = false
        dueDateSelected = false
        checkInModels = null
        requireView()
            .findViewById<EditText>(R.id.add_entry_due_date_text)
            .setText(null)
        requireView()
            .findViewById<EditText>(R.id.add_entry_start_date_text)
            .setText(null)
        requireView()
            .findViewById<TextView>(R.id.tv_total_hours_value)
            .setText(null)
        requireView()
            .findViewById<LinearLayout>(R.id.total_hours_view)
            .visibility = View.GONE
    }

    private fun showProjectSearch(projectObjectList: List<ProjectSearchResponseObject>) {
        requireView()
            .findViewById<FrameLayout>(R.id.frame_project_search)
            .visibility = View.VISIBLE
        // A single project is selected here directly and passed to the search fragment; this path
        // does not call clearForm.
        if (projectObjectList.size == 1) {
            selectedProject = projectObjectList[0]
            projectSearchFragment = TimeSheetProjectSearchFragment
                .newInstance(selectedProject as ProjectSearchResponseObject)
        } else {
            projectSearchFragment = TimeSheetProjectSearchFragment()
        }
        projectSearchFragment?.apply {
            setOnProjectSelectedListener { projectObject ->
                if (projectObject == null) {
                    // Clearing the selection leaves dates and hours in place, but the date fields
                    // will not open and fetchAvailableHours returns early until a project is
                    // chosen again.
                    this@CreateTimeEntryFragment.selectedProject = null
                } else {
                    this@CreateTimeEntryFragment.selectedProject = projectObject
                    this@CreateTimeEntryFragment.clearForm()
                }
            }
            setShowClear(true)
            with(this@CreateTimeEntryFragment.childFragmentManager.beginTransaction()) {
                // The search fragment is added under this tag into frame_project_search, which was
                // made visible above.
                add(R.id.frame_project_search, this@apply, "TimeSheetProjectSearchFragment")
                commit()
            }
        }
    }

    companion object {
        private val TAG = CreateTimeEntryFragment::class.java.simpleName
    }
}
