/*
 * Shows one task's details, lets the user edit them field by field, and returns the changes to the
 * caller on exit. onCreate reads the task id from the intent and hands it to TaskViewModel. It
 * then observes three LiveData streams: the task fetch, field updates and the completion toggle.
 * Each edit builds a TaskUpdateRequest whose requestCode identifies the field, stores it in
 * taskUpdateRequest and sends it through submitTaskUpdate. The update observer and
 * applyUpdatedFields read that same field to route the result, so a result is matched to whichever
 * request was assigned last. Successful edits patch taskItem and are recorded in
 * updateRequestList, which onBackPressed returns as the activity result when taskUpdated is set.
 */
package com.elvavel.app.features.task.view.activity

import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.base.util.createDatePickerDialog
import com.elvavel.app.base.util.replaceFragment
import com.elvavel.app.base.features.expendablefab.ExpendableFabView
import com.elvavel.app.base.features.peoplefeature.view.PeopleActivity
import com.elvavel.app.base.model.ChipItem
import com.elvavel.app.base.model.assignee.AssigneesItem
import com.elvavel.app.base.model.login.response.CustomerSettings
import com.elvavel.app.base.model.searchforuser.AssigneeResponseListItem
import com.elvavel.app.base.model.tag.TagResponseItem
import com.elvavel.app.base.model.user.UserDetails
import com.elvavel.app.base.view.activity.ActivityLogActivity
import com.elvavel.app.customview.AvatarRowCalculator
import com.elvavel.app.customview.ChipGroupView
import com.elvavel.app.customview.ProfileImageView
import com.elvavel.app.chathum.viewmodel.ChannelCreateViewModel
import com.elvavel.app.features.complaints.event.RxUpdateEvent3
import com.elvavel.app.task.subject.TaskContentBus
import com.elvavel.app.task.viewmodel.TaskViewModel
import com.elvavel.app.features.chathum.view.fragment.ChathumChannelCreateFragment
import com.elvavel.app.features.complaints.view.activity.ComplaintDetailActivity
import com.elvavel.app.features.huddle.model.HuddleInfoModel
import com.elvavel.app.features.huddle.view.fragment.EditHuddleNameDialogFragment
import com.elvavel.app.features.ideate.challenge.view.activity.ChallengeDetailActivity
import com.elvavel.app.features.ideate.idea.view.activity.IdeaDetailActivity
import com.elvavel.app.features.task.model.TaskResponse.TaskContentItem
import com.elvavel.app.features.task.model.common.TaskUpdateRequest
import com.elvavel.app.features.task.model.update.TaskUpdateRequestToList
import com.elvavel.app.features.task.view.dialogfragment.AttachmentListDialogFragment
import com.elvavel.app.features.task.view.dialogfragment.EditTagDialogFragment
import com.elvavel.app.features.task.view.dialogfragment.EditTextDialogFragment
import com.elvavel.app.notification.model.TaskNotificationModel
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.resource.BaseUrlProvider
import com.elvavel.app.utils.AppDisplayHelper
import com.elvavel.app.utils.RxBus
import timber.log.Timber
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import java.util.TimeZone
import javax.inject.Inject
import kotlin.math.abs

/**
 * Passes TAG to the base class constructor.
 */
class TaskDetailActivity : BaseActivity(TAG) {

    private lateinit var taskDetailViewModel: TaskViewModel
    /**
     * Id of the task on screen, read from the "taskID" extra. It stays 0 when the intent has no
     * extras.
     */
    private var taskId: Long = 0
    /**
     * The task as last fetched from the server, then patched in place by applyUpdatedFields after
     * each successful edit. It is null until the first successful fetch.
     */
    var taskItem: TaskContentItem? = null
    /**
     * Each of these dialog fields is set only when its dialog is opened. observeUpdateResult calls
     * into the dialog that matches the request code it is handling, so that dialog must have been
     * created by the same flow that built the request.
     */
    private lateinit var editNameDialogFragment: EditTextDialogFragment
    private lateinit var editTagDialogFragment: EditTagDialogFragment
    private lateinit var attachmentListDialogFragment: AttachmentListDialogFragment
    private var chipItems: List<ChipItem>? = null
    /**
     * The update most recently submitted. observeUpdateResult and applyUpdatedFields both switch
     * on its requestCode, so it must be assigned before submitTaskUpdate runs and must not be
     * replaced before the result arrives.
     */
    private lateinit var taskUpdateRequest: TaskUpdateRequest
    /**
     * The checkbox state the user asked for on the last tap. It is used to roll the checkbox back
     * on failure and is written into taskItem.status for request code 9.
     */
    private var markedComplete: Boolean = false
    private var snackbar: Snackbar? = null
    /**
     * The label passed as the edit dialog's first argument, either "title" or "description".
     */
    private var editedField: String = ""
    /**
     * Selects how fetch failures are shown. "GetInitialData" shows the full-screen error layout.
     * "SwipeToRefresh" shows a snackbar instead. Only the swipe-refresh listener changes it, and
     * nothing resets it.
     */
    private var requestName: String = "GetInitialData"

    //updated response
    private var updateRequestList: TaskUpdateRequestToList = TaskUpdateRequestToList()

    /**
     * Set by any successful field update, archive or returned comment result. onBackPressed uses
     * it to decide whether to broadcast an edit and return UPDATE_MODEL.
     */
    private var taskUpdated: Boolean = false
    /**
     * Completion status as bound from the latest fetch. updateCompletionStatus compares the
     * checkbox against it to set isRemoved.
     */
    private var taskStatus: Boolean? = null

    /**
     * The map is read once, lazily, from preferences under the key exactly as written. When
     * nothing is stored it is null, and every entitlement check below then fails.
     */
    @Suppress("UNCHECKED_CAST")
    private val entitlements: HashMap<String, Boolean>? by lazy {
        customPreference.getObject("ENITLEMENT_ID", HashMap::class.java) as HashMap<String, Boolean>?
    }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var assigneeItemLayout: AvatarRowCalculator

    @Inject
    lateinit var appSettings: BaseUrlProvider


    /**
     * Backs both the entitlement map and the CustomerSettings lookup in isEntityEnabled.
     */
    @Inject
    lateinit var customPreference: PreferenceStore<Any>

    /**
     * Created by showHuddleDialog. observeUpdateResult sends results for request code 11 to it.
     */
    private lateinit var editHuddleNameDialogFragment: EditHuddleNameDialogFragment

    //huddle details
    private var showHuddleSearch: Boolean = false

    /**
     * The task's first huddle, or null. bindHuddle seeds it, request code 11 refreshes it, and
     * showHuddleDialog copies it into the dialog's arguments.
     */
    private var huddleInfoModel: HuddleInfoModel? = null

    //Chat
    private var chathumChannelCreateFragment: ChathumChannelCreateFragment? = null
    /**
     * Activity-scoped. notifyChannelUpdate posts to its createResult, and onChatChannelClicked
     * prepares the channel request through it.
     */
    private lateinit var chathumChannelCreateFragmentViewModel: ChannelCreateViewModel
    /**
     * Comma-joined assignee user ids passed to the huddle dialog. bindHuddle builds it, and it is
     * rebuilt whenever the people picker returns a selection.
     */
    private var assigneeIds: String = ""

    override fun getScreenName(): String = "Task Detail"

    /**
     * View models are created before any observer or fetch touches them. The three observers are
     * registered once here, and every later refresh or retry reuses them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentWithLayout(R.layout.activity_task_detail)
        initViewModels()
        setupToolbar()
        val extras = intent?.extras
        if (extras != null) {
            // getLong returns 0 when the key is absent.
            taskId = extras.getLong("taskID")
            // When false, bindHuddle hides the huddle row entirely.
            showHuddleSearch = extras.getBoolean("SHOW_HUDDLE_SEARCH")
        } else {
            Timber.d("$TAG received empty extras so finishing activity")
            // onBackPressed does not stop onCreate, so the code below still runs with taskId left
            // at 0.
            onBackPressed()
        }
        loadTaskDetail()
        observeUpdateResult()
        observeMarkAsComplete()
        setupSwipeRefresh()
        val stickyNotesFab = findViewById<ExpendableFabView>(R.id.sticky_notes_fab)
        attachExpendableFab(stickyNotesFab)
    }

    private fun initViewModels() {
        // Both view models come from the same activity-scoped provider and injected factory.
        taskDetailViewModel = ViewModelProvider(this, viewModelFactory).get(TaskViewModel::class.java)
        chathumChannelCreateFragmentViewModel = ViewModelProvider(this, viewModelFactory).get(ChannelCreateViewModel::class.java)
    }

    private fun setupToolbar() {
        // The toolbar sits inside the task_detail_toolbar container, so it is looked up through
        // that view.
        val toolbar = findViewById<View>(R.id.task_detail_toolbar).findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = resources.getString(R.string.title_detail)
        toolbar.setNavigationIcon(R.drawable.ic_back_white)
        toolbar.setNavigationOnClickListener { onBackPressed() }
    }

    /**
     * Rebuilt after every successful fetch. Clearing the menu first stops repeated inflates from
     * stacking duplicate items.
     */
    private fun setupToolbarMenu() {
        val toolbar = findViewById<View>(R.id.task_detail_toolbar).findViewById<Toolbar>(R.id.toolbar)
        toolbar.menu.clear()
        toolbar.inflateMenu(R.menu.menu_popup_delete)
        toolbar.menu.findItem(R.id.delete).title = getString(R.string.task_archive)
        // The archive item is hidden only when isTaskEditable is explicitly false. A true or null
        // value shows it.
        taskItem?.isTaskEditable?.let {
            toolbar.menu.findItem(R.id.delete).isVisible = it
        } ?: let {
            toolbar.menu.findItem(R.id.delete).isVisible = true
        }

        toolbar.setOnMenuItemClickListener { menuItem ->
            if (menuItem.itemId == R.id.delete) {
                showArchiveConfirmation()
                return@setOnMenuItemClickListener true
            }
            false
        }
    }

    private fun setupSwipeRefresh() {
        val swipeRefresh = findViewById<SwipeRefreshLayout>(R.id.stor_task_detail)
        // Pull-to-refresh stays disabled until the first successful fetch enables it in
        // loadTaskDetail.
        swipeRefresh.isEnabled = false
        swipeRefresh.setColorSchemeResources(R.color.colorAccent)
        swipeRefresh.setOnRefreshListener {
            findViewById<View>(R.id.layout_empty_task_detail_view).visibility = View.GONE
            // From here on, fetch failures are reported with snackbars rather than the full-screen
            // error layout.
            requestName = "SwipeToRefresh"
            taskDetailViewModel.refreshTaskId()
        }
    }

    /**
     * Sets the id that drives taskDetailResult and handles every emission. That includes later
     * refreshes from swipe, the empty-state retry and the "fetchList" snackbar retry.
     */
    private fun loadTaskDetail() {
        taskDetailViewModel.setTaskId(taskId)
        taskDetailViewModel.taskDetailResult.observe(this, Observer { response ->
            val originalItem = taskDetailViewModel.cloneTask(response?.data?.responseObject)
            // originalTask is reassigned on every emission, before any status check. The safe cast
            // leaves it null when the clone is not a TaskContentItem.
            taskDetailViewModel.originalTask = originalItem as? TaskContentItem

            // Loading indicators are cleared for every outcome, success or failure.
            findViewById<View>(R.id.layout_empty_task_detail_view).visibility = View.GONE
            findViewById<View>(R.id.progress_bar).visibility = View.GONE
            hideLoading()

            if (findViewById<SwipeRefreshLayout>(R.id.stor_task_detail).isRefreshing) {
                findViewById<SwipeRefreshLayout>(R.id.stor_task_detail).isRefreshing = false
            }

            // There are three outcomes: a response with status 1000, a response with any other
            // status (shown as a server error with its desc), or a null or error response.
            if (response != null && !response.isError) {
                if (response.data?.status?.code != 1000) {
                    if (requestName == "GetInitialData") {
                        showErrorLayout(
                            findViewById<View>(R.id.layout_empty_task_detail_view),
                            response.data?.status?.desc,
                            isServerError = true
                        )
                    } else {
                        snackbar = makeSnackbar(
                            findViewById<SwipeRefreshLayout>(R.id.stor_task_detail),
                            response.data?.status?.desc ?: getString(R.string.something_went_wrong),
                            isServerError = true,
                            tag = "fetchList"
                        )
                    }
                } else {
                    // Only the first successful load enables the swipe gesture. Later refreshes
                    // leave it as is.
                    if (requestName == "GetInitialData") {
                        findViewById<SwipeRefreshLayout>(R.id.stor_task_detail).isEnabled = true
                    }
                    findViewById<View>(R.id.progress_bar).visibility = View.GONE

                    findViewById<CoordinatorLayout>(R.id.task_detail_root).setBackgroundColor(
                        ContextCompat.getColor(
                            this,
                            R.color.white
                        )
                    )

                    findViewById<ScrollView>(R.id.task_detail_root_sv).visibility = View.VISIBLE
                    // taskItem is replaced wholesale before binding, so any local patches from
                    // earlier edits give way to the fresh server copy.
                    taskItem = response.data?.responseObject
                    bindTaskDetails()
                    setupChatSection()
                    setupToolbarMenu()
                }
            } else if (requestName == "GetInitialData") {
                showErrorLayout(findViewById<View>(R.id.layout_empty_task_detail_view))
            } else {
                snackbar = makeSnackbar(
                    findViewById<SwipeRefreshLayout>(R.id.stor_task_detail),
                    tag = "fetchList"
                )
            }
        })
    }

    /**
     * Handles the result of every applyUpdate call and of the "updateTask" retry.
     */
    private fun observeUpdateResult() {
        snackbar?.let { if (it.isShown) it.dismiss() }
        taskDetailViewModel.updateResult.observe(this, Observer { response ->
            hideLoading()

            // On status 1000, the edited copy becomes the new baseline and the change is applied
            // locally, before the dialog is told the result.
            if (response?.data?.status?.code == 1000) {
                taskDetailViewModel.originalTask = taskDetailViewModel.editedTask
                applyUpdatedFields()
            }

            // Routing uses the code of the request just submitted. Title and description (1, 2),
            // tags (4), attachments (7) and huddle (11) report back to the dialog that raised
            // them, which presents the error itself. Assignees (5) and dates (6, 10) have no
            // dialog of their own and fall to the snackbar branch.
            when (taskUpdateRequest.requestCode) {
                1, 2 -> {
                    editNameDialogFragment.showError(
                        response?.isError,
                        response?.data?.status?.code,
                        response?.data?.status?.desc
                    )
                }
                4 -> {
                    editTagDialogFragment.showError(
                        response?.isError,
                        response?.data?.status?.code,
                        response?.data?.status?.desc
                    )
                }
                7 -> {
                    attachmentListDialogFragment.onTaskUpdated(
                        response?.isError,
                        response?.data?.status?.code,
                        response?.data?.status?.desc
                    )
                }
                11 -> {
                    editHuddleNameDialogFragment.handleResult(
                        response?.isError,
                        response?.data?.status?.code,
                        response?.data?.status?.desc
                    )
                }
                else -> {
                    // A 1000 status needs no message here. Any other status shows the server's
                    // desc, and a null or error response shows the default snackbar.
                    if (response != null && !response.isError) {
                        if (response.data?.status?.code != 1000) {
                            snackbar = makeSnackbar(
                                findViewById<CoordinatorLayout>(R.id.task_detail_root),
                                response.data?.status?.desc,
                                duration = Snackbar.LENGTH_LONG,
                                isServerError = true,
                                tag = "updateTask"
                            )
                        }
                    } else {
                        snackbar = makeSnackbar(
                            findViewById<CoordinatorLayout>(R.id.task_detail_root),
                            duration = Snackbar.LENGTH_LONG,
                            tag = "updateTask"
                        )
                    }
                }
            }
            // Posted after every update result, whether it succeeded or failed.
            RxBus.post(RxUpdateEvent3())
        })
    }

    /**
     * Copies the value carried by taskUpdateRequest into taskItem, refreshes the matching view and
     * records the change in updateRequestList for the caller. It runs from the update observer on
     * success, and directly from the completion observer with a code-9 request.
     */
    private fun applyUpdatedFields() {
        // Set before the branch, so any successful update, whatever its code, makes onBackPressed
        // return a result.
        taskUpdated = true
        when (taskUpdateRequest.requestCode) {
            1 -> {
                taskItem?.title = taskUpdateRequest.content
                findViewById<TextView>(R.id.tv_task_detail_title).text = taskItem?.title
                    ?: getString(R.string.empty_string)
                //create the Request
                updateRequestList.title = taskItem?.title
                // Only title changes ping the chat section. A description change (code 2) is
                // neither announced to chat nor recorded in updateRequestList.
                notifyChannelUpdate()
            }
            2 -> {
                taskItem?.description = taskUpdateRequest.content
                findViewById<TextView>(R.id.tv_task_details_description).text = taskItem?.description
                    ?: getString(R.string.empty_string)
            }
            4 -> {
                taskItem?.tags = taskUpdateRequest.listTags
                bindTags()
                updateRequestList.tags = taskItem?.tags
                // Tag edits are broadcast immediately as an edit notification carrying the whole
                // task, and are also returned on exit.
                globalNotificationServer.postNotification(
                    "GLOBAL_TASK_MODULE",
                    "GLOBAL_TASK_LIST_WORKFLOW",
                    taskId,
                    taskItem,
                    "GLOBAL_NOTIFICATION_EDIT"
                )
            }
            5 -> {
                taskItem?.assignees = taskUpdateRequest.assigneeList
                bindAssignees()

                //create the Request
                updateRequestList.assigneeList = taskItem?.assignees
            }
            6 -> {
                // updatedDueDateChanged is null when the user cleared the date. The let below is
                // then skipped, and the label keeps the null text the clear callback already set.
                taskItem?.dueDate = taskUpdateRequest.updatedDueDateChanged

                //create the Request
                updateRequestList.dueDate = taskItem?.dueDate
                taskItem?.dueDate?.toLong()?.let {
                    findViewById<TextView>(R.id.tv_due_date).text = helper.getDateFormatter().format(it)
                }
            }
            7 -> {
                taskItem?.attachments = taskUpdateRequest.attachmentList
                bindAttachmentCount()
            }
            9 -> {
                // Code 9 carries no payload, so the status comes from markedComplete. completedOn
                // is stamped with the current epoch milliseconds whether the task was completed or
                // reopened. The UTC calendar does not change that value.
                taskItem?.status = markedComplete
                //create the Request
                updateRequestList.status = taskItem?.status
                updateRequestList.completedOn = Calendar.getInstance(TimeZone.getTimeZone("UTC")).timeInMillis
                bindCompletionCheckbox()
            }
            10 -> {
                taskItem?.startDate = taskUpdateRequest.updatedStartDateChanged

                //create the Request
                updateRequestList.startDate = taskItem?.startDate
                taskItem?.startDate?.toLong()?.let {
                    findViewById<TextView>(R.id.tv_start_date).text = helper.getDateFormatter().format(it)
                }
            }
            11 -> {
                // A huddle change sends a refresh broadcast that has no task id.
                globalNotificationServer.postNotification(
                    "GLOBAL_TASK_MODULE",
                    "GLOBAL_TASK_LIST_WORKFLOW",
                    actionType = "GLOBAL_NOTIFICATION_REFRESH"
                )
                taskItem?.huddleInfoModels = taskUpdateRequest.updateHuddleName

                //the huddle Request List
                updateRequestList.huddleInfoModels = taskItem?.huddleInfoModels

                val huddleList: List<HuddleInfoModel?>? = taskItem?.huddleInfoModels
                // Only the first huddle is cached and shown. An empty or null list clears both the
                // cached model and the label.
                if (!huddleList.isNullOrEmpty()) {
                    huddleInfoModel = huddleList[0]
                    bindHuddleLabel(huddleList[0])
                } else {
                    huddleInfoModel = null
                    bindHuddleLabel(null)
                }
            }
        }
        // Every applied change republishes the patched task on TaskContentBus, including codes
        // that have no branch above.
        taskItem?.let { TaskContentBus.emitContentItem(it) }
    }

    /**
     * The single send path for every field edit. An assignee list that is present but empty is
     * rejected locally with a snackbar and never sent. A null list, as in any non-assignee
     * request, passes through.
     */
    private fun submitTaskUpdate() {
        if (taskUpdateRequest.assigneeList != null && taskUpdateRequest.assigneeList?.size == 0) {
            showSnackbar(
                findViewById<CoordinatorLayout>(R.id.task_detail_root),
                getString(R.string.select_assignee_size_zero),
                -1
            )
        } else {
            // The update observer hides this loading state when the result arrives.
            showLoading()
            taskDetailViewModel.applyUpdate(taskUpdateRequest)
        }
    }

    /**
     * The checkbox has already flipped by the time the request goes out. On any failure it is set
     * back to !markedComplete, and the trigger's status is reverted to match. The "markAsComplete"
     * retry sets the status forward again before resending.
     */
    private fun observeMarkAsComplete() {
        snackbar?.let { if (it.isShown) it.dismiss() }
        taskDetailViewModel.markCompleteResult.observe(this, Observer { response ->
            hideLoading()
            if (response != null && !response.isError) {
                if (response.data?.status?.code != 1000) {
                    findViewById<CheckBox>(R.id.cb_mark_as_completed).isChecked = !markedComplete
                    taskDetailViewModel.markCompleteTrigger.value?.status = !markedComplete
                    snackbar = makeSnackbar(
                        findViewById<CoordinatorLayout>(R.id.task_detail_root),
                        response.data?.status?.desc,
                        duration = Snackbar.LENGTH_LONG,
                        isServerError = true,
                        tag = "markAsComplete"
                    )
                } else {
                    // Changes are applied only when commonResponseObject is exactly true. A 1000
                    // status with any other value changes nothing on screen apart from posting the
                    // RxBus event.
                    if (response.data?.commonResponseObject == true) {
                        if (markedComplete) {
                            logEvent("task_action", buildAnalyticsBundle("task_completed"))
                        } else {
                            logEvent("task_action", buildAnalyticsBundle("task_reopened"))
                        }
                        findViewById<CheckBox>(R.id.cb_mark_as_completed).text = getCompletionLabel(markedComplete)
                        // A fresh code-9 request is installed so applyUpdatedFields takes the
                        // completion branch. This replaces whatever request was stored before.
                        taskUpdateRequest = TaskUpdateRequest(requestCode = 9)
                        applyUpdatedFields()
                        // Compares the new checkbox state with the status from the last fetch,
                        // then redraws the status pill from the patched task.
                        updateCompletionStatus()
                        bindStatusFor(taskItem)
                        globalNotificationServer.postNotification(
                            "GLOBAL_TASK_MODULE",
                            "GLOBAL_TASK_LIST_WORKFLOW",
                            taskId,
                            null,
                            "GLOBAL_NOTIFICATION_REFRESH"
                        )
                    }
                    RxBus.post(RxUpdateEvent3())
                }
            } else {
                findViewById<CheckBox>(R.id.cb_mark_as_completed).isChecked = !markedComplete
                taskDetailViewModel.markCompleteTrigger.value?.status = !markedComplete
                snackbar = makeSnackbar(
                    findViewById<CoordinatorLayout>(R.id.task_detail_root),
                    duration = Snackbar.LENGTH_LONG,
                    tag = "markAsComplete"
                )
            }
        })
    }

    private fun getCompletionLabel(isChecked: Boolean): String {
        if (isChecked) {
            return resources.getString(R.string.status_completed)
        } else {
            return resources.getString(R.string.status_mark_complete)
        }
    }

    /**
     * Binds every section from taskItem, treating a null isTaskEditable as editable. The
     * related-to block comes last, and its early return would skip anything placed after it.
     */
    private fun bindTaskDetails() {
        taskItem?.let { item ->
            val isEditable = item.isTaskEditable ?: true
            bindTitle(isEditable, item)
            bindStatusFor(taskItem)
            bindDescription(isEditable, item)
            bindTags()
            // A snapshot of the server status, taken on every fetch. updateCompletionStatus
            // compares against it.
            taskStatus = taskItem?.status
            bindCompletionCheckbox()
            setupCompletionCheckbox(isEditable, item)
            bindHuddle(isEditable, item)

            // created on
            item.createdOn?.toLong()?.let {
                findViewById<TextView>(R.id.tv_created_on_value).text = helper.formatDate(it)
            }
            bindDates(isEditable, item)

            // These listeners read taskItem's id when tapped, not when bound.
            findViewById<TextView>(R.id.ll_task_activity_row).setOnClickListener { openActivityLog(taskItem?.id) }
            findViewById<LinearLayout>(R.id.ll_task_comments_row).setOnClickListener { openComments(taskItem?.id) }

            // comments
            bindCommentCount()

            // attachment
            bindAttachmentCount()
            findViewById<LinearLayout>(R.id.ll_task_attachments_row).setOnClickListener { showAttachmentDialog() }

            // assignee list
            bindAssignees()

            // Created by
            findViewById<ProfileImageView>(R.id.iv_created_by).bindUserProfile(
                item.userDetails?.profileImg,
                item.userDetails?.name,
                helper
            )
            findViewById<TextView>(R.id.tv_created_by_name).text =
                item.userDetails?.name ?: getString(R.string.empty_string)

            // related to
            if (isEntityEnabled(item.anchorDetails?.entityType)) {
                if (item.anchorDetails?.name != null) {
                    findViewById<TextView>(R.id.tv_task_detail_related_to_key).visibility = View.VISIBLE
                    val relatedTo = findViewById<TextView>(R.id.tv_task_detail_related_to_value)
                    relatedTo.visibility = View.VISIBLE
                    // Known types render as a formatted label-plus-name string. Types with no
                    // label, such as ASSESS, show the bare name.
                    val entityLabel = getEntityTypeLabel(taskItem?.anchorDetails?.entityType)
                    if (entityLabel != null) {
                        relatedTo.text = getString(
                            R.string.task_detail_related_to_value,
                            entityLabel,
                            taskItem?.anchorDetails?.name
                        )
                    } else {
                        relatedTo.text = taskItem?.anchorDetails?.name
                    }
                    // Without READ or WRITE access, the label stays visible but gets no colour and
                    // no click handler.
                    if (taskItem?.anchorDetails?.accessType != "READ" && taskItem?.anchorDetails?.accessType != "WRITE") {
                        return
                    }
                    // Only the three types navigateToEntity can open are coloured. Other enabled
                    // types still get a click listener, but navigateToEntity does nothing for
                    // them.
                    when (taskItem?.anchorDetails?.entityType) {
                        "IDEA", "IDEA_BOARD", "COMPLAINT" ->
                            relatedTo.setTextColor(ContextCompat.getColor(this, R.color.colorAccent))
                    }
                    relatedTo.setOnClickListener {
                        // A null anchor id makes the tap a no-op.
                        taskItem?.anchorDetails?.id?.toLong()?.let {
                            navigateToEntity(
                                it,
                                taskItem?.anchorDetails?.entityType
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * archive manage
     */
    private fun showArchiveConfirmation() {
        // Tapping outside cannot dismiss it, so the user must pick a button. Only the positive
        // button archives.
        MaterialDialog(this).show {
            title(R.string.task_archive_confirmation)
            cancelable(false)
            positiveButton(R.string.task_archive) {
                it.dismiss()
                archiveTask()
            }
            negativeButton(R.string.cancel) {
            }
        }
    }

    /**
     * Also the retry target for the "archiveTask" snackbar tag. Each call observes a new LiveData
     * returned by the view model.
     */
    private fun archiveTask() {
        showLoading()
        snackbar?.let { if (it.isShown) it.dismiss() }
        taskDetailViewModel.archiveTask(taskId, false).observe(this, Observer { response ->
            hideLoading()
            if (response != null && !response.isError) {
                if (response.data()?.status?.code != 1000) {
                    hideLoading()
                    snackbar = makeSnackbar(
                        findViewById<CoordinatorLayout>(R.id.task_detail_root),
                        response.data()?.status?.desc,
                        duration = Snackbar.LENGTH_LONG,
                        isServerError = true,
                        tag = "archiveTask"
                    )
                } else {
                    Intent().putExtra("taskID", taskId)
                    // On success, taskUpdated and isRemoved are set before onBackPressed. That
                    // makes onBackPressed post the edit notification and return UPDATE_MODEL
                    // flagged as removed.
                    taskUpdated = true
                    updateRequestList.isRemoved = true
                    RxBus.post(RxUpdateEvent3())
                    onBackPressed()
                }
            } else {
                hideLoading()
                snackbar = makeSnackbar(
                    findViewById<CoordinatorLayout>(R.id.task_detail_root),
                    duration = Snackbar.LENGTH_LONG,
                    tag = "archiveTask"
                )
            }
        })
    }

    /* Complete manage */
    private fun updateCompletionOnServer() {
        // Sends the state the user chose. The result arrives in observeMarkAsComplete.
        showLoading()
        taskDetailViewModel.setMarkComplete(taskItem?.id, markedComplete)
    }

    //Check the previous status and current status
    private fun updateCompletionStatus() {
        // Example: if the fetched status was true and the box is now unchecked, isRemoved becomes
        // true; ticking the box again gives false. When the fetched status was false, the checked
        // state is copied as is. When it was null, isRemoved is left untouched.
        if (taskStatus == true) {
            updateRequestList.isRemoved = !findViewById<CheckBox>(R.id.cb_mark_as_completed).isChecked
        } else if (taskStatus == false) {
            updateRequestList.isRemoved = findViewById<CheckBox>(R.id.cb_mark_as_completed).isChecked
        }
    }

    private fun setupCompletionCheckbox(isEditable: Boolean, item: TaskContentItem) {
        if (isEditable) {
            findViewById<CheckBox>(R.id.cb_mark_as_completed).visibility = View.VISIBLE
            // Uses a click listener rather than a checked-change listener. Programmatic isChecked
            // changes, from bindCompletionCheckbox and from the failure rollback, therefore do not
            // send another request.
            findViewById<CheckBox>(R.id.cb_mark_as_completed).setOnClickListener {
                // Read after the click has toggled the box, so this is the new desired state.
                markedComplete = findViewById<CheckBox>(R.id.cb_mark_as_completed).isChecked
                Timber.d(
                    "Task marked as " +
                        (if (findViewById<CheckBox>(R.id.cb_mark_as_completed).isChecked) "Complete" else "Uncomplete") +
                        ' '
                )
                updateCompletionOnServer()
            }
        } else {
            findViewById<CheckBox>(R.id.cb_mark_as_completed).visibility = View.GONE
        }
    }

    /* Assignees */
    private fun buildAssigneeUpdate(selected: List<AssigneeResponseListItem>?) {
        // Converts picker results into ordered AssigneesItems, with the order numbered from 1 by
        // pre-increment. For example, picking three users gives orders 1, 2, 3. A null selection
        // sends nothing. An empty one reaches submitTaskUpdate, which rejects it.
        val assignees: MutableList<AssigneesItem> = mutableListOf()
        var sequenceNumber = 0
        if (selected != null) {
            selected.forEach { assigneeItem ->
                assignees.add(
                    AssigneesItem(
                        userId = assigneeItem.userId,
                        userDetails = UserDetails(assigneeItem.name, null, assigneeItem.profileImg, null),
                        order = ++sequenceNumber
                    )
                )
            }

            // Code 5 carries only the new assignee list. On success, applyUpdatedFields rebinds
            // the avatar row from it.
            taskUpdateRequest = TaskUpdateRequest(
                requestCode = 5,
                assigneeList = assignees
            )
            submitTaskUpdate()
        }
    }

    /**
     * A non-null list, even an empty one, shows the avatar row and hides the add button. A null
     * list shows the add button when the task is editable or editability is unknown, and hides the
     * whole row when it is read-only.
     */
    private fun bindAssignees() {
        val items = taskItem?.assignees
        if (taskItem != null && items != null) {
            findViewById<View>(R.id.image_add_new_assignee_fl).visibility = View.GONE
            findViewById<ViewGroup>(R.id.task_detail_assigning_to_rv).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_task_assigning_to).visibility = View.VISIBLE
            // Lays out the assignee avatars once the row is measured; tapping them opens the picker
            findViewById<RecyclerView>(R.id.task_detail_assigning_to_rv).post(AssigningToListInitializer(items, this))
        } else {
            taskItem?.isTaskEditable?.let {
                if (it) {
                    findViewById<View>(R.id.image_add_new_assignee_fl).visibility = View.VISIBLE
                    findViewById<ViewGroup>(R.id.task_detail_assigning_to_rv).visibility = View.GONE
                } else {
                    findViewById<TextView>(R.id.tv_task_assigning_to).visibility = View.GONE
                    findViewById<View>(R.id.image_add_new_assignee_fl).visibility = View.GONE
                    findViewById<ViewGroup>(R.id.task_detail_assigning_to_rv).visibility = View.GONE
                }
            } ?: let {
                findViewById<View>(R.id.image_add_new_assignee_fl).visibility = View.VISIBLE
                findViewById<ViewGroup>(R.id.task_detail_assigning_to_rv).visibility = View.GONE
            }
        }
    }

    /** attachment manage */
    private fun bindAttachmentCount() {
        // A null attachment list counts as 0. getQuantityString picks the plural form from the
        // count and also formats the count into the text.
        val attachmentCount = taskItem?.attachments?.size ?: 0
        findViewById<TextView>(R.id.tv_attachment_count).text =
            resources.getQuantityString(R.plurals.count_attachment, attachmentCount, attachmentCount)
    }

    /**
     * comment
     */
    private fun bindCommentCount() {
        val commentCount: Int = taskItem?.commentCount ?: 0
        findViewById<TextView>(R.id.tv_comment_count).text = resources.getQuantityString(R.plurals.count_comment, commentCount, commentCount)
    }

    /**
     * Status
     */
    private fun bindStatusFor(item: TaskContentItem?) {
        if (item != null && item.dueDate != null) {
            if (item.status == false) {
                // dueDate is compared as epoch milliseconds against the device clock.
                if (item.dueDate!!.toLong() > System.currentTimeMillis()) {
                    findViewById<TextView>(R.id.tv_task_detail_status_value).text = getString(R.string.pending)
                    findViewById<TextView>(R.id.tv_task_detail_status_value).background = ContextCompat.getDrawable(this, R.drawable.background_corner_fill_orange_3)
                } else {
                    findViewById<TextView>(R.id.tv_task_detail_status_value).text = getString(R.string.overdue)
                    findViewById<TextView>(R.id.tv_task_detail_status_value).background = ContextCompat.getDrawable(this, R.drawable.background_corner_fill_red)
                }
            }
        } else {
            findViewById<TextView>(R.id.tv_task_detail_status_value).text = getString(R.string.pending)
            findViewById<TextView>(R.id.tv_task_detail_status_value).background = ContextCompat.getDrawable(this, R.drawable.background_corner_fill_orange_3)
        }
        if (item?.status == true) {
            findViewById<TextView>(R.id.tv_task_detail_status_value).text = getString(R.string.status_completed)
            findViewById<TextView>(R.id.tv_task_detail_status_value).background = ContextCompat.getDrawable(this, R.drawable.background_corner_fill_green)
        }
    }

    //Complete binding
    private fun bindCompletionCheckbox() {
        val checkbox = findViewById<CheckBox>(R.id.cb_mark_as_completed)
        // A null status shows as unchecked, and the label follows the resulting checked state.
        checkbox.isChecked = taskItem?.status ?: false
        checkbox.text = getCompletionLabel(checkbox.isChecked)
    }

    private fun bindTags() {
        // With null or empty tags, the add-tag title is offered unless the task is explicitly
        // read-only. When tags exist, the chip row is rebuilt from scratch on each call.
        if (taskItem?.tags == null || taskItem?.tags?.size == 0) {
            if (taskItem?.isTaskEditable == false) {
                findViewById<TextView>(R.id.tv_tags_label).visibility = View.GONE
                findViewById<TextView>(R.id.tv_tag_title).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_task_detail_tags).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.tv_tags_label).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_tag_title).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_task_detail_tags).visibility = View.GONE
                findViewById<TextView>(R.id.tv_tag_title).setOnClickListener { openTagsDialog(null) }
            }
        } else {
            findViewById<TextView>(R.id.tv_tag_title).visibility = View.GONE
            val tagLayout = findViewById<LinearLayout>(R.id.ll_task_detail_tags)
            tagLayout.visibility = View.VISIBLE
            // Clearing first keeps chips from an earlier bind from stacking up after a tag edit.
            tagLayout.removeAllViews()
            val chipGroupView = ChipGroupView(this, helper)
            chipGroupView.selectable = false
            val tagCount = taskItem?.tags?.size ?: 0
            val chipItems = ArrayList<ChipItem>()
            for (index in 0 until tagCount) {
                // A null tag entry becomes a chip with a null name.
                chipItems.add(ChipItem(taskItem?.tags?.get(index)?.name))
            }
            this.chipItems = chipItems
            chipGroupView.items = chipItems
            chipGroupView.showHash = true
            chipGroupView.setParentLayout(tagLayout)
            chipGroupView.refresh()
            if (taskItem?.isTaskEditable == false) {
                tagLayout.background = null
                // The empty listener replaces one left by an earlier editable bind.
                tagLayout.setOnClickListener {}
            } else {
                tagLayout.background = helper.getDrawableFromAttr(
                    this,
                    R.attr.selectableItemBackground
                )
                // The dialog receives the tags held at tap time.
                tagLayout.setOnClickListener { openTagsDialog(taskItem?.tags) }
            }
        }
    }

    /**
     * An editable title is always shown, even when empty, so there is something to tap. A
     * read-only title is hidden when it is null or empty.
     */
    private fun bindTitle(isEditable: Boolean, item: TaskContentItem) {
        if (isEditable) {
            val titleText = findViewById<TextView>(R.id.tv_task_detail_title)
            titleText.background =
                helper.getDrawableFromAttr(this, R.attr.selectableItemBackground)
            titleText.visibility = View.VISIBLE
            titleText.text = item.title ?: ""

            // item is the same object as taskItem from this bind, so after a title edit the dialog
            // opens on the patched title without a rebind.
            titleText.setOnClickListener {
                editedField = "title"
                showEditTextDialog(
                    editedField,
                    item.title,
                    1
                )
            }
        } else {
            if (item.title.isNullOrEmpty()) {
                findViewById<TextView>(R.id.tv_task_detail_title).visibility = View.GONE
            } else {
                val titleText = findViewById<TextView>(R.id.tv_task_detail_title)
                titleText.background = null
                titleText.visibility = View.VISIBLE
                titleText.text = item.title
                // The empty listener replaces one left by an earlier editable bind.
                titleText.setOnClickListener {}
            }
        }
    }

    /**
     * Mirrors bindTitle, but also toggles the description label. A read-only task hides both the
     * label and the text when there is no description.
     */
    private fun bindDescription(isEditable: Boolean, item: TaskContentItem) {
        if (isEditable) {
            val descriptionText =
                findViewById<TextView>(R.id.tv_task_details_description)
            descriptionText.background = helper.getDrawableFromAttr(
                this,
                R.attr.selectableItemBackground
            )
            findViewById<TextView>(R.id.tv_description_label).visibility = View.VISIBLE
            descriptionText.visibility = View.VISIBLE
            descriptionText.text = item.description ?: ""
            descriptionText.setOnClickListener {
                editedField = "description"
                showEditTextDialog(
                    editedField,
                    item.description,
                    2
                )
            }
        } else {
            if (item.description.isNullOrEmpty()) {
                findViewById<TextView>(R.id.tv_description_label).visibility = View.GONE
                findViewById<TextView>(R.id.tv_task_details_description).visibility = View.GONE
            } else {
                val descriptionText =
                    findViewById<TextView>(R.id.tv_task_details_description)
                descriptionText.background = null
                findViewById<TextView>(R.id.tv_description_label).visibility = View.VISIBLE
                descriptionText.visibility = View.VISIBLE
                descriptionText.text = item.description
                descriptionText.setOnClickListener {}
            }
        }
    }

    /**
     * Does nothing but hide the huddle views unless SHOW_HUDDLE_SEARCH was true. An editable task
     * always shows the row, empty when there is no huddle, and tapping it opens the huddle dialog.
     * A read-only task shows the row only when a huddle exists.
     */
    private fun bindHuddle(isEditable: Boolean, item: TaskContentItem) {
        if (showHuddleSearch) {
            findViewById<TextView>(R.id.tv_huddle_label).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_huddle_label_value).visibility = View.VISIBLE
            huddleInfoModel = taskItem?.huddleInfoModels?.firstOrNull()
            if (isEditable) {
                // Built once per bind. The click listener reads the field when tapped, so a later
                // people-picker result replaces the value it passes.
                assigneeIds = buildAssigneeCsv()
                if (huddleInfoModel != null) {
                    findViewById<TextView>(R.id.tv_huddle_label_value).text =
                        huddleInfoModel!!.huddleName ?: ""
                } else {
                    findViewById<TextView>(R.id.tv_huddle_label_value).text = ""
                }
                findViewById<TextView>(R.id.tv_huddle_label_value).setOnClickListener {
                    showHuddleDialog(assigneeIds)
                }
            } else {
                findViewById<TextView>(R.id.tv_huddle_label_value).setOnClickListener {}
                if (huddleInfoModel != null) {
                    findViewById<TextView>(R.id.tv_huddle_label_value).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_huddle_label).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_huddle_label_value).text = huddleInfoModel?.huddleName ?: ""
                } else {
                    findViewById<TextView>(R.id.tv_huddle_label_value).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_huddle_label).visibility = View.GONE
                }
            }
        } else {
            findViewById<TextView>(R.id.tv_huddle_label).visibility = View.GONE
            findViewById<TextView>(R.id.tv_huddle_label_value).visibility = View.GONE
        }
    }

    /**
     * Updates only the value text; visibility is left to bindHuddle.
     */
    private fun bindHuddleLabel(huddleInfoModel: HuddleInfoModel?) {
        val huddleText = findViewById<TextView>(R.id.tv_huddle_label_value)
        if (huddleInfoModel != null) {
            huddleText.text = huddleInfoModel.huddleName ?: ""
        } else {
            huddleText.text = ""
        }
    }

    /**
     * Each date has its own UTC calendar, seeded from the stored millis so the picker opens on the
     * current value, or on now when the date is unset. Both listeners and both click handlers
     * share these calendars. A due-date pick therefore moves the bound the start picker reads,
     * even before the server confirms it.
     */
    private fun bindDates(isEditable: Boolean, item: TaskContentItem) {
        val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        val dueDate = item.dueDate?.toLong()
        if (dueDate != null) {
            findViewById<TextView>(R.id.tv_due_date).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_due_date_label).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_due_date).text = helper.getDateFormatter().format(dueDate)
            calendar.timeInMillis = dueDate
        } else if (isEditable) {
            findViewById<TextView>(R.id.tv_due_date).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_due_date_label).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_due_date).visibility = View.GONE
            findViewById<TextView>(R.id.tv_due_date_label).visibility = View.GONE
        }

        val startDateCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        val startDate = item.startDate?.toLong()

        if (startDate != null) {
            findViewById<TextView>(R.id.tv_start_date).visibility =
                View.VISIBLE
            findViewById<TextView>(R.id.tv_start_date_label).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_start_date).text = helper.getDateFormatter().format(startDate)
            startDateCalendar.timeInMillis = startDate
        } else if (isEditable) {
            findViewById<TextView>(R.id.tv_start_date_label).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_start_date).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_start_date).visibility = View.GONE
            findViewById<TextView>(R.id.tv_start_date_label).visibility = View.GONE
        }

        val dueDateListener = DatePickerDialog.OnDateSetListener { picker, year, month, dayOfMonth ->
            if (picker.isShown) {
                calendar.apply {
                    set(Calendar.YEAR, year)
                    //Month is from 0-11 in Calendar
                    set(Calendar.MONTH, month)
                    set(Calendar.DAY_OF_MONTH, dayOfMonth)
                }
                val dueDateInMilliSec = helper.toUtcDateMillis(calendar)
                // Code 6 carries the new due date. A failed result reaches the snackbar branch of
                // observeUpdateResult.
                taskUpdateRequest = TaskUpdateRequest(
                    requestCode = 6,
                    updatedDueDateChanged = dueDateInMilliSec
                )
                submitTaskUpdate()
            }
        }

        val startDateListener = DatePickerDialog.OnDateSetListener { picker, year, month, dayOfMonth ->
            if (picker.isShown) {
                startDateCalendar.apply {
                    set(Calendar.YEAR, year)
                    //Month is from 0-11 in Calendar
                    set(Calendar.MONTH, month)
                    set(Calendar.DAY_OF_MONTH, dayOfMonth)
                }
                val startDateInMilliSec = helper.toUtcDateMillis(startDateCalendar)
                // Code 10 carries the new start date and follows the same path as the due date.
                taskUpdateRequest = TaskUpdateRequest(
                    requestCode = 10,
                    updatedStartDateChanged = startDateInMilliSec
                )
                submitTaskUpdate()
            }
        }

        if (isEditable) {
            findViewById<TextView>(R.id.tv_due_date).background =
                helper.getDrawableFromAttr(this, R.attr.selectableItemBackground)
            findViewById<TextView>(R.id.tv_due_date).setOnClickListener {
                // The trailing lambda blanks the label immediately and submits code 6 with a null
                // date.
                createDatePickerDialog(
                    this,
                    calendar,
                    dueDateListener
                ) {
                    findViewById<TextView>(R.id.tv_due_date).text = null
                    taskUpdateRequest = TaskUpdateRequest(requestCode = 6, updatedDueDateChanged = null)
                    submitTaskUpdate()
                }?.apply {
                    // item.startDate is read when tapped, from the object applyUpdatedFields
                    // patches, so a new start date applies without a rebind. The minimum is the
                    // start date plus the absolute timezone offset. For example, 1,700,000,000,000
                    // with an offset of -18,000,000 gives 1,700,018,000,000. With no start date
                    // the minimum is 0, the epoch.
                    if (item.startDate == null) {
                        // if the startDate is null, no need to set min date constraint
                        datePicker?.minDate = 0L
                    } else {
                        datePicker?.minDate = startDateCalendar.timeInMillis + abs(helper.getTimeZoneOffsetMillis())
                    }
                }?.show()
            }

            findViewById<TextView>(R.id.tv_start_date).background =
                helper.getDrawableFromAttr(this, R.attr.selectableItemBackground)
            findViewById<TextView>(R.id.tv_start_date).setOnClickListener {
                createDatePickerDialog(
                    this,
                    startDateCalendar,
                    startDateListener
                ) {
                    // Same clear path as the due date, but it submits code 10 with a null start
                    // date.
                    findViewById<TextView>(R.id.tv_start_date).text = null
                    taskUpdateRequest = TaskUpdateRequest(requestCode = 10, updatedStartDateChanged = null)
                    submitTaskUpdate()
                }?.apply {
                    // With no due date, the start picker gets a minimum of 0 and no maximum.
                    if (item.dueDate == null) {
                        datePicker?.minDate = 0L
                    } else {
                        // the start date may not pass the due date
                        datePicker?.maxDate = calendar.timeInMillis + abs(helper.getTimeZoneOffsetMillis())
                    }
                }?.show()
            }
        } else {
            // For read-only tasks, both dates lose the ripple background and get empty listeners,
            // replacing any set by an earlier editable bind.
            findViewById<TextView>(R.id.tv_due_date).background = null
            findViewById<TextView>(R.id.tv_due_date).setOnClickListener {}
            findViewById<TextView>(R.id.tv_start_date).background = null
            findViewById<TextView>(R.id.tv_start_date).setOnClickListener {}
        }
    }

    /**
     * Collects the assignees' non-null user ids and joins them with a comma through
     * helper.joinIds. A null result from joinIds becomes an empty string.
     */
    private fun buildAssigneeCsv(): String {
        val list = ArrayList<Long>()
        taskItem?.assignees?.forEach { item ->
            item.userId?.toLong()?.let { list.add(it) }
        }
        val joinString = ","
        return (helper.joinIds(joinString, list) ?: "")
    }

    /* edit dialog manage */
    private fun showEditTextDialog(contents: String, message: String?, requestCode: Int) {
        // A fresh dialog is created per tap and kept in editNameDialogFragment, so
        // observeUpdateResult can send codes 1 and 2 back to it.
        editNameDialogFragment = EditTextDialogFragment.newInstance(contents, message, requestCode)
        // The save callback turns the text and the code the dialog returns into a request. The
        // retry callback replays the last update through the "updateTask" tag.
        editNameDialogFragment.setListeners(
            { updateMessage: String, editRequestCode: Int? ->
                taskUpdateRequest = TaskUpdateRequest(
                    requestCode = editRequestCode,
                    content = updateMessage
                )
                submitTaskUpdate()
            },
            { onSnackbarRetryWithTag("updateTask") }
        )
        editNameDialogFragment.show(supportFragmentManager, "EditTaskDialogFragment")
    }

    /* Tags manage */
    private fun openTagsDialog(tagsItem: List<TagResponseItem?>?) {
        // A new dialog is created on every open. With null tags it gets no arguments at all.
        // Otherwise it receives only the non-null tags plus the IS_FROM_TASK flag.
        editTagDialogFragment = EditTagDialogFragment()
        tagsItem?.let { tagList ->
            val bundle = Bundle()
            bundle.putParcelableArrayList("listOfTagsItem", ArrayList<TagResponseItem>(tagList.filterNotNull()))
            bundle.putBoolean("IS_FROM_TASK", true)
            editTagDialogFragment.arguments = bundle
        }
        editTagDialogFragment.setListeners(
            { tagResponseItems: List<TagResponseItem>? ->
                taskUpdateRequest = TaskUpdateRequest(
                    requestCode = 4,
                    listTags = tagResponseItems
                )
                submitTaskUpdate()
            },
            { onSnackbarRetryWithTag("updateTask") }
        )
        editTagDialogFragment.show(supportFragmentManager, "EditTagsDialogFragment")
    }

    /* attachment list manage */
    private fun showAttachmentDialog() {
        // Shown through a back-stack transaction, which lets onBackPressed find it by tag and pop
        // its inner screens first.
        attachmentListDialogFragment = AttachmentListDialogFragment()
        val bundle = Bundle()
        if ((taskItem != null) && (taskItem?.attachments != null)) {
            bundle.putParcelableArrayList("listofattachments", taskItem?.attachments as ArrayList<out Parcelable>)
        }
        taskItem?.isTaskEditable?.let {
            // The commonKey argument is added only for tasks that are explicitly read-only.
            if (!it) {
                bundle.putInt("commonKey", 1)
            }
        }
        bundle.putInt("COUNT", 10)
        bundle.putString("workflowName", "TASK_ATTACHMENT")
        bundle.putString("moduleName", "task-mgmt")
        attachmentListDialogFragment.setCallbacks(
            {
                // The comparison only chooses the analytics event. It compares the returned list
                // size with attachmentCount, treating null as 0. For example, 3 returned against 2
                // logs add_attachment, while 2 against 2 logs remove_attachment.
                when {
                    (it.size > (taskItem?.attachmentCount ?: 0)) -> {
                        logEvent("task_action", buildAnalyticsBundle("add_attachment"))
                    }
                    else -> {
                        logEvent("task_action", buildAnalyticsBundle("remove_attachment"))
                    }
                }
                // Code 7 replaces the whole attachment list with what the dialog returned.
                taskUpdateRequest = TaskUpdateRequest(
                    requestCode = 7,
                    attachmentList = it
                )
                submitTaskUpdate()
            },
            { onSnackbarRetryWithTag("updateTask") }
        )
        attachmentListDialogFragment.arguments = bundle
        val transaction = supportFragmentManager.beginTransaction()
        transaction.addToBackStack(null)
        attachmentListDialogFragment.show(transaction, "attachmentListDialogFragment")
    }

    /* huddle manage */
    private fun showHuddleDialog(userIds: String) {
        editHuddleNameDialogFragment = EditHuddleNameDialogFragment()
        val bundle = Bundle()
        val currentHuddle = huddleInfoModel
        // The dialog gets a copy of the cached huddle, or null, plus the comma-joined assignee
        // ids.
        bundle.putParcelable(
            "HUDDLE_INFO_MODEL",
            if (currentHuddle != null) HuddleInfoModel(
                currentHuddle.huddleId,
                currentHuddle.huddleName,
                currentHuddle.huddleType,
                currentHuddle.startDate,
                currentHuddle.endDate
            ) else null
        )
        bundle.putString("HUDDLE_USER_ID", userIds)
        editHuddleNameDialogFragment.arguments = bundle
        editHuddleNameDialogFragment.setListeners(
            { selContent: HuddleInfoModel? ->
                val content: List<HuddleInfoModel>? =
                    if (selContent != null)
                        arrayListOf(
                            HuddleInfoModel(
                                selContent.huddleId,
                                selContent.huddleName,
                                selContent.huddleType,
                                selContent.startDate,
                                selContent.endDate
                            )
                        )
                    else null
                taskUpdateRequest = TaskUpdateRequest(
                    requestCode = 11,
                    updateHuddleName = content
                )
                submitTaskUpdate()
            },
            { onSnackbarRetryWithTag("updateTask") }
        )
        editHuddleNameDialogFragment.show(supportFragmentManager, "EditHuddleNameDialogFragment")
    }

    /**
     * The result comes back in onActivityResult under 1005 and is read from the same
     * "selectedAssigneeList" key.
     */
    private fun openPeoplePicker(peopleType: Int, selected: List<AssigneeResponseListItem>) {
        val intent = Intent(this, PeopleActivity::class.java)
        intent.putExtra("PeopleType", peopleType)
        intent.putExtra("COUNT", 50)
        intent.putExtra("MESSAGE", getString(R.string.select_assignee_size_max))
        intent.putExtra("peopleSearchTitle", getString(R.string.assignee))
        intent.putParcelableArrayListExtra("selectedAssigneeList", selected as ArrayList<AssigneeResponseListItem>)
        startActivityForResult(intent, 1005)
    }

    /**
     * Pre-selects every current assignee so the picker opens with them ticked. A null entry in the
     * list still produces an item, with null name, image and id.
     */
    internal fun openAssigneePicker() {
        val selected = ArrayList<AssigneeResponseListItem>()
        if (taskItem != null && taskItem?.assignees != null) {
            val assigneeCount = taskItem?.assignees?.size ?: 0
            (0 until assigneeCount).map { index -> taskItem?.assignees?.get(index) }.forEach { assignee ->
                selected.add(
                    AssigneeResponseListItem(
                        assignee?.userDetails?.name,
                        profileImg = assignee?.userDetails?.profileImg,
                        userId = assignee?.userId,
                        selected = true
                    )
                )
            }
        }
        openPeoplePicker(2, selected)
    }

    private fun openActivityLog(taskId: Long?) {
        val intent = Intent(this, ActivityLogActivity::class.java)
        intent.putExtra("taskID", taskId)
        startActivity(intent)
    }

    /**
     * Opened for a result, under 1009, so the comment count can be read back in onActivityResult.
     */
    private fun openComments(taskId: Long?) {
        val intent = Intent(this, TaskCommentActivity::class.java)
        intent.putExtra("taskID", taskId)
        startActivityForResult(intent, 1009)
    }

    /**
     * Only these three types navigate. COMPLAINT passes the id as COMPLAINT_ID, while both idea
     * types use Id.
     */
    private fun navigateToEntity(id: Long, entityType: String?) {
        when (entityType) {
            "COMPLAINT" -> {
                val intent = Intent(this, ComplaintDetailActivity::class.java)
                intent.putExtra("COMPLAINT_ID", id)
                startActivity(intent)
            }
            "IDEA_BOARD" -> {
                val intent = Intent(this, ChallengeDetailActivity::class.java)
                intent.putExtra("Id", id)
                startActivity(intent)
            }
            "IDEA" -> {
                val intent = Intent(this, IdeaDetailActivity::class.java)
                intent.putExtra("Id", id)
                startActivity(intent)
            }
        }
    }

    /**
     * An entitlement counts as enabled when its key is present, whatever its Boolean value, so a
     * stored false for ENABLE_IDEATE still enables IDEA. COMPLAINT also needs a stored
     * CustomerSettings with a complaintConfigModel. PENDING_INVITEE and USER are always allowed,
     * and unknown or null types never are.
     */
    private fun isEntityEnabled(entityType: String?): Boolean {
        return when (entityType) {

            "SURVEY" ->
                entitlements?.get("ENABLE_SURVEY") != null

            "COMPLAINT" -> {
                val customerSettings = customPreference.getObject(
                    "customerSetting",
                    CustomerSettings::class.java
                ) as? CustomerSettings
                if ((customerSettings?.complaintConfigModel != null)) {
                    entitlements?.get("ENABLE_COMPLAINT") != null
                } else {
                    false
                }
            }

            "IDEA", "IDEA_BOARD" ->
                entitlements?.get("ENABLE_IDEATE") != null

            "PENDING_INVITEE" ->
                true

            "USER" ->
                true

            "ASSESS" ->
                entitlements?.get("ENABLE_TALENTFEEDBACK") != null

            else -> false
        }
    }

    /**
     * A null return means no label, and bindTaskDetails then shows the bare anchor name.
     */
    private fun getEntityTypeLabel(entityType: String?): String? {
        return when (entityType) {
            "IDEA" -> getString(R.string.IDEA)
            "IDEA_BOARD" -> getString(R.string.CHALLENGE)
            "COMPLAINT" -> getString(R.string.COMPLAINT)
            "PENDING_INVITEE" -> getString(R.string.PENDING_INVITEE)
            "SURVEY" -> getString(R.string.SURVEY)
            "USER" -> getString(R.string.USER)
            else -> null
        }
    }

    /**
     * Every task_action event carries the same screen and category. Only the action varies.
     */
    private fun buildAnalyticsBundle(action: String): Bundle {
        return Bundle().apply {
            putString("screen_name", "Task Detail")
            putString("category", "Task")
            putString("action", action)
        }
    }

    /* Chat Fragment */
    private fun setupChatSection() {
        // Unknown editability shows chat without checking any entitlement. Editable tasks need
        // ENABLE_CHATHUM to be exactly true, unlike the presence check in isEntityEnabled. A task
        // that is explicitly read-only hides the frame.
        val isEditable = taskItem?.isTaskEditable
        if (isEditable != null) {
            if (isEditable && entitlements?.get("ENABLE_CHATHUM") == true) {
                showChatFragment()
            } else {
                findViewById<FrameLayout>(R.id.frame_chat_open).visibility = View.GONE
            }
        } else {
            showChatFragment()
        }
    }

    /**
     * Runs after every successful fetch and swaps in a new fragment instance each time. The
     * listener is then attached to that new instance.
     */
    private fun showChatFragment() {
        findViewById<FrameLayout>(R.id.frame_chat_open).visibility = View.VISIBLE

        chathumChannelCreateFragment = ChathumChannelCreateFragment.newInstance(taskId, "TASK")
        chathumChannelCreateFragment?.let { fragment ->
            replaceFragment(fragment, R.id.frame_chat_open, "ChathumChannelCreateFragment", false)
        }
        chathumChannelCreateFragment?.setNoArgumentEventListener {
            onChatChannelClicked()
        }
    }

    /**
     * Assignee ids come from the view model, not from taskItem. createdBy falls back to 0, and
     * title and description fall back to empty strings.
     */
    private fun onChatChannelClicked() {
        val params = HashMap<String, List<Long>>()
        params["USER"] = taskDetailViewModel.getAssigneeIds()
        chathumChannelCreateFragmentViewModel.prepareRequest(
            taskId,
            "TASK",
            taskItem?.createdBy ?: 0L,
            taskItem?.title ?: "",
            taskItem?.description ?: "",
            params
        )
    }

    // Tells the chat section that the task title changed
    private fun notifyChannelUpdate() {
        // Null editability counts as editable, as in bindTaskDetails.
        if (taskItem?.isTaskEditable ?: true) {
            chathumChannelCreateFragmentViewModel.createResult.postValue(true)
        }
    }

    /**
     * Re-runs the fetch without touching requestName, so a failure before any swipe still shows
     * the full-screen error.
     */
    override fun onEmptyRetry() {
        findViewById<View>(R.id.progress_bar).visibility = View.VISIBLE
        taskDetailViewModel.refreshTaskId()
    }

    /**
     * Each snackbar tag maps back to the call that raised it. "markAsComplete" first restores the
     * status the failure handler reverted. "updateTask" asks the view model to repeat the update,
     * while taskUpdateRequest still holds that request's code for routing the result.
     */
    override fun onSnackbarRetryWithTag(tag: String?) {
        showLoading()
        when (tag) {
            "markAsComplete" -> {
                taskDetailViewModel.markCompleteTrigger.value?.status = markedComplete
                taskDetailViewModel.refreshMarkComplete()
            }
            "fetchList" -> {
                findViewById<SwipeRefreshLayout>(R.id.stor_task_detail).isRefreshing = true
                taskDetailViewModel.refreshTaskId()
            }
            "updateTask" -> {
                taskDetailViewModel.refreshUpdate()
            }
            "archiveTask" -> {
                archiveTask()
            }
        }
    }

    override fun onBackPressed() {
        // With fragments on the back stack, only the attachment dialog's inner screens are handled
        // here: one is popped, the dialog's empty state is refreshed and the press is consumed.
        // Every other case falls through to the default handling.
        if (supportFragmentManager.backStackEntryCount > 0) {
            val attachmentsDialogFragment: AttachmentListDialogFragment? =
                supportFragmentManager.findFragmentByTag("attachmentListDialogFragment") as AttachmentListDialogFragment?
            if (attachmentsDialogFragment != null && attachmentsDialogFragment.childFragmentManager.backStackEntryCount > 0) {
                attachmentsDialogFragment.childFragmentManager.popBackStack()
                attachmentsDialogFragment.updateEmptyState()
                return
            }
        } else {
            Timber.d("task updated:$taskUpdated")
            // The result is set before super.onBackPressed finishes the activity. Title and due
            // date prefer the values recorded in updateRequestList and fall back to taskItem.
            if (taskUpdated) {
                globalNotificationServer.postNotification(
                    "GLOBAL_TASK_MODULE",
                    "GLOBAL_TASK_LIST_WORKFLOW",
                    taskId,
                    TaskNotificationModel(
                        taskId,
                        updateRequestList.title ?: taskItem?.title,
                        updateRequestList.dueDate ?: taskItem?.dueDate
                    ),
                    "GLOBAL_NOTIFICATION_EDIT"
                )
                val intent = Intent()
                intent.putExtra("UPDATE_MODEL", updateRequestList)
                intent.putExtra("Id", taskId)
                setResult(RESULT_OK, intent)
            }
        }
        super.onBackPressed()
        // The slide animation replaces the default exit transition.
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK results are handled. A cancelled picker or comment screen changes
        // nothing.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                1005 -> {
                    // The picker result drives both the assignee update and the huddle's id list.
                    // assigneeIds is rewritten even when submitTaskUpdate rejects an empty
                    // selection.
                    data?.getParcelableArrayListExtra<AssigneeResponseListItem>("selectedAssigneeList")?.let { selected ->
                        buildAssigneeUpdate(selected)
                        val userIds = ArrayList<Long>()
                        selected.forEach { assignee ->
                            assignee.userId?.toLong()?.let { userIds.add(it) }
                        }
                        assigneeIds = helper.joinIds(",", userIds) ?: ""
                    }
                }
                1009 -> {
                    val commentCount: Int? = data?.getIntExtra("commentCount", -1)
                    // Any returned comment result marks the task updated and republishes it,
                    // whether or not the count changed.
                    taskUpdated = true
                    updateRequestList.commentCount = commentCount
                    taskItem?.commentCount = commentCount
                    findViewById<TextView>(R.id.tv_comment_count).text = resources.getQuantityString(
                        R.plurals.count_comment,
                        commentCount ?: 0,
                        commentCount ?: 0
                    )
                    taskItem?.let {
                        TaskContentBus.emitContentItem(it)
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Passed to BaseActivity and used in the missing-extras log line.
         */
        private val TAG = TaskDetailActivity::class.java.simpleName
    }
}
