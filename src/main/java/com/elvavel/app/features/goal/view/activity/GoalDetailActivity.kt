/*
 * Shows one goal, whose id arrives in the launching intent. Binding waits until the goal-config
 * stream and the goal-detail stream from GoalDetailViewModel have both arrived. After that it
 * starts the owner-hierarchy check, the parent-goal load and the child-goal load as separate
 * view-model calls. Edit, delete, linked-goal, completion and achievement controls depend on
 * access rights, on whether the user is creator or owner, and on goal type. Any change sets
 * mHasChanged and fills mUpdateModel, which onBackPressed posts as a notification and returns as
 * the activity result. Failed calls show retry snackbars whose action tag is routed back through
 * onSnackbarRetryWithTag.
 */
package com.elvavel.app.features.goal.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.base.util.dismissSnackbar
import com.elvavel.app.base.util.UiExtensions.formatNumberTrimmed as formatNumber
import com.elvavel.app.base.util.UiExtensions.getUnitValue as getUnitLabel
import com.elvavel.app.base.util.isViewVisible
import com.elvavel.app.base.util.logEvent as logAction
import com.elvavel.app.base.util.logDebug as logScreenState
import com.elvavel.app.base.util.safeLet
import com.elvavel.app.base.util.UiExtensions.setQuickProfileIdForImage as setProfileImageClick
import com.elvavel.app.base.util.UiExtensions.setQuickProfileIdForText as setProfileNameClick
import com.elvavel.app.base.model.login.response.AccessRights
import com.elvavel.app.base.model.login.response.User
import com.elvavel.app.base.view.dialogfragment.EditDoubleDialogFragment
import com.elvavel.app.features.goal.model.childgoal.ChildGoalRO
import com.elvavel.app.features.goal.model.common.GoalConfigItem
import com.elvavel.app.features.goal.model.config.GoalConfigRO
import com.elvavel.app.features.goal.model.config.GoalConfigResponse
import com.elvavel.app.features.goal.model.deleterequest.DeleteGoalRequest
import com.elvavel.app.features.goal.model.goaldetail.AchievementModel
import com.elvavel.app.features.goal.model.goaldetail.GoalDetailResponse
import com.elvavel.app.features.goal.model.goaldetail.ResponseObject
import com.elvavel.app.features.goal.model.mygoalrespoonse.ContentItem
import com.elvavel.app.features.goal.model.update.GoalUpdateRequest
import com.elvavel.app.features.goal.model.update.GoalUpdateRequestToList
import com.elvavel.app.features.goal.view.dialogfragment.GoalCreateDialogFragment
import com.elvavel.app.features.goal.adapter.ChildGoalAdapter as ChildGoalsAdapter
import com.elvavel.app.di.providers3.GoalDetailViewModel
import com.elvavel.app.resource.BaseUrlProvider as ApiService
import com.elvavel.app.resource.Resource
import com.elvavel.app.preference.PreferenceStore as AppPreferenceStore
import com.elvavel.app.utils.AppDisplayHelper
import com.elvavel.app.utils.NonScrollableLayoutManager
import com.elvavel.app.utils.SpacingItemDecoration
import kotlinx.android.synthetic.main.activity_goal_detail.*
import timber.log.Timber
import java.util.Calendar
import java.util.TimeZone
import javax.inject.Inject

class GoalDetailActivity : BaseActivity("GoalDetailActivity") {

    /**
     * Read in onCreate to build the view model, so injection must happen before that point.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var apiService: ApiService


    /**
     * Source of the stored user and access-rights objects that the lazy properties below read.
     */
    @Inject
    lateinit var mCustomPreference: AppPreferenceStore<Any>

    /**
     * Attached to the child-goal RecyclerView the first time child goals are bound; its item click
     * listener is set in setupChildGoalsList.
     */
    @Inject
    lateinit var mChildGoalsAdapter: ChildGoalsAdapter

    /**
     * Assigned in onCreate before handleIntent runs, because handleIntent reads its LiveData and
     * calls setGoalId on it.
     */
    private lateinit var mGoalDetailViewModel: GoalDetailViewModel
    /**
     * Null until both the config and the detail responses carry code 1000. The permission helpers
     * and binders read it, and openEditGoal's listener replaces it with the edited goal.
     */
    private var mGoal: ResponseObject? = null
    private var mGoalConfig: GoalConfigRO? = null
    /**
     * Read from the "Id" extra; markComplete and deleteGoal use this value, while most other calls
     * use mGoal?.id.
     */
    private var mGoalId = 0L
    /**
     * Holds the checkbox state at the moment of the click; observeCompletion uses it to decide
     * whether to keep the new status or roll back to the opposite one.
     */
    private var mGoalCompleted = false

    /**
     * Backing list for the child rows: cleared and refilled on every child-goal response, and
     * indexed by mSelectedChildIndex when a child screen returns.
     */
    private val mChildGoals = mutableListOf<ChildGoalRO>()

    /**
     * All four calendars use UTC and are set from the goal's start and due millis in bindGoalView.
     */
    private var startDateCalendar: Calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
    private var dueDateCalendar: Calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
    private var updatedStartDate: Calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
    private var updatedDueDate: Calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))

    /**
     * Built when the achievement dialog is confirmed, replaced by the server's response object on
     * success, then read by onAchievementSaved.
     */
    private lateinit var mAchievementUpdateReq: AchievementModel
    /**
     * Carries the request code: the achievement dialog sets 10, and the editResult observer
     * reports errors in the weightage dialog when the code is 9.
     */
    private lateinit var mGoalUpdateRequest: GoalUpdateRequest
    /**
     * Collects detail, due date, cycle, weightage, achievement, status, comment count and deletion
     * so the opener can update without refetching.
     */
    private var mUpdateModel = GoalUpdateRequestToList()
    private var mSnackbar: Snackbar? = null

    /**
     * Lateinit dialog fragments; each must be created before any callback that calls showError on
     * it.
     */
    private lateinit var mEditWeightAgeDialogFragment: EditDoubleDialogFragment
    private lateinit var mEditAchievementDialogFragment: EditDoubleDialogFragment

    /**
     * Set by the higher-hierarchy check; it grants the same edit, delete and completion rights as
     * admin or creator.
     */
    private var mHasOwnerRights = false
    /**
     * onBackPressed posts the edit notification and sets RESULT_OK only when this is true.
     */
    private var mHasChanged = false
    /**
     * Stays -1 until a child row is clicked; the 1014 result branch uses it as the adapter
     * position.
     */
    private var mSelectedChildIndex: Int = -1


    /**
     * Read once on first access; the safe cast yields null when the stored object is not a User,
     * and the identity checks then compare a null id.
     */
    private val mCurrentUserObject by lazy {
        mCustomPreference.getObject(
            "USER_OBJECT",
            User::class.java
        ) as? User
    }

    /**
     * Same lazy pattern for access rights; a null object makes both rights helpers return false.
     */
    private val mAccessRightsObject by lazy {
        mCustomPreference.getObject("ACCESS_RIGHT_ID", AccessRights::class.java) as? AccessRights
    }

    /**
     * Both are assigned in handleIntent from the view model and combined in observeGoalLiveData.
     */
    private lateinit var mGoalConfigLiveData: LiveData<Resource<GoalConfigResponse>>
    private lateinit var mGoalDetailLiveData: LiveData<Resource<GoalDetailResponse>>


    /**
     * Asks the view model to fetch the goal again; the new result arrives through the zipped
     * observer set up in observeGoalLiveData, which hides the progress bar.
     */
    override fun onEmptyRetry() {
        progress_bar_goal_detail.visibility = View.VISIBLE
        logAction("GoalDetailActivity", "RetryButtonClick")
        mGoalDetailViewModel.refreshGoalId()
    }

    /**
     * Each tag matches the action passed to a showRetrySnackbar call below, so a retry re-runs
     * exactly the operation that failed.
     */
    override fun onSnackbarRetryWithTag(action: String?) {
        when (action) {
            "action3" -> {
                // Replays the achievement update with the last mAchievementUpdateReq; its outcome
                // returns through the observer in refreshAfterUpdate.
                sendEvent("goal_action", "update_achievement", "Goals")
                refreshAfterUpdate()
            }
            "update" -> {
                showLoading()
                // The re-sent edit answers through the editResult observer registered in
                // observeGoalDetailChanges.
                mGoalDetailViewModel.refreshEditGoal()
            }

            "delete" -> {
                sendEvent("goal_action", "goal_deleted", "Goals")
                deleteGoal()
            }

            "markAsComplete" -> {
                showLoading()
                // Re-sends the last completion request; completeResult's observer restores or
                // confirms the checkbox.
                toggleGoalCompletion()
            }

            "ACTION_IS_HIGHER_HIERARCHY" -> {
                // Restarts the whole hierarchy check, including the early exit for users without
                // lead rights.
                checkOwnerHierarchy()
            }
        }
    }

    /**
     * Order matters: the view model must exist before handleIntent, which may finish the activity
     * when extras are missing, and the list setup needs the layout set before it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentWithLayout(R.layout.activity_goal_detail)
        mGoalDetailViewModel = ViewModelProvider(
            this,
            viewModelFactory
        ).get(GoalDetailViewModel::class.java)

        setupToolbar()
        handleIntent()

        setupChildGoalsList()
        attachExpendableFab(sticky_notes_fab)

    }

    override fun getScreenName(): String {
        return "Goal Detail"
    }

    // Observes the result of a goal update and refreshes the affected parts of the screen
    private fun observeGoalDetailChanges() {
        // Clears any snackbar still on screen from an earlier failure before registering the
        // observer.
        mSnackbar?.let { dismissSnackbar(it) }
        hideSnackbarIfAny()

        mGoalDetailViewModel.editResult.observe(this, Observer { resource ->
            val code = resource?.data?.status?.code
            val desc = resource?.data?.status?.desc
            hideLoading()
            // On code 1000 the updated goal becomes the new backup, the server's groupId is copied
            // onto both copies, and then the returned metrics are re-bound.
            if (code == 1000) {
                mGoalDetailViewModel.backupGoal = mGoalDetailViewModel.updatedGoal
                mGoalDetailViewModel.backupGoal?.groupId = resource?.data?.responseObject?.groupId
                mGoal?.groupId = resource?.data?.responseObject?.groupId
                applyUpdatedMetrics(resource?.data?.responseObject)
                onAchievementSaved()
            }
            // When the request code is 9, errors are shown inside the weightage dialog. Otherwise
            // a server description snackbar appears for a non-1000 code, or a generic retry
            // snackbar for a null or error resource.
            if (mGoalUpdateRequest.requestCode != 9) {
                if (resource != null && !resource.isError) {
                    if (code != 1000) {
                        mSnackbar = showRetrySnackbar(
                            goal_detail_root,
                            desc,
                            duration = Snackbar.LENGTH_LONG,
                            isServerError = true,
                            action = "update"
                        )
                    }
                } else {
                    mSnackbar = showRetrySnackbar(
                        goal_detail_root,
                        duration = Snackbar.LENGTH_LONG,
                        action = "update"
                    )
                }
            } else {
                mEditWeightAgeDialogFragment.showError(resource?.isError, code, desc)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Sends the "opened_goal_detail" analytics event on every resume, not only on first
        // creation.
        sendEvent("opened_goal_detail", null, "Goals")
    }


    /* === UI SETUP === */

    private fun setupToolbar() {
        toolbar.apply {
            title = resources.getString(R.string.title_goal_detail)
            setNavigationIcon(R.drawable.ic_back_white)
            inflateMenu(R.menu.menu_goal_detail)
            setNavigationOnClickListener { onBackPressed() }
            setOnMenuItemClickListener { item ->
                when (item.itemId) {
                    // A goal with a groupId first asks whether the edit applies to this assignee
                    // only or to all of them; a goal without one is edited for one directly.
                    R.id.action_edit -> if (isGroupedGoal()) showGroupedEditDialog() else openEditGoal(true)
                    R.id.action_delete -> onDeleteClicked()
                    R.id.action_create_linked_goal -> {
                        sendEvent(
                            "goal_action",
                            "create_linked_goal",
                            "Goals"
                        )
                        // Only the current goal's id and details are handed to the linked-goal
                        // dialog.
                        safeLet(
                            mGoal?.id,
                            mGoal?.details
                        ) { id: Long, detail: String ->
                            showCreateLinkedGoal(id, detail)
                        }
                    }
                }
                // Returns true for every menu id, so the toolbar treats each click as handled even
                // when no branch matched.
                true
            }
        }
    }


    /**
     * On creation of a linked goal the child list is reloaded with setLoadingForUI true, so it
     * loads even when the goal previously had no children.
     */
    private fun showCreateLinkedGoal(id: Long, details: String) {
        val createGoalFragment = GoalCreateDialogFragment()
        val args = Bundle()
        args.putLong("Id", id)
        args.putString("details", details)
        createGoalFragment.arguments = args
        createGoalFragment.setGoalCreatedListener {
            logAction("GoalDetailActivity", "create Linked Goal")
            loadChildGoals(true)
            showSuccessSnackBar(getString(R.string.goal_created_successful_response))
        }
        createGoalFragment.show(supportFragmentManager, "GoalCreateDialogFragment")
    }

    /**
     * Called after the hierarchy check and after each completion result, because both change the
     * rights and status these items depend on.
     */
    private fun setupMenuItems() {
        val menuMore = toolbar.menu.findItem(R.id.action_more)
        val linkedGoalMenuItem =
            toolbar.menu.findItem(R.id.action_create_linked_goal)
        val editMenuItem = toolbar.menu.findItem(R.id.action_edit)
        val deleteMenuItem = toolbar.menu.findItem(R.id.action_delete)

        linkedGoalMenuItem.isVisible = canShowLinkedGoal()
        editMenuItem.isVisible = canEditGoal()
        deleteMenuItem.isVisible = canDeleteGoal()
        // The overflow item is shown when at least one of its three entries is visible; for
        // example, a CLOSED but unlocked goal viewed by its creator keeps it visible only for
        // delete.
        menuMore.isVisible = deleteMenuItem.isVisible || linkedGoalMenuItem.isVisible ||
                editMenuItem.isVisible
    }


    private fun setupChildGoalsList() {
        // The non-scrolling layout manager and 4 dp spacing fit the list inside the page's scroll
        // view.
        rv_goal_detail_child_goal_holder.layoutManager = NonScrollableLayoutManager(this)
        val space = helper.dpToPx(this, 4f)
        rv_goal_detail_child_goal_holder.addItemDecoration(SpacingItemDecoration(space.toInt()))
        // The clicked position is stored so the 1014 result can update or remove that exact row.
        mChildGoalsAdapter.setOnItemClickListener { position: Int ->
            mSelectedChildIndex = position
            openChildGoalIntent(mChildGoals[position].id)
        }

    }
    /* === DATA LOADING === */

    private fun handleIntent() {
        val extras = intent?.extras
        // Without extras the screen goes back at once and no observers are registered.
        if (extras == null) {
            Timber.d("GoalDetailActivity received empty extras so finishing activity")
            onBackPressed()
            return
        }
        // Bundle.getLong returns 0 when "Id" is absent, so a missing id reaches setGoalId as 0.
        mGoalId = extras.getLong("Id")
        mGoalDetailLiveData = mGoalDetailViewModel.goalDetail
        mGoalConfigLiveData = mGoalDetailViewModel.goalConfig
        // The LiveData references are taken before setGoalId, and the observers are attached right
        // after, so the first result is received.
        mGoalDetailViewModel.setGoalId(mGoalId)
        observeGoalLiveData()
        observeGoalDetailChanges()
        observeCompletion()
    }

    /* === RIGHTS & VISIBILITY === */

    private fun hasGoalsAdminRights() =
        mAccessRightsObject?.goalsAdmin?.isNotEmpty() == true

    /**
     * Lead rights decide whether checkOwnerHierarchy needs to ask the server about the owner.
     */
    private fun hasGoalsLeadRights() =
        mAccessRightsObject?.goalsLead?.isNotEmpty() == true

    /**
     * Compares the stored user's id with the goal's createdBy value.
     */
    private fun isCreator() =
        mCurrentUserObject?.userProfile?.userId == mGoal?.createdBy

    /**
     * Compares the stored user's id with the owner's userId.
     */
    private fun isOwner() =
        mCurrentUserObject?.userProfile?.userId == mGoal?.owner?.userId

    private fun isOrganizationOrTeamGoal() =
        mGoal?.goalType == "ORGANIZATION" || mGoal?.goalType == "TEAM"

    /**
     * Admin, creator, server-granted owner rights or plain ownership is enough, but ORGANIZATION
     * and TEAM goals never show the checkbox.
     */
    private fun canShowCompleteCheckbox() =
        (hasGoalsAdminRights() || isCreator() || mHasOwnerRights || isOwner()) && !isOrganizationOrTeamGoal()

    /**
     * Linked goals follow the checkbox rule and also require the goal not to be CLOSED.
     */
    private fun canShowLinkedGoal() =
        mGoal?.status != "CLOSED" && canShowCompleteCheckbox()

    /**
     * Unlike achievement editing, plain ownership is not enough to edit the goal.
     */
    private fun canEditGoal() =
        mGoal?.status != "CLOSED" &&
                (hasGoalsAdminRights() || isCreator() || mHasOwnerRights) &&
                !isOrganizationOrTeamGoal()

    /**
     * The lock check needs locked to be exactly false, so a null lock flag hides delete.
     */
    private fun canDeleteGoal() =
        (mGoal?.locked == false) &&
                (hasGoalsAdminRights() || isCreator() || mHasOwnerRights) &&
                !isOrganizationOrTeamGoal()

    /**
     * Same rule as the completion checkbox plus a non-CLOSED status; for example, the owner of an
     * ACTIVE personal goal passes through isOwner.
     */
    private fun canEditAchievement() =
        mGoal?.status != "CLOSED" &&
                (hasGoalsAdminRights() || isCreator() || mHasOwnerRights || isOwner()) &&
                !isOrganizationOrTeamGoal()

    /**
     * Used by the delete flow to choose the grouped confirmation dialog.
     */
    private fun hasGroupId() = mGoal?.groupId != null

    /**
     * Used by the edit menu and by startAchievementUpdate to choose the grouped edit dialog.
     */
    private fun isGroupedGoal() = mGoal?.groupId != null

    private fun showCompleteCheckbox() {
        // Only makes the checkbox visible; nothing here hides it again once shown.
        if (canShowCompleteCheckbox()) cb_goal_details_mark_as_completed.visibility = View.VISIBLE
    }

    /* === GOAL DETAIL OBSERVATION === */
    private fun observeGoalLiveData() {
        // The zipped observer treats first as the config resource and second as the detail
        // resource. The backup copy is taken before any status check, so it is null when the
        // detail response is missing.
        getDisplayHelper().zipLiveData(mGoalConfigLiveData, mGoalDetailLiveData).observe(this, Observer { resources ->
            mGoalDetailViewModel.backupGoal =
                mGoalDetailViewModel.copyGoal(resources?.second?.data?.responseObject) as? ResponseObject
            layout_empty_goal_detail_view.visibility = View.GONE
            progress_bar_goal_detail.visibility = View.GONE

            val configResource = resources?.first
            val detailResource = resources?.second
            // A null or transport-error resource on either side shows the generic error view.
            if (configResource == null || configResource.isError || detailResource == null || detailResource.isError) {
                showErrorView(layout_empty_goal_detail_view)
                return@Observer
            }

            val configSuccess = configResource.data?.status?.code == 1000
            val detailSuccess = detailResource.data?.status?.code == 1000

            if (!configSuccess || !detailSuccess) {
                // The error text comes from the side that failed. For example, config 1000 with
                // detail not 1000 shows the detail's desc; a failing config shows its own desc.
                val errorMessage = if (configResource.data?.status?.code == 1000) {
                    detailResource.data?.status?.desc
                } else {
                    configResource.data?.status?.desc
                }
                showErrorView(layout_empty_goal_detail_view, errorMessage, isServerError = true)
                return@Observer
            }

            goal_detail_root_sv.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
            goal_detail_root_sv.visibility = View.VISIBLE
            mGoal = detailResource.data?.responseObject
            mGoalConfig = configResource.data?.goalConfigRO

            // The hierarchy check may start an async call, and the parent and child loads are also
            // async; bindGoalView runs at once with the data already in hand.
            checkOwnerHierarchy()
            loadParentGoal()
            loadChildGoals()
            bindGoalView()
        })
    }

    /**
     * Marks the screen as changed and copies the current goal's editable fields into mUpdateModel
     * for the result returned on back.
     */
    private fun updateParentGoalViews() {
        mHasChanged = true
        mUpdateModel.detail = mGoal?.details
        mUpdateModel.updatedDueDate = mGoal?.dueDate
        mUpdateModel.cycleInfo = mGoal?.cycleInfo
        mUpdateModel.weightage = mGoal?.weightage
        mUpdateModel.achievementPercent = mGoal?.achievementPercentage
        mUpdateModel.strategicObjective = mGoal?.strategicObjective
    }

    /**
     * Only the achievement percentage and target metric are taken from the update response before
     * both bars are re-bound.
     */
    private fun applyUpdatedMetrics(goal: ResponseObject?) {
        mGoal?.achievementPercentage = goal?.achievementPercentage
        mGoal?.targetMetric = goal?.targetMetric
        bindTargetMetrics()
        bindAchievementProgress()
    }

    private fun bindGoalView() {
        // Returns without binding when no goal is loaded; bindGoalView is also called again after
        // an edit with the replaced goal.
        val goal = mGoal ?: return

        bindDetails()
        bindDescription()
        bindGroupVisibility()

        // The lock icon is only ever made visible here, never hidden on a rebind.
        if (goal.locked == true)
            goal_detail_locked_img.visibility = View.VISIBLE

        tv_goal_details_status.text = goal.status
        setGoalStatusText()


        // The listener stores the clicked state before sending the request, so observeCompletion
        // can confirm it or roll it back.
        cb_goal_details_mark_as_completed.setOnClickListener {
            Timber.d("Goal marked as ${if (cb_goal_details_mark_as_completed.isChecked) "Complete" else "Uncomplete"} ")
            if (cb_goal_details_mark_as_completed.isChecked)
                sendEvent("goal_action", "goal_closed", "Goals")
            else
                sendEvent("goal_action", "goal_reopened", "Goals")

            mGoalCompleted = cb_goal_details_mark_as_completed.isChecked
            updateGoalStatus(cb_goal_details_mark_as_completed.isChecked)
        }

        // Mirrors the goal-type exclusion used by the permission helpers: comments are hidden for
        // ORGANIZATION and TEAM goals.
        if (goal.goalType == "ORGANIZATION" || goal.goalType == "TEAM") {
            btn_goal_detail_comment_holder.visibility = View.GONE
        } else{
            btn_goal_detail_comment_holder.visibility = View.VISIBLE
        }
        bindCommentCount(goal.commentCount)

        // Request code 1009 is used when opening GoalCommentActivity; its result updates the
        // comment count in onActivityResult.
        btn_goal_detail_comment_holder.setOnClickListener {
            val intent = Intent(this, GoalCommentActivity::class.java)
            intent.putExtra("Id", mGoal?.id)
            startActivityForResult(intent, 1009)
        }

        bindStrategicObjective()
        bindImpactCategory()
        bindTargetMetrics()
        bindAchievementProgress()

        // The stored date string is parsed to millis, which also seeds both start calendars; a
        // null date leaves the text empty.
        tv_goal_details_start_on_value.text = goal.startDate?.let {
            val startMillis = it.toLong()
            startDateCalendar.timeInMillis = startMillis
            updatedStartDate.timeInMillis = startMillis
            helper.formatDate(startMillis)
        }

        tv_goal_details_due_on_value.text = goal.dueDate?.let {
            val dueMillis = it.toLong()
            dueDateCalendar.timeInMillis = dueMillis
            updatedDueDate.timeInMillis = dueMillis
            helper.formatDate(dueMillis)
        }

        bindCycleInfoAndWeightage()

        // The click handlers are set only when the creator has a userId, though the image and name
        // are still bound below.
        goal.creator?.let { creator ->
            creator.userId?.let { userId ->
                setProfileImageClick(img_goal_detail_creator_profile, userId.toLong(), this)
                setProfileNameClick(tv_goal_detail_creator_profile, userId.toLong(), this)
            }
        }
        img_goal_detail_creator_profile.bindUserProfile(goal.creator?.profileImg, goal.creator?.name, helper)
        tv_goal_detail_creator_profile.text = goal.creator?.name ?: getString(R.string.empty_string)

        // The owner views are hidden when there is no owner or the owner has no user id
        goal.owner?.let { owner ->
            img_goal_detail_owner_profile.bindUserProfile(owner.profileImg, owner.name, helper)
            tv_goal_detail_owner_profile.text = owner.name ?: getString(R.string.empty_string)
            owner.userId?.let { userId ->
                setProfileImageClick(img_goal_detail_owner_profile, userId.toLong(), this)
                setProfileNameClick(tv_goal_detail_owner_profile, userId.toLong(), this)
            }
        } ?: run {
            img_goal_detail_owner_profile.visibility = View.GONE
            tv_goal_detail_owner_profile.visibility = View.GONE
            tv_goal_detail_owner_label.visibility = View.GONE
        }

        // createdOn is shown with date and time, and falls back to the "na" string when absent.
        tv_goal_details_created_on_value.text = goal.createdOn?.let {
            helper.formatDateTime(it.toLong())
        } ?: resources.getString(R.string.na)

        // The other-assignee button appears only for grouped goals; onAchievementSaved hides it
        // when the groupId has been cleared.
        if (goal.groupId != null) {
            btn_goal_detail_other_assignee_holder.visibility = View.VISIBLE
            btn_goal_detail_other_assignee_holder.setOnClickListener {
                openOtherAssignees()
            }
        }
    }

    private fun bindCycleInfoAndWeightage() {
        bindAssessCycle()
        bindWeightage()
    }

    private fun bindWeightage() {
        // The formatted weightage has the percentage string appended; a null weightage leaves the
        // text empty.
        tv_goal_weight_age_value.text = mGoal?.weightage?.let {
            formatNumber(it.toDouble()) + getString(R.string.percentage)
        }
    }

    private fun bindAssessCycle() {
        tv_goal_details_assess_value.text = mGoal?.cycleInfo?.instanceName
    }


    private fun setGoalStatusText() {
        // The checkbox reflects only whether the status is CLOSED; any other status shows it
        // unchecked with the mark-complete text.
        val isCompleted = mGoal?.status == "CLOSED"
        cb_goal_details_mark_as_completed.isChecked = isCompleted
        cb_goal_details_mark_as_completed.text = getCompletionText(cb_goal_details_mark_as_completed.isChecked)
    }

    private fun getCompletionText(isCompleted: Boolean) = when {
        isCompleted -> resources.getString(R.string.goal_detail_status_completed)
        else -> resources.getString(R.string.goal_detail_status_mark_complete)
    }

    private fun bindImpactCategory() {
        // The view model joins the impact category units with a comma and space.
        tv_goal_impact_category_value.text =
            mGoalDetailViewModel.getJoinUnits(getString(R.string.comma_with_space), mGoal?.impactCategory)
    }


    private fun bindStrategicObjective() {
        tv_goal_strategic_objective_value.text = mGoal?.strategicObjective?.unit
    }

    private fun updateAchievementButton() {
        // The button always uses request code 10, which startAchievementUpdate sends to the
        // achievement dialog whether or not the goal is grouped.
        if (canEditAchievement()) {
            tv_update_achievement.visibility = View.VISIBLE
            tv_update_achievement.setOnClickListener {
                startAchievementUpdate(10)
            }
        } else {
            tv_update_achievement.visibility = View.GONE
        }
    }

    private fun removeChildItem(id: Long, position: Int) {
        // The row is removed right away, then the child list is fetched again to refresh the label
        // count.
        mChildGoalsAdapter.removeItem(position)
        makeSnackbar(goal_detail_root, getString(R.string.goal_deleted_successful_response), 1)
        loadChildGoals()
    }

    private fun showSuccessSnackBar(message: String){
        makeSnackbar(goal_detail_root, message, 1).show()
    }

    private fun bindTargetMetrics() {
        // Each metric shows as formatted value plus unit label; a missing metric clears the text
        // so a previous value does not linger after rebinding.
        mGoal?.startMetric?.let {
            tv_goal_start_target_metric_value.text = getString(
                R.string.goal_detail_target_metric_values,
                it.value?.let { value -> formatNumber(value) },
                getUnitLabel(this, it.unit)
            )
        } ?: run { tv_goal_start_target_metric_value.text = null }

        mGoal?.targetMetric?.let {
            tv_goal_end_target_metric_value.text = getString(
                R.string.goal_detail_target_metric_values,
                it.value?.let { value -> formatNumber(value) },
                getUnitLabel(this, it.unit)
            )
        } ?: run { tv_goal_end_target_metric_value.text = null }
    }

    /**
     * The bar uses 120 as the scale for both progress values. At 80 both bars get percentage(80,
     * 120); at 110 primary is capped at percentage(100, 120) and secondary gets percentage(110,
     * 120); at 130 primary stays capped, secondary is set to 100 directly and the rating-break
     * image shows.
     */
    private fun bindAchievementProgress() {
        val achievementPercent = mGoal?.achievementPercentage?.toDouble()

        if (achievementPercent != null) {
            if (achievementPercent <= 100) {
                pb_goal_target_achievement_value.progress = getDisplayHelper().percentage(achievementPercent.toInt(), 120)
                pb_goal_target_achievement_value.secondaryProgress = getDisplayHelper().percentage(achievementPercent.toInt(), 120)
                // "%,.2f %%" adds grouping separators and two decimals, so 1234.5 becomes
                // "1,234.50 %" in a locale using commas.
                tv_target_achievement_completed_value.text = String.format("%,.2f %%", achievementPercent)
                img_rating_break.visibility = View.GONE
            } else if (achievementPercent <= 120) {
                pb_goal_target_achievement_value.progress = getDisplayHelper().percentage(100, 120)
                pb_goal_target_achievement_value.secondaryProgress = getDisplayHelper().percentage(achievementPercent.toInt(), 120)
                tv_target_achievement_completed_value.text = String.format("%,.2f %%", achievementPercent)
                img_rating_break.visibility = View.GONE
            } else {
                pb_goal_target_achievement_value.progress = getDisplayHelper().percentage(100, 120)
                pb_goal_target_achievement_value.secondaryProgress = 100
                tv_target_achievement_completed_value.text = String.format("%,.2f %%", achievementPercent)
                img_rating_break.visibility = View.VISIBLE
            }
        } else {
            // A null percentage zeroes both bars and shows the zero-progress text; the
            // rating-break image is left as it was.
            pb_goal_target_achievement_value.progress = 0
            pb_goal_target_achievement_value.secondaryProgress = 0
            tv_target_achievement_completed_value.text = getString(R.string.zero_progress)
        }
    }

    private fun bindGroupVisibility() {
        // Each row is hidden only when its value is absent and the user cannot edit; strategic
        // objective and impact category also need their config flags set to true.
        group_goal_description.visibility =
            if (mGoal?.description == null && !canEditGoal()) View.GONE else View.VISIBLE
        group_goal_strategic_objective.visibility =
            if ((mGoal?.strategicObjective != null || canEditGoal()) &&
                mGoalConfig?.enableStrategicObjective == true
            ) View.VISIBLE else View.GONE
        group_goal_impact_category.visibility =
            if ((mGoal?.impactCategory != null || canEditGoal()) &&
                mGoalConfig?.enableImpactCategory == true
            ) View.VISIBLE else View.GONE
        group_goal_target_metric.visibility =
            if (mGoal?.targetMetric == null && !canEditGoal()) View.GONE else View.VISIBLE
        group_goal_details_start_on.visibility =
            if (mGoal?.startDate == null && !canEditGoal()) View.GONE else View.VISIBLE
        group_goal_details_due_on.visibility =
            if (mGoal?.dueDate == null && !canEditGoal()) View.GONE else View.VISIBLE
        group_goal_details_assess.visibility =
            if (mGoal?.cycleInfo == null && !canEditGoal()) View.GONE else View.VISIBLE
        group_goal_weight_age.visibility =
            if (mGoal?.weightage == null && !canEditGoal()) View.GONE else View.VISIBLE
        // The achievement row needs a target metric, even when a percentage exists or the user may
        // edit achievements.
        group_goal_target_achievement.visibility =
            if ((mGoal?.achievementPercentage != null || canEditAchievement()) &&
                mGoal?.targetMetric != null
            ) View.VISIBLE else View.GONE

        // The divider is shown when any of the attribute rows above it is visible
        goal_detail_attr_divider_two.visibility =
            if (isViewVisible(group_goal_description) ||
                isViewVisible(group_goal_strategic_objective) ||
                isViewVisible(group_goal_impact_category) ||
                isViewVisible(group_goal_target_metric) ||
                isViewVisible(group_goal_details_start_on) ||
                isViewVisible(group_goal_details_due_on) ||
                isViewVisible(group_goal_details_assess) ||
                isViewVisible(group_goal_weight_age) ||
                isViewVisible(tv_goal_detail_parent_goal_label) ||
                isViewVisible(tv_goal_detail_child_goal_label)
            ) View.VISIBLE else View.GONE
    }

    private fun bindDetails() {
        // Missing details or description fall back to the empty_string resource rather than null.
        tv_goal_details.text = mGoal?.details ?: getString(R.string.empty_string)
    }

    private fun bindDescription() {
        tv_goal_description_value.text = mGoal?.description ?: getString(R.string.empty_string)
    }

    private fun bindCommentCount(comments: Int?) {
        // A null count is treated as 0 for both the plural choice and the number shown.
        tv_comment_count.text = resources.getQuantityString(
            R.plurals.count_comment,
            comments ?: 0,
            comments ?: 0
        )
    }

    /* === INTENT HANDLING === */

    private fun openOtherAssignees() {
        // Only the goal id is passed; the assignee screen loads its own data.
        val intent = Intent(this, GoalOtherAssigneeListActivity::class.java)
        intent.putExtra("Id", mGoal?.id)
        startActivity(intent)
    }

    /**
     * The editForOne flag is written onto mGoal before it is parcelled. When the dialog reports an
     * update, the returned goal replaces mGoal and the whole view is re-bound.
     */
    private fun openEditGoal(editForOne: Boolean) {
        val editFragment = GoalCreateDialogFragment()
        mGoal?.editForOne = editForOne

        val mBundle = Bundle()
        mBundle.putString("MODE", "EDIT")
        mBundle.putParcelable("GOAL_DETAIL", mGoal)
        editFragment.arguments = mBundle

        editFragment.setGoalUpdatedListener {
            showSuccessSnackBar(getString(R.string.goal_edited_successful_response))
            mGoal = it
            bindGoalView()
            updateParentGoalViews()
        }
        editFragment.show(supportFragmentManager, "GoalCreateDialogFragment")
    }

    /**
     * Child goals open another instance of this activity with request code 1014; a null id does
     * nothing.
     */
    private fun openChildGoalIntent(childGoalId: Long?) {
        childGoalId?.let {
            val intent = Intent(this, GoalDetailActivity::class.java)
            intent.putExtra("Id", it)
            startActivityForResult(intent, 1014)
        }
    }

    /**
     * The parent goal uses request code 1013, so its result only reloads the parent row.
     */
    private fun openParentGoalIntent(parentGoalId: Long?) {
        parentGoalId?.let {
            val intent = Intent(this, GoalDetailActivity::class.java)
            intent.putExtra("Id", it)
            startActivityForResult(intent, 1013)
        }
    }


    /* === DIALOG HELPERS === */

    private fun showGroupedEditDialog(requestCode: Int = 1) {
        // The title names the owner; continue edits only this assignee's goal, the negative button
        // edits it for all.
        val dialog = MaterialDialog(this)
        dialog.title(null, getString(R.string.goal_grouped_edit_confirmation_title, mGoal?.owner?.name))
        dialog.cancelOnTouchOutside(true)
        dialog.positiveButton(R.string._continue) {
            openEditGoal(true)
            it.dismiss()
        }
        dialog.negativeButton(R.string.goal_grouped_edit_for_all) {
            openEditGoal(false)
            it.dismiss()
        }
        dialog.show()
    }

    /* === CHILD GOALS HANDLING === */

    private fun loadChildGoals(setLoadingForUI: Boolean = false) {
        // Returns without a loaded goal, and also skips when the goal lists no children unless
        // setLoadingForUI forces a load after a linked goal is created.
        val goalId = mGoal?.id ?: return

        if (mGoal?.childGoals.isNullOrEmpty() && !setLoadingForUI) return

        tv_goal_detail_child_goal_label.visibility = View.VISIBLE
        pb_goal_detail_child_goal.visibility = View.VISIBLE
        // The label resets to the zero-count plural while the request runs.
        tv_goal_detail_child_goal_label.text = resources.getQuantityString(R.plurals.child_goal_count, 0)
        btn_goal_detail_child_goal_error_holder.visibility = View.GONE
        rv_goal_detail_child_goal_holder.visibility = View.GONE

        logScreenState("GoalDetailActivity", "child goal", "GetInitialData", lifecycle.currentState)

        mGoalDetailViewModel.loadChildGoals(goalId).observe(this, Observer { resource ->
            val childGoalSize = resource?.data?.childGoalRO?.size
            pb_goal_detail_child_goal.visibility = View.GONE
            tv_goal_detail_child_goal_label.text =
                resources.getQuantityString(R.plurals.child_goal_count, childGoalSize ?: 0)

            val statusCode = resource?.data?.status?.code
            logScreenState("GoalDetailActivity", "child goal", "statusCode: $statusCode GetInitialData", lifecycle.currentState)

            // The list is cleared before every response so retries do not duplicate rows; on error
            // it stays empty.
            mChildGoals.clear()
            if (resource == null || resource.isError) {
                showChildGoalError()
            } else if (resource.data?.status?.code == 1000) {
                resource.data?.childGoalRO?.let { mChildGoals.addAll(it) }
                // An empty success hides both the list and its label, unlike an error, which keeps
                // the label and shows the retry holder.
                if (mChildGoals.isEmpty()) {
                    rv_goal_detail_child_goal_holder.visibility = View.GONE
                    tv_goal_detail_child_goal_label.visibility = View.GONE
                } else {
                    rv_goal_detail_child_goal_holder.visibility = View.VISIBLE
                    bindChildGoals(mChildGoals)
                }
            } else {
                showChildGoalError()
            }
        })
    }

    private fun showChildGoalError() {
        logScreenState("GoalDetailActivity", "retry child goal", "GetInitialData", lifecycle.currentState)
        // The message is looked up by resource name through getStringByName, and the retry holder
        // calls loadChildGoals with the default flag.
        tv_goal_detail_child_goal_error_desc.text =
            getStringByName(getString(R.string.goal_un_success_child_goal_response))
        btn_goal_detail_child_goal_error_holder.visibility = View.VISIBLE
        btn_goal_detail_child_goal_error_holder.setOnClickListener { loadChildGoals() }
    }


    private fun bindChildGoals(childGoals: MutableList<ChildGoalRO>?) {
        // The first call hands the list to the adapter and attaches it; later calls pass nothing
        // and only call notifyDataSetChanged.
        if (rv_goal_detail_child_goal_holder.adapter != null) {
            mChildGoalsAdapter.notifyDataSetChanged()
        } else {
            mChildGoalsAdapter.setChildGoals(childGoals)
            rv_goal_detail_child_goal_holder.adapter = mChildGoalsAdapter
        }
    }

    /* === PARENT GOAL HANDLING === */

    private fun loadParentGoal() {
        // Returns when the goal has no parent; the parent id is converted to Long for the detail
        // request.
        if (mGoal?.parentGoal == null) return

        val id = mGoal?.parentGoal?.toLong() ?: return

        tv_goal_detail_parent_goal_label.visibility = View.VISIBLE
        pb_goal_detail_parent_goal.visibility = View.VISIBLE
        btn_goal_detail_parent_goal_error_holder.visibility = View.GONE
        btn_goal_detail_parent_goal_holder.visibility = View.GONE

        logScreenState("GoalDetailActivity", "parent goal", "GetInitialData", lifecycle.currentState)

        // The second argument true goes with this parent-goal detail request; the observer fills
        // the parent row from the response.
        mGoalDetailViewModel.loadGoalDetail(id, true).observe(this, Observer { resource ->
            pb_goal_detail_parent_goal.visibility = View.GONE

            val statusCode = resource?.data?.status?.code
            logScreenState("GoalDetailActivity", "parent goal", "statusCode: $statusCode GetInitialData", lifecycle.currentState)

            // A null or error resource shows the retry holder, code 1000 fills the row and makes
            // it clickable, and code 18401 hides the parent label entirely.
            if (resource == null || resource.isError) {
                showParentGoalError()
            } else if (resource.data?.status?.code == 1000) {
                val parentId = resource.data?.responseObject?.id
                btn_goal_detail_parent_goal_holder.visibility = View.VISIBLE
                btn_goal_detail_parent_goal_holder.setOnClickListener { openParentGoalIntent(parentId) }
                tv_goal_detail_parent_goal_name.text = resource.data?.responseObject?.details
            } else if (resource.data?.status?.code == 18401) {
                tv_goal_detail_parent_goal_label.visibility = View.GONE
            } else {
                showParentGoalError()
            }
        })
    }

    private fun showParentGoalError() {
        logScreenState("GoalDetailActivity", "retry parent goal", "GetInitialData", lifecycle.currentState)
        // Same name-based message lookup as the child error; its retry runs loadParentGoal again.
        tv_goal_detail_parent_goal_error_desc.text =
            getStringByName(getString(R.string.goal_un_success_parent_goal_response))
        btn_goal_detail_parent_goal_error_holder.visibility = View.VISIBLE
        btn_goal_detail_parent_goal_error_holder.setOnClickListener { loadParentGoal() }
    }

    /* === GOAL COMPLETION HANDLING === */

    private fun observeCompletion() {
        hideSnackbarIfAny()

        // For example, a user checks the box, so mGoalCompleted is true. If the request fails,
        // status becomes ACTIVE and the box is unchecked again; on code 1000 with a true response,
        // status becomes CLOSED and is recorded in mUpdateModel.
        mGoalDetailViewModel.completeResult.observe(this, Observer { resource ->
            hideLoading()
            if (resource == null || resource.isError) {
                mGoal?.status = if (mGoalCompleted) "ACTIVE" else "CLOSED"
                cb_goal_details_mark_as_completed.isChecked = !mGoalCompleted
                cb_goal_details_mark_as_completed.text =
                    getCompletionText(cb_goal_details_mark_as_completed.isChecked)

                mSnackbar = showRetrySnackbar(
                    goal_detail_root,
                    duration = Snackbar.LENGTH_LONG,
                    action = "markAsComplete"
                )
            } else if (resource.data?.status?.code == 1000) {
                // A 1000 code with a false or null commonResponseObject changes nothing, leaving
                // the box as the user clicked it.
                if (resource.data?.commonResponseObject == true) {
                    cb_goal_details_mark_as_completed.text =
                        getCompletionText(cb_goal_details_mark_as_completed.isChecked)
                    mGoal?.status = if (!mGoalCompleted) "ACTIVE" else "CLOSED"
                    tv_goal_details_status.text = mGoal?.status
                    cb_goal_details_mark_as_completed.isChecked = mGoalCompleted
                    mHasChanged = true
                    mUpdateModel.status = mGoal?.status
                }
            } else {
                mGoal?.status = if (mGoalCompleted) "ACTIVE" else "CLOSED"
                cb_goal_details_mark_as_completed.isChecked = !mGoalCompleted
                cb_goal_details_mark_as_completed.text =
                    getCompletionText(cb_goal_details_mark_as_completed.isChecked)
                mSnackbar = showRetrySnackbar(
                    goal_detail_root,
                    resource.data?.status?.desc,
                    duration = Snackbar.LENGTH_LONG,
                    isServerError = true,
                    action = "markAsComplete"
                )
            }
            // Runs after every outcome because the status change affects edit, linked-goal and
            // achievement visibility.
            updateAchievementButton()
            bindGroupVisibility()
            setupMenuItems()
        })
    }

    private fun toggleGoalCompletion() {
        // Asks the view model to repeat the last completion request; the result again reaches the
        // completeResult observer.
        mGoalDetailViewModel.refreshCompleteRequest()
    }

    private fun updateGoalStatus(isChecked: Boolean) {
        showLoading()
        // A checked box sends CLOSED and an unchecked one ACTIVE, keyed by the intent's goal id.
        val status = if (isChecked) "CLOSED" else "ACTIVE"
        mGoalDetailViewModel.markComplete(mGoalId, status)
    }

    /* === DELETE HANDLING === */

    private fun onDeleteClicked() {
        // Defaults to deleting for this assignee only, then grouped goals get a choice before the
        // final confirmation.
        mGoalDetailViewModel.selectedGoal = mGoal?.apply { deleteForOne = true }
        if (hasGroupId()) showGroupedDeleteDialog() else showDeleteConfirmDialog()
    }

    private fun showGroupedDeleteDialog() {
        val dialog = MaterialDialog(this)
        dialog.title(null, getString(R.string.goal_grouped_delete_confirmation_title, mGoal?.owner?.name))
        dialog.cancelOnTouchOutside(true)
        // Continue keeps deleteForOne true; the negative button sets it false. Both then show the
        // final confirmation.
        dialog.positiveButton(R.string._continue) {
            mGoalDetailViewModel.selectedGoal = mGoal?.apply { deleteForOne = true }
            showDeleteConfirmDialog()
            it.dismiss()
        }
        dialog.negativeButton(R.string.goal_grouped_delete_for_all) {
            mGoalDetailViewModel.selectedGoal = mGoal?.apply { deleteForOne = false }
            showDeleteConfirmDialog()
            it.dismiss()
        }
        dialog.show()
    }

    private fun showDeleteConfirmDialog() {
        val dialog = MaterialDialog(this)
        dialog.title(null, getString(R.string.goal_delete_confirmation, mGoal?.details))
        // The confirmation cannot be dismissed by back or outside touch; only the two buttons
        // close it.
        dialog.cancelable(false)
        dialog.positiveButton(R.string.delete) {
            deleteGoal()
            it.dismiss()
        }
        dialog.negativeButton(R.string.cancel) { }
        dialog.show()
    }

    private fun deleteGoal() {
        mSnackbar?.let { dismissSnackbar(it) }
        showLoading()

        // On code 1000 the screen is marked changed and deleted, the delete notification is
        // posted, and onBackPressed then also posts the edit notification and returns the result.
        mGoalDetailViewModel.deleteGoal(mGoalId, DeleteGoalRequest(false))
            .observe(this, Observer { resource ->
                hideLoading()

                if (resource == null || resource.isError) {
                    mSnackbar = showRetrySnackbar(
                        goal_detail_root,
                        action = "delete"
                    )
                } else if (resource.data?.status?.code == 1000) {
                    mHasChanged = true
                    mUpdateModel.isDeleted = true
                    notificationServer.postNotification(
                        "GLOBAL_GOAL_MODULE",
                        "GLOBAL_GOAL_LIST_WORKFLOW",
                        actionType = "GLOBAL_NOTIFICATION_DELETE"
                    )
                    onBackPressed()
                } else {
                    mSnackbar = showRetrySnackbar(
                        goal_detail_root,
                        resource.data?.status?.desc,
                        isServerError = true,
                        action = "delete"
                    )
                }
            })
    }

    private fun hideSnackbarIfAny() {
        // Dismisses only when the snackbar is actually showing.
        if (mSnackbar?.isShown == true) {
            mSnackbar?.dismiss()
        }
    }

    /* === ACHIEVEMENT HANDLING === */

    private fun startAchievementUpdate(requestCode: Int) {
        // Code 10 always opens the achievement dialog; any other code opens the grouped edit
        // dialog for grouped goals and does nothing otherwise.
        mGoalDetailViewModel.backupGoal?.editForOne = true
        if (isGroupedGoal() && requestCode != 10) {
            showGroupedEditDialog(requestCode)
        } else if (requestCode == 10) {
            showAchievementDialog(requestCode)
        }
    }

    @Suppress("SameParameterValue")
    private fun showAchievementDialog(requestCode: Int) {
        val currentValue = mGoal?.achievementMetric?.value

        // The dialog is prefilled with the current achievement value, with a length limit taken
        // from the weightage character-limit integer.
        mEditAchievementDialogFragment = EditDoubleDialogFragment.create(
            initialValue = currentValue,
            hint = getString(R.string.goal_detail_achievement_text_hint),
            title = getString(R.string.edit_value, getString(R.string.goal_detail_achievement_text_hint)),
            message = null,
            maxLength = resources.getInteger(R.integer.goal_weightage_character_limit)
        )

        // Confirm builds the request from the goal id, the target value and the entered value; the
        // second callback retries through the "action3" tag; the third shows an error only when
        // the entered value is null.
        mEditAchievementDialogFragment.setListeners({ updatedValue: Double? ->
            mGoalUpdateRequest = GoalUpdateRequest(requestCode)

            val targetValue = mGoal?.targetMetric?.value
            val mGoalId = mGoal?.id
            mAchievementUpdateReq = AchievementModel(mGoalId, targetValue, updatedValue, null)
            showLoading()
            refreshAfterUpdate()
        }, {
            onSnackbarRetryWithTag("action3")
        }, { validValue: Double? ->
            mEditAchievementDialogFragment.setErrorMessage(
                if (validValue == null) getString(R.string.error_goal_no_achievement) else null
            )
        })
        mEditAchievementDialogFragment.show(supportFragmentManager, "EditTargetAchievementeDialogFragment")
    }

    private  fun refreshAfterUpdate() {
        mSnackbar?.let { dismissSnackbar(it) }
        hideSnackbarIfAny()

        // Errors and non-1000 codes are passed to the dialog's showError rather than to a
        // snackbar; on success the server's model replaces the request before it is applied.
        mGoalDetailViewModel.updateAchievement(
            mGoal?.id,
            mAchievementUpdateReq
        ).observe(this, Observer { response ->
            hideLoading()

            val statusResponse = response?.data?.status?.code

            mEditAchievementDialogFragment.showError(
                response?.isError,
                statusResponse,
                response?.data?.status?.desc
            )
            if (response != null && !response.isError && statusResponse == 1000) {
                response.data?.responseObject?.let { mAchievementUpdateReq = it }
                onAchievementSaved()
            }
        })
    }

    private fun onAchievementSaved() {
        mHasChanged = true
        // Only the achievement request code 10 writes the new percentage and metric. A missing
        // achievement metric is created with the target metric's unitId.
        if (mGoalUpdateRequest.requestCode == 10) {
            mGoal?.achievementPercentage = mAchievementUpdateReq.achievementPercentage
            val achievementMetric = mGoal?.achievementMetric
            if (achievementMetric != null) {
                achievementMetric.value = mAchievementUpdateReq.achievement
            } else {
                mGoal?.achievementMetric = GoalConfigItem(
                    value = mAchievementUpdateReq.achievement,
                    unitId = mGoal?.targetMetric?.unitId
                )
            }
            bindAchievementProgress()
        }
        // Every save also refreshes mUpdateModel, and the other-assignee button is hidden when the
        // goal no longer has a group.
        updateParentGoalViews()
        if (mGoal?.groupId == null) {
            btn_goal_detail_other_assignee_holder.visibility = View.GONE
        }
    }

    /* === OWNER HIERARCHY CHECK === */

    private fun checkOwnerHierarchy() {
        // Users without lead rights, and creators or owners, need no server check, so the controls
        // are set up immediately from local rights.
        if (!hasGoalsLeadRights() || isCreator() || isOwner()) {
            updateAchievementButton()
            setupMenuItems()
            showCompleteCheckbox()
            return
        }

        dismissSnackbar(mSnackbar)
        // A lead looking at someone else's goal asks the server about the owner; a goal without an
        // owner id skips the request and leaves the controls unset.
        val ownerId = mGoal?.owner?.userId?.toLong()
        if (ownerId != null) {
            showLoading()
            mGoalDetailViewModel.checkHigherHierarchy(ownerId).observe(this, Observer { resource ->
                hideLoading()
                if (resource == null || resource.isError) {
                    mSnackbar = showRetrySnackbar(
                        goal_detail_root,
                        action = "ACTION_IS_HIGHER_HIERARCHY"
                    )
                } else if (resource.data?.status?.code == 1000) {
                    // A null response counts as no owner rights; the visibility rows are re-bound
                    // because canEditGoal may now differ.
                    mHasOwnerRights = resource.data?.responseObject ?: false
                    updateAchievementButton()
                    bindGroupVisibility()
                    setupMenuItems()
                    showCompleteCheckbox()
                 } else {
                    mSnackbar = showRetrySnackbar(
                        goal_detail_root,
                        resource.data?.status?.desc,
                        isServerError = true,
                        action = "ACTION_IS_HIGHER_HIERARCHY"
                    )
                }
            })
        }
    }

    /* === UTILITIES === */

    private fun getStringByName(name: String?): String {
        // getIdentifier returns 0 for an unknown name, so plain message text that is not a
        // resource name is returned as is, and a null name gives the generic error text.
        val id = resources.getIdentifier(name ?: "", "string", packageName)
        return if (id == 0) name ?: getString(R.string.something_went_wrong) else getString(id)
    }

    override fun onBackPressed() {
        // Runs on every exit path, including the missing-extras case and a successful delete; the
        // opener gets RESULT_OK only when something changed.
        if (mHasChanged) {
            notificationServer.postNotification(
                "GLOBAL_GOAL_MODULE",
                "GLOBAL_GOAL_LIST_WORKFLOW",
                mGoal?.id,
                ContentItem(
                    details = mUpdateModel.detail,
                    dueDate = mUpdateModel.updatedDueDate,
                    id = mGoal?.id,
                    strategicObjective = mUpdateModel.strategicObjective,
                    achievementPercentage = mUpdateModel.achievementPercent,
                    goalType = mGoal?.goalType
                ),
                "GLOBAL_NOTIFICATION_EDIT"
            )

            val resultIntent = Intent()
            resultIntent.putExtra("UPDATE_MODEL", mUpdateModel)
            resultIntent.putExtra("Id", mGoal?.id)
            setResult(Activity.RESULT_OK, resultIntent)
        }

        super.onBackPressed()
    }


    /* === ACTIVITY RESULT === */

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK results are handled; the request code tells which screen returned.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {

                1013 -> {
                    val updateModel = data?.getParcelableExtra<GoalUpdateRequestToList>("UPDATE_MODEL")
                    // A returned parent change with a detail reloads the parent row.
                    if (updateModel?.detail != null) loadParentGoal()
                }
                1009 -> {
                    // getIntExtra falls back to 0 when the comment screen sends no count.
                    val countComment = data?.getIntExtra("commentCount", 0)
                    bindCommentCount(countComment)
                    mHasChanged = true
                    mUpdateModel.commentCount = countComment
                }
                1014 -> {
                    val updateModel = data?.getParcelableExtra<GoalUpdateRequestToList>("UPDATE_MODEL")
                    val id = data?.extras?.getLong("Id")

                    // A deleted child is removed at the stored position; otherwise a returned
                    // detail updates that row's text in place.
                    if (updateModel?.isDeleted == true) {
                        safeLet(id, mSelectedChildIndex) { childId: Long, position: Int ->
                            removeChildItem(childId, position)
                        }
                    } else {
                        updateModel?.detail?.let {
                            mChildGoals[mSelectedChildIndex].details = it
                            mChildGoalsAdapter.notifyItemChanged(mSelectedChildIndex)
                        }
                    }
                }
            }
        }
    }
}
