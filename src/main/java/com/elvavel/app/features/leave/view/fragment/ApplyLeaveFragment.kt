/*
 * Presents a dialog where the signed-in user applies for leave of one category. It shows the
 * remaining balance and the approver passed in as arguments and lets the user pick start and end
 * dates. Once both dates are set, it asks the server for a per-day breakdown, sums it into a day
 * count and keeps both in an activity-scoped view model. LeaveDaySelectionFragment shares that
 * model, can edit it and fires a refresh trigger that this dialog observes. The toolbar action
 * validates the form, builds a UserLeaveRequestObject from the dates, count, details, reason and
 * notified users, and submits it, with failed replies offering a retry routed through
 * onSnackRetryWith.
 */
package com.elvavel.app.features.leave.view.fragment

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
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider

import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.elvavel.app.AppController
import com.elvavel.app.R
import com.elvavel.app.base.BaseDialogFragment
import com.elvavel.app.base.features.managersearch.view.ManagerSearchFragment
import com.elvavel.app.base.model.common.UserWithId
import com.elvavel.app.base.util.createDatePickerDialog
import com.elvavel.app.base.util.logError
import com.elvavel.app.base.util.UiExtensions.showInputError
import com.elvavel.app.base.util.UiExtensions.showTextError
import com.elvavel.app.base.viewmodel.ReportingManagerViewModel
import com.elvavel.app.customview.ProfileImageView
import com.elvavel.app.feedback.ui.FeedbackPrompt
import com.elvavel.app.features.leave.model.LeaveCountModel
import com.elvavel.app.features.leave.model.UserLeaveRequestObject
import com.elvavel.app.features.leave.viewmodel.LeaveRequestDetailsViewModel
import com.elvavel.app.features.leave.viewmodel.LeaveRequestViewModel
import com.elvavel.app.resource.BaseUrlProvider
import com.elvavel.app.utils.AppDisplayHelper

import java.util.Calendar
import javax.inject.Inject

/**
 * The name handed to BaseDialogFragment is the class's simple name, the same value TAG holds.
 */
class ApplyLeaveFragment : BaseDialogFragment(ApplyLeaveFragment::class.java.simpleName) {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory


    @Inject
    lateinit var navigator: BaseUrlProvider

    /**
     * Keeps the latest snackbar so each API response can dismiss one still on screen before
     * possibly showing its own; reassigned on every error and on the zero-day warning.
     */
    private var snackbar: Snackbar? = null

    /**
     * Leave category and balances from the "details" argument. When null, bindLeaveInfo binds
     * nothing, and requestDayCount never reaches the server because it needs leaveModel.id.
     */
    private var leaveCount: LeaveCountModel? = null
    /**
     * Approver from the USER_OBJECT argument; its id goes into the request, and when it is null
     * (with leaveCount present) bindLeaveInfo hides the approver picture, name and label.
     */
    private var approver: UserWithId? = null

    /**
     * Set true only by the date listeners and false only by the picker reset blocks.
     * requestDayCount and validateInputs test these flags rather than the calendars, because the
     * calendars always hold some value.
     */
    private var startDateSelected: Boolean = false
    private var dueDateSelected: Boolean = false

    /**
     * Assigned in bindLeaveInfo; the click handlers in setupDateClickListeners read them at click
     * time and hand them to each new picker.
     */
    private var startDateListener: DatePickerDialog.OnDateSetListener? = null
    private var dueDateListener: DatePickerDialog.OnDateSetListener? = null

    /**
     * Created in bindLeaveInfo by Calendar.getInstance(), so they carry the current time of day;
     * the listeners overwrite only year, month and day of month, and the pickers open on whatever
     * these hold.
     */
    private lateinit var calendarSelectedStartDate: Calendar
    private lateinit var calendarSelectedDueDate: Calendar

    /**
     * Rebuilt on every submit attempt that passes validation, including retries.
     */
    private lateinit var leaveRequest: UserLeaveRequestObject

    private lateinit var applyLeaveViewModel: LeaveRequestViewModel
    /**
     * Receives true once a submission succeeds; set by the host through setSelectionCallback and
     * may stay null.
     */
    private var selectionCallback: ((Boolean) -> Unit)? = null

    /**
     * Read once, when the fragment object is constructed, and used both for the day-count query
     * and as the request's userId.
     */
    private val userId = AppController.getInstance().getPreference().getLong("userId")

    /**
     * Scoped to this fragment; its assignees become the request's notificationIds on submit.
     */
    private lateinit var individualSearchViewModel: ReportingManagerViewModel
    /**
     * Activity-scoped so LeaveDaySelectionFragment, opened on the activity's fragment manager,
     * reads and changes the same dayCount and details.
     */
    private lateinit var selectionFragmentViewModel: LeaveRequestDetailsViewModel

    /**
     * This injected instance is added as a child in setupSearchFragment under the tag
     * IndividualSearchFragment.
     */
    @Inject
    lateinit var mIndividualSearchFragment: ManagerSearchFragment

    companion object {
        private val TAG: String = ApplyLeaveFragment::class.java.simpleName

        /**
         * The bundle keys here must match those read back in readArguments; either value may be
         * null.
         */
        fun newInstance(
            details: LeaveCountModel?,
            selectedUser: UserWithId?
        ): ApplyLeaveFragment {
            return ApplyLeaveFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("details", details)
                    putParcelable("USER_OBJECT", selectedUser)
                }
            }
        }
    }

    /**
     * Entry point for the toolbar action and for the create retry. The zero check runs before
     * validateInputs. So until a day-count response has stored a non-zero value, for instance with
     * no dates picked yet or a range that came back all OFF_DAY, the user sees only the
     * leave_days_zero snackbar and no field errors.
     */
    private fun submitLeaveRequest() {
        requireView().findViewById<TextView>(R.id.tv_user_leave_start_date_error).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tv_user_leave_due_date_error).visibility = View.GONE

        view?.let { hideKeyboard(it.windowToken) }

        // dayCount is null after the reset in initViewModel and while a new count request is
        // pending; null is treated as zero.
        val dayCount = selectionFragmentViewModel.dayCount ?: 0f
        if (dayCount == 0f) {
            snackbar = createSnackBar(
                requireView().findViewById<LinearLayout>(R.id.root_apply_leave),
                getString(R.string.leave_days_zero),
                -1,
                Snackbar.LENGTH_SHORT
            )
            snackbar?.show()
            return
        }

        if (validateInputs()) {
            // The loader is cleared before the call and dismissed in the response observer on
            // every outcome.
            clearLoader()

            // Users or user ids that are null are skipped, so the list can be shorter than
            // assignees, or empty.
            val assigneesList: MutableList<Long> = arrayListOf()
            individualSearchViewModel.assignees.forEach { user ->
                user?.userId?.let { assigneesList.add(it.toLong()) }
            }

            logEvent("apply_leave", null)
            logEvent("leave_applied", null)

            // The dates are the picked calendars converted by mHelper; numberOfDays and the
            // details list come from the shared view model, so any change made in
            // LeaveDaySelectionFragment is what gets submitted.
            leaveRequest = UserLeaveRequestObject(
                customerId = AppController.getInstance().getCustomerId(),
                userId = userId,
                approverId = approver?.id,
                leaveId = leaveCount?.leaveModel?.id,
                fromDate = mHelper.toUtcDayMillis(calendarSelectedStartDate),
                toDate = mHelper.toUtcDateMillis(calendarSelectedDueDate),
                numberOfDays = selectionFragmentViewModel.dayCount,
                leaveReason = requireView().findViewById<TextInputEditText>(R.id.leave_apply_reason_et).text.toString(),
                notificationIds = assigneesList,
                leaveRequestDetailsModelList = selectionFragmentViewModel.details,
            )

            // The returned LiveData is observed with this fragment as owner; the outcome splits
            // three ways: no response or an error, a reply whose status code is not 1000, and
            // success.
            applyLeaveViewModel.submitLeaveRequest(leaveRequest).observe(this) { response ->
                dismissLoader()
                logError(
                    TAG,
                    "Apply leave ",
                    "Leave apply statusCode: ${response?.getData()?.status?.code}",
                    lifecycle.currentState
                )

                // Any snackbar still showing, such as the zero-day warning, is removed before a
                // new one may appear.
                if (snackbar?.isShown == true) snackbar?.dismiss()

                // Both error branches tag the snackbar with retryWith create, which
                // onSnackRetryWith turns back into a full submitLeaveRequest, re-running the
                // zero-day check and validation.
                if (response == null || response.isError()) {
                    snackbar = showApiExceptionOnSnackBar(
                        requireView().findViewById<LinearLayout>(R.id.root_apply_leave),
                        duration = Snackbar.LENGTH_LONG,
                        retryWith = "create"
                    )
                } else if (response.getData()?.status?.code != 1000) {
                    snackbar = showApiExceptionOnSnackBar(
                        requireView().findViewById<LinearLayout>(R.id.root_apply_leave),
                        message = response.getData()?.status?.desc,
                        duration = Snackbar.LENGTH_LONG,
                        useMessageFallback = true,
                        retryWith = "create"
                    )
                } else {
                    // Success path: feedback prompt first, then the host callback, then the
                    // leave-list refresh notification, and dismiss last, so everything before it
                    // runs while the dialog is still attached.
                    FeedbackPrompt.incrementWorkflowCount()
                    FeedbackPrompt.maybeShowFeedback(hostActivity, "Apply Leave")
                    selectionCallback?.invoke(true)
                    mGlobalNotificationServerImpl.postNotification(
                        "GLOBAL_LEAVE_MODULE",
                        "GLOBAL_LEAVE_LIST_WORKFLOW",
                        actionType = "GLOBAL_NOTIFICATION_REFRESH"
                    )
                    dismiss()
                }
            }
        }
    }

    /**
     * Only "create" and "count" are handled. Any other retry type is ignored after clearLoader.
     */
    override fun onSnackRetryWith(retryType: String?) {
        clearLoader()
        when (retryType) {
            "create" -> submitLeaveRequest()
            "count" -> requestDayCount()
        }
    }

    /**
     * Called from onCreate; leaves both fields null when there are no arguments or a key is
     * absent.
     */
    private fun readArguments() {
        arguments?.let {
            leaveCount = it.getParcelable("details")
            approver = it.getParcelable("USER_OBJECT")
        }
    }

    /**
     * API to fetch Day count based on selection of leave details (half or full day)
     */
    private fun requestDayCount() {
        // Both flags must be set. Each date listener calls this, so picking only one date does
        // nothing, and only the second pick reaches the server.
        if (((!startDateSelected)) || ((!dueDateSelected)))
            return

        // Example: start 10 Mar and end 9 Mar shows the toast and returns before the reset below,
        // so the previous count and details stay in the view model.
        if (calendarSelectedDueDate.before(calendarSelectedStartDate) || calendarSelectedStartDate.after(calendarSelectedDueDate)) {
            Toast.makeText(hostContext, getString(R.string.date_caution_text), Toast.LENGTH_SHORT)
                .show()
            return
        }

        // Without a leave category id nothing is requested and the shown total stays as it was.
        leaveCount?.leaveModel?.id?.let { leaveId ->

            if (startDateSelected and dueDateSelected) {

                // Cleared before the request so a submit while the count is in flight, or after it
                // fails, stops at the zero-day check instead of sending numbers for the old range.
                selectionFragmentViewModel.dayCount = null
                selectionFragmentViewModel.details = null

                // The same UTC conversions as the submit path are used, so the counted range is
                // the range later sent.
                applyLeaveViewModel.getLeaveCount(
                    userId,
                    leaveId.toLong(),
                    mHelper.toUtcDayMillis(calendarSelectedStartDate),
                    mHelper.toUtcDateMillis(calendarSelectedDueDate)
                )
                    .observe(this) { response ->

                        dismissLoader()

                        logError(
                            TAG,
                            "Day count api ",
                            "Day count statusCode: ${response?.getData()?.status?.code}",
                            lifecycle.currentState
                        )

                        if (snackbar?.isShown == true) snackbar?.dismiss()

                        // Both error branches tag the retry with count, so the snackbar retry
                        // re-runs this method with the current dates.
                        if (response == null || response.isError()) {
                            snackbar = showApiExceptionOnSnackBar(
                                requireView().findViewById<LinearLayout>(R.id.root_apply_leave),
                                duration = Snackbar.LENGTH_LONG,
                                retryWith = "count"
                            )
                        } else if (response.getData()?.status?.code != 1000) {
                            snackbar = showApiExceptionOnSnackBar(
                                requireView().findViewById<LinearLayout>(R.id.root_apply_leave),
                                message = response.getData()?.status?.desc,
                                duration = Snackbar.LENGTH_LONG,
                                useMessageFallback = true,
                                retryWith = "count"
                            )
                        } else {
                            // The list may be null, in which case the count below becomes 0 and
                            // later blocks submission.
                            val detailsList = response.getData()?.responseObject?.leaveRequestDetailsModelList
                            // Sums per-day weights: FIRST_HALF and SECOND_HALF add 0.5, FULL_DAY
                            // adds 1, and OFF_DAY or any other status adds 0. Example: FULL_DAY,
                            // FIRST_HALF, OFF_DAY, FULL_DAY gives 1 + 0.5 + 0 + 1 = 2.5.
                            val dayCount = detailsList?.fold(0f) { acc, item ->
                                acc + when (item.status) {
                                    "FIRST_HALF", "SECOND_HALF" -> 0.5f
                                    "FULL_DAY" -> 1.0f
                                    "OFF_DAY" -> 0f
                                    else -> 0f
                                }
                            } ?: 0f

                            // The edit tap is attached only after a successful count, because the
                            // picker reset blocks replace it with an empty listener.
                            setupDayEditClick()
                            requireView().findViewById<TextView>(R.id.tv_leave_total_days_value).text = buildDaysSpannable(dayCount)
                            requireView().findViewById<ImageView>(R.id.img_leave_view_edit).visibility = View.VISIBLE

                            // Stored last, only on success; submitLeaveRequest and
                            // LeaveDaySelectionFragment both read these values.
                            selectionFragmentViewModel.dayCount = dayCount
                            selectionFragmentViewModel.details = detailsList
                        }
                    }
            }
        }
    }

    /**
     * Produces text such as 2.5 followed by a space and the leave_days string; Float.toString
     * shows whole counts with a trailing .0, so 2f becomes 2.0.
     */
    private fun buildDaysSpannable(dayCount: Float): SpannableStringBuilder {
        val spannableBuilder = SpannableStringBuilder()
        spannableBuilder.append(dayCount.toString())
        // These three spans cover only the number, because they are set before the space is
        // appended and SPAN_EXCLUSIVE_EXCLUSIVE stops them from growing over text added at their
        // end.
        spannableBuilder.setSpan(
            StyleSpan(Typeface.BOLD),
            0,
            spannableBuilder.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableBuilder.setSpan(
            ForegroundColorSpan(Color.BLACK),
            0,
            spannableBuilder.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableBuilder.setSpan(
            RelativeSizeSpan(1.5f),
            0,
            spannableBuilder.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableBuilder.append(" ")

        // startIndex and endIndex bracket just the label, which alone is drawn gray.
        val startIndex = spannableBuilder.length
        spannableBuilder.append(resources.getString(R.string.leave_days))
        val endIndex = spannableBuilder.length
        spannableBuilder.setSpan(
            ForegroundColorSpan(Color.GRAY),
            startIndex,
            endIndex,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannableBuilder
    }

    /**
     * Sets on click to the edit card view for day count selection fragment
     */
    private fun setupDayEditClick() {
        // Tapping the total opens nothing while details is null or empty, for example right after
        // a reset in initViewModel or after a failed count.
        requireView().findViewById<LinearLayout>(R.id.ll_leave_total_days).setOnClickListener {
            if (!selectionFragmentViewModel.details.isNullOrEmpty()) {
                // Shown on the activity's fragment manager, matching the activity scope of the
                // view model the two fragments share.
                LeaveDaySelectionFragment.newInstance(LeaveDaySelectionMode.EDIT)
                    .show(hostActivity.supportFragmentManager, "LeaveDaySelectionFragment")
            }
        }
    }

    /**
     * Set click listeners that open the date pickers for the
     * leave start date and end date
     */
    private fun setupDateClickListeners() {

        /**
         * Set click listener for start date selection; clearing the date resets the day count
         */
        requireView().findViewById<EditText>(R.id.et_user_leave_start_date).setOnClickListener {
            // The trailing block is the reset action given to createDatePickerDialog. It unsets
            // the start flag, empties the field, shows leave_na and disables the edit tap. It does
            // not touch dayCount or details in the view model, so a later submit stops in
            // validateInputs on the missing start date.
            createDatePickerDialog(
                hostContext,
                calendarSelectedStartDate,
                startDateListener
            ) {
                startDateSelected = false
                requireView().findViewById<EditText>(R.id.et_user_leave_start_date).setText(null)
                requireView().findViewById<TextView>(R.id.tv_leave_total_days_value).text =
                    getString(R.string.leave_na)
                // An empty listener replaces the edit handler; setupDayEditClick installs it again
                // after the next successful count.
                requireView().findViewById<LinearLayout>(R.id.ll_leave_total_days).setOnClickListener { }
                requireView().findViewById<ImageView>(R.id.img_leave_view_edit).visibility = View.GONE
            }?.show()
        }

        /**
         * set click listener for end date selection and set minimum date as the start date selected
         */
        requireView().findViewById<EditText>(R.id.et_user_leave_end_date).setOnClickListener {
            // Built without showing so the minimum date can be set first.
            val endDateDialog = createDatePickerDialog(
                hostContext,
                calendarSelectedDueDate,
                dueDateListener
            ) {
                dueDateSelected = false
                requireView().findViewById<EditText>(R.id.et_user_leave_end_date).setText(null)
                requireView().findViewById<TextView>(R.id.tv_leave_total_days_value).text =
                    getString(R.string.leave_na)
                requireView().findViewById<LinearLayout>(R.id.ll_leave_total_days).setOnClickListener { }
                requireView().findViewById<ImageView>(R.id.img_leave_view_edit).visibility = View.GONE
            }
            // minDate is read from calendarSelectedStartDate at each click; before any start is
            // picked, it is the moment bindLeaveInfo created that calendar.
            endDateDialog?.datePicker?.minDate = calendarSelectedStartDate.timeInMillis
            endDateDialog?.show()
        }
    }

    /**
     * setup apply button (menu option) click to initiate the submit request call with leave details
     */
    private fun setupToolbar() {
        // Navigation closes the dialog without submitting.
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationIcon(R.drawable.ic_close_white)
        // Toolbar Title
        toolbar.setTitle(R.string.title_apply_leave)
        toolbar.setNavigationOnClickListener {
            dismiss()
        }

        // Inflate menu for the Toolbar
        toolbar.inflateMenu(R.menu.menu_create_dialog)

        // Toolbar item click listeners
        toolbar.setNavigationOnClickListener {
            dismiss()
        }
        // Any menu item click, whatever its id, submits and reports the click as handled by
        // returning true.
        toolbar.setOnMenuItemClickListener {
            submitLeaveRequest()
            true
        }
    }

    /**
     * Init view models for apply leave module
     */
    private fun initViewModel() {
        // These two models are scoped to this fragment and go away with it.
        applyLeaveViewModel =
            ViewModelProvider(this, viewModelFactory)[LeaveRequestViewModel::class.java]

        individualSearchViewModel =
            ViewModelProvider(
                this,
                viewModelFactory
            )[ReportingManagerViewModel::class.java]

        /*
      View model shared with day count selection fragment
       */
        selectionFragmentViewModel = ViewModelProvider(
            hostActivity,
            viewModelFactory
        ).get(LeaveRequestDetailsViewModel::class.java)

        // The activity-scoped model can outlive this dialog, so its values are cleared on each
        // creation; otherwise a previous request's count could appear in this one.
        selectionFragmentViewModel.details = null
        selectionFragmentViewModel.dayCount = null

        // Set in onCreate, before onViewCreated adds the search fragment.
        individualSearchViewModel.activeOnly = false
    }

    /**
     * Adds the user search fragment to the notify-user container
     */
    private fun setupSearchFragment() {
        // commitNow attaches the child synchronously before onViewCreated moves on; it needs the
        // inflated frame container, so it can only run after onCreateView.
        childFragmentManager.beginTransaction().apply {
            add(
                R.id.frame_apply_leave_notify_user_search,
                mIndividualSearchFragment,
                "IndividualSearchFragment"
            )
        }.commitNow()
    }

    /**
     * This method will initiate the values of leave details if any are availability
     */
    private fun bindLeaveInfo() {

        // onViewCreated calls this first; the date click handlers and requestDayCount all depend
        // on these calendars being initialised.
        calendarSelectedStartDate = Calendar.getInstance()
        calendarSelectedDueDate = Calendar.getInstance()

        /**
         * Start date selection event handler
         */
        startDateListener = object : DatePickerDialog.OnDateSetListener {
            override fun onDateSet(
                view: DatePicker?,
                year: Int,
                month: Int,
                dayOfMonth: Int
            ) {
                // Only the date fields are written; hour, minute and second keep the values from
                // Calendar.getInstance().
                calendarSelectedStartDate[Calendar.YEAR] = year
                calendarSelectedStartDate[Calendar.MONTH] = month
                calendarSelectedStartDate[Calendar.DAY_OF_MONTH] = dayOfMonth
                startDateSelected = true

                requireView().findViewById<EditText>(R.id.et_user_leave_start_date)
                    .setText(
                        mHelper.getDateFormat().format(calendarSelectedStartDate.time)
                    )
                // Triggers the count; it returns early unless the end date is also set.
                requestDayCount()
            }
        }

        /**
         * Due date selection event handler
         */
        dueDateListener = object : DatePickerDialog.OnDateSetListener {
            override fun onDateSet(
                view: DatePicker?,
                year: Int,
                month: Int,
                dayOfMonth: Int
            ) {
                // Same handling as the start listener: only the date fields change, and the count
                // is requested if both dates are now set.
                calendarSelectedDueDate[Calendar.YEAR] = year
                calendarSelectedDueDate[Calendar.MONTH] = month
                calendarSelectedDueDate[Calendar.DAY_OF_MONTH] = dayOfMonth
                dueDateSelected = true

                requireView().findViewById<EditText>(R.id.et_user_leave_end_date)
                    .setText(
                        mHelper.getDateFormat().format(calendarSelectedDueDate.time)
                    )
                requestDayCount()
            }
        }

        /*
        For selected leave category
         */
        leaveCount?.let { detail ->

            val paletteColor: Int = detail.leaveModel?.paletteColor
                ?.let {
                    // An unparseable colour string lands in the catch and gets colorAccent; a null
                    // string skips the let and gets colorAccent through the elvis.
                    try {
                        Color.parseColor(it)
                    } catch (e: Exception) {
                        logError(
                            TAG,
                            "Exception while parsing palette color ",
                            e.localizedMessage
                        )
                        ContextCompat.getColor(hostActivity, R.color.colorAccent)
                    }
                }
                ?: ContextCompat.getColor(hostActivity, R.color.colorAccent)

            requireView().findViewById<TextView>(R.id.tv_leave_count).setTextColor(paletteColor)

            // Missing applied or approved counts are taken as zero.
            val applied = detail.appliedLeaveCount ?: 0f
            val approvedCount = detail.approvedLeaveCount ?: 0f

            /*
            If total leave count is '-1' dont display the numbers, rather
            just show the leave category.
             */
            if (detail.totalApplicableLeave == -1f) {
                requireView().findViewById<TextView>(R.id.tv_leave_count).visibility =
                    View.GONE
                requireView().findViewById<TextView>(R.id.tv_leave_detail).text =
                    detail.leaveModel?.leaveCategory

            } else {

                // Remaining balance is total minus applied minus approved, with a null total taken
                // as 0; e.g. 12 - 2 - 3.5 = 6.5, and the string 6.5 then goes through
                // stripTrailingZeros.
                requireView().findViewById<TextView>(R.id.tv_leave_count).text =
                    mHelper.stripTrailingZeros(
                        (((detail.totalApplicableLeave ?: 0f) - applied) - approvedCount).toString()
                    )

                // leave_type_available is formatted with the category name, which may be null.
                requireView().findViewById<TextView>(R.id.tv_leave_detail).text =
                    String.format(
                        hostActivity.getString(R.string.leave_type_available),
                        detail.leaveModel?.leaveCategory
                    )
            }

            /*
            Set user details in the reporting manager
             */
            approver?.let {

                // Runs only inside leaveCount's let, so without a details argument the approver
                // views keep their layout state even when approver is set.
                requireView().findViewById<ProfileImageView>(R.id.img_approver_profile_pic)
                    .bindUserProfile(it.imageUrl, it.name, mHelper)
                requireView().findViewById<TextView>(R.id.tv_approver_name).text = approver?.name
            } ?: run {
                // No approver: picture, name and label are all hidden.
                requireView().findViewById<ProfileImageView>(R.id.img_approver_profile_pic).visibility =
                    View.GONE
                requireView().findViewById<TextView>(R.id.tv_approver_name).visibility =
                    View.GONE
                requireView().findViewById<TextView>(R.id.tv_approver_label).visibility =
                    View.GONE
            }
        }
    }

    /**
     * validate the leave request based on wether the start date and end date are selected or not,
     * based on user input for leave selection. Also check if start date is lesser than end date
     */
    private fun validateInputs(): Boolean {
        // Each call first clears earlier errors. A failed check sets isValid to false but checking
        // goes on, so every problem is shown at once.
        var isValid = true
        requireView().findViewById<TextView>(R.id.tv_user_leave_start_date_error).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tv_user_leave_due_date_error).visibility = View.GONE
        showInputError(requireView().findViewById<TextInputLayout>(R.id.leave_apply_reason_wrapper), null)
        val reason = requireView().findViewById<TextInputEditText>(R.id.leave_apply_reason_et).text
        if (reason.isNullOrBlank()) {
            showInputError(
                requireView().findViewById<TextInputLayout>(R.id.leave_apply_reason_wrapper),
                getString(R.string.leave_reason_validation_response)
            )
            isValid = false
        } else {
            showInputError(requireView().findViewById<TextInputLayout>(R.id.leave_apply_reason_wrapper), null)
        }
        // Each of the four flag combinations gets its own branch, and only when both dates are set
        // is their order checked. INVISIBLE rather than GONE keeps the start error's space when
        // only the end error shows.
        if (startDateSelected && !dueDateSelected) {
            requireView().findViewById<TextView>(R.id.tv_user_leave_due_date_error).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_user_leave_start_date_error).visibility = View.INVISIBLE
            showTextError(
                requireView().findViewById<TextView>(R.id.tv_user_leave_due_date_error),
                getString(R.string.error_leave_end_date_empty)
            )
            isValid = false
        } else if (!startDateSelected && dueDateSelected) {
            requireView().findViewById<TextView>(R.id.tv_user_leave_start_date_error).visibility = View.VISIBLE
            showTextError(
                requireView().findViewById<TextView>(R.id.tv_user_leave_start_date_error),
                getString(R.string.error_leave_start_date_empty)
            )
            isValid = false
        } else if (!startDateSelected && !dueDateSelected) {
            requireView().findViewById<TextView>(R.id.tv_user_leave_start_date_error).visibility = View.VISIBLE
            showTextError(
                requireView().findViewById<TextView>(R.id.tv_user_leave_start_date_error),
                getString(R.string.error_leave_start_date_empty)
            )

            requireView().findViewById<TextView>(R.id.tv_user_leave_due_date_error).visibility = View.VISIBLE
            showTextError(
                requireView().findViewById<TextView>(R.id.tv_user_leave_due_date_error),
                getString(R.string.error_leave_end_date_empty)
            )
            isValid = false
        } else if (startDateSelected && dueDateSelected) {
            // Full Calendar times are compared. Example: end 9 Mar and start 10 Mar fails, while a
            // same-day range passes, because the due calendar was created just after the start
            // calendar and keeps that time of day.
            if (calendarSelectedDueDate.compareTo(calendarSelectedStartDate) < 0) {

                requireView().findViewById<TextView>(R.id.tv_user_leave_due_date_error).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_user_leave_start_date_error).visibility = View.INVISIBLE
                showTextError(
                    requireView().findViewById<TextView>(R.id.tv_user_leave_due_date_error),
                    getString(R.string.error_leave_start_end_date)
                )
                isValid = false
            }
        }
        return isValid
    }

    /**
     * When the selection fragment fires the view model's refresh trigger,
     * this method updates the displayed day count.
     */
    private fun observeDayCount() {
        // Observed with this fragment as owner; a trigger while dayCount is null leaves the shown
        // total unchanged.
        selectionFragmentViewModel.refreshTrigger.observe(this) {
            selectionFragmentViewModel.dayCount?.let { dayCount ->
                requireView().findViewById<TextView>(R.id.tv_leave_total_days_value).text = buildDaysSpannable(
                    dayCount
                )
            }
        }
    }

    /**
     * The callback is called only with true and only after a successful submit; passing null stops
     * those calls.
     */
    fun setSelectionCallback(callback: ((Boolean) -> Unit)?) {
        selectionCallback = callback
    }


    /**
     * View models are resolved and arguments read before any view exists; bindLeaveInfo in
     * onViewCreated relies on both.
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
        // The base class's returned view is discarded; this layout is always the one inflated.
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_apply_leave, container, false)
    }

    /**
     * Order matters: bindLeaveInfo sets up the calendars and listeners that later handlers use,
     * and setupSearchFragment needs the inflated container.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindLeaveInfo()
        setupToolbar()
        setupSearchFragment()
        setupDateClickListeners()
        observeDayCount()
    }
}
