/*
 * Shows a dialog in which a task check-in is moved to a timeline state: the user adjusts start and
 * due dates, picks a status and posts the edited copy through TaskCheckInViewModel. The
 * HuddleMoveTaskModel given to newInstance is read in onCreate. onViewCreated then fills the
 * views, seeds two UTC calendars from the task's dates and wires the pickers and buttons. The
 * pickers and validation read the calendars and listeners that initDates creates, so it must run
 * before any click. The timeline state drives both the picker limits and the rules in
 * validateDates, which must pass before submit sends anything. A success reply hands the copy to
 * the success callback; any other reply shows a snackbar.
 */
package com.elvavel.app.features.huddle.view.fragment

import android.app.DatePickerDialog
import android.app.Dialog
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.ScrollView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.elvavel.app.R
import com.elvavel.app.base.BaseDialogFragment
import com.elvavel.app.base.model.login.response.User
import com.elvavel.app.base.util.UiExtensions
import com.elvavel.app.features.huddle.model.HuddleMoveTaskModel
import com.elvavel.app.features.huddle.model.TaskCheckInsItem
import com.elvavel.app.huddle.types.TaskStatus
import com.elvavel.app.huddle.types.TaskTimeline
import com.elvavel.app.huddle.viewmodel.TaskCheckInViewModel
import com.elvavel.app.preference.PreferenceStore
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import javax.inject.Inject

/**
 * Holds its input only in the arguments bundle, while the callbacks live in plain fields, so a
 * host must call setCallbacks on each instance it shows.
 */
class HuddleMoveTaskFragment : BaseDialogFragment(TAG) {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var customPreference: PreferenceStore<Any>

    /**
     * Stays null when no "content" argument was supplied; every read then takes the null branches,
     * giving a generic title and no per-state date limits or checks.
     */
    private var moveTaskModel: HuddleMoveTaskModel? = null
    private lateinit var huddleMoveTaskVM: TaskCheckInViewModel
    /**
     * The start and due calendars are created in initDates and changed only by the picker
     * listeners; validateDates and submit read them.
     */
    private lateinit var calendarSelectedStartDate: Calendar
    private lateinit var calendarSelectedDueDate: Calendar
    private lateinit var dueDateListener: DatePickerDialog.OnDateSetListener
    private lateinit var startDateListener: DatePickerDialog.OnDateSetListener

    /**
     * Marks whether each date holds a real value, from the task or a picker; clearing a picker
     * resets it but leaves the calendar's last value, and validateDates runs the start/due
     * ordering check only while both are true.
     */
    private var startDateSelected = false
    private var dueDateSelected = false
    private var successListener: ((TaskCheckInsItem) -> Unit)? = null
    private var cancelButtonListener: (() -> Unit)? = null
    /**
     * Kept so a new submit can dismiss the previous error snackbar before posting again.
     */
    private var snackbar: Snackbar? = null

    /**
     * All three start at the current instant in UTC; initDates then moves the first back one day
     * and the second forward one day, giving yesterday, tomorrow and now as picker limits and
     * validation references.
     */
    private val previousDayCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
    private val futureDayCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
    private val todaysDayCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
    /**
     * Read once, on first access, from the preference store under "USER_OBJECT"; submit sends
     * nothing while this or its id is null.
     */
    val user: User? by lazy {
        customPreference.getObject("USER_OBJECT", User::class.java as Class<Any>) as User?
    }

    /**
     * Retry runs validateDates again before calling submit.
     */
    override fun onSnackRetryWith(msg: String?) {
        if (validateDates()) {
            submit()
        }
    }

    /**
     * Uses its own Dialog with the QuickDialogFragment style and blocks dismissal by outside
     * touch, so the cancel button and back key in setupButtons are the only ways to close it that
     * also fire the cancel callback.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog =
            Dialog(
                requireActivity(),
                R.style.QuickDialogFragment
            )
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    /**
     * Both listeners are invoked null-safely, so a host that never calls this simply gets no
     * notification on success or cancel.
     */
    fun setCallbacks(successListener: ((TaskCheckInsItem) -> Unit), cancelButtonListener: (() -> Unit)) {
        this.successListener = successListener
        this.cancelButtonListener = cancelButtonListener
    }

    /**
     * Runs before the view exists, so moveTaskModel and the view model are ready when
     * onViewCreated populates the views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewModel()
        readArguments()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.layout_huddle_move_task, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        populateViews()
        initDates()
        setupDatePickers()
        setupButtons()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Maps the checked radio button to a status; with none checked the id is -1 and this returns
     * null, which submit stores as the check-in status unchanged.
     */
    private fun getSelectedTaskStatus(): TaskStatus? {
        val btnActions = requireView().findViewById<RadioGroup>(R.id.rg_actions)
        val taskStatus = when (btnActions.checkedRadioButtonId) {
            R.id.btn_on_track -> TaskStatus.ON_TRACK
            R.id.btn_completed -> TaskStatus.COMPLETED
            R.id.btn_blocker -> TaskStatus.BLOCKED
            else -> null
        }
        return taskStatus
    }

    /**
     * Sends the enum name for DUE and IN_PROGRESS as the check-in type, but null for UPCOMING or a
     * missing state, matching the hidden radio group for UPCOMING in populateViews.
     */
    private fun getHuddleTaskStateName(): String? {
        return when (moveTaskModel?.huddleTaskState) {
            null, TaskTimeline.UPCOMING -> null
            else -> moveTaskModel?.huddleTaskState?.name
        }
    }

    /**
     * Reads the same "content" key that newInstance writes; the two must stay in sync.
     */
    private fun readArguments() {
        arguments?.getParcelable<HuddleMoveTaskModel>("content")?.let {
            this.moveTaskModel = it
        }
    }

    /**
     * Each click builds a fresh picker seeded from the current selected calendar. Its clear action
     * empties the field and drops the selected flag.
     */
    private fun setupDatePickers() {
        requireView().findViewById<TextInputEditText>(R.id.task_create_due_date_et).setOnClickListener {
            val datePickerDialog = UiExtensions.createDatePickerDialog(
                getHostContext(),
                calendarSelectedDueDate,
                dueDateListener,
                onClear = {
                    requireView().findViewById<TextInputEditText>(R.id.task_create_due_date_et).setText(
                        null
                    )
                    dueDateSelected = false
                }
            )
            // Due-date lower bound by state: yesterday for DUE, now for IN_PROGRESS, tomorrow for
            // UPCOMING.
            moveTaskModel?.huddleTaskState?.let {
                when (it) {
                    TaskTimeline.DUE -> {
                        datePickerDialog?.datePicker?.minDate = previousDayCalendar.timeInMillis
                    }
                    TaskTimeline.IN_PROGRESS -> {
                        datePickerDialog?.datePicker?.minDate = todaysDayCalendar.timeInMillis
                    }
                    TaskTimeline.UPCOMING -> datePickerDialog?.datePicker?.minDate =
                        futureDayCalendar.timeInMillis
                }
            } ?: kotlin.run {
                datePickerDialog?.datePicker?.minDate = calendarSelectedStartDate.timeInMillis
            }
            datePickerDialog?.show()
        }
        // Start-date bounds by state: an upper bound of yesterday for DUE and now for IN_PROGRESS,
        // a lower bound of tomorrow for UPCOMING, and none when the state is null.
        requireView().findViewById<TextInputEditText>(R.id.task_create_start_date_et).setOnClickListener {
            val datePickerDialog = UiExtensions.createDatePickerDialog(
                getHostContext(),
                calendarSelectedStartDate,
                startDateListener,
                onClear = {
                    requireView().findViewById<TextInputEditText>(R.id.task_create_start_date_et).setText(
                        null
                    )
                    startDateSelected = false
                }
            )
            moveTaskModel?.huddleTaskState?.let {
                when (it) {
                    TaskTimeline.DUE -> {
                        datePickerDialog?.datePicker?.maxDate = previousDayCalendar.timeInMillis
                    }
                    TaskTimeline.IN_PROGRESS -> {
                        datePickerDialog?.datePicker?.maxDate = todaysDayCalendar.timeInMillis
                    }
                    TaskTimeline.UPCOMING -> datePickerDialog?.datePicker?.minDate =
                        futureDayCalendar.timeInMillis
                }
            }
            datePickerDialog?.show()
        }
    }

    /**
     * Cancel button and back key share one path: notify the host, then dismiss.
     */
    private fun setupButtons() {
        requireView().findViewById<Button>(R.id.btn_cancel).setOnClickListener {
            cancelButtonListener?.invoke()
            dismiss()
        }
        // Only ACTION_UP of the back key is consumed; its ACTION_DOWN and every other key return
        // false, so the callback fires once per press.
        dialog?.setOnKeyListener { _, i, event ->
            if (i == KeyEvent.KEYCODE_BACK) {
                when (event.action) {
                    KeyEvent.ACTION_UP -> {
                        cancelButtonListener?.invoke()
                        dismiss()
                        return@setOnKeyListener true
                    }
                }
            }
            false
        }
        // Submit goes ahead only when validateDates returns true; errors are shown inline on the
        // date fields.
        requireView().findViewById<Button>(R.id.btn_submit).setOnClickListener {
            if (validateDates()) {
                submit()
            }
        }
    }

    /**
     * The view model is scoped to this fragment through the injected factory, so the submit
     * observation below lives with this dialog.
     */
    private fun initViewModel() {
        huddleMoveTaskVM = ViewModelProvider(
            this,
            viewModelFactory
        ).get(TaskCheckInViewModel::class.java)
    }

    /**
     * Must run before setupDatePickers and validateDates are used, because both read the lateinit
     * calendars and listeners set here.
     */
    private fun initDates() {
        previousDayCalendar.apply { add(Calendar.DAY_OF_MONTH, -1) }
        futureDayCalendar.apply { add(Calendar.DAY_OF_MONTH, +1) }
        calendarSelectedDueDate = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        calendarSelectedStartDate = Calendar.getInstance(TimeZone.getTimeZone("UTC"))

        // The due-date calendar is seeded from task.dueDate when present, which also marks it
        // selected; otherwise it holds the current instant and stays unselected.
        val startDateMilli = moveTaskModel?.content?.task?.dueDate?.let {
            dueDateSelected = true
            return@let it.toLong()
        } ?: kotlin.run {
            return@run Calendar.getInstance(TimeZone.getTimeZone("UTC")).timeInMillis
        }
        calendarSelectedDueDate.timeInMillis = startDateMilli

        // Same for the start-date calendar, seeded from task.startDate.
        val dueDateMilli = moveTaskModel?.content?.task?.startDate?.let {
            startDateSelected = true
            return@let it.toLong()
        } ?: kotlin.run {
            return@run Calendar.getInstance(TimeZone.getTimeZone("UTC")).timeInMillis
        }
        calendarSelectedStartDate.timeInMillis = dueDateMilli

        startDateListener =

            DatePickerDialog.OnDateSetListener { _, year, month, day ->
                calendarSelectedStartDate.set(Calendar.YEAR, year)
                // Only year, month and day are replaced. The ordering comparison uses the day
                // alone, so the time of day kept from the initial value does not affect it.
                calendarSelectedStartDate.set(Calendar.MONTH, month)
                calendarSelectedStartDate.set(Calendar.DAY_OF_MONTH, day)
                startDateSelected = true

                requireView().findViewById<TextInputEditText>(R.id.task_create_start_date_et).setText(
                    getHelper().getDateFormat().format(calendarSelectedStartDate.time)
                )
            }

        // Mirrors the start listener for the due date: it replaces year, month and day, sets the
        // flag and writes the formatted date into the due field.
        dueDateListener =

            DatePickerDialog.OnDateSetListener { _, year, month, day ->
                calendarSelectedDueDate.set(Calendar.YEAR, year)
                calendarSelectedDueDate.set(Calendar.MONTH, month)
                calendarSelectedDueDate.set(Calendar.DAY_OF_MONTH, day)
                dueDateSelected = true

                requireView().findViewById<TextInputEditText>(R.id.task_create_due_date_et).setText(
                    getHelper().getDateFormat().format(calendarSelectedDueDate.time)
                )
            }
    }

    /**
     * Each flag starts true and is cleared only by a failed check, so true here means the field
     * passed; a field whose check passes also has its previous error removed.
     */
    private fun validateDates(): Boolean {

        var dueDateError = true
        var startDateError = true

        moveTaskModel?.huddleTaskState?.let {
            when (it) {
                // DUE checks the start date against yesterday and yesterday against the due date,
                // using getHelper().isDifferentDay.
                TaskTimeline.DUE -> {
                    if ((
                            getHelper().isDifferentDay(
                                startDate = Date(
                                    calendarSelectedStartDate.timeInMillis
                                ),
                                endDate = Date(previousDayCalendar.timeInMillis)
                            )
                            )
                    ) {
                        UiExtensions.showInputError(
                            requireView().findViewById<TextInputLayout>(R.id.task_create_start_date_wrapper),
                            getString(R.string.huddle_due_start_date_error)
                        )
                        startDateError = false
                    } else {
                        UiExtensions.showInputError(
                            requireView().findViewById<TextInputLayout>(R.id.task_create_start_date_wrapper),
                            null
                        )
                    }
                    if ((
                            getHelper().isDifferentDay(
                                startDate = Date(previousDayCalendar.timeInMillis),
                                endDate = Date(calendarSelectedDueDate.timeInMillis)
                            )
                            )
                    ) {
                        UiExtensions.showInputError(
                            requireView().findViewById<TextInputLayout>(R.id.task_create_due_date_wrapper),
                            getString(R.string.huddle_due_end_date_error)
                        )
                        dueDateError = false
                    } else {
                        UiExtensions.showInputError(
                            requireView().findViewById<TextInputLayout>(R.id.task_create_due_date_wrapper),
                            null
                        )
                    }
                }
                // IN_PROGRESS runs the same two checks against the current-day calendar instead of
                // yesterday.
                TaskTimeline.IN_PROGRESS -> {
                    if ((
                            getHelper().isDifferentDay(
                                startDate = Date(calendarSelectedStartDate.timeInMillis),
                                endDate = Date(todaysDayCalendar.timeInMillis)
                            )
                            )
                    ) {
                        UiExtensions.showInputError(
                            requireView().findViewById<TextInputLayout>(R.id.task_create_start_date_wrapper),
                            getString(R.string.huddle_today_start_date_error)
                        )
                        startDateError = false
                    } else {
                        UiExtensions.showInputError(
                            requireView().findViewById<TextInputLayout>(R.id.task_create_start_date_wrapper),
                            null
                        )
                    }
                    if ((
                            getHelper().isDifferentDay(
                                startDate = Date(todaysDayCalendar.timeInMillis),
                                endDate = Date(calendarSelectedDueDate.timeInMillis)
                            )
                            ) ) {
                        UiExtensions.showInputError(
                            requireView().findViewById<TextInputLayout>(R.id.task_create_due_date_wrapper),
                            getString(R.string.huddle_today_end_date_error)
                        )
                        dueDateError = false
                    } else {
                        UiExtensions.showInputError(
                            requireView().findViewById<TextInputLayout>(R.id.task_create_due_date_wrapper),
                            null
                        )
                    }
                }
                // UPCOMING checks only the start date against now; the due date has no state rule
                // here and can fail only the ordering check below.
                TaskTimeline.UPCOMING -> {
                    if ((
                            getHelper().isDifferentDay(
                                startDate = Date(todaysDayCalendar.timeInMillis),
                                endDate = Date(calendarSelectedStartDate.timeInMillis)
                            )
                            )
                    ) {
                        UiExtensions.showInputError(
                            requireView().findViewById<TextInputLayout>(R.id.task_create_start_date_wrapper),
                            getString(R.string.huddle_upcoming_start_date_error)
                        )
                        startDateError = false
                    } else {
                        UiExtensions.showInputError(
                            requireView().findViewById<TextInputLayout>(R.id.task_create_start_date_wrapper),
                            null
                        )
                    }
                }
            }
        }

        // The ordering check needs both dates set and both state checks passed. For example, a
        // start on day 120 and a due date on day 118 of the same year gives 118 < 120, so the due
        // field shows the before-start error and this returns false.
        if (startDateSelected.and(dueDateSelected).and(startDateError).and(dueDateError)) {
            // Compare dates
            if (dayOf(calendarSelectedDueDate) < dayOf(calendarSelectedStartDate)) {
                UiExtensions.showInputError(
                    requireView().findViewById<TextInputLayout>(R.id.task_create_due_date_wrapper),
                    getString(R.string.error_goal_due_date_before_start_date)
                )
                return false
            } else {
                UiExtensions.showInputError(
                    requireView().findViewById<TextInputLayout>(R.id.task_create_due_date_wrapper),
                    null
                )
            }
        }
        // When the ordering check is skipped or passes, the result is the state checks alone; with
        // no state both stay true.
        return startDateError.and(dueDateError)
    }

    /**
     * Yields a sortable day number: DAY_OF_YEAR is at most 366, so multiplying the year by 1000
     * keeps years apart. Day 365 of year Y-1 gives (Y-1)*1000+365, below Y*1000+33 for day 33 of
     * year Y. The time of day is ignored.
     */
    private fun dayOf(calendar: Calendar): Int =
        calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR)

    /**
     * Edits a deep copy of the check-in, not the model's own content, so a failed or abandoned
     * submit leaves moveTaskModel unchanged.
     */
    private fun submit() {
        snackbar?.dismiss()

        val userId = user?.id
        val checkInId = moveTaskModel?.content?.userCheckInId
        val taskCheckInsItem = moveTaskModel?.content?.deepCopy()
        taskCheckInsItem?.taskCheckInType = getHuddleTaskStateName()
        taskCheckInsItem?.taskCheckInStatus = getSelectedTaskStatus()
        // Both dates are sent as getHelper().toUtcDayMillis of the calendars, selected or not.
        taskCheckInsItem?.task?.startDate = (
            getHelper().toUtcDayMillis(
                calendarSelectedStartDate
            )
            )
        taskCheckInsItem?.task?.dueDate = (
            getHelper().toUtcDayMillis(calendarSelectedDueDate)
            )

        // When the user, check-in id or content is missing, nothing is posted and no message is
        // shown.
        if (userId != null && checkInId != null && taskCheckInsItem != null) {
            // Observed with the fragment as lifecycle owner; each submit or retry adds a new
            // observation of the returned LiveData.
            huddleMoveTaskVM.submitTaskCheckIn(userId, checkInId, taskCheckInsItem)
                .observe(this) { response ->
                    if (response != null && !response.isError) {
                        // Only status code 1000 counts as success; any other code in a non-error
                        // reply shows the server's description as a server-error snackbar tagged
                        // "create".
                        if (response.data?.status?.code == 1000) {
                            successListener?.invoke(taskCheckInsItem)
                            dismiss()
                        } else {
                            snackbar = showSnackbar(
                                requireView().findViewById<ScrollView>(R.id.sv_move_task_fragment),
                                response.data?.status?.desc,
                                duration = Snackbar.LENGTH_LONG,
                                isServerError = true,
                                tag = "create"
                            )
                        }
                    } else {
                        snackbar = showSnackbar(
                            requireView().findViewById<ScrollView>(R.id.sv_move_task_fragment),
                            response?.data?.status?.desc,
                            duration = Snackbar.LENGTH_LONG,
                            tag = "create"
                        )
                    }
                }
        }
    }

    /**
     * Fills title, state heading, date fields and radio selection from the model; fields whose
     * model value is null keep their layout defaults.
     */
    private fun populateViews() {
        moveTaskModel?.content?.task?.title?.let { taskTitle ->
            requireView().findViewById<TextView>(R.id.tv_task_name).text = taskTitle
        }
        val taskStateTextRes = moveTaskModel?.huddleTaskState?.let {
            when (it) {
                TaskTimeline.DUE -> getString(R.string.huddle_due)
                TaskTimeline.IN_PROGRESS -> getString(R.string.huddle_todays)
                // Hides the status choices for UPCOMING, so getSelectedTaskStatus then returns
                // whatever the preset check left selected.
                TaskTimeline.UPCOMING -> {
                    requireView().findViewById<RadioGroup>(R.id.rg_actions).visibility =
                        View.GONE
                    getString(R.string.huddle_upcoming)
                }
            }
        }
        // Uses the state-specific heading when a state exists, else the generic move-task title.
        taskStateTextRes?.let {
            requireView().findViewById<TextView>(R.id.tv_title).text =
                getString(R.string.huddle_move_to_task, it)
        } ?: kotlin.run {
            requireView().findViewById<TextView>(R.id.tv_title).text =
                getString(R.string.huddle_move_task)
        }

        moveTaskModel?.content?.task?.startDate?.let {
            requireView().findViewById<TextInputEditText>(R.id.task_create_start_date_et).setText(
                getHelper().formatDefaultDate(it.toLong())
            )
        }
        moveTaskModel?.content?.task?.dueDate?.let {
            requireView().findViewById<TextInputEditText>(R.id.task_create_due_date_et).setText(
                getHelper().formatDefaultDate(it.toLong())
            )
        }

        // Presets the radio group from the existing check-in status so submit resends it unless
        // the user changes it.
        moveTaskModel?.content?.taskCheckInStatus?.let {
            when (it) {
                TaskStatus.ON_TRACK -> requireView().findViewById<RadioButton>(
                    R.id.btn_on_track
                ).isChecked = true
                TaskStatus.COMPLETED -> {
                    requireView().findViewById<RadioButton>(R.id.btn_completed).isChecked = true
                }
                TaskStatus.BLOCKED -> requireView().findViewById<RadioButton>(
                    R.id.btn_blocker
                ).isChecked = true
            }
        }
    }

    companion object {
        private val TAG: String = HuddleMoveTaskFragment::class.java.simpleName

        /**
         * Stores the model under "content" for readArguments; the callbacks must still be set
         * separately via setCallbacks.
         */
        fun newInstance(content: HuddleMoveTaskModel): HuddleMoveTaskFragment {
            return HuddleMoveTaskFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("content", content)
                }
            }
        }
    }
}
