/*
 * Shows one challenge, loaded by the "Id" extra, and lets users with rights edit its title,
 * description, start and due dates, participants, collaborators, attachments and idea-board
 * display; it also lets them pin, close, extend or delete it. Loads flow through
 * viewModel.challengeData into fetchDetail, which stores challengeDetail and runs every bind
 * method. Each edit instead builds updateRequest, passes validateDates in submitUpdate and goes to
 * viewModel.applyUpdate, whose reply arrives through detailData and is routed by its requestCode.
 * updateRequest, challengeDetail, the date flags and the four calendars are shared across these
 * paths, so updateRequest must be set before submitUpdate runs. Changes gather in
 * updateRequestToList and are handed back as the activity result when hasChanges is set and the
 * screen is left.
 */
package com.elvavel.app.features.ideate.challenge.view.activity

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.MenuItem
import android.view.View
import android.widget.DatePicker
import android.widget.FrameLayout
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.base.features.peoplefeature.view.PeopleActivity
import com.elvavel.app.base.model.assignee.AssigneesItem
import com.elvavel.app.base.model.common.CommonResponse
import com.elvavel.app.base.model.common.Creator
import com.elvavel.app.base.model.login.response.User
import com.elvavel.app.base.model.searchforuser.AssigneeResponseListItem
import com.elvavel.app.base.model.user.UserDetails
import com.elvavel.app.base.util.addFragment
import com.elvavel.app.base.util.createDatePickerDialog
import com.elvavel.app.base.util.createTimePickerDialog
import com.elvavel.app.base.util.dismissSnackbar
import com.elvavel.app.base.util.logError
import com.elvavel.app.base.util.replaceFragment
import com.elvavel.app.base.util.setMinDateFromCalendar
import com.elvavel.app.base.util.setQuickProfileIdForImage
import com.elvavel.app.base.util.setQuickProfileIdForText
import com.elvavel.app.customview.AvatarRowCalculator
import com.elvavel.app.features.chathum.view.fragment.ChathumChannelCreateFragment
import com.elvavel.app.chathum.viewmodel.ChannelCreateViewModel as ChathumChannelCreateFragmentViewModel
import com.elvavel.app.features.ideate.challenge.model.getchallengedetail.ChallengeDetailRO
import com.elvavel.app.features.ideate.challenge.model.getchallengedetail.ChallengeDetailResponse
import com.elvavel.app.features.ideate.challenge.model.update.ChallengeUpdateRequest
import com.elvavel.app.features.ideate.challenge.model.update.ChallengeUpdateRequestToList
import com.elvavel.app.features.ideate.challenge.view.dialogfragment.EditParticipantsDialogFragment
import com.elvavel.app.challenge.viewmodel.ChallengeEditViewModel as ChallengeDetailViewModel
import com.elvavel.app.features.ideate.idea.model.common.IdeaBoard
import com.elvavel.app.features.ideate.idea.view.fragment.IdeaCreateDialogFragment
import com.elvavel.app.features.task.model.common.AttachmentsItem
import com.elvavel.app.features.task.model.common.UpdateApiResponse
import com.elvavel.app.features.task.view.dialogfragment.AttachmentListDialogFragment
import com.elvavel.app.features.task.view.dialogfragment.EditTextDialogFragment
import com.elvavel.app.features.task.view.dialogfragment.TaskCreateDialogFragment
import com.elvavel.app.features.task.view.fragment.AnchorTaskListFragment
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.resource.Resource
import com.elvavel.app.resource.BaseUrlProvider
import com.elvavel.app.utils.AppDisplayHelper
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog
import kotlinx.android.synthetic.main.activity_challenge_detail.*
import timber.log.Timber
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import java.util.TimeZone
import javax.inject.Inject

/**
 * The simple class name is passed to BaseActivity as TAG and reused as the prefix of the logError
 * and Timber calls here.
 */
class ChallengeDetailActivity : BaseActivity(TAG) {
    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject lateinit var appRepository: BaseUrlProvider
    @Inject lateinit var customPreference : PreferenceStore<Any>
    /**
     * Two separate injected calculators are used: this one is bound to the collaborator row and
     * participantsItemLayout to the participant row, and each receives only its own row's views
     * and items in configureRecyclerView and in applyUpdate code 6.
     */
    @Inject lateinit var collaboratorsItemLayout: AvatarRowCalculator
    @Inject lateinit var participantsItemLayout: AvatarRowCalculator

    private lateinit var viewModel: ChallengeDetailViewModel
    private lateinit var chathumViewModel: ChathumChannelCreateFragmentViewModel
    /**
     * Detail currently on screen; null until the first response with status code 1000 arrives.
     * Most permission checks compare with == true, so a null detail reads as no access, not closed
     * and not a member.
     */
    private var challengeDetail: ChallengeDetailRO? = null
    lateinit var createTaskDialogFragment: TaskCreateDialogFragment
    /**
     * Last edit sent or about to be sent. The detailData observer reads its requestCode to decide
     * which dialog or view shows the reply, so every edit path assigns it right before
     * submitUpdate.
     */
    private lateinit var updateRequest: ChallengeUpdateRequest
    /**
     * Summary of changes handed back under "UPDATE_MODEL" when the activity finishes with
     * hasChanges set; its isListRefreshRequired, isClosed and isDeleted flags are set by the edit,
     * close and delete paths.
     */
    private var updateRequestToList: ChallengeUpdateRequestToList = ChallengeUpdateRequestToList()
    lateinit var anchorTaskListFragment: AnchorTaskListFragment
    private var editParticipantsFragment: EditParticipantsDialogFragment? = null
    /**
     * True only while EditParticipantsDialogFragment is open, so a request 1005 result is
     * forwarded to that dialog instead of handleAssigneeSelection; openPeoplePickerScreen and the
     * dialog's trailing callback set it back to false.
     */
    private var isPickingParticipants: Boolean = false
    /**
     * Avatar-row items for participants and collaborators, rebuilt from challengeDetail together
     * with the matching picker lists whenever those people are bound.
     */
    private var participantItems = ArrayList<AssigneesItem>()
    private var collaboratorItems = ArrayList<AssigneesItem>()
    /**
     * Picker-facing copies of the invitees and moderators, each marked selected; they prefill the
     * people picker and the edit dialog, and each list is also sent as the restricted list of the
     * other row's picker.
     */
    private var participantsList: MutableList<AssigneeResponseListItem> = mutableListOf()
    private var collaboratorsList: MutableList<AssigneeResponseListItem> = mutableListOf()
    /**
     * Either "filterTypeCreator" for participants or "filterTypeAssignee" for collaborators, set
     * when an avatar row or the edit dialog is used; openPeoplePickerScreen and
     * handleAssigneeSelection read it, and reading it before any assignment throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var listType: String

    private lateinit var attachmentListFragment: AttachmentListDialogFragment

    /**
     * Holds "GetInitialData" until a refresh switches it to "SwipeToRefresh". While it keeps its
     * first value, a failed load replaces the screen with the empty view; afterwards failures only
     * show a retry snackbar.
     */
    private var callSource: String = "GetInitialData"
    /**
     * Whether the challenge has, or is about to get, a start or end date; set by the bind, reset
     * and picker methods and read only by validateDates.
     */
    private var hasStartDate: Boolean = false
    private var hasEndDate: Boolean = false

    /**
     * startDateCalendar and dueDateCalendar hold the stored dates and seed the pickers;
     * updatedStartDate and updatedEndDate collect the picked values that are submitted and checked
     * in validateDates. All four fall back to the current time when the stored date is null.
     */
    private val startDateCalendar: Calendar = Calendar.getInstance(TimeZone.getDefault())
    private val dueDateCalendar: Calendar = Calendar.getInstance(TimeZone.getDefault())
    private val updatedStartDate:Calendar = Calendar.getInstance(TimeZone.getDefault())
    private val updatedEndDate:Calendar = Calendar.getInstance(TimeZone.getDefault())
    /**
     * When set, onBackPressed returns RESULT_OK with updateRequestToList and the challenge id;
     * edits, new ideas, idea-list changes, close and delete set it.
     */
    private var hasChanges = false
    private lateinit var editTextFragment: EditTextDialogFragment
    /**
     * Turns on the due-date checks in validateDates. Set by the extend menu item and the due-date
     * click, then consumed by openDueDateTimePicker, so it is true only during that picker's
     * submitUpdate call.
     */
    private var isExtendingDueDate: Boolean = false
    private var changedField: String = ""
    /**
     * Stays 0 when no usable "Id" extra arrives, in which case onCreate leaves the screen.
     */
    private var challengeId: Long= 0L
    private var snackbar: Snackbar? = null
    /**
     * Read from preferences once, on first access, through an unchecked cast; setupChathum only
     * asks for the "ENABLE_CHATHUM" entry, and a null map or a missing entry counts as disabled.
     */
    private val entitlements: HashMap<String, Boolean>? by lazy {
        customPreference.getObject("ENITLEMENT_ID", HashMap::class.java) as HashMap<String, Boolean>?
    }
    /**
     * Read once on first use; its profile's id and image are appended to the restricted list
     * handed to the people picker.
     */
    private val currentUser: User? by lazy {
        customPreference.getObject("USER_OBJECT", User::class.java) as User?
    }

    override fun getScreenName(): String {
        return "Challenge Detail"
    }

    companion object {
        private val TAG: String = ChallengeDetailActivity::class.java.simpleName
    }

    /**
     * Retry from the full-screen empty view: shows the progress bar and asks the view model to
     * refresh, with the reply handled by the challengeData observer set up in fetchDetail.
     */
    override fun onEmptyRetry() {
        progress_bar_challenge_detail.visibility = View.VISIBLE
        viewModel.refreshChallengeId()
    }


    /**
     * Retry target for snackbars shown here, chosen by the tag that was given to showSnackbar; a
     * null tag or a tag not listed does nothing. The dialog error callbacks also call it directly
     * with "update".
     */
    override fun onSnackbarRetryWithTag(tag: String?) {
        tag?.let {
            when (tag) {
                "fetchList" -> {
                    logError(TAG, "SnackBar RetryClick", "SwipeToRefresh", lifecycle.currentState)
                    stor_challenge_detail.isRefreshing = true
                    // Reloads through the same call swipe-to-refresh uses; the challengeData
                    // observer clears isRefreshing when a reply arrives.
                    viewModel.setChallengeId(challengeId)
                }
                "delete"  -> {
                    deleteChallengeApi()
                }
                "close" -> {
                    closeChallengeApi()
                }
                "update" -> {
                    // After an update failure the whole detail is refreshed; updateRequest is not
                    // resent.
                    showLoading()
                    viewModel.refreshDetail()
                }
            }
        }
    }

    /**
     * Order matters here: the view models must exist before fetchDetail and observeDetailChanges
     * attach their observers, and fetchDetail observes challengeData before setChallengeId asks
     * for the first load.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentWithLayout(R.layout.activity_challenge_detail)
        initViewModels()
        if (intent != null && intent.extras != null) {
            val id = intent.extras?.getLong("Id")
            // A missing or zero id leaves through onBackPressed; with no back stack and hasChanges
            // still false, no result is set.
            if (id != null && id != 0L) {
                challengeId = id
                fetchDetail()
                viewModel.setChallengeId(challengeId)
                observeDetailChanges()
            } else {
                Timber.d("$TAG ID is null; so finishing activity")
                onBackPressed()
            }
        } else {
            Timber.d("$TAG received empty extras; so finishing activity")
            onBackPressed()
        }
        // These run on the leaving path too, where challengeId is still 0, so the anchor task list
        // is created for id 0.
        setupToolbar()
        setupAnchorTaskList()
        setupSwipeRefresh()
        attachExpendableFab(sticky_notes_fab)
    }



    /**
     * Only RESULT_OK replies are handled. Code 1005 comes from the people picker, which is started
     * for a result only with peopleType 2, and 1012 comes from the idea list screen.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                1005 -> if (isPickingParticipants) {
                    editParticipantsFragment?.onActivityResult(requestCode, resultCode, data)
                } else {
                    val assigneeList = data?.getParcelableArrayListExtra<AssigneeResponseListItem>("selectedAssigneeList")
                    handleAssigneeSelection(assigneeList)
                }
                // The idea list reports a change in posted or shortlisted ideas through this flag;
                // the screen then reloads so the counts update, and the caller is asked to refresh
                // its list.
                1012 -> if (data != null && data.getBooleanExtra("YES_NO_BOOLEAN", false)) {
                    hasChanges = true
                    updateRequestToList.isListRefreshRequired = true
                    refreshFromSwipe("Refresh because of change in either ideas posted or ideas shortlisted")
                }
            }
        }
    }

    /**
     * With fragments on the activity back stack, an attachment dialog that has inner pages pops
     * one page and stays open; otherwise finishActivity pops the top entry. Only when the back
     * stack is empty is the result attached, and only if hasChanges is set.
     */
    override fun onBackPressed() {
        if (supportFragmentManager.backStackEntryCount > 0) {
            val fragment = supportFragmentManager.findFragmentByTag("attachmentListDialogFragment")
            if (fragment is AttachmentListDialogFragment && fragment.childFragmentManager.backStackEntryCount > 0) {
                fragment.childFragmentManager.popBackStackImmediate()
                fragment.updateEmptyState()
                return
            }
        } else {
            if (hasChanges) {
                val intent = Intent()
                intent.putExtra("UPDATE_MODEL", updateRequestToList)
                // challengeDetail's id is sent rather than challengeId, so it is null when no
                // detail has loaded.
                intent.putExtra("Id", challengeDetail?.id)
                setResult(Activity.RESULT_OK, intent)
            }
        }

        finishActivity()
    }

    /**
     * Both view models come from the injected factory and are scoped to this activity through
     * ViewModelProvider(this).
     */
    private fun initViewModels() {
        viewModel =
            ViewModelProvider(this, viewModelFactory).get(ChallengeDetailViewModel::class.java)
        chathumViewModel = ViewModelProvider(this, viewModelFactory).get(ChathumChannelCreateFragmentViewModel::class.java)
    }


    /**
     * super.onBackPressed pops a fragment or finishes the activity. openHomeIfRoot runs in both cases.
     */
    private fun finishActivity () {
        super.onBackPressed()
        openHomeIfRoot()
    }

    /**
     * Menu items are inflated here, but their visibility is only set by updateMenuVisibility after
     * a successful load. The click listener returns true for every item, including ids not listed.
     */
    private fun setupToolbar() {
        toolbar.title = resources.getString(R.string.title_challenge_detail)
        toolbar.setNavigationIcon(R.drawable.ic_back_white)
        toolbar.inflateMenu(R.menu.menu_challenge_detail)
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
        toolbar.setOnMenuItemClickListener { item ->
            when (item?.itemId) {
            R.id.action_post_idea -> {
                trackEvent("challenge_action", "post_idea_challenge", "Challenge")
                openIdeaCreate()
            }
            R.id.action_create_task -> {
                trackEvent("challenge_action", "create_task_challenge", "Challenge")
                openCreateTask()
            }
            // Uses the same due-date picker as a plain due-date edit; the flag makes validateDates
            // apply the due-date rules to the picked value.
            R.id.action_extend_challenge -> {
                isExtendingDueDate = true
                onEditClicked(5)
            }
            R.id.action_close_challenge -> {
                trackEvent("challenge_action", "close_challenge", "Challenge")
                confirmClose()
            }
            R.id.action_delete -> {
                trackEvent("challenge_action", "delete_challenge", "Challenge")
                confirmDelete()
            }
         } // when
            true
        } // toolbar.setOnMenuItemClickListener
    }

    /**
     * Added without the back stack, so back presses do not remove it. It needs challengeId, so it
     * must run after onCreate has read the extra.
     */
    private fun setupAnchorTaskList(){
        anchorTaskListFragment = AnchorTaskListFragment.newInstance(challengeId, "IDEA_BOARD")
        addFragment(
            fragment = anchorTaskListFragment,
            frameId = R.id.fl_anchor_task_list_container,
            tag = "AnchorTaskListFragment",
            addToBackStack = false
        )
        helper.attachScrollListener(sv_root_challenge_detail, anchorTaskListFragment)
    }

    /**
     * commonKey 0 is passed when the user can manage attachments and 1 otherwise. The transaction
     * goes on the back stack under the tag "attachmentListDialogFragment", which is the tag
     * onBackPressed looks up to pop the dialog's inner pages.
     */
    private fun openAttachments(commonKey: Int) {
        attachmentListFragment = AttachmentListDialogFragment()
        val data = Bundle()
        // The key is left out when the detail or its attachment list is null; otherwise the list
        // is cast to ArrayList for the bundle.
        challengeDetail?.attachments?.let { data.putParcelableArrayList("listofattachments", it as ArrayList<out Parcelable?>) }
        data.putInt("commonKey", commonKey)
        data.putInt("COUNT", 10)
        data.putString("workflowName", "IDEABOARD_ATTACHMENT")
        data.putString("moduleName", "ideax")
        attachmentListFragment.setCallbacks(::onAttachmentChanged, ::onAttachmentsError)
        attachmentListFragment.arguments = data
        val activeTransaction = supportFragmentManager.beginTransaction()
        activeTransaction.addToBackStack(null)
        attachmentListFragment.show(activeTransaction, "attachmentListDialogFragment")
    }

    /**
     * Sends request code 3; the reply goes back to attachmentListFragment.onTaskUpdated in
     * observeDetailChanges, and on success applyUpdate replaces the attachments and recounts them.
     */
    private fun onAttachmentChanged(attachments: List<AttachmentsItem>) {
        updateRequest = ChallengeUpdateRequest(requestCode = 3, attachmentList = attachments)
        submitUpdate()
    }

    /**
     * Attachment errors fall back to the "update" retry, which refreshes the whole detail.
     */
    private fun onAttachmentsError() {
        onSnackbarRetryWithTag("update")
    }

    /**
     * Nothing opens until a detail with an id has loaded. The callback reloads and flags a list
     * refresh only when an idea was created, while the snackbar is shown on every callback.
     */
    private fun openIdeaCreate() {
        val id = challengeDetail?.id ?: return
        val board = IdeaBoard(
            id = id.toLong(),
            title = challengeDetail?.title
        )
        val fragment = IdeaCreateDialogFragment.newInstance(ideaBoard = board)
        fragment.setCallback { hasCreatedIdea ->
            if (hasCreatedIdea) {
                hasChanges = true
                updateRequestToList.isListRefreshRequired = true
                refreshFromSwipe("Refresh because a new idea has been posted to this challenge")
            }
            makeSnackbar(root_challenge_detail, getString(R.string.idea_created_successful_response), 1).show()
        }
        fragment.show(
            supportFragmentManager,
            "IdeaCreateDialogFragment"
        )
    }


    /**
     * Started for result 1012. The idea-posted row passes false and the shortlisted row passes
     * true as YES_NO_BOOLEAN.
     */
    private fun openIdeaListScreen(ideaBoardId : Long, fetchChallengeListOnly: Boolean) {
        val intent = Intent(this, ChallengeIdeaListActivity::class.java)
        intent.putExtra("Id", ideaBoardId)
        intent.putExtra("YES_NO_BOOLEAN", fetchChallengeListOnly)
        startActivityForResult(intent, 1012)
    }

    /**
     * Clears isPickingParticipants so the 1005 result reaches handleAssigneeSelection. The
     * restricted list holds the other row's people plus the current user: the participant picker
     * gets the collaborators, the collaborator picker gets the participants.
     */
    private fun openPeoplePickerScreen(peopleType: Int, selectedAssigneeList: List<AssigneeResponseListItem>) {
        isPickingParticipants = false
        val intent = Intent(this, PeopleActivity::class.java)
        val  userProfile = currentUser?.userProfile
        intent.putExtra("PeopleType", peopleType)
        // Both callers pass participantsList or collaboratorsList, created with mutableListOf,
        // which on the JVM yields an ArrayList, so the cast holds for them.
        intent.putParcelableArrayListExtra(
            "selectedAssigneeList",
            selectedAssigneeList as ArrayList<AssigneeResponseListItem>
        )
        when (listType) {
            "filterTypeCreator" -> {
                val creatorList = ArrayList(collaboratorsList)
                creatorList.add(
                    AssigneeResponseListItem(
                        userId = userProfile?.userId,
                        profileImg = userProfile?.profileImg
                    )
                )
                intent.putParcelableArrayListExtra("restrictedAssigneeList", creatorList)
                intent.putExtra("peopleSearchTitle", getString(R.string.participants))
            }
            "filterTypeAssignee" -> {
                val assigneeList = ArrayList(participantsList)
                assigneeList.add(AssigneeResponseListItem(userId = userProfile?.userId, profileImg = userProfile?.profileImg))
                intent.putParcelableArrayListExtra("restrictedAssigneeList", assigneeList)
                intent.putExtra(
                    "peopleSearchTitle",
                    getString(R.string.collaborators)
                )
            }
        }
        // Only editors, who get type 2 from configureRecyclerView, start the picker for a result;
        // type 1 opens it without any reply being handled here.
        if (peopleType == 2) {
            startActivityForResult(intent, 1005)
        } else {
            startActivity(intent)
        }
    }

    /**
     * The dialog gets the current invitee type and copies of both lists. Its submit callback turns
     * the chosen people into Creator entries and sends request code 8 with the chosen invitee
     * type, its error callback retries through "update", and the trailing callback clears
     * isPickingParticipants.
     */
    private fun openEditParticipants() {
        editParticipantsFragment = EditParticipantsDialogFragment()
        val fragment = requireNotNull(editParticipantsFragment)
        fragment.setCallbacks(
            { tag: String, participants: List<AssigneeResponseListItem?> ->
                listType = "filterTypeCreator"
                val data = mutableListOf<Creator>()
                participantItems.clear()
                participants.forEach { participant ->
                    data.add(
                        Creator(
                            participant?.name,
                            participant?.timeZone,
                            participant?.locale,
                            participant?.userId,
                            participant?.email,
                            participant?.status,
                            profileImg = participant?.profileImg
                        )
                    )
                }
                updateRequest =
                    ChallengeUpdateRequest(requestCode = 8, participants = data, inviteeType = tag)
                submitUpdate()
            },
            {
                onSnackbarRetryWithTag("update")
            }
        ) { isPickingParticipants = false }
        val arguments = Bundle()
        arguments.putString("TYPE", challengeDetail?.inviteeType)
        arguments.putParcelableArrayList("participants", ArrayList(participantsList))
        arguments.putParcelableArrayList("collaborators", ArrayList(collaboratorsList))
        fragment.arguments = arguments
        // Set just before showing, so any 1005 result that arrives while the dialog is open is
        // passed on to it.
        isPickingParticipants = true
        fragment.show(supportFragmentManager, "EditParticipantsDialogFragment")
    }

    /**
     * fieldType 1 builds a title update and 2 a description update, both trimmed, with the request
     * code supplied by the dialog. The instance is kept in editTextFragment so
     * observeDetailChanges can show the server reply in it for codes 1 and 2.
     */
    private fun openEditText(fieldName: String, content: String?, fieldType: Int) {
        editTextFragment = EditTextDialogFragment.newInstance(fieldName, content, fieldType)
        editTextFragment.setListeners(
        //onSubmit callback
        { contents: String, requestCode: Int? ->
            when (fieldType) {
                1 -> updateRequest = ChallengeUpdateRequest(requestCode = requestCode, title = contents.trim())
                2 -> updateRequest = ChallengeUpdateRequest(requestCode = requestCode, description = contents.trim())
            }
            submitUpdate()
        },
        {
            onSnackbarRetryWithTag("update")
        })

        editTextFragment.show(supportFragmentManager, "EditTaskDialogFragment")
    }

    /**
     * When the dialog reports a new task, only the anchor task list reloads; the challenge detail
     * is not fetched again.
     */
    private fun openCreateTask() {
        createTaskDialogFragment = TaskCreateDialogFragment.newInstance(id = challengeId,
            type = "IDEA_BOARD")
        createTaskDialogFragment.setRefreshAnchorTaskListener {
            anchorTaskListFragment.reload()
        }
        createTaskDialogFragment.show(supportFragmentManager, "CreateTaskDialogFragment")
    }

    /**
     * The field numbers double as update request codes: 1 title, 2 description, 4 start date, 5
     * due date and 8 participants; any other number does nothing.
     */
    private fun onEditClicked(fieldType: Int) {
        when (fieldType) {
            1 -> {
                changedField = "title"
                openEditText("title", challengeDetail?.title, 1)
            }
            2 -> {
                changedField = "description"
                openEditText("description", challengeDetail?.description, 2)
            }
            8 -> openEditParticipants()
            4 -> openStartDateTimePicker()
            5 -> {
                openDueDateTimePicker()
            }
        }
    }

    /**
     * Works in two steps: the date dialog writes year, month and day into updatedStartDate, then
     * opens a time dialog that adds hour and minute and submits code 4. Both dialogs are seeded
     * from startDateCalendar, which is reset from the stored start date first.
     */
    private fun openStartDateTimePicker() {
        resetStartDateCalendar()
        val startTimePickerListener =
            TimePickerDialog.OnTimeSetListener { view: TimePickerDialog, hourOfDay: Int, minute: Int, _: Int ->
            if(view.isVisible){
                updatedStartDate.set(Calendar.HOUR_OF_DAY, hourOfDay)
                updatedStartDate.set(Calendar.MINUTE, minute)

                updateRequest = ChallengeUpdateRequest(requestCode = 4, updatedStartDate = updatedStartDate.timeInMillis)
                // Marks that a start date now exists, so validateDates does not refuse the request
                // for a missing start date.
                hasStartDateChange(true)
                submitUpdate()
            }
        }

        val datePickerListener =
            DatePickerDialog.OnDateSetListener { view: DatePicker, year: Int, month: Int, dayOfMonth: Int ->
                if (view.isShown) {
                    updatedStartDate.set(Calendar.YEAR, year)
                    updatedStartDate.set(Calendar.MONTH, month)
                    updatedStartDate.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                    val timePickerDialog = createTimePickerDialog(
                        this@ChallengeDetailActivity, startDateCalendar,
                        startTimePickerListener
                    )
                    timePickerDialog?.show(supportFragmentManager, "StartTime")
                }
            }

        val startDatePickerDialog =
            createDatePickerDialog(startDateCalendar, datePickerListener)
        val now = Calendar.getInstance()
        // Days before today cannot be chosen; an earlier time today can still be picked, and
        // validateDates accepts it up to 30 minutes back.
        startDatePickerDialog?.datePicker?.let { it.setMinDateFromCalendar(now) }
        startDatePickerDialog?.show()

    }

    /**
     * The extend flag is copied into a local and cleared at once, so cancelling the dialogs leaves
     * it false. Example: the extend item sets it true, the local keeps true and the field becomes
     * false; once date and time are picked the field is true only during submitUpdate, so
     * validateDates runs the due-date rules, and then it is false again.
     */
    private fun openDueDateTimePicker() {
        resetDueDateCalendar()
        val extendingDueDate = isExtendingDueDate
        isExtendingDueDate = false
        val endTimePickerListener =
            TimePickerDialog.OnTimeSetListener { view: TimePickerDialog, hourOfDay: Int, minute: Int, _: Int ->
            if(view.isVisible){
                updatedEndDate.set(Calendar.HOUR_OF_DAY, hourOfDay)
                updatedEndDate.set(Calendar.MINUTE, minute)
                updateRequest = ChallengeUpdateRequest(requestCode = 5, updatedEndDate = updatedEndDate.timeInMillis)
                hasEndDateChange(true)
                isExtendingDueDate = extendingDueDate
                submitUpdate()
                isExtendingDueDate = false
            }
        }

        val datePickerListener =
            DatePickerDialog.OnDateSetListener { view: DatePicker, year: Int, month: Int, dayOfMonth: Int ->
                if (view.isShown) {
                    updatedEndDate.set(Calendar.YEAR, year)
                    updatedEndDate.set(Calendar.MONTH, month)
                    updatedEndDate.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                    val timePickerDialog = createTimePickerDialog(this@ChallengeDetailActivity, dueDateCalendar,
                        endTimePickerListener)
                    timePickerDialog?.show(supportFragmentManager, "DueTime")
                }
            }
        val endDatePickerDialog = createDatePickerDialog(dueDateCalendar, datePickerListener)
        // The earliest selectable day is the later of now and the stored start date; with a stored
        // start next Monday, every day before Monday is disabled.
        var minDate = Calendar.getInstance()
        if(startDateCalendar.timeInMillis > minDate.timeInMillis)
            minDate = startDateCalendar
        endDatePickerDialog?.datePicker?.let { it.setMinDateFromCalendar(minDate) }
        endDatePickerDialog?.show()
    }


    /**
     * Plain setters; the flags they write are read by validateDates and rewritten by every bind
     * and reset of the dates.
     */
    private fun hasStartDateChange (hasStartDate: Boolean){
        this.hasStartDate = hasStartDate
    }
    private fun hasEndDateChange (hasEndDate: Boolean){
        this.hasEndDate = hasEndDate
    }

    /**
     * Reload after a change made elsewhere: logs the reason, hides the empty view and marks the
     * call as a refresh, so a failure shows a snackbar instead of the empty view.
     */
    private fun refreshFromSwipe(source: String) {
        logError(TAG, source, "SwipeToRefresh", lifecycle.currentState)
        layout_empty_challenge_detail_view.visibility = View.GONE
        callSource = "SwipeToRefresh"
        viewModel.setChallengeId(challengeId)
    }

    /**
     * Called after rejected due-date input: puts updatedEndDate back to the stored end date, or
     * now, and sets hasEndDate from whether an end date is stored.
     */
    private fun resetEndDate() {
        resetEndDateCalendar()
        val endDate = challengeDetail?.endDate
        hasEndDate = endDate != null
        isExtendingDueDate = false

    }

    /**
     * Called after rejected start-date input: puts updatedStartDate back to the stored start date,
     * or now, and sets hasStartDate from whether a start date is stored.
     */
    private fun resetStartDate() {
        resetUpdatedStartDate()
        val startDate = challengeDetail?.startDate
        if(startDate != null){
            hasStartDateChange(true)
        } else {
            hasStartDateChange(false)
        }
    }

    /**
     * Registers the single observer on challengeData with the activity lifecycle, so the first
     * load and every reload pass through this block. The view model's base detail is replaced by a
     * clone of each reply's object before the status is checked.
     */
    private fun fetchDetail() {
        snackbar?.let{
            dismissSnackbar(it)
           }

        logError(TAG, "GET DETAIL", this@ChallengeDetailActivity.callSource, lifecycle.currentState)
        layout_empty_challenge_detail_view.visibility = View.GONE
        viewModel.challengeData.observe(this, { obsResponse: Resource<ChallengeDetailResponse>? ->
            hideLoading()
            viewModel.setBaseDetail(viewModel.cloneDetail(obsResponse?.data?.responseObject) as ChallengeDetailRO?)
            progress_bar_challenge_detail.visibility = View.GONE
            if (stor_challenge_detail.isRefreshing) {
                stor_challenge_detail.isRefreshing = false
            }
            logError(TAG, "GET DETAIL", "statusCode: ${obsResponse?.data?.status?.code} ${this@ChallengeDetailActivity.callSource}", lifecycle.currentState)
            if (obsResponse != null && !obsResponse.isError) {
                val statusCode = obsResponse.data?.status?.code
                // Status code 1000 is the only success; on it the detail is stored and the whole
                // screen, the click handlers, the menu and the Chathum fragment are bound again.
                if (statusCode != null && statusCode == 1000) {
                    // Swipe-to-refresh starts disabled and is enabled by the first successful
                    // initial load.
                    if (callSource == "GetInitialData") {
                        stor_challenge_detail.isEnabled = true
                    }
                    sv_root_challenge_detail.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
                    sv_root_challenge_detail.visibility = View.VISIBLE
                    challengeDetail = obsResponse.data?.responseObject
                    bindChallenge()
                    bindClickHandlers()
                    updateMenuVisibility()
                    setupChathum()
                } else {
                    // Server-side failure: the first load shows the server's message in the empty
                    // view with retry; later loads show it in a snackbar tagged "fetchList".
                    if (callSource == "GetInitialData") {
                        showEmptyView(emptyView = layout_empty_challenge_detail_view, message = obsResponse.data?.status?.desc, showRetry = true)
                    } else {
                        val errorMessage = obsResponse.data?.status?.desc ?: getString(R.string.something_went_wrong)
                        snackbar = showSnackbar(stor_challenge_detail, message = errorMessage, showRetry = true, tag = "fetchList")
                    }
                }
            } else {
                // No reply or a transport error: the same split between empty view and snackbar,
                // with default texts.
                if (callSource == "GetInitialData") {
                    showEmptyView(emptyView = layout_empty_challenge_detail_view)
                } else {
                    snackbar = showSnackbar(stor_challenge_detail, tag = "fetchList")
                }
            }
        })
    }

    /**
     * Handles replies to viewModel.applyUpdate. On status 1000 the view model's edited detail
     * becomes the base and applyUpdate copies the request into challengeDetail. The reply is then
     * routed by requestCode: the dialogs for 1, 2, 3 and 8 show it themselves, 4 and 5 rebind the
     * stored date on failure, and the other codes show a snackbar.
     */
    private fun observeDetailChanges() {
        snackbar?.let {
            dismissSnackbar(it)
        }
        if (snackbar?.isShown == true) {
            snackbar?.dismiss()
        }
        viewModel.detailData.observe(this, { obsResponse: Resource<ChallengeDetailResponse>? ->
            val statusCode = obsResponse?.data?.status?.code
            val statusDesc = obsResponse?.data?.status?.desc
            hideLoading()
            if (statusCode != null && statusCode == 1000) {
                viewModel.setBaseDetail(viewModel.editedDetail)
                applyUpdate()
            }
            when (updateRequest.requestCode) {
                1, 2 -> editTextFragment.showError(obsResponse?.isError, statusCode, statusDesc)
                3 -> attachmentListFragment.onTaskUpdated(obsResponse?.isError, statusCode, statusDesc)
                // A reply without a transport error but with a status other than 1000 gets a retry
                // snackbar with the server text; a transport error gets a default snackbar. In
                // both cases the start date view and both start calendars go back to the stored
                // value.
                4 -> if (obsResponse != null && !obsResponse.isError) {
                    if (statusCode != 1000) {
                        bindStartDate(challengeDetail?.startDate)
                        snackbar = showSnackbar(root_challenge_detail, message = statusDesc, duration = 0, showRetry = true, tag = "update")
                    }
                } else {
                    bindStartDate(challengeDetail?.startDate)
                    snackbar = showSnackbar(root_challenge_detail, duration = 0, tag = "update")
                }
                5 -> if (obsResponse != null && !obsResponse.isError) {
                    if (statusCode != 1000) {
                        bindDueDate(challengeDetail?.status, challengeDetail?.endDate)
                        snackbar = showSnackbar(root_challenge_detail, message = statusDesc, duration = 0, showRetry = true, tag = "update")
                    }
                } else {
                    bindDueDate(challengeDetail?.status, challengeDetail?.endDate)
                    snackbar = showSnackbar(root_challenge_detail, duration = 0, tag = "update")
                }
                8 -> editParticipantsFragment?.handleResponse(obsResponse?.isError, statusCode, statusDesc)
                else -> if (obsResponse != null && !obsResponse.isError) {
                    if (statusCode != 1000) {
                        snackbar = showSnackbar(root_challenge_detail, message = statusDesc, duration = 0, showRetry = true, tag = "update")
                    }
                } else {
                    snackbar = showSnackbar(root_challenge_detail, duration = 0, tag = "update")
                }
            }
        })
    }

    // Copies the accepted update into the shown challenge and the result handed back to the list
    private fun applyUpdate() {
        // Set for every applied code. Codes 2 and 3 set it back to its earlier value, so they do
        // not by themselves cause a result to be returned on back.
        val hadChanges = hasChanges
        hasChanges = true
        // Code 9, and any other code without a branch, leaves challengeDetail unchanged; only
        // hasChanges is set.
        when (updateRequest.requestCode) {
            1 -> {
                // Title changes also go into the list result and set createResult on the Chathum
                // view model.
                challengeDetail?.title = updateRequest.title
                bindTitle()
                updateRequestToList.title = challengeDetail?.title
                chathumViewModel.createResult.value = true
            }
            2 -> {
                challengeDetail?.description = updateRequest.description
                bindDescription()
                hasChanges = hadChanges
            }
            3 -> {
                challengeDetail?.attachments = updateRequest.attachmentList
                // The count is taken from the new list's size, and is 0 when the list is null.
                challengeDetail?.let { it.attachmentsCount = it.attachments?.size ?: 0 }
                bindAttachmentCount(challengeDetail?.attachmentsCount)
                hasChanges = hadChanges
            }
            4 -> {
                challengeDetail?.startDate = updateRequest.updatedStartDate
                bindStartDate(challengeDetail?.startDate)
                // A changed start date asks the caller to refresh its list.
                updateRequestToList.updatedStartDate = challengeDetail?.startDate
                updateRequestToList.isListRefreshRequired = true
            }
            5 -> {
                challengeDetail?.endDate = updateRequest.updatedEndDate
                bindDueDate(challengeDetail?.status, challengeDetail?.endDate)
                updateRequestToList.updatedEndDate = challengeDetail?.endDate
                // The due-date click is wired only when canEdit holds, which excludes CLOSED, so
                // this branch follows the extend menu item. Extending a closed challenge posts a
                // global challenge-list refresh, marks the result as not closed and leaves the
                // screen.
                if (challengeDetail?.status == "CLOSED") {
                    notificationServer.postNotification(
                        "GLOBAL_CHALLENGES_MODULE",
                        "GLOBAL_CHALLENGES_LIST_WORKFLOW",
                        actionType = "GLOBAL_NOTIFICATION_REFRESH"
                    )
                    updateRequestToList.isClosed = false
                    updateRequestToList.isListRefreshRequired = true
                    onBackPressed()
                }
            }
            6 -> {
                // Collaborators are stored as moderators; both collaborator lists are rebuilt and
                // the row is rebound here directly, not through configureRecyclerView, so no post,
                // layout-manager setup or calculateItemCount runs.
                challengeDetail?.moderators = updateRequest.collaborators
                collaboratorsList.clear()
                collaboratorItems.clear()
                challengeDetail?.moderators?.let {
                    for (moderator in it) {
                        collaboratorsList.add(
                            AssigneeResponseListItem(
                                name = moderator?.name,
                                profileImg = moderator?.profileImg,
                                userId = moderator?.userId,
                                selected = true
                            )
                        )
                    }
                }
                for (collaborator in collaboratorsList) {
                    collaboratorItems.add(
                        AssigneesItem(
                            userDetails = UserDetails(
                                collaborator.name,
                                collaborator.userId,
                                collaborator.profileImg,
                                collaborator.status
                            )
                        )
                    )
                }
                collaboratorsItemLayout.bindViews(
                    rv_challenge_detail_collaborator,
                    image_create_one_item_fl,
                    rv_challenge_detail_collaborator,
                    collaboratorItems
                )
                collaboratorsItemLayout.setupAdapter()
                updateRequestToList.isListRefreshRequired = true
            }
            7 -> {
                // Participants from the people picker replace the invitees, and bindInvitees
                // redraws the row.
                challengeDetail?.invitees = updateRequest.participants
                bindInvitees()
                updateRequestToList.participants = challengeDetail?.invitees
                updateRequestToList.isListRefreshRequired = true
            }
            8 -> {
                // The edit dialog can change both the type and the people. The lists are cleared
                // first; bindInviteeType refills them through bindInvitees unless the type is
                // "EVERYONE", in which case they stay empty.
                challengeDetail?.inviteeType = updateRequest.inviteeType
                challengeDetail?.invitees = updateRequest.participants
                participantsList.clear()
                participantItems.clear()
                bindInviteeType()
                updateRequestToList.participants = challengeDetail?.invitees
                updateRequestToList.inviteeType = challengeDetail?.inviteeType
                updateRequestToList.isListRefreshRequired = true
            }
        }
    }

    /**
     * Runs only with the "ENABLE_CHATHUM" entitlement, and the fragment is replaced on every
     * successful load. Its event listener builds the participant map: "EVERYONE" maps to an empty
     * list, while any other type maps "USER" to the invitee ids followed by the moderator ids;
     * that map, the creator and the title then go to prepareRequest.
     */
    private fun setupChathum() {
        if (entitlements?.get("ENABLE_CHATHUM") == true) {
            val fragment = ChathumChannelCreateFragment.newInstance(challengeId, "IDEA_BOARD")
            fragment?.let { chatInstance ->
                replaceFragment(
                    fragment = chatInstance,
                    frameId = R.id.frame_chat_open,
                    tag = "ChathumChannelCreateFragment", addToBackStack = false
                )
            }
            fragment?.setNoArgumentEventListener {
                val invitees = HashMap<String, List<Long>>()
                val userList = ArrayList<Long>()
                when (challengeDetail?.inviteeType) {
                    "EVERYONE" -> invitees["EVERYONE"] = userList
                    else -> {
                        challengeDetail?.invitees?.forEach { user ->
                            user?.userId?.let { userList.add(it.toLong()) }
                        }
                        challengeDetail?.moderators?.forEach{ moderator ->
                            moderator?.userId?.let { userList.add(it.toLong()) }
                        }
                        invitees["USER"] = userList
                    }
                }
                // The channel name falls back to an empty string when the title is null.
                chathumViewModel.prepareRequest(entityId = challengeId, entityType = "IDEA_BOARD", createdBy = challengeDetail?.creator?.userId, channelName = challengeDetail?.title ?: "", description = "", applicableTypeToParticipantMap = invitees)
            } // fragment callback lambda
        } // if chathum enabled
    }

    /**
     * Quick-profile links are set only when the creator has a user id; a missing creation date
     * shows a long dash instead.
     */
    private fun bindCreator(
        creator: Creator?,
        createdDate: Long?
    ) {
        creator?.userId?.let {
            img_challenge_detail_creator_profile.setQuickProfileIdForImage(it.toLong(), this)
            tv_challenge_detail_creator_profile.setQuickProfileIdForText(it.toLong(), this)
        }
        img_challenge_detail_creator_profile.bindUserProfile(creator?.profileImg, creator?.name, helper)
        tv_challenge_detail_creator_profile.text = creator?.name ?: getString(R.string.empty_string)
        if (createdDate != null) {
            tv_challenge_details_created_on_value.text = helper.formatDate(createdDate)
        } else {
            tv_challenge_details_created_on_value.text = resources.getString(R.string.long_dash)
        }
    }

    /**
     * Starts disabled until the first successful load enables it. A pull reloads both the detail
     * and the anchor task list and marks later failures as refresh failures.
     */
    private fun setupSwipeRefresh() {
        stor_challenge_detail.isEnabled = false
        stor_challenge_detail.setColorSchemeResources(R.color.colorAccent)
        stor_challenge_detail.setOnRefreshListener {
            layout_empty_challenge_detail_view.visibility = View.GONE
            callSource = "SwipeToRefresh"
            viewModel.setChallengeId(challengeId)
            anchorTaskListFragment.reload()
        }
    }

    /**
     * Runs after each successful load. Attachments, posted ideas and shortlisted ideas open for
     * everyone; title, description and due date are editable only when canEdit holds; the
     * participant edit icon needs only hasAccess.
     */
    private fun bindClickHandlers() {
        ll_attachments.setOnClickListener {
            trackEvent("challenge_action", "attachment_open", "Challenge")
                    if (canManageAttachments()) {
                        openAttachments(0)
                    } else {
                        openAttachments(1)
                    }
        }

        ll_idea_posted.setOnClickListener {
            trackEvent("challenge_action", "idea_posted_click", "Challenge")
                    openIdeaListScreen(challengeId, false)
        }

        ll_idea_shortlisted.setOnClickListener {
            trackEvent("challenge_action", "idea_shortlist_click", "Challenge")
                    openIdeaListScreen(challengeId, true)
        }

        if (canEdit()) {
            tv_challenge_details_title.setOnClickListener {
                onEditClicked(1)
            }
            tv_challenge_details_description.setOnClickListener {
                onEditClicked(2)
            }
            tv_challenge_details_due_on_value.setOnClickListener {
                isExtendingDueDate  = true
                onEditClicked(5)
            }
        } else {
            tv_challenge_details_title.isClickable = false
            tv_challenge_details_description.isClickable = false
            tv_challenge_details_due_on_value.isClickable = false
        }

        // The start date can only be changed while the challenge is scheduled
        if(canEdit()){
            if(challengeDetail?.status == "SCHEDULED") {
                tv_challenge_details_start_on_value.setOnClickListener {
                    onEditClicked(4)
                }
            } else {
                tv_challenge_details_start_on_value.isClickable = false
            }
        } else {
            tv_challenge_details_start_on_value.isClickable = false
        }

        if(hasAccess()) {
            img_challenge_detail_edit_everyone_in_org.setOnClickListener {
                onEditClicked(8)
            }
        } else {
            img_challenge_detail_edit_everyone_in_org.isClickable = false
        }
    }

    /**
     * True only when the loaded detail says so, and false before the first load.
     */
    private fun hasAccess () : Boolean{
        return challengeDetail?.hasAccess == true
    }

    /**
     * Every request passes validateDates, not only date changes; on refusal a toast is shown, the
     * picked date is reset, and nothing is sent and no loading is shown.
     */
    private fun submitUpdate() {
        val isValidRequest = validateDates()
        if (!isValidRequest)
            return
        showLoading()
        viewModel.applyUpdate(updateRequest)
    }

    /**
     * Start rules apply whenever a status is known: outside "DRAFT" a start date is required, and
     * a "SCHEDULED" start may lie at most 30 minutes in the past. Due rules apply only during an
     * extend or due-date edit with both dates present. A start failure still runs the due checks,
     * while a due failure returns at once.
     */
    private fun validateDates(): Boolean {
        var isValidRequest = true
        val currentDate = Calendar.getInstance()

        if (challengeDetail?.status != null) {
            // This check runs for any request; for example, a title edit on an active challenge
            // with no stored start date is refused.
            if (challengeDetail?.status != "DRAFT" && !hasStartDate) {
                Toast.makeText(this, getString(R.string.error_challenge_empty_start_date), Toast.LENGTH_LONG).show()
                resetStartDate()
                isValidRequest = false
            }

            // A scheduled start may lie at most 30 minutes in the past
            if(challengeDetail?.status == "SCHEDULED" && hasStartDate && (currentDate.timeInMillis > updatedStartDate.timeInMillis)){
                // Example: at 10:00 a picked 09:40 is 20 minutes back and accepted; 09:20 is 40
                // minutes back, over 30 * 60 * 1000 ms, and refused.
                val maxDiff = 30
                val startDiff = currentDate.timeInMillis - updatedStartDate.timeInMillis
                if(startDiff > (maxDiff * 60 * 1000)) {
                    Toast.makeText(this, getString(R.string.error_challenge_start_date_wrong), Toast.LENGTH_LONG).show()
                    resetStartDate()
                    isValidRequest = false
                }
            }
        }


        if(isExtendingDueDate) {
            // afterDate is the later of the picked start and now; the identity check below uses it
            // to choose between the before-start and the before-now message.
            val afterDate: Calendar =
                if(this@ChallengeDetailActivity.updatedStartDate.timeInMillis > currentDate.timeInMillis){
                    updatedStartDate
                } else {
                    currentDate
                }

            if (hasStartDate && hasEndDate) {
                // Calendar is Comparable, so < compares the instants. Example: start tomorrow
                // 14:00 with end tomorrow 13:00 gives the before-start message.
                if (updatedEndDate < afterDate) {
                    if (afterDate === updatedStartDate) {
                        Toast.makeText(this, getString(R.string.error_challenge_due_date_before_start_date), Toast.LENGTH_LONG).show()
                    } else {
                        Toast.makeText(this, getString(R.string.error_challenge_due_date_before_current_date), Toast.LENGTH_LONG).show()
                    }
                    resetEndDate()
                    return false
                }
                // The end date must be at least one hour after the later of start date and now
                val minHoursInMillis: Long = 60 * 60 * 1000L
                // Example: start tomorrow 14:00 and end tomorrow 14:30 give 30 minutes, under one
                // hour, so the end is refused; an end of 15:00 passes.
                val diff = updatedEndDate.timeInMillis - afterDate.timeInMillis
                if (diff < minHoursInMillis) {
                    Toast.makeText(this, getString(R.string.error_challenge_due_date_less_one_hour), Toast.LENGTH_LONG).show()
                    resetEndDate()
                    return false
                }
            }
        }
        return isValidRequest
    }

    /**
     * Each call observes a fresh reply with the activity lifecycle. Status 1000 closes the
     * challenge locally; a server failure shows its text with a "close" retry, and a transport
     * failure shows a default snackbar with the same tag.
     */
    private fun closeChallengeApi() {
        snackbar?.let{
            dismissSnackbar(it)
        }
        showLoading()
        viewModel.closeChallenge(challengeId).observe(this, { obsResponse: Resource<CommonResponse>? ->
            hideLoading()
            if (obsResponse != null && !obsResponse.isError) {
                val statusCode = obsResponse.data?.status?.code
                if (statusCode != null && statusCode == 1000) {
                  closeChallenge()
                } else {
                    snackbar = showSnackbar(
                        root_challenge_detail,
                        message = obsResponse.data?.status?.desc,
                        showRetry = true,
                        tag = "close"
                    )
                }
            } else {
                snackbar = showSnackbar(root_challenge_detail, tag = "close")
            }
        })
    }

    /**
     * Same pattern as closing, with the "delete" retry tag and deleteChallenge on success.
     */
    private fun deleteChallengeApi() {
        snackbar?.let{
            dismissSnackbar(it)
        }
        showLoading()
        viewModel.deleteChallenge(challengeId).observe(this, { obsResponse: Resource<CommonResponse>? ->
            hideLoading()
            if (obsResponse != null && !obsResponse.isError) {
                val statusCode = obsResponse.data?.status?.code
                if (statusCode != null && statusCode == 1000) {
                    deleteChallenge()
                } else {
                    snackbar = showSnackbar(
                        root_challenge_detail,
                        message = obsResponse.data?.status?.desc,
                        showRetry = true,
                        tag = "delete"
                    )
                }
            } else {
                snackbar = showSnackbar(root_challenge_detail, tag = "delete")
            }
        })
    }

    /**
     * Marks the result as closed and needing a list refresh, posts a global challenge-list refresh
     * and leaves; onBackPressed attaches the result only when no fragment is on the back stack.
     */
    private fun closeChallenge() {
        hasChanges = true
        updateRequestToList.isClosed = true
        updateRequestToList.isListRefreshRequired = true
        notificationServer.postNotification(
            "GLOBAL_CHALLENGES_MODULE",
            "GLOBAL_CHALLENGES_LIST_WORKFLOW",
            actionType = "GLOBAL_NOTIFICATION_REFRESH"
        )
        onBackPressed()
    }
    /**
     * Deletion only sets isDeleted on the result; no list-refresh flag is set and no notification
     * is posted here.
     */
    private fun deleteChallenge() {
        hasChanges = true
        updateRequestToList.isDeleted = true
        onBackPressed()
    }

    /**
     * The dialog cannot be cancelled by tapping outside it; only the positive button calls the
     * close API.
     */
    private fun confirmClose(){
        MaterialDialog(this).show {
            message(text = getString(R.string.challenge_close_confirmation, challengeDetail?.title))
            cancelable(false)
            positiveButton(R.string.close) {
                closeChallengeApi()
                this.dismiss()
            }
            negativeButton(R.string.cancel) {
            }

        }
    }

    /**
     * Same confirmation pattern as closing; only the positive button calls the delete API.
     */
    private fun confirmDelete(){
        MaterialDialog(this).show {
            message(text = getString(R.string.challenge_delete_confirmation, challengeDetail?.title))
            cancelable(false)
            positiveButton(R.string.delete) {
                deleteChallengeApi()
                this.dismiss()
            }
            negativeButton(R.string.cancel) {
            }

        }
    }

    /**
     * Sends the opposite of the current pin state. On status 1000 the new state is stored, a
     * global pinned-list refresh is posted and the icon is redrawn; failures show a snackbar
     * tagged "ACTION_PIN_ITEM".
     */
    private fun togglePin(itemId: Long){
        snackbar?.let{
            dismissSnackbar(it)
        }
        showLoading()
        // Computed before the call, so the value stored on success is the one that was sent.
        val pin = !isPinned()
        viewModel.updateChallenge(itemId, pin).observe(this, { obsResponse: Resource<UpdateApiResponse> ->
            hideLoading()
            if (!obsResponse.isError) {
                val statusCode = obsResponse.data?.status?.code
                if (statusCode != null && statusCode == 1000) {
                    challengeDetail?.isPinned = pin
                    notificationServer.postNotification(
                        "GLOBAL_PINNED_MODULE",
                        "GLOBAL_PINNED_LIST_WORKFLOW",
                        actionType = "GLOBAL_NOTIFICATION_REFRESH"
                    )
                    refreshPinState()
                } else {
                    snackbar = showSnackbar(stor_challenge_detail, message = obsResponse.data?.status?.desc, duration = -1, showRetry = true, tag = "ACTION_PIN_ITEM")
                }
            } else {
                snackbar = showSnackbar(stor_challenge_detail, duration = -1, tag = "ACTION_PIN_ITEM")
            }
        })
    }

    private fun isPinned() : Boolean {
        return challengeDetail?.isPinned == true
    }

    private fun refreshPinState () {
        if (challengeDetail?.isPinned == true) {
            iv_pin.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_pinned_item))
        } else {
            iv_pin.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_pin_item))
        }
    }

    /**
     * Called on every successful load; the click uses the detail's own id rather than challengeId.
     */
    private fun setupPin() {
        refreshPinState()
        iv_pin.setOnClickListener {
            challengeDetail?.id?.let { togglePin(it.toLong()) }
        }
    }

    /**
     * Runs only when a detail is loaded; bindInviteeType and bindCollaborators also refill the
     * picker lists used by the people picker and the edit dialog.
     */
    private fun bindChallenge() {
        challengeDetail?.let { detail ->
            bindTitle()
            bindDescription()
            bindAttachmentCount(detail.attachmentsCount)
            bindIdeasPostedCount(detail.totalIdeaCount)
            bindShortlistedCount(detail.shortlistedIdeaCount)
            bindInviteeType()
            bindCollaborators()
            bindStartDate(detail.startDate)
            bindDueDate(detail.status, detail.endDate)
            bindCreator(detail.creator, detail.createdOn)
            bindDisplayOnIdeaBoard()
            setupPin()
        }
    }

    /**
     * A null title is shown as an empty clickable field to editors and hidden for everyone else;
     * the tracking event fires on that empty-field path.
     */
    private fun bindTitle() {
        if (challengeDetail?.title != null) {
            tv_challenge_details_title.visibility = View.VISIBLE
            tv_challenge_details_title.text = challengeDetail?.title
        } else if(canEdit()) {
            trackEvent("challenge_action", "challenge_edit", "Challenge")
            tv_challenge_details_title.visibility = View.VISIBLE
            tv_challenge_details_title.text = null
        } else {
            tv_challenge_details_title.visibility = View.GONE
        }
    }

    /**
     * Blank descriptions count as missing, unlike the title, which only checks for null.
     */
    private fun bindDescription() {
        if (!challengeDetail?.description.isNullOrBlank()) {
            tv_challenge_details_description.visibility = View.VISIBLE
            tv_challenge_details_description.text = challengeDetail?.description
        } else if(canEdit()) {
            trackEvent("challenge_action", "challenge_edit", "Challenge")
            tv_challenge_details_description.visibility = View.VISIBLE
            tv_challenge_details_description.text = null
        } else {
            tv_challenge_details_description.visibility = View.GONE
        }
    }

    /**
     * The label uses completed_on for CLOSED and ends_on otherwise. hasEndDate follows the date
     * argument, while both end calendars are reset from challengeDetail.endDate.
     */
    private fun bindDueDate(status: String?, date: Long?) {
        if(status == "CLOSED"){
            tv_challenge_details_due_on_label.text = getString(R.string.completed_on)
        } else {
            tv_challenge_details_due_on_label.text = getString(R.string.ends_on)

        }
        if(date != null){
            hasEndDateChange(true)
            tv_challenge_details_due_on_value.text = helper.formatDate(date)
        } else {
            hasEndDateChange(false)
            tv_challenge_details_due_on_value.text = resources.getString(R.string.na)
        }
        resetDueDateCalendar()
        resetEndDateCalendar()
    }

    /**
     * Also used to undo a refused or failed start-date pick, since it resets both start calendars
     * from the stored date.
     */
    private fun bindStartDate(date: Long?) {
        if(date != null){
            hasStartDateChange(true)
            tv_challenge_details_start_on_value.text = helper.formatDate(date)
        } else {
            hasStartDateChange(false)
            tv_challenge_details_start_on_value.text = resources.getString(R.string.na)
        }
        resetStartDateCalendar()
        resetUpdatedStartDate()
    }

    /**
     * The count picks the plural form and fills the text; a null count is treated as 0.
     */
    private fun bindAttachmentCount(count: Int?) {
        tv_attachment_count.text = resources.getQuantityString(R.plurals.count_attachment, count ?: 0, count ?: 0)
    }

    private fun bindIdeasPostedCount(count: Int?) {
        tv_ideas_posted_count.text = resources.getQuantityString(R.plurals.count_ideas_posted, count ?: 0, count ?: 0)
    }

    private fun bindShortlistedCount(count: Int?) {
        tv_ideas_shortlisted_count.text = resources.getQuantityString(R.plurals.count_ideas_shortlisted , count  ?: 0, count  ?: 0)

    }

    /**
     * Recomputes one item's visibility, then shows the overflow item when any of the four is
     * visible. Example: a closed challenge seen by a manager with access hides post idea and close
     * but shows delete and extend, so the overflow stays visible.
     */
    private fun updateMenuItem(itemId: Int) {
        val menu: MenuItem = toolbar.menu.findItem(R.id.action_more)
        val closeChallenge: MenuItem = toolbar.menu.findItem(R.id.action_close_challenge)
        val startOngoing: MenuItem = toolbar.menu.findItem(R.id.action_post_idea)
        val deleteChallenge: MenuItem = toolbar.menu.findItem(R.id.action_delete)
        val extendChallenge: MenuItem = toolbar.menu.findItem(R.id.action_extend_challenge)


        when (itemId) {
            R.id.action_post_idea -> {
                startOngoing.isVisible = canPostIdea()
            }
            R.id.action_extend_challenge -> {
                extendChallenge.isVisible = canExtendChallenge()
            }
            R.id.action_close_challenge -> {
                closeChallenge.isVisible = canCloseChallenge()
            }
            R.id.action_delete -> {
                deleteChallenge.isVisible = canDeleteChallenge()
            }
        }
        menu.isVisible = deleteChallenge.isVisible ||
                closeChallenge.isVisible ||
                startOngoing.isVisible ||
                extendChallenge.isVisible

    }

    /**
     * After the four calls every item reflects the current detail, and the overflow its combined
     * state.
     */
    private fun updateMenuVisibility() {
        updateMenuItem(R.id.action_close_challenge)
        updateMenuItem(R.id.action_post_idea)
        updateMenuItem(R.id.action_delete)
        updateMenuItem(R.id.action_extend_challenge)
    }

    private fun canCloseChallenge(): Boolean {
        // Closing is offered only to editors of an ACTIVE challenge.
        return canEdit() && challengeDetail?.status == "ACTIVE"
    }

    private fun canDeleteChallenge(): Boolean {
        return helper.canManageIdeaBoard() && hasAccess()
    }

    /**
     * Extending needs a closed challenge while canEdit needs an open one, so the two never both
     * hold.
     */
    private fun canExtendChallenge(): Boolean {
        return challengeDetail?.hasAccess == true && helper.canManageIdeaBoard() && isClosed()
    }

    /**
     * Posting ideas needs no access rights, only an ACTIVE status and membership.
     */
    private fun canPostIdea(): Boolean {
        return challengeDetail?.status == "ACTIVE" &&
                challengeDetail?.isMember == true
    }

    private fun isClosed():Boolean{
        return challengeDetail?.status == "CLOSED"
    }

    /**
     * Editing requires an open challenge, access to it and helper.canManageIdeaBoard().
     */
    private fun canEdit (): Boolean {
        return !isClosed() && challengeDetail?.hasAccess == true && helper.canManageIdeaBoard()
    }

    private fun canManageAttachments(): Boolean {
        return canEdit()
    }

    /**
     * Unlike canEdit this ignores the status, so the participant edit icon and the editor picker
     * type stay available on closed challenges.
     */
    private fun canEditChallenge():Boolean{
        return hasAccess() && helper.canManageIdeaBoard()
    }

    /**
     * Turns the people-picker reply into an update: participants go out as code 7 and
     * collaborators as code 6, and a null reply sends an empty list. The matching avatar items are
     * cleared now and rebuilt by applyUpdate or the next load.
     */
    private fun handleAssigneeSelection(result: List<AssigneeResponseListItem?>?) {
        when (listType) {
            "filterTypeCreator" -> {
                val participants = mutableListOf<Creator>()
                participantItems.clear()
                result?.forEach{
                    participants.add(Creator(it?.name, it?.timeZone, it?.locale, it?.userId, it?.email, it?.status, profileImg = it?.profileImg))
                }
                updateRequest =
                    ChallengeUpdateRequest(requestCode = 7, participants = participants)
            }
            "filterTypeAssignee" -> {
                val collaborators = mutableListOf<Creator>()
                collaboratorItems.clear()
                result?.forEach {
                    collaborators.add(Creator(it?.name, it?.timeZone, it?.locale, it?.userId, it?.email, it?.status, profileImg = it?.profileImg))
                }
                updateRequest = ChallengeUpdateRequest(requestCode = 6, collaborators = collaborators)
            }
        }
        submitUpdate()
    }

    /**
     * With a null inviteeType only the edit icon is updated. For "EVERYONE" the person row is
     * hidden; otherwise the everyone text is made INVISIBLE, keeping its space, and bindInvitees
     * draws the row.
     */
    private fun bindInviteeType() {
        challengeDetail?.inviteeType?.let { inviteeType ->
            if (inviteeType == "EVERYONE") {
                tv_challenge_detail_participants_label.visibility = View.VISIBLE
                tv_challenge_detail_everyone_in_org.visibility = View.VISIBLE
                img_challenge_detail_everyone_in_org.visibility = View.VISIBLE
                rv_challenge_detail_participants.visibility = View.GONE
            } else {
                img_challenge_detail_everyone_in_org.visibility = View.GONE
                tv_challenge_detail_everyone_in_org.visibility = View.INVISIBLE
                bindInvitees()
            }
        }
        img_challenge_detail_edit_everyone_in_org.visibility = if (canEditChallenge()) View.VISIBLE else View.GONE
    }

    /**
     * The row is hidden only when the viewer cannot manage and the invitee list is empty; managers
     * always see it. Configuration is deferred with nested post calls, so it runs on the UI thread
     * after the current binding finishes.
     */
    private fun bindInvitees(){
        val canHide =  (!hasAccess()
                || !helper.canManageIdeaBoard()) &&
                challengeDetail?.invitees?.isEmpty() == true
        if (canHide) {
            rv_challenge_detail_participants.visibility = View.GONE
            tv_challenge_detail_participants_label.visibility = View.GONE
        } else {
            rv_challenge_detail_participants.visibility = View.VISIBLE
            tv_challenge_detail_participants_label.visibility = View.VISIBLE
            bindParticipants()
            rv_challenge_detail_participants.post{
                image_create_one_item_fl.post{
                    configureRecyclerView(rv_challenge_detail_participants, image_create_one_item_fl, participantItems, participantsItemLayout)
                }
            }
        }
    }

    /**
     * Rebuilds both participant lists from the invitees: the picker list marks everyone selected,
     * and the avatar items copy name, id, image and status.
     */
    private fun bindParticipants() {
        participantsList.clear()
        participantItems.clear()
        challengeDetail?.invitees?.let {
            for (invitee in it) {
                participantsList.add(
                    AssigneeResponseListItem(
                        name = invitee?.name,
                        profileImg = invitee?.profileImg,
                        userId = invitee?.userId,
                        selected = true
                    )
                )
            }
        }

        for (participant in participantsList) {
            participantItems.add(
                AssigneesItem(
                    userDetails = UserDetails(
                        participant.name,
                        participant.userId,
                        participant.profileImg,
                        participant.status
                    )
                )
            )
        }
    }

    /**
     * Same visibility rule and two-list rebuild as for participants, using the moderators as
     * collaborators.
     */
    private fun bindCollaborators() {
        val canHide =  (!hasAccess()
                || !helper.canManageIdeaBoard())
                && challengeDetail?.moderators?.isEmpty() == true

        if (canHide) {
            rv_challenge_detail_collaborator.visibility = View.GONE
            tv_challenge_detail_collaborator_label.visibility = View.GONE
        } else {
            rv_challenge_detail_collaborator.visibility = View.VISIBLE
            tv_challenge_detail_collaborator_label.visibility = View.VISIBLE
            collaboratorsList.clear()
            collaboratorItems.clear()

            challengeDetail?.moderators?.let {
                for (moderator in it) {
                    collaboratorsList.add(
                        AssigneeResponseListItem(
                            name = moderator?.name,
                            profileImg = moderator?.profileImg,
                            userId = moderator?.userId,
                            selected = true
                        )
                    )
                }
            }

            for (collaborator in collaboratorsList) {
                collaboratorItems.add(
                    AssigneesItem(
                        userDetails = UserDetails(
                            collaborator.name,
                            collaborator.userId,
                            collaborator.profileImg,
                            collaborator.status
                        )
                    )
                )
            }

            rv_challenge_detail_collaborator.post {
                image_create_one_item_fl.post {
                    configureRecyclerView(rv_challenge_detail_collaborator, image_create_one_item_fl, collaboratorItems, collaboratorsItemLayout)
                }
            }
        }
    }

    /**
     * Editors see the yes and no radio buttons, each sending code 9 with its value; others see a
     * plain yes or no text, with the group kept INVISIBLE.
     */
    private fun bindDisplayOnIdeaBoard() {
        if (canEdit()) {
            tv_challenge_display_idea_on_board.text = getString(R.string.display_challenge_idea_on_board)
            rg_challenge_display_idea_on_board.visibility = View.VISIBLE
            tv_challenge_display_idea_on_board_rsp.visibility = View.INVISIBLE

            rb_challenge_display_idea_on_board_yes.isClickable = true
            rb_challenge_display_idea_on_board_no.isClickable = true
            if (challengeDetail?.displayOnIdeaBoard == true)
                rb_challenge_display_idea_on_board_yes.isChecked = true
            else
                rb_challenge_display_idea_on_board_no.isChecked = true

            rb_challenge_display_idea_on_board_yes.setOnClickListener {
                updateRequest = ChallengeUpdateRequest(requestCode = 9, displayOnIdeaBoard = true)
                submitUpdate()
            }

            rb_challenge_display_idea_on_board_no.setOnClickListener {
                updateRequest =
                    ChallengeUpdateRequest(requestCode = 9, displayOnIdeaBoard = false)
                submitUpdate()
            }
        } else {
            tv_challenge_display_idea_on_board.text = getString(R.string.display_challenge_idea_on_board_user)
            tv_challenge_display_idea_on_board_rsp.visibility = View.VISIBLE
            rg_challenge_display_idea_on_board.visibility = View.INVISIBLE

            if (challengeDetail?.displayOnIdeaBoard == true)
                tv_challenge_display_idea_on_board_rsp.text = getString(R.string.yes)
            else
                tv_challenge_display_idea_on_board_rsp.text = getString(R.string.no)
        }
    }

    /**
     * Sets a horizontal layout and binds the row. Type 2 for editors makes the picker return a
     * result; the clicked row is recognised by identity to set listType and pass the matching
     * picker list. The more indicator shows only for managers with access.
     */
    private fun configureRecyclerView(rv : RecyclerView, frameLayout: FrameLayout, items: List<AssigneesItem>,
                                      itemLayout: AvatarRowCalculator) {
        rv.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        itemLayout.bindViews(rv, frameLayout, rv, items)
        val type: Int = if (canEditChallenge()) {
            2
        } else {
            1
        }
        itemLayout.setAdapterDialogInterface {
            if (rv == rv_challenge_detail_participants) {
                listType = "filterTypeCreator"
                openPeoplePickerScreen(type, participantsList)
            } else {
                listType = "filterTypeAssignee"
                openPeoplePickerScreen(type, collaboratorsList)
            }
        }

        itemLayout.setShowMoreIndicator(hasAccess() && helper.canManageIdeaBoard())
        itemLayout.calculateItemCount()
        itemLayout.setupAdapter()
    }

    /**
     * Seeds the start pickers from the stored start date, or from the current time when none is
     * stored.
     */
    private fun resetStartDateCalendar() {
        startDateCalendar.timeInMillis =
            if (challengeDetail?.startDate != null) {
                challengeDetail?.startDate as Long
            } else {
                Calendar.getInstance().timeInMillis
            }
    }

    /**
     * This is the value validateDates compares, so it is reset from the stored start whenever a
     * pick is refused, fails or the date is rebound.
     */
    private fun resetUpdatedStartDate() {
        updatedStartDate.timeInMillis =
            if (challengeDetail?.startDate != null) {
                challengeDetail?.startDate as Long
            } else {
                Calendar.getInstance().timeInMillis
            }
    }

    /**
     * Same reset for updatedEndDate from the stored end date, used after refused input and on
     * every due-date bind.
     */
    private fun resetEndDateCalendar(){
        updatedEndDate.timeInMillis =
            if (challengeDetail?.endDate != null) {
                challengeDetail?.endDate as Long
            } else {
                Calendar.getInstance().timeInMillis
            }
    }

    /**
     * Seeds the due pickers and is reset on every due-date bind and before each picker opens.
     */
    private fun resetDueDateCalendar(){
        dueDateCalendar.timeInMillis =
            if (challengeDetail?.endDate != null) {
                challengeDetail?.endDate as Long
            } else {
                Calendar.getInstance().timeInMillis
            }
    }
}
