/*
 * Collects the fields of a new task and submits it in one of three ways: as a plain task, as a
 * huddle check-in task, or as a one-to-one action item that goes back to the caller. onCreate
 * reads the arguments that choose the mode. onViewCreated then fills the dates, finds the views,
 * gets the view models and wires the toolbar, date pickers, assignee row and attachments, in that
 * order. Four assignee lists stay in step, and the attachments list grows together with its
 * adapter. Failed calls show a snackbar whose action string onRetryWith uses to replay the same
 * step.
 */
package com.elvavel.app.features.task.view.dialogfragment

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.elvavel.app.AppController
import com.elvavel.app.R
import com.elvavel.app.base.BaseDialogFragment
import com.elvavel.app.base.features.peoplefeature.view.PeopleActivity
import com.elvavel.app.base.features.tags.view.TagFragment
import com.elvavel.app.base.model.assignee.AssigneesItem
import com.elvavel.app.base.model.common.UserWithId
import com.elvavel.app.base.model.login.response.User
import com.elvavel.app.base.model.searchforuser.AssigneeResponseListItem
import com.elvavel.app.base.model.user.UserDetails
import com.elvavel.app.base.utils.Callback
import com.elvavel.app.base.util.createDatePickerDialog
import com.elvavel.app.base.util.isNullOrEmptyList
import com.elvavel.app.base.util.UiExtensions.isValidUrl
import com.elvavel.app.base.util.setSafeMenuClickListener
import com.elvavel.app.base.utils.processAttachment
import com.elvavel.app.base.util.showTextError as setErrorText
import com.elvavel.app.base.util.showInputError as setInputError
import com.elvavel.app.base.viewmodel.TagViewModel
import com.elvavel.app.customview.AvatarRowCalculator
import com.elvavel.app.feedback.ui.FeedbackPrompt
import com.elvavel.app.features.huddle.helper.HuddleTaskCreateFlow
import com.elvavel.app.features.huddle.model.HuddleCheckInTaskRequestObject
import com.elvavel.app.features.huddle.model.HuddleCheckInTaskResponseObject
import com.elvavel.app.features.huddle.model.HuddleInfoModel
import com.elvavel.app.features.huddle.model.TaskCheckInsItem
import com.elvavel.app.features.huddle.view.fragment.HuddleSearchFragment
import com.elvavel.app.features.one2one.model.getone2onedetail.ActionsItem
import com.elvavel.app.features.task.model.UploadFileRequest
import com.elvavel.app.features.task.model.common.AttachmentsItem
import com.elvavel.app.features.task.model.createtask.request.AssigneesItemRequest
import com.elvavel.app.features.task.model.createtask.request.CreateTaskRequest
import com.elvavel.app.features.task.model.createtask.response.CreateTaskResponse
import com.elvavel.app.features.task.model.uploadFileResponse.UploadFileResponseObject
import com.elvavel.app.task.adapter.TaskAttachmentAdapter
import com.elvavel.app.task.viewmodel.CreateTaskViewModel
import com.elvavel.app.task.viewmodel.FileUploadViewModel as TaskListViewModel
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.resource.Resource
import com.elvavel.app.utils.AppDisplayHelper
import com.elvavel.app.utils.FileUtils

import timber.log.Timber

import java.io.File
import java.util.Calendar
import java.util.TimeZone
import javax.inject.Inject
import kotlin.math.abs

/**
 * Results leave only through the lambdas set by the set...Listener methods, so a caller registers
 * them before showing the dialog; without arguments every mode flag keeps its default, which gives
 * the plain-task mode.
 */
class TaskCreateDialogFragment() : BaseDialogFragment("CreateTas") {
    /**
     * initViewModel reads this factory to build all three view models, so it has to be injected
     * before onViewCreated runs.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Draws the selected assignees into assigneesRecyclerView and oneImageItem; it is bound in
     * setupFab and bound again after every people selection.
     */
    @Inject
    lateinit var assigneeItemLayout: AvatarRowCalculator
    @Inject
    lateinit var fileUtils: FileUtils
    /**
     * Shows the attachments; every entry added to `attachments` is also added here, so the list
     * and the adapter grow together.
     */
    @Inject
    lateinit var taskAttachmentAdapter: TaskAttachmentAdapter
    /**
     * Read only once, through the lazy currentUser, to find the signed-in user for huddle flows.
     */
    @Inject
    lateinit var customPreference: PreferenceStore<Any>
    /**
     * Added as a child fragment only when showHuddleSearch is set; buildCreateTaskRequest reads
     * the huddle selected in its view model.
     */
    @Inject
    lateinit var huddleSearchFragment: HuddleSearchFragment
    private lateinit var taskCreateViewModel: CreateTaskViewModel
    private lateinit var attachmentViewModel: TaskListViewModel
    private lateinit var tagViewModel: TagViewModel
    private lateinit var dueDateListener: DatePickerDialog.OnDateSetListener
    private lateinit var startDateListener: DatePickerDialog.OnDateSetListener
    /**
     * Holds the parameters of the latest file upload so that the "uploadAttachment" retry can
     * replay it; it must be set before that retry, either by setUploadFileRequest or by
     * UploadFileCallback.onSuccess.
     */
    private lateinit var uploadFileRequest: UploadFileRequest

    fun setUploadFileRequest(request: UploadFileRequest) {
        uploadFileRequest = request
    }
    /**
     * Rebuilt from the current form by buildCreateTaskRequest before every submit, so it never
     * carries values from an earlier attempt.
     */
    private lateinit var createTaskRequest: CreateTaskRequest
    /**
     * Always holds a UTC instant; hasDueDate tells whether that instant is a real choice or only
     * the "now" placeholder set when the picker is cleared or first opened.
     */
    private lateinit var calendarSelectedDueDate: Calendar
    /**
     * Same rule as the due-date calendar, with hasStartDate as its flag; the due-date picker also
     * uses it as the lower bound when no huddle flow is set.
     */
    private lateinit var calendarSelectedStartDate: Calendar
    /**
     * Sent as projectId. It is 0 rather than null when no id was passed, because Bundle.getLong
     * returns 0 for a missing key.
     */
    private var entityId: Long? = null
    private var type: String? = null
    /**
     * An existing action item to edit: initDates copies its due date and assignees, and
     * setupAssigneeLayout copies its title.
     */
    private var contentItem: ActionsItem? = null
    /**
     * Decides whether validation writes error messages onto the fields, and in one-to-one mode
     * whether invalid input stops the submit; newInstance defaults it to true.
     */
    private var yesNoBoolean = false
    private lateinit var oneImageItem: FrameLayout
    private lateinit var toolbar: Toolbar
    private lateinit var assigneesRecyclerView: RecyclerView
    private lateinit var attachmentRecyclerView: RecyclerView
    /**
     * Avatar models for the assignee row; it is rebuilt together with assigneeRequests and
     * assigneeResponses.
     */
    private var assignees: MutableList<AssigneesItem> = mutableListOf()
    /**
     * Filled only when type is "ONE2ONE"; submitActionItem sends it as assignedTo, or null when it
     * is empty.
     */
    private var oneToOneAssignees: MutableList<UserWithId?> = mutableListOf()
    private lateinit var alertView: View
    private lateinit var dueDateEditText: EditText
    private lateinit var startDateEditText: EditText
    /**
     * Created anew by every showAttachmentSheet call; the 1001 result handler dismisses it, so a
     * sheet must already exist when that result arrives.
     */
    private lateinit var attachmentBottomSheet: NewAttachmentBottomSheetFragment

    private var hasDueDate = false
    private var hasStartDate = false
    /**
     * The latest error snackbar; each network call first dismisses it if it is still on screen, so
     * two error bars never stack.
     */
    private var snackbar: Snackbar? = null
    /**
     * Called with true only after a plain task was created; the huddle check-in path calls
     * huddleTaskCallback instead.
     */
    private var onBooleanResult: ((Boolean) -> Unit)? = null
    private var actionsItemCallback: ((ActionsItem?) -> Unit)? = null
    private var huddleTaskCallback: ((TaskCheckInsItem?) -> Unit)? = null
    private var refreshCallback: (() -> Unit)? = null

    /**
     * Set in readArguments when type is "ONE2ONE"; it hides the start-date field, removes the
     * due-date lower bound and forces the start date to null in requests.
     */
    private var isOneToOne = false
    /**
     * A non-null value turns on the huddle check-in path, pins the start and due dates in
     * applyFlowDates, and adds the signed-in user as assignee in setupFab.
     */
    private var huddleTaskCreateFlow: HuddleTaskCreateFlow? = null
    /**
     * Becomes 0 when no id was passed, because newInstance stores null as 0L.
     */
    private var huddleCheckInId: Long? = null
    private var huddleId: Long? = null
    private var showHuddleSearch = false
    private var isFromHuddleFlow = false
    /**
     * Sent back to the people picker as the current selection; it is replaced by the picker's
     * result list and may become null if that extra is missing.
     */
    private var assigneeResponses: MutableList<AssigneeResponseListItem>? = mutableListOf()
    /**
     * Capped at 10 entries by addAttachmentUrl and by the 1001 file-pick handler.
     */
    private var attachments: MutableList<AttachmentsItem> = mutableListOf()
    /**
     * Numbered by `order` from 1 in selection order; every validation step rejects an empty list.
     */
    private val assigneeRequests: MutableList<AssigneesItemRequest> = mutableListOf()
    /**
     * All three UTC calendars take the time at construction; initDates then moves previousDay back
     * one day and futureDay forward one day, while todaysDay keeps the creation instant.
     */
    private val previousDay: Calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
    private val futureDay: Calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
    private val todaysDay: Calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))


    companion object {
        // Every argument is optional. A null id is left out of the bundle, null huddle ids are
        // stored as 0L, and null booleans become false, so readArguments never sees nulls for
        // those keys.
        fun newInstance(
                id: Long? = null,
                type: String? = null,
                contentItem: ActionsItem? = null,
                yesNoBoolean: Boolean = true,
                huddleTaskCreateFlow: HuddleTaskCreateFlow? = null,
                huddleCheckInId: Long? = null,
                showHuddleSearch: Boolean? = false,
                huddleId: Long? = null,
                isFromHuddleFlow: Boolean? = false
        ): TaskCreateDialogFragment {
            return TaskCreateDialogFragment().apply {
                arguments = Bundle()
                        .apply {
                            // Bundle.getLong falls back to 0, so when the id is skipped here,
                            // entityId ends up as 0 on the reading side.
                            if (id != null)
                                putLong("Id", id)
                            putString("TYPE", type)
                            putParcelable("content", contentItem)
                            putBoolean("YES_NO_BOOLEAN", yesNoBoolean)
                            putBoolean("IS_FROM_HUDDLE_FLOW", isFromHuddleFlow ?: false)
                            putSerializable("HUDDLE_TASK_TYPE", huddleTaskCreateFlow)
                            putLong("HUDDLE_CHECK_IN_ID", huddleCheckInId ?: 0L)
                            putBoolean("SHOW_HUDDLE_SEARCH", showHuddleSearch ?: false)
                            putLong("HUDDLE_ID", huddleId ?: 0L)
                        }
            }
        }
    }

    /**
     * Horizontal so the assignee avatars sit in one row; it is called inside setupFab's posted
     * block, before the row is bound.
     */
    private fun setupAssigneeRecycler() {
        assigneesRecyclerView.apply {
            layoutManager = LinearLayoutManager(hostContext).apply {
                orientation = LinearLayoutManager.HORIZONTAL
            }
        }
    }

    /**
     * The loader stays up until CreateTaskObserver gets a result; the LiveData is observed with
     * this fragment as lifecycle owner.
     */
    private fun createTask() {
        if (snackbar != null && (snackbar)!!.isShown) {
            (snackbar)?.dismiss()
        }

        showLoader()
        // Must run before the call below, which sends the request field that this step rebuilds.
        buildCreateTaskRequest()

        taskCreateViewModel.createTask(createTaskRequest).observe(this, CreateTaskObserver())
    }

    /**
     * Sends the task wrapped in a check-in request for huddleCheckInId; the customer and user ids
     * come from the app-wide preferences, not from the form.
     */
    private fun createHuddleCheckInTask() {
        if (snackbar != null && (snackbar)!!.isShown) {
            (snackbar)?.dismiss()
        }

        showLoader()
        buildCreateTaskRequest()
        val requestObject = HuddleCheckInTaskRequestObject()
        requestObject.task = createTaskRequest
        // For UPCOMING the wrapper carries no check-in type, although the nested task still does,
        // since buildCreateTaskRequest sets it for every non-null flow.
        if (huddleTaskCreateFlow != HuddleTaskCreateFlow.UPCOMING) {
            requestObject.taskCheckInType = createTaskRequest.taskCheckInType
        }
        taskCreateViewModel.checkInTask(
                AppController.getInstance().getCustomerId(),
                AppController.getInstance().getPreference().getLong("userId"),
                huddleCheckInId ?: 0L,
                requestObject).observe(this, CheckInTaskObserver())
    }

    /**
     * `position` comes from the adapter's cancel listener; the recycler hides once the adapter,
     * not this list, reports zero items.
     */
    private fun removeAttachment(position: Int) {
        attachments.removeAt(position)
        if (taskAttachmentAdapter.itemCount == 0) {
            attachmentRecyclerView.visibility = View.GONE
        }
    }

    /**
     * Turns the one-to-one form into an ActionsItem for the caller, or null when there are no
     * assignees, no title and no due date; isValidated is passed through so the caller can tell an
     * incomplete item from a complete one. It always dismisses the dialog.
     */
    private fun submitActionItem(isValidated: Boolean) {

        val userIds = when (oneToOneAssignees.isEmpty()) {
            true -> null
            false -> {
                oneToOneAssignees
            }
        }
        // A blank or whitespace-only title counts as no title, so "   " gives null and not an
        // empty string.
        val detail = when (requireView()?.findViewById<TextInputEditText>(R.id.task_create_title_et)?.text.isNullOrBlank()) {
            true -> null
            false -> {
                requireView()?.findViewById<TextInputEditText>(R.id.task_create_title_et)!!.text.toString()
            }
        }
        // The raw calendar millis are sent here, while the task request passes the calendar
        // through baseHelper.toUtcDayMillis.
        val dueDate = when (hasDueDate) {
            true -> {
                calendarSelectedDueDate.timeInMillis
            }
            false -> {
                null
            }
        }
        // Example: no assignee, an empty title and a cleared due date give null, while a title
        // alone gives an item whose other fields are null.
        if (userIds == null && detail == null && dueDate == null) {
            actionsItemCallback?.invoke(null)
        } else {
            actionsItemCallback?.invoke(ActionsItem(
                    assignedTo = userIds,
                    dueDate = dueDate,
                    title = detail,
                    isValid = isValidated
            ))
        }

        dismiss()
    }

    /**
     * Rebuilds createTaskRequest from the current form through the view model, then adds huddle
     * fields by mode. Blank title or description becomes null, and dates are sent only when their
     * flag is set.
     */
    private fun buildCreateTaskRequest() {
        createTaskRequest = taskCreateViewModel.buildCreateTaskRequest(
                attachments = attachments,
                dueDate = when {
                    hasDueDate -> baseHelper.toUtcDayMillis(calendarSelectedDueDate)
                    else -> null
                },
                startDate = when {
                    // One-to-one tasks never send a start date, even if a value is still in the
                    // calendar.
                    isOneToOne -> null
                    else -> {
                        when {
                            hasStartDate -> {
                                baseHelper.toUtcDayMillis(calendarSelectedStartDate)
                            }
                            else -> null
                        }
                    }
                },
                hasTask = true,
                assigneeRequests = assigneeRequests,
                goal =  alertView.findViewById<TextInputEditText>(R.id.task_create_description_et).text.let { if (it.isNullOrBlank()) null else alertView.findViewById<TextInputEditText>(R.id.task_create_description_et).text.toString() },
                projectId = entityId,
                taskType = type,
                title = alertView.findViewById<TextInputEditText>(R.id.task_create_title_et).text.let { if (it.isNullOrBlank())null else alertView.findViewById<TextInputEditText>(R.id.task_create_title_et).text.toString() },
                isDraft = false,
                tagList = tagViewModel.getSelectedTags().toList()
        )

        // With the huddle search shown, the list holds the selected huddle, or stays empty when
        // none is selected, so an empty list is still sent.
        if(showHuddleSearch){
            val huddleModels: MutableList<HuddleInfoModel> = mutableListOf()
            val huddle = huddleSearchFragment.getHuddleViewModel().huddleInfo
            if(huddle != null){
                huddleModels.add(huddle)
            }
            createTaskRequest.huddleInfoModels = huddleModels
        }
        // Runs after the search branch, so when both flags are set the caller's huddleId replaces
        // any huddle picked in the search.
        if(isFromHuddleFlow){
            val huddleModels: MutableList<HuddleInfoModel> = mutableListOf()
            huddleModels.add(
                    HuddleInfoModel(
                            huddleId = huddleId,
                    )
            )
            createTaskRequest.huddleInfoModels = huddleModels
        }

        // Every huddle flow marks the task as for self and stores the flow's enum name as the
        // check-in type.
        huddleTaskCreateFlow?.let {
            createTaskRequest.taskCheckInType = huddleTaskCreateFlow!!.name
            createTaskRequest.task_for_self = true
        }

    }

    /**
     * Called from UploadFileCallback and from retry. The file, or msgBytes, is uploaded, and only
     * a status code of 1000 adds the attachment with its returned URL and localFileType. Any other
     * result leaves both lists unchanged and offers a retry.
     */
    fun uploadAttachment(
            attachment: AttachmentsItem,
            file: File? = null,
            msgBytes: ByteArray? = null,
            localFileType: String?) {
        if (snackbar != null && (snackbar)!!.isShown) {
            (snackbar)?.dismiss()
        }

        attachmentViewModel.uploadFile("task-mgmt", "TASK_ATTACHMENT",
                attachment.fileName, msgBytes, file, localFileType)
                .observe(this,
                        object : Observer<Resource<UploadFileResponseObject>> {
                            override fun onChanged(resource: Resource<UploadFileResponseObject>?) {
                                // Two failure paths: a transport or resource error shows a generic
                                // snackbar, while a server status other than 1000 shows the
                                // server's description.
                                if (resource != null && !resource.isError) {
                                    if (resource.data?.status?.code == 1000) {

                                        // The URL is taken from the server response, so a response
                                        // without a url still adds an attachment whose fileUrl is
                                        // null.
                                        attachment.fileUrl = resource.data?.responseObject?.url

                                        attachment.fileType = localFileType

                                        attachments.add(attachment)

                                        taskAttachmentAdapter.addAttachment(attachment)

                                        dismissLoader()
                                    } else {
                                        dismissLoader()
                                        snackbar = showErrorSnackbar(
                                                requireView().findViewById<LinearLayout>(R.id.task_create_root),
                                                resource.data?.status?.desc,
                                                iconRes = 0,
                                                error = true,
                                                action = "uploadAttachment")
                                    }
                                } else {
                                    dismissLoader()
                                    snackbar = showErrorSnackbar(
                                            requireView().findViewById<LinearLayout>(R.id.task_create_root),
                                            iconRes = 0,
                                            action = "uploadAttachment")
                                }
                            }
                        })

    }

    /**
     * All three view models are scoped to this fragment; they must exist before a submit, an
     * upload or a retry, since each of those reads them.
     */
    private fun initViewModel() {
        taskCreateViewModel = ViewModelProvider(this, viewModelFactory).get(CreateTaskViewModel::class.java)
        attachmentViewModel = ViewModelProvider(this, viewModelFactory).get(TaskListViewModel::class.java)
        tagViewModel = ViewModelProvider(this, viewModelFactory).get(TagViewModel::class.java)
    }

    /**
     * Runs in onCreate, so every mode flag is set before onViewCreated builds the form from them.
     */
    private fun readArguments() {

        arguments?.apply {
            entityId = getLong("Id")
            type = getString("TYPE")
            contentItem = getParcelable("content")
            yesNoBoolean = getBoolean("YES_NO_BOOLEAN")
            // A missing key gives null, which selects the plain task or one-to-one path everywhere
            // else.
            huddleTaskCreateFlow = getSerializable("HUDDLE_TASK_TYPE") as HuddleTaskCreateFlow?
            showHuddleSearch = getBoolean("SHOW_HUDDLE_SEARCH")
            isFromHuddleFlow = getBoolean("IS_FROM_HUDDLE_FLOW")
            huddleCheckInId = getLong("HUDDLE_CHECK_IN_ID")
            huddleId = getLong("HUDDLE_ID")
        }
        // Only the exact string "ONE2ONE" turns on one-to-one mode; the toolbar and layout code
        // test `type` against the same string.
        if (type == "ONE2ONE") {
            isOneToOne = true
        }

    }

    /**
     * Both pickers open on the currently stored calendar; their clear action empties the text,
     * drops the flag and resets the calendar to now. Bounds depend on the mode, and each huddle
     * bound is shifted later by the absolute time-zone offset.
     */
    private fun setupDateClickListeners() {

        dueDateEditText.setOnClickListener {
            createDatePickerDialog(
                    hostContext,
                    calendarSelectedDueDate,
                    dueDateListener,
                    {
                        dueDateEditText.text = null
                        hasDueDate = false
                        calendarSelectedDueDate = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
                    }).apply {
                when (isOneToOne) {
                    // minDate 0 is the epoch, so one-to-one due dates have no practical lower
                    // bound.
                    true -> this?.datePicker?.minDate = 0
                    else -> {
                        when (huddleTaskCreateFlow) {
                            HuddleTaskCreateFlow.LATE ->
                                {
                                    // Because the offset is wrapped in abs, zones east and west of
                                    // UTC both move the bound later: an offset of -18,000,000 ms
                                    // (minus five hours) adds 18,000,000 ms, just as +5 hours
                                    // would.
                                    this?.datePicker?.minDate = previousDay.timeInMillis + abs(baseHelper.getTimeZoneOffsetMillis())
                                }

                            HuddleTaskCreateFlow.TODAY-> {
                            this?.datePicker?.minDate = todaysDay.timeInMillis + abs(baseHelper.getTimeZoneOffsetMillis())
                            }
                            HuddleTaskCreateFlow.UPCOMING ->
                                {
                                    this?.datePicker?.minDate = futureDay.timeInMillis + abs(baseHelper.getTimeZoneOffsetMillis())
                                }
                            // Without a huddle flow the due date cannot fall before the chosen
                            // start date; when no start date was chosen, that calendar holds the
                            // time it was created or last reset.
                            null ->
                                this?.datePicker?.minDate = calendarSelectedStartDate.timeInMillis + abs(baseHelper.getTimeZoneOffsetMillis())
                            else -> {
                            }
                        }
                    }

                }
            }
                    ?.show()
        }

        startDateEditText.setOnClickListener {

            val datePickerDialog = createDatePickerDialog(
                    hostContext,
                    calendarSelectedStartDate,
                    startDateListener,
                    {
                        startDateEditText.text = null
                        hasStartDate = false
                        calendarSelectedStartDate = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
                    })
            // LATE and TODAY only cap the start date from above, UPCOMING only bounds it from
            // below, and any other flow, including none, sets no bound.
            when (huddleTaskCreateFlow) {
                HuddleTaskCreateFlow.LATE -> datePickerDialog?.datePicker?.maxDate = previousDay.timeInMillis + abs(baseHelper.getTimeZoneOffsetMillis())
                HuddleTaskCreateFlow.TODAY -> datePickerDialog?.datePicker?.maxDate = todaysDay.timeInMillis + abs(baseHelper.getTimeZoneOffsetMillis())
                HuddleTaskCreateFlow.UPCOMING -> datePickerDialog?.datePicker?.minDate = futureDay.timeInMillis + abs(baseHelper.getTimeZoneOffsetMillis())
                else -> {}
            }
            datePickerDialog?.show()
        }
    }

    /**
     * The close icon dismisses without calling any result listener. The menu action clears the
     * assignee error and hides the keyboard, then picks the validator and the submit path from the
     * mode.
     */
    private fun setupToolbar() {

        toolbar.setNavigationIcon(R.drawable.ic_close_white)


        setupToolbarTitle()
        toolbar.inflateMenu(R.menu.menu_create_dialog)
        toolbar.setNavigationOnClickListener { dismiss() }

        toolbar.setSafeMenuClickListener {
            alertView.findViewById<TextView>(R.id.tv_error_assignees).apply {
                this.visibility = View.GONE
            }
            hideKeyboard(alertView.windowToken)

            when (type != "ONE2ONE") {
                true -> {
                    // Huddle tasks are checked with isCreateTaskValid, which also requires a start
                    // date for TODAY and LATE; plain tasks are checked with isOneToOneValid.
                    if (huddleTaskCreateFlow != null) {
                        if (isCreateTaskValid())
                            createHuddleCheckInTask()
                    } else if (isOneToOneValid())
                        createTask()
                }

                else -> {
                    // In one-to-one mode, yesNoBoolean false submits even invalid input, and the
                    // result travels as isValid on the item.
                    val isValidated = isOneToOneValid()
                    when (yesNoBoolean) {
                        true -> {
                            if (isValidated)
                                submitActionItem(isValidated)
                        }
                        else -> {
                            submitActionItem(isValidated)
                        }
                    }
                }
            }

        }
    }

    /**
     * In huddle flows the signed-in user is added first, so validation passes with no further
     * selection. Binding is queued with post; calculateItemCount runs after bindViews and before
     * setupAdapter.
     */
    private fun setupFab() {
        if (huddleTaskCreateFlow != null) {
            addCurrentUserAssignee()
        }
        assigneesRecyclerView.post {
            setupAssigneeRecycler()
            assigneeItemLayout.bindViews(assigneesRecyclerView, oneImageItem, assigneesRecyclerView, assignees)
            assigneeItemLayout.setShowMoreIndicator(true)
            assigneeItemLayout.setAdapterDialogInterface {
                // Tapping the avatar row opens the people picker in every mode, despite the
                // method's name.
                openOneToOneSelector()
            }
            assigneeItemLayout.calculateItemCount()
            assigneeItemLayout.setupAdapter()
        }
    }

    private fun setupAttachmentButton() {
        alertView.findViewById<View>(R.id.task_attachment_button).setOnClickListener {
            showAttachmentSheet()
        }
    }

    /**
     * The cancel listener hands back the adapter position, which removeAttachment uses as an index
     * into `attachments`.
     */
    private fun setupAttachmentRecycler() {
        attachmentRecyclerView.apply {
            layoutManager = LinearLayoutManager(hostContext).apply {
                orientation = LinearLayoutManager.VERTICAL
            }
        }

        taskAttachmentAdapter.setAttachmentCancelListener {
            removeAttachment(it)
        }
        attachmentRecyclerView.adapter = taskAttachmentAdapter

    }

    /**
     * Hides the search fragment's header and adds it under a fixed tag; setupAssigneeLayout calls
     * this at most once per view creation.
     */
    private fun showHuddleSearch() {
        requireView().findViewById<FrameLayout>(R.id.huddle_search_container).visibility = View.VISIBLE
        huddleSearchFragment.setShowHeader(false)
        childFragmentManager.beginTransaction().add(R.id.huddle_search_container,
                huddleSearchFragment, "HuddleSearchFragment")
                .commit()
    }

    /**
     * Sets the date defaults and seeds the assignee lists from contentItem, then lets
     * applyFlowDates override the dates for huddle flows; it runs in onViewCreated, so requireView
     * already works there.
     */
    private fun initDates() {
        /*  one day back and one day ahead of today  */
        previousDay.add(Calendar.DATE, -1)
        futureDay.add(Calendar.DATE, 1)

        // Both calendars start at "now" in UTC, and the flags stay false until a value is picked
        // or carried over.
        calendarSelectedDueDate = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        calendarSelectedStartDate = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        // An existing item's dueDate is used as epoch millis and marks the due date as set; its
        // text is filled in later by setupAssigneeLayout.
        calendarSelectedDueDate.timeInMillis = when (contentItem != null && contentItem?.dueDate != null) {
            true -> {
                hasDueDate = true
                contentItem?.dueDate!!.toLong()
            }
            else -> {
                Calendar.getInstance(TimeZone.getTimeZone("UTC")).timeInMillis
            }
        }

        // Only year, month and day change, so the hour and minute of the calendar's earlier value
        // stay in the stored instant.
        startDateListener = DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
            calendarSelectedStartDate[Calendar.YEAR] = year
            calendarSelectedStartDate[Calendar.MONTH] = monthOfYear
            calendarSelectedStartDate[Calendar.DAY_OF_MONTH] = dayOfMonth

            hasStartDate = true
            startDateEditText.setText(helper.getDateFormat()
                    .format(calendarSelectedStartDate.time))
        }
        dueDateListener = DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->

            calendarSelectedDueDate[Calendar.YEAR] = year
            calendarSelectedDueDate[Calendar.MONTH] = monthOfYear
            calendarSelectedDueDate[Calendar.DAY_OF_MONTH] = dayOfMonth

            hasDueDate = true
            dueDateEditText.setText(helper.getDateFormat()
                    .format(calendarSelectedDueDate.time))
        }

        // Orders start at 1 because of the pre-increment: three assigned users get orders 1, 2 and
        // 3.
        var index: Int = 0
        contentItem?.assignedTo?.forEach { assignedToItem ->
            assignees.add(
                    AssigneesItem(
                            userDetails = UserDetails(
                                    name = assignedToItem?.name,
                                    userId = assignedToItem?.id,
                                    profileImg = assignedToItem?.imageUrl
                            )
                    )
            )
            assigneeRequests.add(
                    AssigneesItemRequest(
                            userId = assignedToItem?.id,
                            order = ++index
                    )
            )
            if (type == "ONE2ONE") {
                oneToOneAssignees.add(assignedToItem)
            }
            assigneeResponses?.add(
                    AssigneeResponseListItem(
                            name = assignedToItem?.name,
                            userId = assignedToItem?.id,
                            profileImg = assignedToItem?.imageUrl
                    )
            )
        }

        // Must come last so that huddle dates win over a due date carried in from contentItem.
        applyFlowDates()
    }

    /**
     * Only one-to-one mode looks at contentItem, to choose between the edit title and the add
     * title.
     */
    private fun setupToolbarTitle() {
        when (type != "ONE2ONE") {
            true -> {
                toolbar.setTitle(R.string.task_title_create)
            }
            else -> if (contentItem != null) {
                toolbar.setTitle(R.string.one2one_edit_action_item)
            } else {
                toolbar.setTitle(R.string.one2one_add_action_item)
            }
        }
    }

    /**
     * Assigns the view fields that the later setup steps use, so onViewCreated must call it before
     * setupToolbar, setupDateClickListeners, setupFab and setupAttachmentRecycler.
     */
    private fun setupAssigneeLayout() {
        assigneesRecyclerView = alertView.findViewById(R.id.task_create_assigning_to_rv)
        attachmentRecyclerView = alertView.findViewById(R.id.rv_task_attachments)
        toolbar = alertView.findViewById(R.id.toolbar)
        dueDateEditText = alertView.findViewById<TextInputEditText>(R.id.task_create_due_date_et)
        startDateEditText = alertView.findViewById<TextInputEditText>(R.id.task_create_start_date_et)
        oneImageItem = alertView.findViewById(R.id.image_create_one_item_fl)

        if(!isOneToOne){
            requireView().findViewById<TextInputLayout>(R.id.task_create_start_date_wrapper).visibility = View.VISIBLE
        }else{
            requireView().findViewById<TextInputLayout>(R.id.task_create_start_date_wrapper).visibility = View.GONE
        }

       if(showHuddleSearch){
           showHuddleSearch()
       }

        when (type != "ONE2ONE") {
            true -> {
                attachmentRecyclerView.visibility = View.VISIBLE
                requireView().findViewById<TextInputLayout>(R.id.task_create_description_wrapper).visibility = View.VISIBLE
                requireView().findViewById<FrameLayout>(R.id.task_create_tag_container).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_attachment_tag).visibility = View.VISIBLE
                requireView().findViewById<RecyclerView>(R.id.rv_task_attachments).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.task_attachment_button).visibility = View.VISIBLE
                // The tag picker is added to the back stack, so it appears only for non one-to-one
                // tasks.
                childFragmentManager
                        .beginTransaction()
                        .add(R.id.task_create_tag_container,
                                TagFragment.newInstance(

                                                isFromTask = true),
                                "TagFragment")
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                        .addToBackStack(null)
                        .commit()
            }
            else -> {}
        }

        requireView().findViewById<TextInputEditText>(R.id.task_create_title_et).setText(contentItem?.title)
        // Puts the cursor after any prefilled title; an empty field gives position 0.
        requireView().findViewById<TextInputEditText>(R.id.task_create_title_et).setSelection(requireView().findViewById<TextInputEditText>(R.id.task_create_title_et).text?.length ?: 0)

        // Only an edited item's due date is written to the field here; huddle flows write their
        // dates in applyFlowDates.
        contentItem?.dueDate?.let {
            dueDateEditText.setText(helper.getDateFormat()
                    .format(calendarSelectedDueDate.getTime()))
        }
    }

    /**
     * Validates the huddle check-in form and checks every rule without stopping early, so all
     * errors show at once. yesNoBoolean gates only the title and assignee messages; start-date and
     * date-order errors always show.
     */
    private fun isCreateTaskValid(): Boolean {
        var isValid = !requireView().findViewById<TextInputEditText>(R.id.task_create_title_et).text.isNullOrBlank()

        when (isValid) {
            true -> when (yesNoBoolean) {
                true -> requireView().findViewById<TextInputLayout>(R.id.task_create_title_wrapper)
                        .setInputError(null)
                else -> {}
            }
            false -> when (yesNoBoolean) {
                true -> requireView().findViewById<TextInputLayout>(R.id.task_create_title_wrapper)
                        .setInputError(getString(R.string.title_error))
                else -> {}
            }

        }

        if (assigneeRequests.isEmpty()) {

            if (yesNoBoolean) {
                requireView().findViewById<TextView>(R.id.tv_error_assignees).setErrorText(getString(R.string.select_assignee))
            }

            isValid = false
        } else {
            if (yesNoBoolean) {
                requireView().findViewById<TextView>(R.id.tv_error_assignees).setErrorText(null)
            }
        }

        when (huddleTaskCreateFlow) {
            // TODAY and LATE need a start date; applyFlowDates sets one, so this fails only after
            // the user clears it.
            HuddleTaskCreateFlow.TODAY,
            HuddleTaskCreateFlow.LATE -> when (hasStartDate) {
                true -> requireView().findViewById<TextInputLayout>(R.id.task_create_start_date_wrapper)
                        .setInputError(null)
                else -> {
                    isValid = false
                    requireView().findViewById<TextInputLayout>(R.id.task_create_start_date_wrapper)
                            .setInputError(getString(R.string.error_goal_empty_start_date))
                }
            }
            else -> {}
        }

        when {
            // Calendar comparison uses compareTo on the instants: a due date one day before the
            // start date fails here, while equal dates pass.
            hasStartDate && hasDueDate -> when {
                calendarSelectedDueDate < calendarSelectedStartDate -> {
                    requireView().findViewById<TextInputLayout>(R.id.task_create_due_date_wrapper)
                            .setInputError(getString(R.string.error_goal_due_date_before_start_date))
                    isValid = false
                }
                else -> requireView().findViewById<TextInputLayout>(R.id.task_create_due_date_wrapper)
                        .setInputError(null)
            }
        }
        return isValid
    }

    /**
     * Exact string match against stored URLs; entries without a fileUrl are skipped. The return
     * inside the inline forEach exits the whole method.
     */
    private fun isAttachmentDuplicate(attachmentUrl: String): Boolean {
        attachments.forEach { attachment ->
            attachment.fileUrl?.apply {
                if (this == attachmentUrl)
                    return true
            }
        }
        return false
    }

    /**
     * Used for plain tasks and one-to-one items. It checks the title and at least one assignee,
     * plus the date order only outside one-to-one mode, and sets isValid to false on each failed
     * check without stopping early.
     */
    private fun isOneToOneValid(): Boolean {

        var isValid = !requireView().findViewById<TextInputEditText>(R.id.task_create_title_et).text.isNullOrBlank()

        when (isValid) {
            true -> {
                when (yesNoBoolean) {
                    true -> requireView().findViewById<TextInputLayout>(R.id.task_create_title_wrapper)
                            .setInputError(null)
                    else -> {}
                }
            }
            false -> {
                when (yesNoBoolean) {
                    true -> requireView().findViewById<TextInputLayout>(R.id.task_create_title_wrapper)
                            .setInputError(getString(R.string.title_error))
                    else -> {}
                }
            }
        }

        if (assigneeRequests.isEmpty()) {

            if (yesNoBoolean) {
                requireView().findViewById<TextView>(R.id.tv_error_assignees).setErrorText(getString(R.string.select_assignee))
            }

            isValid = false
        } else {
            if (yesNoBoolean) {
                requireView().findViewById<TextView>(R.id.tv_error_assignees).setErrorText(null)
            }
        }

        when {
            !isOneToOne && hasStartDate && hasDueDate -> when {
                calendarSelectedDueDate < calendarSelectedStartDate -> {
                    requireView().findViewById<TextInputLayout>(R.id.task_create_due_date_wrapper)
                            .setInputError(getString(R.string.error_goal_due_date_before_start_date))
                    isValid = false
                }
                !isOneToOne -> requireView().findViewById<TextInputLayout>(R.id.task_create_due_date_wrapper).setInputError(null)
                else -> {

                }
            }
        }

        return isValid
    }

    /**
     * Request code 1005 brings the result back to onActivityResult. The current selection is cast
     * to ArrayList, which holds for lists from mutableListOf and getParcelableArrayListExtra.
     */
    private fun openPeopleSelector(type: Int, assigneeResponses: List<AssigneeResponseListItem>?) {
        startActivityForResult(
                Intent(hostContext, PeopleActivity::class.java).apply {
                    putExtra("PeopleType", type)
                    putExtra("COUNT", 50)
                    putExtra("MESSAGE", getString(R.string.select_assignee_size_max))
                    putParcelableArrayListExtra("selectedAssigneeList", assigneeResponses as java.util.ArrayList<out Parcelable>?)
                }, 1005)

    }

    /**
     * A valid, new URL is added straight to both lists with fileUrl set and no upload. Example:
     * with 9 attachments a tenth is added, and with 10 a toast refuses it.
     */
    private fun addAttachmentUrl(url: String) {
        when (isValidUrl(url)) {
            true -> when (isAttachmentDuplicate(url)) {
                true -> showSnackbar(requireView().findViewById<LinearLayout>(R.id.task_create_root), hostContext.getString(R.string.url_duplicate), 0, Snackbar.LENGTH_SHORT)

                else -> when (attachments.size + 1 <= 10) {
                    true -> {
                        val uploadFileRequest = AttachmentsItem(url)
                        uploadFileRequest.fileUrl = url
                        attachments.add(uploadFileRequest)
                        taskAttachmentAdapter.addAttachment(uploadFileRequest)
                    }
                    else -> {
                        Toast.makeText(hostContext, hostContext.getString(R.string.file_count_exceeded), Toast.LENGTH_SHORT).show()
                    }
                }
            }
            else -> showSnackbar(requireView().findViewById<LinearLayout>(R.id.task_create_root), hostContext.getString(R.string.url_validation), 0, Snackbar.LENGTH_SHORT)
        }
    }

    private fun openOneToOneSelector() {
        openPeopleSelector(2, assigneeResponses)
    }

    /**
     * Each call replaces the stored sheet, so the 1001 handler dismisses only the latest one.
     */
    private fun showAttachmentSheet() {
        attachmentBottomSheet = NewAttachmentBottomSheetFragment()
        attachmentBottomSheet.setAttachUrlListener {
            addAttachmentUrl(it)
        }
        attachmentBottomSheet.setFileUtil(fileUtils)
        attachmentBottomSheet.show(childFragmentManager, "attachmentBottomSheetFragment")
    }

    /**
     * No assignees turns off the huddle search's assignee filter and clears its selection.
     * Otherwise the user ids are joined through baseHelper.joinIds with a comma, using an empty
     * string when that returns null.
     */
    private fun syncHuddleSearchSelection() {
        if(isNullOrEmptyList(assignees)){
            huddleSearchFragment.setAssigneeIds("")
            huddleSearchFragment.clearHuddleSelection()
            huddleSearchFragment.setAssigneeFilterEnabled(false)
        }else{
            huddleSearchFragment.setAssigneeFilterEnabled(true)
            var assigneeList: MutableList<Long> = mutableListOf()
            assignees.forEach {
                it.userDetails?.userId?.apply {
                    assigneeList.add(this.toLong())
                }
            }
           huddleSearchFragment.setAssigneeIds(baseHelper.joinIds(",",assigneeList) ?: "")
        }
    }

    /**
     * For each huddle flow it sets start and due to the same day (today, the day before, or the
     * day after), in both the fields and the calendars, and raises both flags. Without a flow it
     * changes nothing.
     */
    private fun applyFlowDates() {
        when (huddleTaskCreateFlow) {
            HuddleTaskCreateFlow.TODAY -> {
                requireView()?.findViewById<TextInputEditText>(R.id.task_create_start_date_et)!!.setText(baseHelper.formatDate(todaysDay.timeInMillis))
                requireView()?.findViewById<TextInputEditText>(R.id.task_create_due_date_et)!!.setText(baseHelper.formatDate(todaysDay.timeInMillis))
                calendarSelectedDueDate.timeInMillis = todaysDay.timeInMillis
                calendarSelectedStartDate.timeInMillis = todaysDay.timeInMillis
                hasDueDate = true
                hasStartDate = true
            }
            HuddleTaskCreateFlow.LATE -> {
                requireView()?.findViewById<TextInputEditText>(R.id.task_create_start_date_et)!!.setText(baseHelper.formatDate(previousDay.timeInMillis))
                requireView()?.findViewById<TextInputEditText>(R.id.task_create_due_date_et)!!.setText(baseHelper.formatDate(previousDay.timeInMillis))
                calendarSelectedDueDate.timeInMillis = previousDay.timeInMillis
                calendarSelectedStartDate.timeInMillis = previousDay.timeInMillis
                hasDueDate = true
                hasStartDate = true
            }
            HuddleTaskCreateFlow.UPCOMING -> {
                requireView()?.findViewById<TextInputEditText>(R.id.task_create_start_date_et)!!.setText(baseHelper.formatDate(futureDay.timeInMillis))
                requireView()?.findViewById<TextInputEditText>(R.id.task_create_due_date_et)!!.setText(baseHelper.formatDate(futureDay.timeInMillis))
                calendarSelectedDueDate.timeInMillis = futureDay.timeInMillis
                calendarSelectedStartDate.timeInMillis = futureDay.timeInMillis
                hasDueDate = true
                hasStartDate = true
            }
            else -> {}
        }
    }

    /**
     * Shows the loader first, then replays the step named by the snackbar's action. A create retry
     * validates again with the same branch the toolbar uses and hides the loader when the form is
     * now invalid.
     */
    override fun onRetryWith(action: String?) {
        showLoader()
        when (action) {
            "uploadAttachment" -> uploadAttachment(
                    uploadFileRequest.attachmentsItem,
                    uploadFileRequest.file,
                    uploadFileRequest.byteArray,
                    uploadFileRequest.mimeType)
            "createTaskAction" -> if (huddleTaskCreateFlow != null) {
                if (isCreateTaskValid())
                    createHuddleCheckInTask()
                else
                    dismissLoader()
            } else if (isOneToOneValid()) {
                createTask()
            } else {
                dismissLoader()
            }
        }
    }

    fun setOnActionItemListener(listener: ((ActionsItem?) -> Unit)?) {
        actionsItemCallback = listener
    }

    fun setRefreshAnchorTaskListener(iRefreshAnchorTask: () -> Unit) {
        refreshCallback = iRefreshAnchorTask
    }

    fun setHuddleTaskCreateListener(huddleTaskCreateListener: (TaskCheckInsItem?) -> Unit) {
        huddleTaskCallback = huddleTaskCreateListener
    }

    fun setOnTaskCreatedListener(listener: ((Boolean) -> Unit)?) {
        onBooleanResult = listener
    }

    /**
     * Only RESULT_OK results are handled: 1005 carries the people selection, and 1001 carries
     * picked file URIs.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                1005 -> {
                    // The request lists are emptied before the result is read, while `assignees`
                    // is rebuilt only when the result extra is present.
                    assigneeRequests.clear()
                    oneToOneAssignees.clear()
                    assigneeResponses = data?.getParcelableArrayListExtra<AssigneeResponseListItem>("selectedAssigneeList")
                    assigneeResponses?.let { resp ->
                        assignees.clear()

                        //Assignee with object details
                        resp.toList().forEach {
                            assignees.add(
                                    AssigneesItem(
                                            userDetails = UserDetails(
                                                    name = it?.name,
                                                    userId = it?.userId,
                                                    status = it?.status,
                                                    profileImg = it?.profileImg
                                                    ))

                            )
                        }
                        //Assignee Request object
                        assigneeRequests.clear()
                        // Orders follow the returned order: a result of two people gives orders 1
                        // and 2, and replaces any current-user entry added by setupFab.
                        resp.toList().forEachIndexed { index, response ->
                            assigneeRequests.add(
                                    AssigneesItemRequest(
                                            userId = response?.userId,
                                            order = index + 1
                                    ))

                        }


                        if (type == "ONE2ONE") {
                            oneToOneAssignees.clear()
                            resp.toList().forEach {
                                oneToOneAssignees.add(
                                        UserWithId(
                                                id = it?.userId,
                                                imageUrl = it?.profileImg,
                                                name = it?.name))
                            }
                        }
                    }
                    // Rebinds without calling calculateItemCount again, then updates the huddle
                    // search filter to the new people.
                    assigneeItemLayout.bindViews(assigneesRecyclerView, oneImageItem, assigneesRecyclerView, assignees)
                    assigneeItemLayout.setupAdapter()
                    if(showHuddleSearch){
                        syncHuddleSearchSelection()
                    }

                }

                // Several picked files come in clipData and one file comes in data. The whole
                // batch is refused when it would pass 10 attachments; otherwise each URI is
                // checked by type and size, then read and handed to processAttachment.
                1001 -> {
                    val uploadFileUriList = mutableListOf<Uri>()

                    data?.let {
                        if (data.clipData != null) {
                            val count = data.clipData!!.itemCount

                            for (i in 0 until count) {
                                val imageUri: Uri = data.clipData!!.getItemAt(i).uri
                                uploadFileUriList.add(imageUri)
                            }
                        } else {
                            data.data?.let { uploadFileUriList.add(it) }
                        }
                        // The limit of 10 counts the whole batch against what is already attached.
                        // With 8 attached and 3 picked (11 in total) none of the 3 are uploaded.
                        if ((uploadFileUriList.size + attachments.size) > 10) {
                            Toast.makeText(hostContext, hostContext.getString(R.string.file_count_exceeded), Toast.LENGTH_SHORT).show()
                            return
                        }
                        attachmentBottomSheet.dismiss()

                        uploadFileUriList.forEach { uri ->
                            val fileType = hostContext.contentResolver.getType(uri)
                            // A URI whose MIME type is unknown or not allowed is skipped with a
                            // toast, and the other URIs go on.
                            if (fileType.isNullOrEmpty() || !fileUtils.isAllowedType(fileType)) {
                                Toast.makeText(hostContext, hostContext.getString(R.string.file_type_unsupported), Toast.LENGTH_SHORT).show()
                                dismissLoader()
                            } else {

                                // When the file item is null, the size check is skipped and
                                // reading goes ahead.
                                val file = fileUtils.getAttachmentItem(uri, requireContext())
                                if (file != null && !file.isFileSizeValid()) {

                                    Toast.makeText(hostContext, hostContext.getString(R.string.file_size_limit_error), Toast.LENGTH_SHORT).show()
                                    dismissLoader()
                                } else {
                                    try {
                                        val inputStream = hostContext.contentResolver.openInputStream(uri)
                                        // The whole file is read into memory, and use closes the
                                        // stream; an exception here skips only this URI.
                                        val byteArray = inputStream?.use { it.readBytes() }
                                        processAttachment(
                                                file,
                                                byteArray,
                                                UploadFileCallback(fileType,
                                                        this,
                                                        uploadFileUriList,
                                                        data))
                                    } catch (ex: Exception) {
                                        Timber.e("Exception: %s", ex.message)
                                        dismissLoader()
                                        Toast.makeText(hostContext, hostContext.getString(R.string.unable_to_load_data), Toast.LENGTH_SHORT).show()
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The arguments must be read before onViewCreated, where every setup step depends on the mode
     * flags.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        readArguments()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated with a null parent, so the root's layout params in the XML are not applied.
        alertView = requireActivity().layoutInflater.inflate(R.layout.dialog_task_create, null)
        return alertView
    }

    override fun onResume() {
        super.onResume()
        // Logged on every resume, not only on first display.
        logEvent("create_task", null)
    }

    /**
     * initDates comes first because setupAssigneeLayout formats the due date it sets; the other
     * setup steps use view fields that setupAssigneeLayout assigns.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initDates()
        setupAssigneeLayout()
        initViewModel()
        setupToolbar()
        setupDateClickListeners()
        setupFab()
        setupAttachmentButton()
        setupAttachmentRecycler()
    }

    /**
     * Read from the preference store under "USER_OBJECT" on first use, then kept for the
     * fragment's lifetime.
     */
    @Suppress("UNCHECKED_CAST")
    private val currentUser: User? by lazy { customPreference.getObject("USER_OBJECT", User::class.java as Class<Any>) as User? }

    /**
     * Adds the signed-in user to all three assignee lists with order 1; missing profile fields
     * become null values, not a skipped entry.
     */
    private fun addCurrentUserAssignee() {
        val userProfile = currentUser?.userProfile
        assignees.add(
                AssigneesItem(
                        userDetails = UserDetails(
                                name = userProfile?.name,
                                userId = userProfile?.userId,
                                profileImg = userProfile?.profileImg
                        )
                )

        )

        assigneeResponses?.add(
                AssigneeResponseListItem(
                        name = userProfile?.name,
                        userId = userProfile?.userId,
                        profileImg = userProfile?.profileImg
                )
        )

        assigneeRequests.add(
                AssigneesItemRequest(
                        userId = userProfile?.userId,
                        order = 1
                )
        )
    }

    /**
     * On status 1000 it posts the task-creation notification, counts the workflow for the feedback
     * prompt, logs the event, calls onBooleanResult and refreshCallback, and then dismisses. Any
     * other result keeps the dialog open with a "createTaskAction" retry.
     */
    inner class CreateTaskObserver : Observer<Resource<CreateTaskResponse>> {
        override fun onChanged(resource: Resource<CreateTaskResponse>?) {
            dismissLoader()
            if (resource != null && !resource.isError) {
                val error = (resource.data?.status?.code != 1000)
                when (error) {
                    false -> {

                        globalNotificationServer.postNotification("GLOBAL_TASK_MODULE",
                                "GLOBAL_TASK_CREATION_WORKFLOW",
                                actionType = "GLOBAL_NOTIFICATION_ADD")


                        FeedbackPrompt.incrementWorkflowCount()
                        FeedbackPrompt.maybeShowFeedback(
                                requireActivity(),
                                "Create Task")
                        logEvent("task_created", null)
                        onBooleanResult?.invoke(true)
                        refreshCallback?.invoke()
                        dismiss()
                    }
                    else -> {
                        dismissLoader()
                        snackbar = showErrorSnackbar(
                                alertView.findViewById<LinearLayout>(R.id.task_create_root),
                                resource.data?.status?.desc,
                                iconRes = 0,
                                error = true,
                                action = "createTaskAction")
                    }
                }
            } else {
                dismissLoader()
                snackbar = showErrorSnackbar(
                        alertView.findViewById<LinearLayout>(R.id.task_create_root),
                        iconRes = 0,
                        action = "createTaskAction")
            }
        }

    }

    /**
     * On status 1000 it passes the response object, which may be null, to huddleTaskCallback and
     * dismisses; onBooleanResult and refreshCallback are not called on this path.
     */
    inner class CheckInTaskObserver : Observer<Resource<HuddleCheckInTaskResponseObject>> {
        override fun onChanged(resource: Resource<HuddleCheckInTaskResponseObject>?) {
            dismissLoader()
            if (resource != null && !resource.isError) {
                val error = (resource.data?.status?.code != 1000)
                when (error) {
                    false -> {
                        huddleTaskCallback?.invoke(resource.data?.responseObject)
                        dismiss()
                    }
                    else -> {
                        dismissLoader()
                        snackbar = showErrorSnackbar(
                                alertView.findViewById<LinearLayout>(R.id.task_create_root),
                                resource.data?.status?.desc,
                                iconRes = 0,
                                error = true,
                                action = "createTaskAction")
                    }
                }
            } else {
                dismissLoader()
                snackbar = showErrorSnackbar(
                        alertView.findViewById<LinearLayout>(R.id.task_create_root),
                        iconRes = 0,
                        action = "createTaskAction")
            }
        }

    }

    /**
     * Links processAttachment to the dialog: a nested class with an explicit fragment reference,
     * so the upload happens on that instance. onPreExecute resets the loader, and onError hides
     * it.
     */
    class UploadFileCallback(
            private val fileType: String,
            private val taskCreateDialogFragment: TaskCreateDialogFragment,
            private val uploadFileUriList: MutableList<Uri>,
            private val data: Intent,
    ) : Callback<File> {
        override fun onError(throwable: Throwable) {
            taskCreateDialogFragment.dismissLoader()
        }

        /**
         * The size is the file length in bytes as a Double. The request is stored before the
         * upload starts, so a failed upload's retry sends this same file.
         */
        override fun onSuccess(value: File?) {
            val attachment = AttachmentsItem(
                    fileName = value?.name,
                    fileSize = value?.length()?.toDouble()
            )
            taskCreateDialogFragment.uploadFileRequest = UploadFileRequest(
                    attachmentsItem = attachment,
                    file = value,
                    byteArray = null,
                    mimeType = fileType
            )
            taskCreateDialogFragment.uploadAttachment(
                    attachment,
                    value,
                    null,
                    fileType
            )
        }

        override fun onPreExecute(bytesTotal: Int) {
            taskCreateDialogFragment.dismissLoader()
            taskCreateDialogFragment.showLoader()
        }

        override fun onProgressUpdate(percentage: Int) {
        }

        override fun onComplete(returnResult: File?) {
        }
    }

    /**
     * Returns this dialog's screen name to BaseDialogFragment.
     */
    override fun getScreenName(): String {
        return "Task Create"
    }
}
