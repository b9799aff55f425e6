/*
 * Shows one complaint, whose id comes from the launching intent, and lets the user act on it:
 * upvote, open comments and attachments, change status, tags, assignees and publish state, delete
 * it, and create tasks anchored to it. onCreate attaches the detail observer, hands the id to
 * ComplaintDetailViewModel, and then attaches the observer for tag and assignee updates. A detail
 * response with status code 1000 stores complaintDetail and calls populateDetails, which builds
 * every section and the menu and registers the status observer once. Each action calls the view
 * model; its response handler either patches complaintDetail and the views or shows a snackbar
 * whose tag routes a retry through onSnackbarRetryWithTag. Accepted changes are gathered in
 * updateRequestToList, which onBackPressed returns as the result when it differs from a fresh
 * instance, and ComplaintUpdatedEvent is published on RxBus after changes.
 */
package com.elvavel.app.features.complaints.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.base.features.peoplefeature.view.PeopleActivity
import com.elvavel.app.base.model.ChipItem
import com.elvavel.app.base.model.assignee.AssigneesItem
import com.elvavel.app.base.model.common.CommonResponse
import com.elvavel.app.base.model.common.UserWithId
import com.elvavel.app.base.model.login.response.CustomerSettings
import com.elvavel.app.base.model.login.response.User
import com.elvavel.app.base.model.searchforuser.AssigneeResponseListItem
import com.elvavel.app.base.model.tag.TagResponseItem
import com.elvavel.app.base.model.user.UserDetails
import com.elvavel.app.base.util.UiExtensions as BaseUtils
import com.elvavel.app.base.util.UiExtensions
import com.elvavel.app.customview.AvatarRowCalculator
import com.elvavel.app.customview.ChipGroupView
import com.elvavel.app.features.complaints.model.ComplaintUpdateRequest
import com.elvavel.app.features.complaints.model.ComplaintsUpdateRequestToList
import com.elvavel.app.features.complaints.model.Viewers
import com.elvavel.app.features.complaints.model.detail.ComplaintDetailResponseObject
import com.elvavel.app.features.complaints.viewmodel.ComplaintDetailViewModel
import com.elvavel.app.features.complaints.event.ComplaintUpdatedEvent
import com.elvavel.app.features.task.model.common.AttachmentsItem
import com.elvavel.app.features.task.view.dialogfragment.AttachmentListDialogFragment
import com.elvavel.app.features.task.view.dialogfragment.EditTagDialogFragment
import com.elvavel.app.features.task.view.dialogfragment.TaskCreateDialogFragment
import com.elvavel.app.features.task.view.fragment.AnchorTaskListFragment
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.resource.BaseUrlProvider
import com.elvavel.app.resource.Resource
import com.elvavel.app.utils.RxBus
import kotlinx.android.synthetic.main.activity_complain_detail.*
import timber.log.Timber
import javax.inject.Inject

/**
 * Hosts the anchor task list fragment and several dialogs. The nested UpvoteResponseObserver reads
 * and writes this activity's private fields directly, so those fields are part of its contract.
 */
class ComplaintDetailActivity : BaseActivity(TAG) {

    /**
     * TAG is the simple class name. It is passed to BaseActivity and used in every logError call,
     * including the calls made from the nested observer.
     */
    companion object TagProvider {

        private val TAG: String = ComplaintDetailActivity::class.java.simpleName

        fun getTag(): String = TAG
    }

    /**
     * Returns the fixed screen name that BaseActivity asks for; it is independent of any loaded
     * data.
     */
    override fun getScreenName(): String {
        return "Suggestion Detail"
    }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Obtained in onCreate from the injected factory. It must be assigned before any helper that
     * observes its LiveData runs.
     */
    private lateinit var mComplaintDetailViewModel: ComplaintDetailViewModel
    @Inject
    lateinit var urlProvider: BaseUrlProvider

    @Inject
    lateinit var mCustomPreference: PreferenceStore<Any>

    /**
     * Read from preferences once, on first access, and cached after that. Only the presence of the
     * "COMPLAINT_SUPER_USER" key is tested, not its Boolean value. A missing map counts as having
     * no super-user right.
     */
    private val accessRightsHolder: HashMap<String, Boolean>? by lazy { mCustomPreference.getObject("ACCESS_RIGHT_ID", HashMap::class.java) as HashMap<String, Boolean>? }

    /**
     * Cached on first read. It is null only when the intent or its extras are missing. When extras
     * exist without the key, Bundle.getLong yields 0L, and that id is used everywhere.
     */
    private val complaintIdHolder: Long? by lazy { intent?.extras?.getLong("COMPLAINT_ID") }
    /**
     * Holds the last chip list built by setupTags.
     */
    private var tagChips: List<ChipItem>? = null

    private var snackbar: Snackbar? = null
    /**
     * Collects every change the server accepted (deletion, status, publish state, upvote, comment
     * count, assignees) so onBackPressed can hand it to the caller. Any field differing from a new
     * instance counts as a pending change.
     */
    private var updateRequestToList = ComplaintsUpdateRequestToList()
    /**
     * Holds the last tag request (code 4) or viewer request (code 5). The update observer and
     * refreshAfterUpdate read its requestCode when the response arrives, so it must be assigned
     * before applyUpdate is called.
     */
    private var complaintUpdateRequest: ComplaintUpdateRequest? = null
    /**
     * Assigned at the start of togglePublishState before any read. Its response observer reads it
     * later, so the last toggle's target is the one applied.
     */
    private lateinit var mStatusToBeSend: String
    /**
     * Set only by a successful detail load. Until then most helpers do nothing, because they start
     * from a null-safe access to it.
     */
    private var complaintDetail: ComplaintDetailResponseObject? = null
    /**
     * Starts from the loaded status. The menu and the checkbox set it to the requested state
     * before the server answers, and it is the value restored or re-sent when a status request
     * fails or is retried.
     */
    private var isClosed = false
    /**
     * Guards updateCompletionStatus so markAsCompleteResponse gets a single observer, even though
     * populateDetails runs again after every successful reload.
     */
    private var isStatusObserverAdded = false
    /**
     * Built when a viewer update is sent. It is moved into updateRequestToList only after the
     * server accepts that update, in refreshAfterUpdate.
     */
    private var pendingAssignees = ArrayList<UserWithId>()
    private lateinit var mAssigneeRecyclerView: RecyclerView

    /**
     * Empty list bound by setupAssigneeList before any detail arrives. setupAssignees later binds
     * its own list instead.
     */
    private var assignees = kotlin.collections.ArrayList<AssigneesItem>()
    @Inject
    lateinit var mAssigneeItemLayout: AvatarRowCalculator
    /**
     * Initialised only when complaintIdHolder is non-null. The task-created callback in
     * showCreateTaskDialog calls reload on it.
     */
    lateinit var anchorTaskListFragment: AnchorTaskListFragment
    private lateinit var mAttachmentListDialogFragment: AttachmentListDialogFragment
    lateinit var createTaskDialogFragment: TaskCreateDialogFragment
    /**
     * Assigned only by showEditTagDialog. The update observer calls showError on it for code 4
     * responses, which only that dialog produces.
     */
    lateinit var mEditTagListFragment: EditTagDialogFragment

    /**
     * Order matters. The views and the view model exist before the helpers that touch them. The
     * detail observer is attached before setComplaintId, and the update-response observer is
     * attached once here, so later tag and viewer edits only need to call applyUpdate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentWithLayout(R.layout.activity_complain_detail)
        mComplaintDetailViewModel =
            ViewModelProvider(this, viewModelFactory).get(ComplaintDetailViewModel::class.java)
        setupToolbar()
        setupAssigneeList()
        showAnchorTaskList()
        loadComplaintDetail()
        mComplaintDetailViewModel.setComplaintId(complaintIdHolder)
        sendUpdateRequest()
        // Hands the sticky notes button to BaseActivity's expandable FAB handling.
        attachExpendableFab(sticky_notes_fab)
    }

    /**
     * The assignee avatars scroll in one horizontal row.
     */
    private fun setupAssigneeRecyclerView() {
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = RecyclerView.HORIZONTAL
        mAssigneeRecyclerView.layoutManager = layoutManager
    }

    /**
     * True for a viewer of the complaint, its author (myComplaint), a holder of the super-user
     * right, or a moderator. Before the detail loads, only the last two can make it true. Example:
     * a user who is neither viewer nor author and has no right key, but whose id is listed among
     * the moderators, can edit.
     */
    private fun isEditable(): Boolean {
        return complaintDetail?.isViewer == true || complaintDetail?.myComplaint == true ||
                (accessRightsHolder?.containsKey("COMPLAINT_SUPER_USER") == true)
                || isModerator()
    }

    /**
     * Binds the empty placeholder state during onCreate. The work is deferred with post so it runs
     * after the RecyclerView is in the view hierarchy. Tapping the row opens the picker with
     * false, which maps to the result-returning picker mode 2.
     */
    private fun setupAssigneeList() {
        mAssigneeRecyclerView = complaint_detail_assigning_to_rv
        mAssigneeRecyclerView.post {
            setupAssigneeRecyclerView()
            mAssigneeItemLayout.bindViews(
                mAssigneeRecyclerView,
                empty_placeholder,
                mAssigneeRecyclerView,
                assignees
            )
            mAssigneeItemLayout.setShowMoreIndicator(false)
            mAssigneeItemLayout.setAdapterDialogInterface {
                openAssigneePicker(
                    false
                )
            }
            mAssigneeItemLayout.calculateItemCount()
            mAssigneeItemLayout.setupAdapter()
        }
    }

    /**
     * Only sends the request. The answer arrives through markAsCompleteResponse, which the
     * observer registered in updateCompletionStatus handles, including hiding the loader.
     */
    private fun updateStatus(isChecked: Boolean) {
        showLoading()
        complaintIdHolder?.let {
            mComplaintDetailViewModel.markAsComplete(it, statusFor(isChecked))
        }
    }

    /**
     * Each call observes a new LiveData returned by the view model. Code 1000 marks isDeleted, so
     * hasPendingChanges becomes true and onBackPressed returns the model to the caller. A failure
     * leaves a snackbar tagged "deleteComplaint", and its retry calls this method again.
     */
    private fun deleteComplaint() {
        complaintIdHolder?.let { complaintId ->
            showLoading()
            snackbar?.let { complaintsSnackbar ->
                if (complaintsSnackbar.isShown) complaintsSnackbar.dismiss()
            }
            BaseUtils.logError(
                TAG,
                "Complaint Detail ComplaintId ${complaintIdHolder}",
                "Complaint delete",
                lifecycle.currentState
            )
            mComplaintDetailViewModel.deleteComplaint(complaintId).observe(this, Observer {
                hideLoading()
                BaseUtils.logError(
                    TAG,
                    "Complaint Detail ComplaintId ${complaintIdHolder}",
                    "Complaint delete statusCode: ${it?.data?.status?.code}",
                    lifecycle.currentState
                )
                snackbar?.let { complaintsSnackbar ->
                    if (complaintsSnackbar.isShown) complaintsSnackbar.dismiss()
                }
                // Same three-way split as the other handlers. A null or error resource gives a
                // generic snackbar with no text. A response with any code other than 1000 shows
                // the server's description flagged as a server error. Code 1000 is success.
                if (it != null && !it.isError) {
                    if (it.data?.status?.code != 1000) {
                        snackbar = makeSnackbar(
                            complaint_detail_root,
                            it.data?.status?.desc,
                            duration = 0,
                            tag = "deleteComplaint",
                            isServerError = true
                        )
                    } else {
                        updateRequestToList.isDeleted = true
                        RxBus.publish(ComplaintUpdatedEvent())
                        onBackPressed()
                    }
                } else {
                    snackbar = makeSnackbar(
                        complaint_detail_root,
                        null,
                        duration = 0,
                        tag = "deleteComplaint"
                    )
                }
            })
        }
    }

    /**
     * Maps the checkbox or menu state to the status string sent to the server: true gives
     * "CLOSED", false gives "OPEN".
     */
    private fun statusFor(isChecked: Boolean) = if (isChecked) {
        "CLOSED"
    } else {
        "OPEN"
    }

    /**
     * Any value other than "CLOSED", including null, shows the open label.
     */
    private fun getStatusLabel(status: String?) = when (status) {
        "OPEN" -> getString(R.string.complaint_detail_status_open)
        "CLOSED" -> getString(R.string.complaint_detail_status_closed)
        else -> getString(R.string.complaint_detail_status_open)
    }

    /**
     * Called only after a successful load. The upvote listener is attached only when
     * complaintDetail exists. Comments open with request code 1009, so the new count comes back in
     * onActivityResult. Without attachments, the attachment box is hidden and the comment box
     * takes the right-rounded border, so it becomes the row's end.
     */
    private fun setupClickListeners() {
        complaintDetail?.let {
            ll_complaint_upvote.setOnClickListener {
                logEventWithExtras("suggestion_action", "suggestion_upvote", "Suggestion")
                upvoteComplaint()
            }
        }
        ll_complaint_comment.setOnClickListener {
            val intent = Intent(this, ComplaintCommentActivity::class.java)
            intent.putExtra("COMPLAINT_ID", complaintDetail?.id)
            startActivityForResult(intent, 1009)
        }
        ll_complaint_attachment.setOnClickListener {
            showAttachmentDialog()
        }
        if (BaseUtils.isNullOrEmpty(complaintDetail?.attachments)) {
            ll_complaint_attachment.visibility = View.GONE
            ll_complaint_comment.background = ContextCompat.getDrawable(
                this,
                R.drawable.background_corner_right_border_grey
            )
        }
    }

    /**
     * All three toolbar calls look up the same inner Toolbar inside the included
     * complaint_detail_toolbar layout.
     */
    private fun setupToolbar() {
        complaint_detail_toolbar.findViewById<Toolbar>(R.id.toolbar).title =
            resources.getString(R.string.complaint_detail_title)
        complaint_detail_toolbar.findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.ic_back_white)
        complaint_detail_toolbar.findViewById<Toolbar>(R.id.toolbar)
            .setNavigationOnClickListener {
                onBackPressed()
            }
    }

    /**
     * Compares against a freshly built instance, so this depends on
     * ComplaintsUpdateRequestToList's equals. Any field moved away from its default makes it true.
     */
    private fun hasPendingChanges() = ComplaintsUpdateRequestToList() != updateRequestToList

    /**
     * Reads the customer settings and the stored user on every call, so changes to the stored
     * preferences are seen immediately. Example: moderators with userIds 7 and 9 and a current
     * user with id 9 return true on the second pass. An empty or missing list returns false.
     */
    private fun isModerator(): Boolean {
        val customerSettings = mCustomPreference.getObject("customerSetting",
                CustomerSettings::class.java) as? CustomerSettings
        val moderators = customerSettings?.complaintConfigModel?.moderators

        val currentUser: User? = mCustomPreference.getObject("USER_OBJECT", User::class.java) as User?
        if (moderators != null && moderators.isNotEmpty()) {

            for (moderator in moderators) {
                if (currentUser?.id == moderator?.userId)
                    return true
            }
        }
        return false
    }

    /**
     * Missing settings or a missing flag are treated as moderation being off.
     */
    private fun isModerationEnabled(): Boolean {
        val customerSettings = mCustomPreference.getObject("customerSetting",
                CustomerSettings::class.java) as? CustomerSettings
        return customerSettings?.complaintConfigModel?.moderationEnable ?: false
    }

    /**
     * The fragment lists tasks anchored to this complaint id with the type "COMPLAINT". The scroll
     * listener ties the outer scroll view to it. With a null id nothing is added, and
     * anchorTaskListFragment stays uninitialised.
     */
    private fun showAnchorTaskList() {
        complaintIdHolder?.let {

            anchorTaskListFragment = AnchorTaskListFragment.factory.create(it, "COMPLAINT")
            BaseUtils.addFragment(
                this,
                anchorTaskListFragment,
                R.id.fl_anchor_task_list_container,
                "AnchorTaskListFragment",
                false
            )


            getDisplayHelper().attachScrollListener(complaint_detail_root_sv, anchorTaskListFragment)

        }

    }

    /**
     * Registers the single handler for status responses. It is called once from populateDetails.
     * Because isClosed was already switched before the request, a failure restores the checkbox
     * and the stored status to the opposite of isClosed. Example: the user closes an open
     * complaint (isClosed true, "CLOSED" sent); the server replies 1001, so the checkbox unchecks
     * and the stored status becomes "OPEN".
     */
    private fun updateCompletionStatus() {

        snackbar?.let { complaintsSnackbar ->
            if (complaintsSnackbar.isShown) complaintsSnackbar.dismiss()
        }
        // Holds the id as text for the log line; a null id becomes "null".
        val isComplete = complaintIdHolder.toString()
        BaseUtils.logError(
            TAG,
            "ComplaintId: $isComplete, Update status api call " +
                    "StatusCode: ${statusFor(cb_complaint_details_mark_as_completed.isChecked)}",
            null,
            lifecycle.currentState
        )

        mComplaintDetailViewModel.markAsCompleteResponse.observe(this, Observer {
            hideLoading()
            BaseUtils.logError(
                TAG,
                "ComplaintId: $complaintIdHolder, Update status api call " +
                        "StatusCode: ${statusFor(cb_complaint_details_mark_as_completed.isChecked)} " +
                        "statusCode: ${it?.data?.status?.code}",
                null,
                lifecycle.currentState
            )

            if (it != null && !it.isError) {
                if (it.data?.status?.code != 1000) {
                    // Rejected by the server: the checkbox and the view model's pending status go
                    // back to the state before the click, while isClosed keeps the requested value
                    // for a retry.
                    cb_complaint_details_mark_as_completed.isChecked = !isClosed
                    mComplaintDetailViewModel.markAsCompleteLiveData.value?.status = statusFor(!isClosed)
                    snackbar = makeSnackbar(
                        complaint_detail_root,
                        it.data?.status?.desc,
                        duration = 0,
                        tag = "complaintMarkAsComplete",
                        isServerError = true
                    )
                } else {
                    // Success
                    if (it.data?.commonResponseObject == true) {
                        // Applied only when the server's response object is true. It relabels and
                        // re-checks the box, re-renders upvoting (a closed complaint disables it),
                        // updates the menu, and records the status in the update model.
                        cb_complaint_details_mark_as_completed.text = getMarkCompleteLabel(isClosed)
                        cb_complaint_details_mark_as_completed.isChecked = isClosed
                        complaintDetail?.let {
                            val vote = it.myVote
                            updateUpvoteView(vote)
                        } ?: updateUpvoteView(null)
                        updateClosedMenuItems()
                        toggleStatusInRequest()
                    }
                    // Published for every code 1000 response, even when the response object is not
                    // true.
                    RxBus.publish(ComplaintUpdatedEvent())
                }
            } else {
                cb_complaint_details_mark_as_completed.isChecked = !isClosed
                mComplaintDetailViewModel.markAsCompleteLiveData.value?.status = statusFor(!isClosed)
                snackbar = makeSnackbar(
                    complaint_detail_root,
                    null,
                    duration = 0,
                    tag = "complaintMarkAsComplete"
                )
            }
        })
    }

    /**
     * Reachable only from the attachment row, which setupClickListeners hides when the list is
     * null or empty. The transaction goes on the back stack so onBackPressed can pop the dialog's
     * own child stack first. Its error callback retries with "updateTask", which only hides the
     * loader.
     */
    private fun showAttachmentDialog() {
        mAttachmentListDialogFragment = AttachmentListDialogFragment()
        val bundle = Bundle()
        bundle.putParcelableArrayList("listofattachments", complaintDetail?.attachments as ArrayList<out Parcelable>)
        bundle.putInt("commonKey", 1)
        bundle.putString("workflowName", "COMPLAINT_BOX_ATTACHMENT")
        bundle.putString("moduleName", "complaint-box")
        mAttachmentListDialogFragment.setCallbacks(AttachmentsNoOpConsumer, {
            onSnackbarRetryWithTag("updateTask")
        })
        mAttachmentListDialogFragment.arguments = bundle
        val ft = supportFragmentManager.beginTransaction()
        ft.addToBackStack(null)
        mAttachmentListDialogFragment.show(ft, "attachmentListDialogFragment")
    }

    /**
     * Builds a new dialog each time. When the tag list is null, no arguments are set. Saving
     * builds a code 4 request with the chosen tags. Its outcome is shown inside the dialog through
     * showError in the update observer.
     */
    private fun showEditTagDialog(tagList: List<TagResponseItem>?) {
        mEditTagListFragment = EditTagDialogFragment()
        tagList?.let {
            val bundle = Bundle().apply {
                putParcelableArrayList("listOfTagsItem", ArrayList(it))
            }
            mEditTagListFragment.arguments = bundle
        }
        mEditTagListFragment.setListeners({ tagItems ->
            complaintUpdateRequest = ComplaintUpdateRequest(4, tagItems)
            submitComplaintUpdate()
        }, {
            onSnackbarRetryWithTag("updateComplaint")
        })
        mEditTagListFragment.show(supportFragmentManager, "EditTagsDialogFragment")
    }

    /**
     * Only mode 2 uses startActivityForResult with code 1005, so only that mode's selection comes
     * back to onAssigneesSelected. Any other mode just opens the screen. The current viewers are
     * passed as the preselected list.
     */
    private fun openPeoplePicker(
        pickerMode: Int,
        assigneeResponseListItem: List<AssigneeResponseListItem>?
    ) {
        val intent = Intent(this, PeopleActivity::class.java)
        intent.putExtra(
            "PeopleType",
            pickerMode
        )
        intent.putExtra("peopleSearchTitle", getString(R.string.assigned_to))
        intent.putParcelableArrayListExtra(
            "selectedAssigneeList",
            assigneeResponseListItem as ArrayList<AssigneeResponseListItem>
        )
        if (pickerMode == 2) {
            startActivityForResult(intent, 1005)
        } else {
            startActivity(intent)
        }
    }

    /**
     * Copies the current viewers into picker items marked selected. Note the mapping: false opens
     * mode 2, the only mode whose result returns, and true opens mode 1.
     */
    private fun openAssigneePicker(isEditable: Boolean) {
        val assigneeResponseList = ArrayList<AssigneeResponseListItem>()

        if (complaintDetail?.viewers != null) {
            List(complaintDetail?.viewers?.size ?: 0) {
                complaintDetail?.viewers?.get(it)
            }.forEach {
                assigneeResponseList.add(
                    AssigneeResponseListItem(
                        it?.name,
                        profileImg = it?.profileImg,
                        userId = it?.userId,
                        selected = true
                    )
                )
            }
        }
        openPeoplePicker(
            if (isEditable) {
                1
            } else {
                2
            }, assigneeResponseList
        )
    }

    /**
     * Creates the task against this complaint with the type "COMPLAINT" and reloads the anchored
     * list when a task is created.
     */
    private fun showCreateTaskDialog() {
        createTaskDialogFragment =
            TaskCreateDialogFragment.newInstance(complaintIdHolder, "COMPLAINT")
        createTaskDialogFragment.setOnTaskCreatedListener {
            anchorTaskListFragment.reload()
        }
        createTaskDialogFragment.show(supportFragmentManager, "CreateTaskDialogFragment")
    }

    /**
     * Three states. No viewers and editable: the add button is shown and the list hidden. No
     * viewers and not editable: the whole assignee section is hidden. With viewers: the list is
     * shown and the add button becomes INVISIBLE, which keeps its space. Editors tapping the row
     * get picker mode 2, whose selection is sent as an update; others get mode 1.
     */
    private fun setupAssignees() {
        if (BaseUtils.isNullOrEmpty(complaintDetail?.viewers)) {
            if (isEditable()) {
                complaint_image_add_new_assignee_fl.visibility = View.VISIBLE
                complaint_image_add_new_assignee_fl.isClickable = true
                complaint_image_add_new_assignee_fl.setOnClickListener {
                    openAssigneePicker(false)
                }
                complaint_detail_assigning_to_rv.visibility = View.GONE
            } else {
                complaint_image_add_new_assignee_fl.visibility = View.GONE
                tv_complaint_detail_attr_assignedto.visibility = View.GONE
                complaint_detail_assigning_to_rv.visibility = View.GONE
            }
        } else {
            val userDetailsList: ArrayList<AssigneesItem> = ArrayList()
            // Reached only when the check above found viewers, which the non-null assertion
            // depends on.
            val viewers = complaintDetail?.viewers!!
            (viewers).forEach {
                userDetailsList.add(
                    AssigneesItem(userDetails = UserDetails(
                        it.name,
                        it.userId,
                        it.profileImg,
                        it.status
                    )))
            }
            complaint_image_add_new_assignee_fl.visibility = View.INVISIBLE
            complaint_image_add_new_assignee_fl.isClickable = false
            tv_complaint_detail_attr_assignedto.visibility = View.VISIBLE
            complaint_detail_assigning_to_rv.visibility = View.VISIBLE
            complaint_detail_assigning_to_rv.post {
                complaint_detail_assigning_to_rv.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
                // A new calculator is built on each call, so a repeat after an assignee update
                // replaces the earlier binding instead of adding to it.
                mAssigneeItemLayout = AvatarRowCalculator(getDisplayHelper())
                mAssigneeItemLayout.bindViews(complaint_detail_assigning_to_rv, empty_placeholder, complaint_detail_assigning_to_rv, userDetailsList)
                mAssigneeItemLayout.setAdapterDialogInterface {
                    if (isEditable()) {
                        openAssigneePicker(false)
                    } else {
                        openAssigneePicker(true)
                    }
                }

                if (isEditable()) {
                    mAssigneeItemLayout.setShowMoreIndicator(true)
                }
                else {
                    mAssigneeItemLayout.setShowMoreIndicator(false)
                }
                mAssigneeItemLayout.calculateItemCount()
                mAssigneeItemLayout.setupAdapter()
            }
        }
    }

    /**
     * Hands the view model a copy of the response object before any branch, so it receives null on
     * failure. Empty view and progress are hidden on every emission. Code 1000 stores
     * complaintDetail and builds the screen. Otherwise the error layout shows the server text or a
     * generic message, and its retry reaches onEmptyRetry.
     */
    private fun loadComplaintDetail() {
        BaseUtils.logError(
            TAG,
            "ComplaintId: $complaintIdHolder, Complaint Detail",
            null,
            lifecycle.currentState
        )
        mComplaintDetailViewModel.detailResponse.observe(this, Observer {
            mComplaintDetailViewModel.setComplaintDetail(it?.data?.responseObject?.copy())

            layout_empty_complaint_detail_view.visibility = View.GONE
            progress_bar_complaint_detail.visibility = View.GONE
            BaseUtils.logError(
                TAG,
                "ComplaintId ${complaintIdHolder} Complaint Detail",
                "statusCode: ${it?.data?.status?.code} ",
                lifecycle.currentState
            )

            if (it != null && !it.isError) {
                if (it.data?.status?.code != 1000) {
                    // Data Loading Error
                    showErrorLayout(
                        layout_empty_complaint_detail_view,
                        it.data?.status?.desc,
                        isServerError = true
                    )
                } else {
                    // Data Loading Success
                    complaint_detail_root.setBackgroundColor(
                        ContextCompat.getColor(
                            this,
                            R.color.white
                        )
                    )
                    complaint_detail_root_sv.visibility = View.VISIBLE
                    complaintDetail = it.data?.responseObject
                    setupClickListeners()
                    populateDetails()
                }
            } else {
                showErrorLayout(layout_empty_complaint_detail_view)
            }

        })
    }

    /**
     * With tags: the add icon becomes INVISIBLE and the chip group is rebuilt. removeAllViews
     * keeps a redraw after a tag edit from stacking a second group. Editors can tap the chips to
     * edit. Without tags: the container is hidden; editors see the title and the add icon, and
     * others see no tag section.
     */
    private fun setupTags() {
        if ((complaintDetail?.tags?.isNotEmpty() == true)) {
            complaint_image_add_tags.visibility = View.INVISIBLE
            tv_complaint_detail_attr_tags_title.visibility = View.VISIBLE
            ll_complaint_detail_tags_item.visibility = View.VISIBLE
            ll_complaint_detail_tags_item.removeAllViews()

            val chipLayout = ChipGroupView(this, getDisplayHelper())
            chipLayout.setSelectable(false)
            // Maps each index to a chip named after that tag. A null list gives size 0 and no
            // chips.
            val chipItems = (0 until (complaintDetail?.tags?.size ?: 0)).map {
                ChipItem(complaintDetail?.tags?.get(it)?.name)
            }
            tagChips = chipItems
            chipLayout.setItems(chipItems)
            chipLayout.setParentLayout(ll_complaint_detail_tags_item)
            chipLayout.refresh()

            if (isEditable()) {
                ll_complaint_detail_tags_item.setOnClickListener {
                    showEditTagDialog(complaintDetail?.tags)
                }
            }
        } else {
            ll_complaint_detail_tags_item.visibility = View.GONE
            if (isEditable()) {
                tv_complaint_detail_attr_tags_title.visibility = View.VISIBLE
                complaint_image_add_tags.visibility = View.VISIBLE
                complaint_image_add_tags.setOnClickListener {
                    showEditTagDialog(complaintDetail?.tags)
                }
            } else {
                tv_complaint_detail_attr_tags_title.visibility = View.GONE
            }
        }
    }

    /**
     * Clears and re-inflates on every populateDetails run, so items never duplicate. Delete is
     * shown only to editors. Publish toggling needs edit rights, plus moderator status or the
     * super-user right, plus moderation enabled. Example: a viewer who is not a moderator and
     * lacks the right does not see it, even with moderation enabled.
     */
    private fun setupMenu() {
        val isEditable = isEditable()
        complaint_detail_toolbar.findViewById<Toolbar>(R.id.toolbar).menu.clear()
        complaint_detail_toolbar.findViewById<Toolbar>(R.id.toolbar)
            .inflateMenu(R.menu.menu_complaint_list_options)
        complaint_detail_toolbar.findViewById<Toolbar>(R.id.toolbar)
                .setOnMenuItemClickListener {
                    when (it.itemId) {
                        R.id.action_create_task -> {
                            logEventWithExtras("suggestion_action", "create_anchor_task", "Suggestion")
                            showCreateTaskDialog()
                        }
                        R.id.markClosed -> {
                            logEventWithExtras("suggestion_action", "suggestion_closed", "Suggestion")
                            updateStatus(true)
                            // updateStatus already received the target state, so setting isClosed
                            // afterwards still precedes the response, which is what the status
                            // observer reads.
                            isClosed = true
                        }
                        R.id.markReOpen -> {
                            logEventWithExtras("suggestion_action", "suggestion_reopened", "Suggestion")
                            updateStatus(false)
                            isClosed = false
                        }
                        R.id.delete -> {
                            logEventWithExtras("suggestion_action", "suggestion_delete", "Suggestion")
                            deleteComplaint()
                        }
                        R.id.unpublish -> {
                            togglePublishState()
                        }
                    }
                    // Every item, handled or not, is reported as consumed.
                    return@setOnMenuItemClickListener true
                }

        // Depends on isClosed, which populateDetails sets before calling setupMenu.
        updateClosedMenuItems()
        complaint_detail_toolbar.findViewById<Toolbar>(R.id.toolbar)
                .menu.findItem(R.id.delete).isVisible = isEditable

        complaint_detail_toolbar.findViewById<Toolbar>(R.id.toolbar)
                .menu.findItem(R.id.unpublish).isVisible = if (isEditable) (isModerator() || (accessRightsHolder?.containsKey("COMPLAINT_SUPER_USER") == true))
                                     && isModerationEnabled() else false

        updatePublishMenuTitle()
    }

    /**
     * "PUBLISHED" offers unpublish. Any other state, including null, offers publish, matching the
     * target togglePublishState picks.
     */
    private fun updatePublishMenuTitle() {
        if (complaintDetail?.publishedState == "PUBLISHED") {
            complaint_detail_toolbar.findViewById<Toolbar>(R.id.toolbar)
                .menu.findItem(R.id.unpublish).title = getString(R.string.unpublish)
        } else {
            complaint_detail_toolbar.findViewById<Toolbar>(R.id.toolbar)
                .menu.findItem(R.id.unpublish).title = getString(R.string.publish)
        }
    }

    /**
     * Builds each section from complaintDetail. Editors get the status checkbox; others get a
     * read-only label, green only for "CLOSED". Null counts show "0", and a null description hides
     * its view. An anonymous creator gets a fixed icon and name. Assignees, tags and the menu come
     * last, because they read isClosed and the edit rights settled above.
     */
    private fun populateDetails() {
        complaintDetail?.let { actionItem ->

            tv_complaint_details_title.text = actionItem.title
            isClosed = actionItem.status == "CLOSED"
            if (isEditable()) {
                cb_complaint_details_mark_as_completed.visibility = View.VISIBLE
                tv_complaint_details_status.visibility = View.INVISIBLE
                cb_complaint_details_mark_as_completed.isChecked = isClosed
                cb_complaint_details_mark_as_completed.text = getMarkCompleteLabel(isClosed)
                // A CheckBox toggles itself before its click listener runs, so isChecked here is
                // already the new state that is sent.
                cb_complaint_details_mark_as_completed.setOnClickListener {
                    Timber.d("Complaint marked as ${if (cb_complaint_details_mark_as_completed.isChecked) "OPEN" else "CLOSED"} ")
                    isClosed = cb_complaint_details_mark_as_completed.isChecked
                    updateStatus(isClosed)
                }
                // Registers the status response observer once, only for users who can change the status.
                if (!isStatusObserverAdded) {
                    isStatusObserverAdded = true
                    updateCompletionStatus()
                }
            } else {
                cb_complaint_details_mark_as_completed.visibility = View.GONE
                tv_complaint_details_status.visibility = View.VISIBLE
                val complaintStatus = getStatusLabel(actionItem.status)
                if (actionItem.status == "CLOSED") {
                    tv_complaint_details_status.background = ContextCompat.getDrawable(this, R.drawable.background_corner_fill_green)
                }
                tv_complaint_details_status.text = complaintStatus
            }

            updateUpvoteView(actionItem.myVote)

            // Counts show "0" when null. onActivityResult replaces the comment count later with a
            // plural string.
            tv_complaint_detail_comment_count.text = actionItem.commentsCount?.toString() ?: "0"
            tv_complaint_detail_attachment_count.text = actionItem.attachmentsCount?.toString() ?: "0"
            actionItem.description?.let { tv_complaint_details_description.text = it } ?: run { tv_complaint_details_description.visibility = View.GONE }

            if (actionItem.isAnonymous == true) {
                tv_complaint_detail_attr_createdby_user_name.text = getString(R.string.anonymous)
                complaint_img_createdBy_profile_pic.findViewById<View>(R.id.tv_user_profile_initials).visibility = View.GONE
                complaint_img_createdBy_profile_pic.findViewById<View>(R.id.img_user_profile).visibility = View.VISIBLE
                (complaint_img_createdBy_profile_pic.findViewById<View>(R.id.img_user_profile) as ImageView).setImageDrawable(
                    ContextCompat.getDrawable(this, R.drawable.vector_anonymous)
                )
            } else {
                complaint_img_createdBy_profile_pic.bindUserProfile(actionItem.creator?.profileImg, actionItem.creator?.name, getDisplayHelper())
                tv_complaint_detail_attr_createdby_user_name.text = actionItem.creator?.name
            }
            // A null date shows the "not available" string; otherwise the helper formats the value
            // as a date and time.
            actionItem.createdOn?.toLong()?.let {
                tv_complaint_detail_attr_submittedon_value.text = getDisplayHelper().formatDateTime(it)
            } ?: kotlin.run { tv_complaint_detail_attr_submittedon_value.text = resources.getString(R.string.na) }

            setupAssignees()
            setupTags()
            setupMenu()
        }
    }

    /**
     * Changes the menu only for editors; non-editors keep the visibility defined in the menu
     * resource. Open shows "mark closed" and hides "reopen"; closed does the opposite.
     */
    private fun updateClosedMenuItems() {
        if (isEditable() && !isClosed) {
            complaint_detail_toolbar.findViewById<Toolbar>(R.id.toolbar)
                .menu.findItem(R.id.markClosed).isVisible = true
            complaint_detail_toolbar.findViewById<Toolbar>(R.id.toolbar)
                .menu.findItem(R.id.markReOpen).isVisible = false
        }
        if (isEditable() && isClosed) {
            complaint_detail_toolbar.findViewById<Toolbar>(R.id.toolbar)
                .menu.findItem(R.id.markReOpen).isVisible = true
            complaint_detail_toolbar.findViewById<Toolbar>(R.id.toolbar)
                .menu.findItem(R.id.markClosed).isVisible = false
        }
    }

    /**
     * A closed complaint offers reopening; an open one offers marking it complete.
     */
    private fun getMarkCompleteLabel(closed: Boolean) = if (closed) {
        resources.getString(R.string.complaint_status_reopen)
    } else {
        resources.getString(R.string.complaint_status_mark_complete)
    }

    /**
     * Records the status only when it differs from the loaded one, which this class never changes
     * afterwards. Returning to it clears the field to null, so hasPendingChanges can become false
     * again. Example: loaded "OPEN", closed gives "CLOSED", reopened gives null.
     */
    private fun toggleStatusInRequest() {
        if (isClosed) {
            if (complaintDetail?.status != "CLOSED")
                updateRequestToList.status = "CLOSED"
            else
                updateRequestToList.status = null
        } else {
            if (complaintDetail?.status != "OPEN")
                updateRequestToList.status = "OPEN"
            else updateRequestToList.status = null
        }
    }

    private fun onAssigneesSelected(items: List<AssigneeResponseListItem>?) {

        val viewers = ArrayList<Viewers>()
        val assignedToItem = ArrayList<UserWithId>()

        // A null list sends nothing. An empty list still sends an update, which leaves no viewers.
        // Viewers go into the server request; UserWithId goes into the result model for the list
        // once the server accepts the update.
        items?.let {
            // Each picked item becomes a Viewers entry with its profile fields for the server
            // request.
            it.forEach { item ->
                viewers.add(Viewers(userId = item.userId, name = item.name,
                        email = item.email, status = item.status, profileImg = item.profileImg,
                        timeZone = item.timeZone, locale = item.locale))
            }
            items.forEach { item ->
                assignedToItem.add(UserWithId(item.profileImg, item.name, item.userId))
            }
            pendingAssignees = assignedToItem
            // Code 5 tells the update observer and refreshAfterUpdate that this is a viewer
            // change.
            complaintUpdateRequest = ComplaintUpdateRequest(5, viewers = viewers)
            submitComplaintUpdate()
        }
    }

    /**
     * The event is published as soon as the request is sent, before the server answers.
     */
    private fun submitComplaintUpdate() {
        showLoading()
        mComplaintDetailViewModel.applyUpdate(complaintUpdateRequest)
        RxBus.publish(ComplaintUpdatedEvent())
    }

    /**
     * Registered once from onCreate, so the first log prints a null request code. The observer
     * serves every later tag and viewer update. On code 1000 the view model adopts its edited
     * detail, then the local copy and views are patched. Tag results always go to the tag dialog.
     * Other failures show a snackbar whose retry reloads the detail instead of resending.
     */
    private fun sendUpdateRequest() {

        snackbar?.let { complaintsSnackbar ->
            if (complaintsSnackbar.isShown) complaintsSnackbar.dismiss()
        }
        BaseUtils.logError(
            TAG,
            "Complaint Update ComplaintId ${complaintIdHolder}",
            "Field Updated: ${complaintUpdateRequest?.requestCode}",
            lifecycle.currentState
        )
        mComplaintDetailViewModel.updateResponse.observe(this, Observer {
            hideLoading()
            BaseUtils.logError(
                TAG,
                "Complaint Update ComplaintId ${complaintIdHolder}",
                "Field Updated: ${complaintUpdateRequest?.requestCode} " +
                        "statusCode: \$${it?.data?.status?.code}",
                lifecycle.currentState
            )
            // Success is applied before any error display, so the screen reflects the accepted
            // change even when the dialog also reports.
            if (it?.data?.status?.code == 1000) {
                mComplaintDetailViewModel.setComplaintDetail(
                    mComplaintDetailViewModel.getEditedComplaintDetail())
                refreshAfterUpdate()
            }

            when (complaintUpdateRequest?.requestCode) {
                4 -> {
                    mEditTagListFragment.showError(it?.isError, it?.data?.status?.code, it?.data?.status?.desc)
                }
                else -> {
                    if (it != null && !it.isError) {
                        if (it.data?.status?.code != 1000) {
                            snackbar = makeSnackbar(
                                complaint_detail_root,
                                it.data?.status?.desc,
                                duration = 0,
                                tag = "updateComplaint",
                                isServerError = true
                            )
                        }
                    } else {
                        snackbar = makeSnackbar(
                            complaint_detail_root,
                            null,
                            duration = 0,
                            tag = "updateComplaint"
                        )
                    }
                }
            }
        })
    }

    /**
     * "PUBLISHED" switches to "NOT_PUBLISHED", and any other state switches to "PUBLISHED". Only
     * code 1000 updates the local state, the menu title, the result model and RxBus. A failed
     * attempt leaves publishedState unchanged, so the "updateComplaintPublish" retry computes and
     * sends the same target.
     */
    private fun togglePublishState() {
        val statusToBeSent = if (complaintDetail?.publishedState == "PUBLISHED"){
            logEventWithExtras("suggestion_action", "suggestion_unpublish", "Suggestion")
            "NOT_PUBLISHED"
        }
        else{
            logEventWithExtras("suggestion_action", "suggestion_publish", "Suggestion")
            "PUBLISHED"
        }
        this.mStatusToBeSend = statusToBeSent
        showLoading()
        snackbar?.let { complaintsSnackbar ->
            if (complaintsSnackbar.isShown) complaintsSnackbar.dismiss()
        }
        BaseUtils.logError(
            TAG,
            "Complaint Detail ComplaintId ${complaintIdHolder}",
            "Update publish status : $mStatusToBeSend",
            lifecycle.currentState
        )
        complaintIdHolder?.let {
            mComplaintDetailViewModel.updatePublishStatus(it, mStatusToBeSend).observe(this, Observer {
                hideLoading()
                BaseUtils.logError(
                    TAG,
                    "Complaint Detail ComplaintId ${complaintIdHolder}",
                    "Update publish status : $mStatusToBeSend" +
                            " statusCode: ${it?.data?.status?.code}",
                    lifecycle.currentState
                )
                if (it != null && !it.isError) {
                    if (it.data?.status?.code != 1000) {
                        snackbar = makeSnackbar(
                            complaint_detail_root,
                            it.data?.status?.desc,
                            duration = 0,
                            tag = "updateComplaintPublish",
                            isServerError = true
                        )
                    } else {
                        complaintDetail?.publishedState = mStatusToBeSend
                        updatePublishMenuTitle()
                        updateRequestToList.publishStatus = mStatusToBeSend
                        snackbar = showSnackbar(
                            complaint_detail_root,
                            getString(R.string.status_change_successful),
                            1
                        )
                        RxBus.publish(ComplaintUpdatedEvent())
                    }
                } else {
                    snackbar = makeSnackbar(
                        complaint_detail_root,
                        null,
                        duration = 0,
                        tag = "updateComplaintPublish"
                    )
                }
            })
        }
    }

    /**
     * isAdd is true unless myVote is already true. A new LiveData is observed per call. A failure
     * sets myVote to the opposite of the attempt. Example: myVote null, tap, isAdd true; the
     * request fails, so myVote becomes false; the retry computes isAdd true again.
     */
    private fun upvoteComplaint() {
        snackbar?.let { complaintsSnackbar ->
            if (complaintsSnackbar.isShown) complaintsSnackbar.dismiss()
        }
        complaintDetail?.let {
            val complaintId = it.id
            if (complaintId != null) {
                showLoading()
                val isAdd = it.myVote != true
                BaseUtils.logError(
                    TAG,
                    "Complaint Detail ComplaintId ${complaintIdHolder}",
                    "Upvoted Complaint api call : $isAdd",
                    lifecycle.currentState
                )
                mComplaintDetailViewModel.updateVisibility(complaintId, isAdd)
                    .observe(
                        this,
                        UpvoteResponseObserver(
                            isAdd,
                            this
                        )
                    )
            }
        }
    }

    /**
     * Stores the vote into complaintDetail first. The author of the complaint, or anyone once it
     * is closed, gets a dimmed control at 0.4 alpha that cannot be clicked. Otherwise the control
     * is clickable and styled as filled when the vote is true, or outlined when it is not.
     */
    private fun updateUpvoteView(vote: Boolean?) {
        complaintDetail?.myVote = vote
        if (complaintDetail?.myComplaint != true && !isClosed) {
            ll_complaint_upvote.isClickable = true
            img_upvote_complaint.alpha = 1.0f
            tv_complaint_detail_upvote_count.alpha = 1.0f
            if (vote != true) {
                ll_complaint_upvote.background = ContextCompat.getDrawable(
                    this,
                    R.drawable.background_corner_left_border_grey
                )
                img_upvote_complaint.setImageResource(R.drawable.vector_thumbs_up)
                tv_complaint_detail_upvote_count.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.colorPrimary
                    )
                )
            } else {
                ll_complaint_upvote.background = ContextCompat.getDrawable(
                    this,
                    R.drawable.background_left_accent_solid
                )
                img_upvote_complaint.setImageResource(R.drawable.ic_thumbs_up_white)
                tv_complaint_detail_upvote_count.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.white
                    )
                )
            }
        } else {
            ll_complaint_upvote.isClickable = false
            ll_complaint_upvote.background = ContextCompat.getDrawable(
                this,
                R.drawable.background_left_corner_fill_gray
            )
            img_upvote_complaint.setImageResource(R.drawable.vector_thumbs_up)
            tv_complaint_detail_upvote_count.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.colorPrimary
                )
            )
            img_upvote_complaint.alpha = 0.4f
            tv_complaint_detail_upvote_count.alpha = 0.4f
        }

        tv_complaint_detail_upvote_count.text = String.format(
            getString(R.string.complaint_detail_upvote_action),
            complaintDetail?.upvotesCount ?: 0L
        )

        // The plural string is assigned last, so it is the text that remains. A null count shows
        // as 0.
        val upvotesCount = complaintDetail?.upvotesCount?.toInt() ?: 0
        tv_complaint_detail_upvote_count.text = resources.getQuantityString(
            R.plurals.upvote_count,
            upvotesCount,
            upvotesCount
        )
    }

    /**
     * Runs only after a code 1000 update. Code 4 keeps the non-null tags sent and redraws the
     * chips. Code 5 adopts the sent viewers, moves pendingAssignees into the result model and
     * redraws the avatars. Other codes change nothing.
     */
    private fun refreshAfterUpdate() {
        when (complaintUpdateRequest?.requestCode) {
            4 -> {
                complaintDetail?.tags = complaintUpdateRequest?.tags?.filterNotNull()
                setupTags()
            }
            5 -> {
                complaintDetail?.viewers = complaintUpdateRequest?.viewers
                updateRequestToList.assignToListItem = pendingAssignees
                setupAssignees()
            }
        }
    }

    /**
     * Only RESULT_OK is handled. Code 1005 forwards the picker selection; with no data the
     * selection is null and nothing is sent. Code 1009 takes the comment count. Missing data gives
     * 0, while data without the extra yields the -1 default, which then flows into commentsCount,
     * the text and the result model.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                1005 -> {
                    var selectedAssigneeList = data?.getParcelableArrayListExtra<AssigneeResponseListItem>(
                        "selectedAssigneeList"
                    )
                    onAssigneesSelected(selectedAssigneeList)
                }
                1009 -> {
                    val commentCount = data?.getIntExtra(
                        "commentCount",
                        -1
                    )
                    complaintDetail?.commentsCount = commentCount?.toLong() ?: 0
                    tv_complaint_detail_comment_count.text = resources.getQuantityString(
                        R.plurals.count_comment,
                        commentCount ?: 0,
                        commentCount ?: 0
                    )
                    updateRequestToList.commentCount = commentCount
                }
            }
        }

    }

    /**
     * While the attachment dialog has entries on its own child stack, back pops one of them and
     * stays on this screen. Otherwise the result is set before finishing: the update model and id
     * are set only when something changed. Then the base handling runs, followed by
     * openHomeIfRoot.
     */
    override fun onBackPressed() {
        if(supportFragmentManager.backStackEntryCount > 0){

            val attachmentsFragment = supportFragmentManager.findFragmentByTag("attachmentListDialogFragment")
            if(attachmentsFragment != null && attachmentsFragment.childFragmentManager.backStackEntryCount >0 ){
                attachmentsFragment?.childFragmentManager?.popBackStackImmediate()

                return
            }

        }

        if (hasPendingChanges()) {
            val intent = Intent()
            intent.putExtra("updateComplaintModel", updateRequestToList)
            intent.putExtra("COMPLAINT_ID", complaintIdHolder)
            setResult(Activity.RESULT_OK, intent)
        }
        super.onBackPressed()
        openHomeIfRoot()
    }

    /**
     * Logs the opening event on every resume, not only the first.
     */
    override fun onResume() {
        super.onResume()
        logEventWithExtras("opened_suggestion_detail", null, "Suggestion")
    }

    /**
     * Ends the loading, then applies the vote to the count, the list result and the upvote view,
     * or rolls myVote back and shows a snackbar when the update failed.
     */
    class UpvoteResponseObserver internal constructor(
        private val isUpvoted: Boolean,
        private val activity: ComplaintDetailActivity
    ) : Observer<Resource<CommonResponse>> {

        /**
         * On code 1000 the count moves by one; a null count stays null. Example: 4 upvotes and
         * isUpvoted true gives 5, which also goes into the result model. A non-error response with
         * another code shows the server text without the server-error flag. A null or error
         * resource shows a generic snackbar. Both failure paths tag the snackbar for
         * upvoteComplaint to retry.
         */
        override fun onChanged(resource: Resource<CommonResponse>?) {
            activity.hideLoading()
            UiExtensions.logError(
                TAG,
                "Complaint Detail ComplaintId ${activity.complaintIdHolder}",
                "Upvoted Complaint api call : $isUpvoted statusCode: \$${resource?.data?.status?.code}",
                activity.lifecycle.currentState
            )
            // Status code 1000 marks a successful vote update
            if (resource != null && !resource.isError && resource.data?.status?.code == 1000) {
                if (isUpvoted) {
                    activity.complaintDetail?.upvotesCount =
                        activity.complaintDetail?.upvotesCount?.plus(1)
                } else {
                    activity.complaintDetail?.upvotesCount =
                        activity.complaintDetail?.upvotesCount?.minus(1)
                }
                activity.updateRequestToList.isUpvoted = isUpvoted
                activity.updateRequestToList.upvoteCount = activity.complaintDetail?.upvotesCount
                activity.updateUpvoteView(isUpvoted)
            } else if (resource != null && !resource.isError) {
                activity.complaintDetail?.myVote = !isUpvoted
                activity.snackbar = activity.makeSnackbar(
                    activity.complaint_detail_root,
                    resource.data?.status?.desc,
                    duration = 0,
                    tag = "updateUpvoteStatus",
                )
            } else {
                activity.complaintDetail?.myVote = !isUpvoted
                activity.snackbar = activity.makeSnackbar(
                    activity.complaint_detail_root,
                    null,
                    duration = 0,
                    tag = "updateUpvoteStatus"
                )
            }
        }
    }

    /**
     * Ignores the list the attachment dialog reports, so attachment changes made there are not
     * applied to this screen.
     */
    private object AttachmentsNoOpConsumer : (List<AttachmentsItem>) -> Unit {
        override fun invoke(attachments: List<AttachmentsItem>) {

        }
    }

    /**
     * Shows the progress bar and asks the view model to fetch again by id. The detail observer
     * hides the progress when the answer arrives.
     */
    override fun onEmptyRetry() {
        progress_bar_complaint_detail.visibility = View.VISIBLE
        mComplaintDetailViewModel.refreshComplaintId()
    }

    /**
     * Shows the loader, then routes the retry by snackbar tag. "updateComplaint" reloads the
     * detail rather than resending the edit. "updateTask" only hides the loader that was just
     * shown.
     */
    override fun onSnackbarRetryWithTag(callerTag: String?) {
        super.onSnackbarRetryWithTag(callerTag)
        showLoading()
        when (callerTag) {
            "updateComplaint" -> {
                mComplaintDetailViewModel.refreshDetail()
            }
            "complaintMarkAsComplete" -> {
                // After a failure, the stored status was set to the opposite of isClosed.
                // Resetting it re-sends the state the user asked for. Example: isClosed true with
                // "OPEN" stored becomes "CLOSED" again before the refresh.
                mComplaintDetailViewModel.markAsCompleteLiveData.value?.status = statusFor(isClosed)
                mComplaintDetailViewModel.refreshMarkAsComplete()
            }
            "deleteComplaint" -> {
                deleteComplaint()
            }
            "updateUpvoteStatus" -> {
                upvoteComplaint()
            }
            "updateComplaintPublish" -> {
                togglePublishState()
            }
            "updateTask" -> {
                hideLoading()
            }
        }
    }
}
