/*
 * Shows one leave request fetched by the id in the launching intent, and lets the viewer cancel,
 * approve or reject it. onCreate reads the extras, builds the view models and starts two
 * independent loads. The detail load's success path stores the item, decides which action buttons
 * and comment box appear, then fills the labels and the notify-to list; the activity log load only
 * toggles its own section. An action button posts a status update with the typed comment and the
 * chosen notify-to users. On success it broadcasts refresh notifications and closes with
 * RESULT_OK, while failures offer retries routed by snackbar tag or the empty-view retry.
 */
package com.elvavel.app.features.leave.view.activity

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.AppController
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.base.features.expendablefab.ExpendableFabView
import com.elvavel.app.base.features.managersearch.view.ManagerSearchFragment
import com.elvavel.app.base.model.searchforuser.AssigneeResponseListItem
import com.elvavel.app.base.util.addFragment
import com.elvavel.app.base.util.letIfBothNotNull
import com.elvavel.app.base.util.logError
import com.elvavel.app.base.util.logInfo
import com.elvavel.app.base.util.setQuickProfileIdForImage
import com.elvavel.app.base.util.setQuickProfileIdForText
import com.elvavel.app.base.viewmodel.ReportingManagerViewModel
import com.elvavel.app.customview.ProfileImageView
import com.elvavel.app.features.leave.model.LeaveActivityLogRsp
import com.elvavel.app.features.leave.model.LeaveDetailResponse
import com.elvavel.app.features.leave.model.LeaveRequestItem
import com.elvavel.app.features.leave.model.UserLeaveResponse
import com.elvavel.app.features.leave.model.UserLeaveResponseObject
import com.elvavel.app.features.leave.view.fragment.LeaveActivityLogDialogFragment
import com.elvavel.app.features.leave.view.fragment.LeaveDaySelectionFragment
import com.elvavel.app.features.leave.view.fragment.LeaveDaySelectionMode
import com.elvavel.app.features.leave.viewmodel.LeaveActivityLogViewModel
import com.elvavel.app.features.leave.viewmodel.LeaveDetailViewModel
import com.elvavel.app.features.leave.viewmodel.LeaveRequestDetailsViewModel
import com.elvavel.app.resource.Resource
import java.util.Date
import java.util.LinkedHashSet
import javax.inject.Inject
import kotlin.math.ceil

/**
 * Holds the loaded item, the leave id and the last attempted action as shared state;
 * leaveRequestItem stays null until a detail response with code 1000 arrives, and every permission
 * check reads it.
 */
class LeaveDetailActivity : BaseActivity(TAG) {
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Holds the snackbar shown for an update failure; each detail load and each update dismisses
     * it if it is still showing before going on.
     */
    private var snackbar: Snackbar? = null
    private var leaveRequestItem: LeaveRequestItem? = null
    /**
     * Null only when the intent has no extras; with extras but no "Id" key, getLong yields 0 and
     * that id is fetched as is.
     */
    private var leaveId: Long? = null
    /**
     * Status string of the last pressed action button, kept so a retry from the "close" snackbar
     * can resubmit the same action.
     */
    private var pendingAction: String? = null

    @Inject
    lateinit var individualSearchFragment: ManagerSearchFragment
    /**
     * Its assignees set is both the shown notify-to list and the source of the notifyTo ids sent
     * with an action; showAllAssignees is set from the action buttons.
     */
    private lateinit var individualSearchViewModel: ReportingManagerViewModel
    private lateinit var leaveDetailViewModel: LeaveDetailViewModel
    /**
     * Readable from outside but only written here; onLeaveDetailLoaded fills its details and
     * dayCount, and the duration row click checks details before opening the day dialog.
     */
    var daySelectionViewModel: LeaveRequestDetailsViewModel? = null
        private set
    private lateinit var activityLogViewModel: LeaveActivityLogViewModel
    /**
     * Defaults to true, but readIntentExtras overwrites it whenever extras exist, with false if
     * the flag is absent. When true only cancel can appear and the requestedTo user is shown; when
     * false approve and reject can appear and requestedBy is shown.
     */
    private var isManagerView: Boolean = true

    override fun getScreenName(): String = "Leave Detail"

    /**
     * Picks buttons from isManagerView and the permission checks, which all read leaveRequestItem,
     * so this must run after that field is set. Example: isManagerView false, status APPROVED,
     * viewer with admin rights: canApproveOrReject is false but canActOnLeave is true, so only
     * reject shows.
     */
    private fun updateActionButtons() {
        val showCancel: Boolean
        val showAccept: Boolean
        val showReject: Boolean

        if (isManagerView) {
            showCancel = canCancel()
            showAccept = false
            showReject = false
        } else {
            showCancel = false
            showAccept = canApproveOrReject()
            showReject = canActOnLeave()
        }

        // Listeners are set again on each call; each passes the literal status string that the
        // server update will carry.
        if (showCancel) {
            findViewById<LinearLayout>(R.id.btn_leave_cancel).apply {
                visibility = View.VISIBLE
                setOnClickListener { submitLeaveAction("CANCELLED") }
            }
        } else {
            findViewById<LinearLayout>(R.id.btn_leave_cancel).visibility = View.GONE
        }

        if (showAccept) {
            findViewById<LinearLayout>(R.id.btn_leave_accept).apply {
                visibility = View.VISIBLE
                setOnClickListener { submitLeaveAction("APPROVED") }
            }
        } else {
            findViewById<LinearLayout>(R.id.btn_leave_accept).visibility = View.GONE
        }

        if (showReject) {
            findViewById<LinearLayout>(R.id.btn_leave_reject).apply {
                visibility = View.VISIBLE
                setOnClickListener { submitLeaveAction("REJECTED") }
            }
        } else {
            findViewById<LinearLayout>(R.id.btn_leave_reject).visibility = View.GONE
        }

        // Show comment box only for actionable states
        val showComment = showAccept || showReject
        // Must be set before updateNotifyToSection runs through bindLeaveDetails, because that
        // method shows the notify-to picker when this flag is true even with no assignees.
        individualSearchViewModel.showAllAssignees = showComment
        if (showComment) {
            findViewById<EditText>(R.id.leave_detail_comment_et).visibility = View.VISIBLE
        } else {
            findViewById<EditText>(R.id.leave_detail_comment_et).visibility = View.GONE
        }
    }

    /**
     * Maps a status to a coloured pill; any unlisted status, including unknown server values,
     * falls back to the accent fill.
     */
    private fun getStatusBackground(status: String): Drawable? {
        return when (status) {
            "APPROVED" -> ContextCompat.getDrawable(this, R.drawable.background_corner_fill_green)
            "REJECTED" -> ContextCompat.getDrawable(this, R.drawable.background_corner_fill_light_red_radius_4dp)
            "APPLIED" -> ContextCompat.getDrawable(this, R.drawable.background_corner_fill_orange)
            "CANCELLED" -> ContextCompat.getDrawable(this, R.drawable.background_corner_fill_purple)
            else -> ContextCompat.getDrawable(this, R.drawable.background_corner_fill_accent)
        }
    }

    /**
     * Reads both extras in separate blocks; each block runs only when extras exist, and nothing
     * else here checks the id before fetching.
     */
    private fun readIntentExtras() {
        intent?.extras?.let {
            leaveId = it.getLong("Id")
        }
        intent?.extras?.let {
            isManagerView = it.getBoolean("YES_NO_BOOLEAN")
        }
    }

    /**
     * Only the three actions that the buttons send produce an event name; any other status returns
     * null, and submitLeaveAction then logs no event.
     */
    private fun getStatusAnalyticsName(status: String): String? = when (status) {
        "APPROVED" -> "leave_approved"
        "REJECTED" -> "leave_rejected"
        "CANCELLED" -> "leave_cancelled"
        else -> null
    }

    /**
     * Runs independently of the detail load and returns without observing when leaveId is null.
     * Code 1000 reveals the log row and both dividers; 41003 hides them silently; any other code
     * hides them and shows the server desc in a snackbar tagged "fetch", whose retry calls this
     * method again.
     */
    private fun fetchActivityLog() {
        val leaveId = leaveId ?: return

        // Each call attaches a new observer to the LiveData returned for this id, bound to this
        // activity's lifecycle.
        activityLogViewModel.getActivityLog(leaveId).observe(this, object : Observer<Resource<LeaveActivityLogRsp>> {
            override fun onChanged(response: Resource<LeaveActivityLogRsp>?) {
                // hideLoading runs for every emission, before the response is checked.
                hideLoading()
                if (response != null && !response.hasError()) {
                    val statusCode = response.data?.status?.code
                    if (statusCode == 1000) {
                        findViewById<View>(R.id.ll_leave_activity_log_bottom_divider).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.ll_leave_activity_log).visibility = View.VISIBLE
                        findViewById<View>(R.id.ll_leave_activity_log_top_divider).visibility = View.VISIBLE
                    } else if (response.data?.status?.code == 41003) {
                        findViewById<LinearLayout>(R.id.ll_leave_activity_log).visibility = View.GONE
                        findViewById<View>(R.id.ll_leave_activity_log_bottom_divider).visibility = View.GONE
                        findViewById<View>(R.id.ll_leave_activity_log_top_divider).visibility = View.GONE
                    } else {
                        findViewById<LinearLayout>(R.id.ll_leave_activity_log).visibility = View.GONE
                        findViewById<View>(R.id.ll_leave_activity_log_bottom_divider).visibility = View.GONE
                        findViewById<View>(R.id.ll_leave_activity_log_top_divider).visibility = View.GONE
                        makeSnackbar(
                            findViewById<RelativeLayout>(R.id.leave_detail_detail_root),
                            message = response.data?.status?.desc,
                            duration = Snackbar.LENGTH_SHORT,
                            isServerError = true,
                            tag = "fetch"
                        )
                    }
                } else {
                    // A null response or one with hasError hides the section and shows a generic
                    // snackbar, also retryable through the "fetch" tag.
                    findViewById<View>(R.id.ll_leave_activity_log_top_divider).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_leave_activity_log).visibility = View.GONE
                    findViewById<View>(R.id.ll_leave_activity_log_bottom_divider).visibility = View.GONE
                    makeSnackbar(
                        findViewById<RelativeLayout>(R.id.leave_detail_detail_root),
                        duration = Snackbar.LENGTH_SHORT,
                        tag = "fetch"
                    )
                }
            }
        })
    }

    /**
     * Does nothing when leaveId is null. Resets the custom view and dismisses a showing snackbar
     * before observing; onEmptyRetry re-enters here after an error layout.
     */
    private fun fetchLeaveDetail() {
        leaveId?.let { leaveId ->
            resetCustomView()
            snackbar?.takeIf { it.isShown }?.dismiss()
            logInfo(TAG, "Leave  $leaveId", "leave detail", lifecycle.currentState)
            leaveDetailViewModel.getLeaveDetail(leaveId).observe(this, object : Observer<Resource<LeaveDetailResponse>> {
                override fun onChanged(leaveResponse: Resource<LeaveDetailResponse>?) {
                    hideLoading()

                    logInfo(
                        TAG, "Leave detail LeaveId $leaveId",
                        "Leave cancel statusCode: ${leaveResponse?.data?.status?.code}",
                        lifecycle.currentState
                    )

                    // Dismissed again for each emission, so an earlier update-failure snackbar
                    // does not stay over the new result.
                    snackbar?.takeIf { it.isShown }?.dismiss()

                    if (leaveResponse != null && !leaveResponse.hasError()) {
                        // Only code 1000 stores the item and drives the UI; any other code shows
                        // the common empty view with the server desc, and a null or failed
                        // response shows it with default text.
                        if (leaveResponse.data?.status?.code == 1000) {
                            leaveRequestItem = leaveResponse.data?.responseObject
                            onLeaveDetailLoaded()
                        } else {
                            val emptyView = findViewById<View>(R.id.layout_empty_view_common)
                            val errorMessage = leaveResponse.data?.status?.desc
                            showErrorLayout(
                                emptyView,
                                message = errorMessage,
                                isServerError = true
                            )
                        }
                    } else {
                        val view = findViewById<View>(R.id.layout_empty_view_common)
                        showErrorLayout(view)
                    }
                }
            })
        }
    }

    /**
     * Both listeners read state at click time, so they can be set before any data arrives. The
     * duration row opens the day dialog in VIEW mode only when the shared view model holds at
     * least one detail; the log row opens the log dialog for the current id.
     */
    private fun setClickListeners() {
        findViewById<LinearLayout>(R.id.ll_leave_duration)?.setOnClickListener {
            val viewModel = daySelectionViewModel ?: return@setOnClickListener
            val details = viewModel.details

            if (details != null && details.size > 0) {
                LeaveDaySelectionFragment.newInstance(
                    LeaveDaySelectionMode.VIEW
                ).show(supportFragmentManager, "LeaveDaySelectionFragment")
            }
        }

        findViewById<LinearLayout>(R.id.ll_leave_activity_log).setOnClickListener {
            val leaveId = leaveId ?: return@setOnClickListener
            val dialog = LeaveActivityLogDialogFragment.newInstance(leaveId)
            dialog.show(supportFragmentManager, "LeaveActivityLogDialogFragment")
        }
    }
    /**
     * Must run before any fetch or click, since the lateinit view models are used there;
     * activeOnly is set to false on the search view model before its fragment is attached.
     */
    private fun initViewModels() {
        individualSearchViewModel = ViewModelProvider(this, viewModelFactory)[ReportingManagerViewModel::class.java]
        individualSearchViewModel.activeOnly = false
        leaveDetailViewModel = ViewModelProvider(this, viewModelFactory)[LeaveDetailViewModel::class.java]
        daySelectionViewModel = ViewModelProvider(this, viewModelFactory)[LeaveRequestDetailsViewModel::class.java]
        activityLogViewModel = ViewModelProvider(this, viewModelFactory)[LeaveActivityLogViewModel::class.java]
    }
    /**
     * When the item has a notifyTo list, replaces the assignees with it, keeping server order in a
     * LinkedHashSet; a null list leaves the set as it was. The picker frame shows if actions are
     * possible or any assignee exists, otherwise the key label and frame hide. Example: a
     * cancelled leave with an empty notifyTo list hides both.
     */
    private fun updateNotifyToSection() {
        leaveRequestItem?.notifyTo?.let { notifyToList ->
            individualSearchViewModel.assignees = LinkedHashSet(notifyToList.map { user ->
                AssigneeResponseListItem(
                    name = user.name,
                    profileImg = user.imageUrl,
                    userId = user.id
                )
            })
        }

        if (individualSearchViewModel.showAllAssignees || individualSearchViewModel.assignees.size > 0) {
            findViewById<FrameLayout>(R.id.frame_leave_filter_user_search).visibility = View.VISIBLE
            // addFragment is called each time this method runs, that is once per successful detail
            // load.
            addFragment(individualSearchFragment, R.id.frame_leave_filter_user_search, "IndividualSearchFragment")
        } else {
            findViewById<TextView>(R.id.tv_leave_detail_notify_to_key).visibility = View.GONE
            findViewById<FrameLayout>(R.id.frame_leave_filter_user_search).visibility = View.GONE
        }
    }

    /**
     * Sets the title, the back icon and a navigation click that goes through onBackPressed.
     */
    private fun setupToolbar() {
        findViewById<Toolbar>(R.id.toolbar).title = resources.getString(R.string.leave_request)
        findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.ic_back_white)
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { onBackPressed() }
    }

    /**
     * Fills every label from the item. The top person row switches on isManagerView: the
     * requestedTo branch hides the row when that user or its id is missing, while the requestedBy
     * branch always shows it.
     */
    private fun bindLeaveDetails(leaveRequestItem: LeaveRequestItem) {
        if (isManagerView) {
            if (leaveRequestItem.requestedTo != null) {
                findViewById<TextView>(R.id.tv_requested_to_key).text = getString(R.string.requested_to)
                findViewById<ProfileImageView>(R.id.img_requested_to_profile_pic).apply {
                    bindUserProfile(
                        leaveRequestItem.requestedTo?.imageUrl,
                        leaveRequestItem.requestedTo?.name,
                        helper
                    )
                }
                findViewById<TextView>(R.id.tv_requested_to_name).text = leaveRequestItem.requestedTo?.name
                val profileId = leaveRequestItem.requestedTo?.id
                // A null requestedTo id hides the whole row, even though the name and image were
                // already bound just above.
                val profileIdLong = profileId?.toLong()
                if (profileIdLong != null) {
                    findViewById<ProfileImageView>(R.id.img_requested_to_profile_pic).setQuickProfileIdForImage(profileIdLong, this)
                    findViewById<TextView>(R.id.tv_requested_to_name).setQuickProfileIdForText(profileIdLong, this)
                } else {
                    findViewById<TextView>(R.id.tv_requested_to_key).visibility = View.GONE
                    findViewById<ProfileImageView>(R.id.img_requested_to_profile_pic).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_requested_to_name).visibility = View.GONE
                }
            } else {
                findViewById<TextView>(R.id.tv_requested_to_key).visibility = View.GONE
                findViewById<ProfileImageView>(R.id.img_requested_to_profile_pic).visibility = View.GONE
                findViewById<TextView>(R.id.tv_requested_to_name).visibility = View.GONE

            }
        } else {
            findViewById<TextView>(R.id.tv_requested_to_key).text = getString(R.string.requested_by)
            findViewById<ProfileImageView>(R.id.img_requested_to_profile_pic).apply {
                bindUserProfile(
                    leaveRequestItem.requestedBy?.imageUrl,
                    leaveRequestItem.requestedBy?.name,
                    helper
                )
            }
            findViewById<TextView>(R.id.tv_requested_to_name).text = leaveRequestItem.requestedBy?.name
            val requestedById = leaveRequestItem.requestedBy?.id?.toLong()
            // Unlike the requestedTo branch, a missing requestedBy id keeps the row visible, only
            // without the quick-profile taps.
            if (requestedById != null) {
                findViewById<ProfileImageView>(R.id.img_requested_to_profile_pic).setQuickProfileIdForImage(requestedById, this)
                findViewById<TextView>(R.id.tv_requested_to_name).setQuickProfileIdForText(requestedById, this)
            }
        }
        findViewById<TextView>(R.id.tv_leave_type_key).text = getString(R.string.leave_type_of)
        findViewById<TextView>(R.id.tv_leave_type_value).text = leaveRequestItem.leaveModel?.leaveCategory

        findViewById<TextView>(R.id.tv_leave_status_key).text = getString(R.string.status)
        // helper supplies the shown label for the status; a null status shows "-" on the accent
        // fill.
        leaveRequestItem.leaveStatus?.let {
            findViewById<TextView>(R.id.tv_leave_detail_status_value).text = helper.getLeaveStatusLabel(it, this)
            findViewById<TextView>(R.id.tv_leave_detail_status_value).background = getStatusBackground(it)
        } ?: run {
            findViewById<TextView>(R.id.tv_leave_detail_status_value).text = "-"
            findViewById<TextView>(R.id.tv_leave_detail_status_value).background = ContextCompat.getDrawable(this, R.drawable.background_corner_fill_accent)
        }

        findViewById<TextView>(R.id.tv_leave_duration_key).text = getString(R.string.leave_period)
        // Missing dates show "-" inside the period format.
        val fromDate = leaveRequestItem.leaveStartDate?.let { helper.formatDate(it) } ?: "-"
        val toDate = leaveRequestItem.leaveEndDate?.let { helper.formatDate(it) } ?: "-"
        // The plural quantity is the rounded-up day count, while the shown number keeps the
        // fraction: 1.5 days picks the quantity for 2 and formats 1.5. A null count gives an empty
        // prefix, so the text then starts with a space before the bracket.
        val leavePeriod = leaveRequestItem.numberOfDays?.let { leaveCount ->
            resources.getQuantityString(
                R.plurals.count_days_float,
                ceil(leaveCount.toDouble()).toInt(),
                leaveCount
            )
        } ?: ""

        findViewById<TextView>(R.id.tv_leave_duration_value).text =
            "$leavePeriod (${String.format(getString(R.string.team_leave_period_value_format), fromDate, toDate)})"

        findViewById<TextView>(R.id.tv_leave_requested_on_key).text = getString(R.string.requested_on)
        val requested =  leaveRequestItem.createdOn?.let {  helper.formatDate(it) } ?: "-"
        findViewById<TextView>(R.id.tv_leave_requested_on_value).text = requested

        findViewById<TextView>(R.id.tv_leave_reason_key).text = getString(R.string.leave_reason)
        findViewById<TextView>(R.id.tv_leave_reason_value).text = leaveRequestItem.leaveRequestDescription

        findViewById<TextView>(R.id.tv_leave_detail_notify_to_key).text = getString(R.string.leave_notify_to)



        // Reads showAllAssignees, which updateActionButtons set before this method was called.
        updateNotifyToSection()
    }
    /**
     * Order matters: the day view model is filled first, then the buttons (which set
     * showAllAssignees), then the binding, which reads that flag; the scroll view stays hidden
     * until all of that is done. A null item only logs an error and leaves the screen hidden.
     */
    private fun onLeaveDetailLoaded() {
       leaveRequestItem?.let { item ->
            daySelectionViewModel?.details = item.leaveRequestDetailsModelList
            // A null day count is stored as 0.
            daySelectionViewModel?.dayCount = item.numberOfDays ?: 0f
            if (daySelectionViewModel?.details != null && daySelectionViewModel?.details?.size!! > 0) {
                findViewById<ImageView>(R.id.img_leave_view_details).visibility = View.VISIBLE
            } else {
                findViewById<ImageView>(R.id.img_leave_view_details).visibility = View.GONE
            }

            updateActionButtons()
            bindLeaveDetails(item)
            findViewById<ScrollView>(R.id.leave_detail_root_sv).visibility = View.VISIBLE
        } ?: run {
            TAG.logError("Leave detail Response is empty")
        }

    }

    /**
     * Drives the approve button when isManagerView is false. Statuses APPROVED, CANCELLED and
     * REJECTED block first, then admin rights allow, then the viewer's own leave blocks, then the
     * addressee with eligibleToApproveLeave allows. Example: status APPLIED, non-admin viewer who
     * is requestedTo and eligible gives true.
     */
    private fun canApproveOrReject(): Boolean {
        // The viewer id comes from stored preferences; with a null item both ids are null, so the
        // id branches fail and only admin rights can return true.
        val currentUserId = AppController.getInstance().preference.getLong("userId")
        val hasAdminRights = hasLeaveAdminRights()
        val requestedBy = leaveRequestItem?.requestedBy?.id
        val requestedTo = leaveRequestItem?.requestedTo?.id

        return when {
            // If leave is already handled (approved/rejected/cancelled), no actions possible
            leaveRequestItem?.leaveStatus == "APPROVED" ||
            leaveRequestItem?.leaveStatus == "CANCELLED" ||
            leaveRequestItem?.leaveStatus == "REJECTED" -> false

            // Admin rights allow approval/rejection
            hasAdminRights -> true

            // User cannot act on their own leave
            requestedBy == currentUserId -> false

            // User can act on leaves requested to them if they are eligible
            requestedTo == currentUserId &&
            leaveRequestItem?.eligibleToApproveLeave == true -> true

            else -> false
        }
    }
    /**
     * Only the requester can cancel, never after a cancel or reject, and an approved leave only
     * while its start is still in the future. Example: approved leave starting tomorrow gives
     * true, starting yesterday gives false. A null start date becomes epoch 0, which is past, so
     * an approved leave without a date cannot be cancelled.
     */
    private fun canCancel(): Boolean {
        val currentUserId = AppController.getInstance().preference.getLong("userId")
        val requestedBy = leaveRequestItem?.requestedBy?.id
        val isLeaveAlreadyHandled = leaveRequestItem?.leaveStatus == "CANCELLED" ||
                leaveRequestItem?.leaveStatus == "REJECTED"

        val leaveStartDate = Date(leaveRequestItem?.leaveStartDate ?: 0L)
        val currentDate = Date(System.currentTimeMillis())

        return requestedBy == currentUserId &&
                !isLeaveAlreadyHandled &&
                (leaveRequestItem?.leaveStatus != "APPROVED" || leaveStartDate.after(currentDate))
    }

    /**
     * Same order of checks as canApproveOrReject, except APPROVED does not block here, so the
     * reject button can appear on an already approved leave for admins or the eligible addressee.
     */
    private fun canActOnLeave(): Boolean {
        val currentUserId = AppController.getInstance().preference.getLong("userId")
        val hasAdminRights = hasLeaveAdminRights()
        val requestedBy = leaveRequestItem?.requestedBy?.id
        val requestedTo = leaveRequestItem?.requestedTo?.id

        return when {
            // If leave is already handled (rejected/cancelled), no actions possible
            leaveRequestItem?.leaveStatus == "CANCELLED" ||
            leaveRequestItem?.leaveStatus == "REJECTED" -> false

            // Admin rights allow action
            hasAdminRights -> true

            // User cannot act on their own leave
            requestedBy == currentUserId -> false

            // User can act on leaves requested to them if they are eligible
            requestedTo == currentUserId &&
            leaveRequestItem?.eligibleToApproveLeave == true -> true

            else -> false
        }
    }

    /**
     * Records the action for retry and logs analytics before the null checks, so both happen even
     * when no request is sent.
     */
    private fun submitLeaveAction(newAction: String) {
        pendingAction = newAction
        val analyticsName = getStatusAnalyticsName(newAction)
        if (analyticsName != null) {
            logEventWithExtras("leave_action", analyticsName, "Leave")
        }
        // The block receives the leave id as id and ignores the item; the request is sent only
        // when the block runs.
        letIfBothNotNull(leaveId, leaveRequestItem) { id, _ ->
            val notifyTo = individualSearchViewModel.assignees.mapNotNull { it?.userId?.toLong() }
            resetCustomView()
            snackbar?.takeIf { it.isShown }?.dismiss()
            val user = AppController.getInstance().preference.getLong("userId")
            val currentCustomerId = AppController.getInstance().customerId

            // The request targets this single leave; the comment is sent as typed, which is empty
            // if the box was hidden or left untouched.
            val request = UserLeaveResponseObject(
                customerId = currentCustomerId,
                leaveRequestIds = listOf(id),
                leaveStatus = newAction,
                leaveResponseReason = findViewById<EditText>(R.id.leave_detail_comment_et).text.toString(),
                updatedBy = user,
                updatedOn = System.currentTimeMillis(),
                notifyTo = notifyTo
            )

            logInfo(TAG, "Leave  $id", "leave cancel", lifecycle.currentState)

            leaveDetailViewModel.updateLeaveResponse(request).observe(
                this@LeaveDetailActivity,
                object : Observer<Resource<UserLeaveResponse>> {
                    override fun onChanged(resource: Resource<UserLeaveResponse>?) {
                        hideLoading()
                        logInfo(
                            TAG, "Leave detail LeaveId $id",
                            "Leave cancel statusCode: ${resource?.data?.status?.code}",
                            lifecycle.currentState
                        )
                        snackbar?.takeIf { it.isShown }?.dismiss()
                        if (resource != null && !resource.hasError()) {
                            // On code 1000 two refresh notifications go out, one per leave list
                            // module, then the result intent carries the boolean extra set to true
                            // and onBackPressed finishes the screen.
                            if (resource.data?.status?.code == 1000) {
                                notificationServer.postNotification(
                                    "GLOBAL_LEAVE_MODULE",
                                    "GLOBAL_LEAVE_LIST_WORKFLOW",
                                    actionType = "GLOBAL_NOTIFICATION_REFRESH"
                                )
                                notificationServer.postNotification(
                                    "GLOBAL_PENDING_LEAVE_MODULE",
                                    "GLOBAL_LEAVE_LIST_WORKFLOW",
                                    actionType = "GLOBAL_NOTIFICATION_REFRESH"
                                )
                                Intent().apply {
                                    putExtra("YES_NO_BOOLEAN", true)
                                }.also { data -> setResult(Activity.RESULT_OK, data) }
                                onBackPressed()
                            } else {
                                // Failures keep the screen open and store the snackbar with tag
                                // "close", whose retry resubmits pendingAction.
                                snackbar = makeSnackbar(
                                    findViewById<RelativeLayout>(R.id.leave_detail_detail_root),
                                    message = resource.data?.status?.desc,
                                    duration = Snackbar.LENGTH_LONG,
                                    isServerError = true,
                                    tag = "close"
                                )
                            }
                        } else {
                            snackbar = makeSnackbar(
                                findViewById<RelativeLayout>(R.id.leave_detail_detail_root),
                                duration = Snackbar.LENGTH_LONG,
                                tag = "close"
                            )
                        }
                    }
                })
        }
    }

    /**
     * The empty-view retry reloads only the detail, not the activity log.
     */
    override fun onEmptyRetry() = fetchLeaveDetail()

    /**
     * Tags come from this class's snackbars: "close" replays the last action and "fetch" reloads
     * only the activity log; any other tag gets only the base handling.
     */
    override fun onSnackbarRetryWithTag(tag: String?) {
        super.onSnackbarRetryWithTag(tag)
        if (tag == "close") {
            pendingAction?.let { action -> submitLeaveAction(action) }
        } else if (tag == "fetch") {
            fetchActivityLog()
        }
    }

    /**
     * Does not call super; openHomeIfRoot runs before finish, and the success path of an update
     * also leaves through here.
     */
    override fun onBackPressed() {
        openHomeIfRoot()
        finish()
    }

    /**
     * The toolbar needs the inflated layout; readIntentExtras must come before the fetches so
     * leaveId is set, and initViewModels before the fetches and clicks that use the view models.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentWithLayout(R.layout.activity_leave_detail)

        setupToolbar()
        readIntentExtras()
        initViewModels()
        setClickListeners()
        fetchLeaveDetail()
        fetchActivityLog()

        attachExpendableFab(findViewById<ExpendableFabView>(R.id.sticky_notes_fab))
    }

    /**
     * Logs the open event on every resume, not only on first creation.
     */
    override fun onResume() {
        super.onResume()
        logEvent("opened_leave_detail", null)
    }
    /**
     * TAG is passed to the BaseActivity constructor and is used for all logging in this class.
     */
    companion object {
        private val TAG = LeaveDetailActivity::class.java.simpleName
    }
}
