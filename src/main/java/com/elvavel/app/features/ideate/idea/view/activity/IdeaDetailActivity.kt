/*
 * Shows one idea loaded by the id in the launching intent, lets permitted users edit, upvote, pin,
 * shortlist, tag, untag or delete it, and hands a summary of changes back to the caller. Two
 * LiveData streams drive it: ideaDetailById delivers fetched detail and starts the full bind, and
 * ideaDetailByDetail reports edits sent through submitUpdateRequest. Each edit sits in
 * ideaUpdateRequest under a request code (1 title, 2 description, 3 attachments, 4 challenge, 5
 * collaborators, 6 applicable for, 7 project participation). Both the result observer and
 * applyUpdateRequest switch on that code. Successes are mirrored into ideaDetail, the view model's
 * copy and updateResult.
 */
package com.elvavel.app.features.ideate.idea.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.base.features.expendablefab.ExpendableFabView
import com.elvavel.app.base.features.peoplefeature.view.PeopleActivity
import com.elvavel.app.base.model.assignee.AssigneesItem
import com.elvavel.app.base.model.common.CommonResponse
import com.elvavel.app.base.model.common.Creator
import com.elvavel.app.base.model.login.response.CustomerSettings
import com.elvavel.app.base.model.searchforuser.AssigneeResponseListItem
import com.elvavel.app.base.model.teamsearch.TeamResponseItem
import com.elvavel.app.base.model.user.UserDetails
import com.elvavel.app.base.util.addFragment
import com.elvavel.app.base.util.dismissSnackbar
import com.elvavel.app.base.util.UiExtensions.isEmptyList
import com.elvavel.app.base.util.logError
import com.elvavel.app.base.util.logEvent
import com.elvavel.app.base.util.replaceFragment
import com.elvavel.app.base.util.setQuickProfileIdForImage
import com.elvavel.app.base.util.setQuickProfileIdForText
import com.elvavel.app.customview.AvatarRowCalculator
import com.elvavel.app.customview.ProfileImageView
import com.elvavel.app.features.announcement.view.fragment.BaseSelectTeamDialogFragment
import com.elvavel.app.features.chathum.view.fragment.ChathumChannelCreateFragment
import com.elvavel.app.chathum.viewmodel.ChannelCreateViewModel as ChathumChannelCreateFragmentViewModel
import com.elvavel.app.features.complaints.event.RxUpdateEvent
import com.elvavel.app.features.ideate.challenge.view.activity.ChallengeDetailActivity
import com.elvavel.app.features.ideate.idea.model.ideadetail.IdeaDetailRO
import com.elvavel.app.features.ideate.idea.model.ideadetail.IdeaDetailResponse
import com.elvavel.app.features.ideate.idea.model.update.IdeaUpdateRequest
import com.elvavel.app.features.ideate.idea.model.update.IdeaUpdateRequestToList
import com.elvavel.app.features.ideate.idea.view.fragment.EditChallengeDialogFragment
import com.elvavel.app.di.factory.IdeaDetailViewModel
import com.elvavel.app.features.task.model.common.UpdateApiResponse
import com.elvavel.app.features.task.view.dialogfragment.AttachmentListDialogFragment
import com.elvavel.app.features.task.view.dialogfragment.EditTextDialogFragment
import com.elvavel.app.features.task.view.dialogfragment.TaskCreateDialogFragment
import com.elvavel.app.features.task.view.fragment.AnchorTaskListFragment
import com.elvavel.app.resource.Resource
import com.elvavel.app.resource.BaseUrlProvider as SessionManager
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.utils.AppDisplayHelper
import com.elvavel.app.utils.RxBus

import timber.log.Timber

import java.util.ArrayList
import java.util.HashMap
import javax.inject.Inject

/**
 * Success throughout is judged by a status code of 1000 in the response. Any other code on a
 * non-error resource shows the server's description. An error resource or a null one shows a
 * generic retry snackbar, and its tag sends the retry through onSnackbarRetryWithTag.
 */
class IdeaDetailActivity : BaseActivity(TAG) {

    /**
     * Read from the "Id" extra. 0 counts as missing, and getLong also returns 0 when the key is
     * absent, so the screen closes instead of loading.
     */
    private var ideaId: Long = 0
    /**
     * The object delivered by the last successful fetch. All binders read from it and every
     * successful edit writes into it. It is null until the first fetch succeeds, so most binders
     * and handlers do nothing before then.
     */
    private var ideaDetail: IdeaDetailRO? = null
    internal lateinit var ideaDetailViewModel: IdeaDetailViewModel
    /**
     * Set by any successful change: an edit, an upvote, a shortlist or untag, a delete or a
     * comment count. When the back stack is empty on back press, it decides whether updateResult
     * is returned with RESULT_OK.
     */
    private var dataChanged: Boolean = false
    /**
     * Injected, but bindCollaborators replaces it with a new AvatarRowCalculator each time
     * collaborators are bound.
     */
    @Inject
    lateinit var mAssigneeItemLayout: AvatarRowCalculator
    lateinit var announcementSelectTeamDialogFragment: BaseSelectTeamDialogFragment
    private lateinit var editChallengeDialogFragment: EditChallengeDialogFragment
    private lateinit var attachmentListDialogFragment: AttachmentListDialogFragment
    private lateinit var editTextDialogFragment: EditTextDialogFragment
    lateinit var createTaskDialogFragment: TaskCreateDialogFragment
    lateinit var anchorTaskListFragment: AnchorTaskListFragment
    @Inject
    lateinit var sessionManager: SessionManager
    @Inject
    lateinit var mCustomPreference: PreferenceStore<Any>
    /**
     * The snackbar currently or last shown. Most actions dismiss it before they start, so only one
     * retry prompt is on screen at a time.
     */
    internal var snackbar: Snackbar? = null
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Holds only the most recent edit. The ideaDetailByDetail observer and applyUpdateRequest read
     * its requestCode when a result arrives, so it must be assigned before submitUpdateRequest
     * runs. A newer edit replaces one that is still waiting for its result.
     */
    private lateinit var ideaUpdateRequest: IdeaUpdateRequest
    /**
     * Computed once, on first use, from the creator's userId and passed to the people picker as
     * restrictedAssigneeList. If ideaDetail is still null at that moment, the list keeps one item
     * with a null userId for the rest of the activity.
     */
    private val restrictedAssignees: ArrayList<AssigneeResponseListItem> by lazy {
        arrayListOf(AssigneeResponseListItem(userId = ideaDetail?.creator?.userId))
    }
    private var changedField = ""
    private lateinit var chathumViewModel: ChathumChannelCreateFragmentViewModel
    /**
     * Either "GetInitialData" or "SwipeToRefresh". On the initial load, failures replace the
     * screen with the error layout. After the first swipe it stays "SwipeToRefresh", so later
     * failures only show a snackbar over the loaded content.
     */
    private var source = "GetInitialData"
    /**
     * Gathers changed fields and flags (deleted, list refresh needed, board updated).
     * onBackPressed returns it under "UPDATE_MODEL".
     */
    private var updateResult = IdeaUpdateRequestToList()
    /**
     * Read once, lazily, from preferences under "ENITLEMENT_ID"; setupChathum checks its
     * "ENABLE_CHATHUM" flag. A missing entry yields null, which leaves that feature off.
     */
    private val entitlements: HashMap<String, Boolean>? by lazy {
        baseCustomPreference.getObject(
            "ENITLEMENT_ID", HashMap::class.java as Class<Any>
        ) as HashMap<String, Boolean>?
    }

    companion object {
        private val TAG = IdeaDetailActivity::class.java.simpleName
    }

    override fun getScreenName(): String {
        return "Idea Detail"
    }

    /**
     * Shows the progress bar and asks the view model to emit the fetch for the current id again.
     * The ideaDetailById observer registered in loadIdeaDetail handles the result.
     */
    override fun onEmptyRetry() {
        findViewById<View>(R.id.progress_bar_idea_detail).visibility = View.VISIBLE
        ideaDetailViewModel.retriggerIdeaId()
    }

    /**
     * Routes snackbar retries by the tag the failing call gave to makeSnackbar. Toggle actions
     * recompute their target from the current state; for example, "updateUpvoteStatus" sends the
     * opposite of ownUpvote. Because ownUpvote changes only on success, a retry sends the same
     * intended vote again.
     */
    override fun onSnackbarRetryWithTag(tag: String?) {
        when (tag) {
            "delete" -> deleteIdea()
            "fetchList" -> {
                logError(TAG, "SnackBar RetryClick", "SwipeToRefresh", lifecycle.currentState)
                // Shows the refresh spinner, because the loadIdeaDetail observer turns it off,
                // just as it does after a swipe.
                findViewById<SwipeRefreshLayout>(R.id.stor_idea_detail).isRefreshing = true
                ideaDetailViewModel.requestIdeaDetailById(ideaId)
            }
            "ACTION_UN_TAG_CHALLENGE" -> unTagChallenge()
            "updateUpvoteStatus" -> sendUpvoteRequest(ideaId, !(ideaDetail?.ownUpvote ?: false))
            "ACTION_PIN_ITEM" -> ideaDetail?.id?.let { requestPinUpdate(it) }
            "update" -> {
                // For a failed edit, shows loading again and asks the view model to send the last
                // edit again. The result comes back through the ideaDetailByDetail observer.
                resetCustomView()
                ideaDetailViewModel.retriggerIdeaDetail()
            }
            "ACTION_SHORTLIST" -> setShortlistedState(
                !(ideaDetail?.shortlisted ?: false)
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentWithLayout(R.layout.activity_idea_detail)

        // The view models must exist before the observers and requests below use them.
        initViewModels()

        intent?.extras?.let { extras ->
            ideaId = extras.getLong("Id")
            // Registers the fetch observer before making the request, then registers the
            // edit-result observer. Fetched data is bound only through that observer.
            if (ideaId != 0L) {
                loadIdeaDetail()
                ideaDetailViewModel.requestIdeaDetailById(ideaId)
                observeDetailChanges()
            } else {
                Timber.d("$TAG ID is null; so finishing activity")
                // The setup calls below still run after onBackPressed here, with ideaId left at 0.
                onBackPressed()
            }
        } ?: run {
            Timber.d("$TAG received empty extras; so finishing activity")
            onBackPressed()
        }

        setupToolbar()

        // Created on every launch with ideaId as the entity id. Refreshes and task creation later
        // call reload on it, so it must exist before they run.
        setupAnchorTaskList()

        // Starts disabled; the first successful initial fetch enables it.
        setupSwipeRefresh()

        attachExpendableFab(findViewById<ExpendableFabView>(R.id.sticky_notes_fab))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1005 comes from the editable people picker that openPeoplePicker opens with peopleType
        // 2. 1009 comes from the comment screen opened from the comments row.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // A null list (no extra) leaves the collaborators unchanged. Any list, even an
                // empty one, is sent as request code 5.
                1005 -> setupSelectedAssignees(
                    data?.getParcelableArrayListExtra("selectedAssigneeList")
                )
                1009 -> {
                    // A missing extra yields 0, while a null data intent leaves the count null,
                    // which shows the zero string. The new count goes to the screen, updateResult
                    // and the view model copy, but not to ideaDetail.
                    val commentCount = data?.getIntExtra("commentCount", 0)
                    setCommentCount(commentCount)
                    dataChanged = true
                    updateResult.commentCount = commentCount
                    ideaDetailViewModel.ideaDetail?.commentsCount = commentCount
                }
            }
        }
    }

    /**
     * Registers the observer for fetch results; the initial request, swipes and snackbar refreshes
     * all land here. Each emission hides loading, sets the view model's ideaDetail from
     * deepCopyIdeaDetail of the response, hides the progress bar and ends the refresh spinner.
     * Only then does it choose an outcome.
     */
    private fun loadIdeaDetail() {
        dismissSnackbar(snackbar)
        logError(TAG, "GET DETAIL", source, lifecycle.currentState)
        findViewById<View>(R.id.layout_empty_idea_detail_view).visibility = View.GONE
        ideaDetailViewModel.ideaDetailById.observe(this, Observer<Resource<IdeaDetailResponse>> { resource ->
            hideLoading()
            ideaDetailViewModel.ideaDetail =
                ideaDetailViewModel.deepCopyIdeaDetail(resource?.data?.ideaDetailRO) as IdeaDetailRO?
            findViewById<View>(R.id.progress_bar_idea_detail).visibility = View.GONE
            val swipeRefreshLayout = findViewById<SwipeRefreshLayout>(R.id.stor_idea_detail)
            if (swipeRefreshLayout.isRefreshing)
                swipeRefreshLayout.isRefreshing = false
            logError(
                TAG,
                "GET DETAIL",
                "statusCode: ${resource?.data?.status?.code} $source",
                lifecycle.currentState
            )

            // There are three outcomes: non-error with a code other than 1000, success with 1000,
            // and error or null. The first and last depend on source: a full-screen error layout
            // on the initial load, or a snackbar tagged "fetchList" after a swipe.
            if (resource != null && !resource.isError) {
                if (resource.data?.status?.code != 1000) {
                    if (source == "GetInitialData") {
                        // Example: an initial load whose desc is IDEAEX_INVALID_IDEA shows a toast
                        // and closes the screen instead of showing the error layout.
                        if (resource.data?.status?.desc == "IDEAEX_INVALID_IDEA") {
                            Toast.makeText(
                                this,
                                getString(R.string.INVALID_IDEA_TYPE),
                                Toast.LENGTH_SHORT
                            ).show()
                            onBackPressed()
                        } else {
                            showErrorLayout(
                                findViewById<View>(R.id.layout_empty_idea_detail_view),
                                resource.data?.status?.desc,
                                isServerError = true
                            )
                        }
                    } else {
                        // After a swipe, a failure keeps the current content and offers a retry
                        // tagged "fetchList".
                        snackbar = makeSnackbar(
                            swipeRefreshLayout,
                            resource.data?.status?.desc
                                ?: getString(R.string.something_went_wrong),
                            isServerError = true,
                            tag = "fetchList"
                        )
                    }
                } else {
                    // Swipe-to-refresh is enabled only after the first successful initial load, so
                    // it cannot be pulled while the screen is still empty.
                    if (source == "GetInitialData")
                        swipeRefreshLayout.isEnabled = true
                    val rootScrollView = findViewById<ScrollView>(R.id.sv_root_idea_detail)
                    rootScrollView.setBackgroundColor(
                        ContextCompat.getColor(
                            this,
                            R.color.white
                        )
                    )
                    rootScrollView.visibility = View.VISIBLE

                    // ideaDetail is assigned before the binders run, since bindIdeaDetails fills
                    // views from it, setClickHandlers reads hasAccess and isCreator from it, and
                    // refreshMenuItems sets toolbar items from the same state.
                    ideaDetail = resource.data?.ideaDetailRO
                    bindIdeaDetails()
                    setClickHandlers()
                    refreshMenuItems()
                    setupChathum()
                }
            } else {
                if (source == "GetInitialData") {
                    showErrorLayout(findViewById<View>(R.id.layout_empty_idea_detail_view))
                } else {
                    snackbar = makeSnackbar(swipeRefreshLayout, tag = "fetchList")
                }
            }
        })
    }

    /**
     * Only users with access get a listener that opens the team selector (code 6). For others no
     * listener is set here.
     */
    private fun setupApplicableForClick() {
        if (hasAccess()) {
            findViewById<TextView>(R.id.tv_idea_details_applicable_for_value).setOnClickListener {
                openEditTextAction(6)
            }
        }
    }

    /**
     * Wires the views whose behaviour depends on the fetched idea. It runs after each successful
     * fetch, so listeners are set again each time. The creator never gets an upvote listener,
     * which matches the read-only upvote look set by updateUpvoteView.
     */
    private fun setClickHandlers() {
        if (!isCreator()) {
            findViewById<LinearLayout>(R.id.btn_idea_detail_upvote_holder).setOnClickListener {
                logEventWithExtras("idea_action", "idea_upvote_click", "Idea")
                sendUpvoteRequest(ideaId, !(ideaDetail?.ownUpvote ?: false))
            }
        }

        // Attachments open with list type 0 for users with access and 1 for everyone else. The
        // dialog receives the type under "commonKey".
        findViewById<LinearLayout>(R.id.ll_attachments_03).setOnClickListener {
            logEventWithExtras("idea_action", "attachment_open", "Idea")
            if (hasAccess()) {
                openAttachments(0)
            } else {
                openAttachments(1)
            }
        }
        // Tapping the challenge row opens that board's detail only when a board id exists.
        findViewById<LinearLayout>(R.id.btn_idea_detail_challenge_holder).setOnClickListener {
            ideaDetail?.ideaBoard?.id?.let { openChallengeDetail(it) }
        }

        if (hasAccess()) {
            findViewById<TextView>(R.id.tv_idea_details_title).setOnClickListener {
                openEditTextAction(1)
            }
            findViewById<TextView>(R.id.tv_idea_details_description).setOnClickListener {
                openEditTextAction(2)
            }
        } else {
            // Without access, the title and description are made non-clickable instead of getting
            // edit listeners.
            findViewById<TextView>(R.id.tv_idea_details_title).isClickable = false
            findViewById<TextView>(R.id.tv_idea_details_description).isClickable = false
        }

        setupApplicableForClick()

        setupProjectParticipationOptions()
    }

    /**
     * Each button sends request code 7 only when its value differs from the stored one and it is
     * checked after the click. Example: with participateInProject stored as false, tapping Yes
     * sends true. Tapping No straight after does nothing, since the stored value stays false until
     * the result arrives. A failed result flips both buttons back in observeDetailChanges.
     */
    private fun setupProjectParticipationOptions() {
        if (hasAccess()) {
            findViewById<RadioButton>(R.id.rb_project_part_yes).isClickable = true
            findViewById<RadioButton>(R.id.rb_project_part_no).isClickable = true
            findViewById<RadioButton>(R.id.rb_project_part_yes).setOnClickListener {
                if (ideaDetail?.participateInProject == false) {
                    if (findViewById<RadioButton>(R.id.rb_project_part_yes).isChecked) {
                        ideaUpdateRequest = IdeaUpdateRequest(7, participateInProject = true)
                        submitUpdateRequest()
                    }
                }
            }
            findViewById<RadioButton>(R.id.rb_project_part_no).setOnClickListener {
                if (ideaDetail?.participateInProject == true) {
                    if (findViewById<RadioButton>(R.id.rb_project_part_no).isChecked) {
                        ideaUpdateRequest = IdeaUpdateRequest(7, participateInProject = false)
                        submitUpdateRequest()
                    }
                }
            }
        } else {
            findViewById<RadioButton>(R.id.rb_project_part_yes).isClickable = false
            findViewById<RadioButton>(R.id.rb_project_part_no).isClickable = false
        }
    }

    /**
     * Chooses the filled or the outline pin drawable from ideaDetail.isPinned; null counts as not
     * pinned.
     */
    private fun bindPinIcon() {
        if (ideaDetail?.isPinned == true) {
            findViewById<ImageView>(R.id.iv_pin).setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.ic_pinned_item
                )
            )
        } else {
            findViewById<ImageView>(R.id.iv_pin).setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.ic_pin_item
                )
            )
        }
    }

    /**
     * Fills every view from ideaDetail and does nothing while it is null. The comments row opens
     * the comment screen for result 1009, which feeds the new count back through onActivityResult.
     * The challenge row is only made visible here when a board exists; hiding it is left to the
     * untag path.
     */
    private fun bindIdeaDetails() {
        ideaDetail?.let { item ->
            bindTitle()
            bindDescription()
            updateUpvoteView(item.ownUpvote)
            setUpvoteCount(item.upvoteCount)
            bindUpvoteLongClick()

            setCommentCount(item.commentsCount)
            findViewById<LinearLayout>(R.id.ll_comments_02_detail).setOnClickListener {
                logEventWithExtras("idea_action", "comment_open", "Idea")
                val intent = Intent(
                    this,
                    IdeaCommentActivity::class.java
                )
                intent.putExtra("Id", ideaDetail?.id)
                startActivityForResult(intent, 1009)
            }

            setAttachmentCount(item.attachmentsCount)

            item.ideaBoard?.let {
                setChallengeVisibility(View.VISIBLE)
                findViewById<TextView>(R.id.tv_idea_detail_parent_idea_name).text = it.title
            }
            // The shortlist and collaborator views depend on ideaBoard and ideators, which edits
            // and untagging can change later. For that reason these binders are also called from
            // those success paths.
            updateShortlistButton()
            bindCollaborators()
            findViewById<ProfileImageView>(R.id.img_idea_detail_creator_profile).bindUserProfile(
                item.creator?.profileImg, item.creator?.name, helper
            )

            findViewById<TextView>(R.id.tv_idea_detail_creator_profile).text =
                item.creator?.name ?: ""

            // Quick-profile links are attached only when the creator has a userId.
            item.creator?.userId?.let { userId ->
                findViewById<ProfileImageView>(R.id.img_idea_detail_creator_profile).setQuickProfileIdForImage(
                    userId,
                    this
                )
                findViewById<TextView>(R.id.tv_idea_detail_creator_profile).setQuickProfileIdForText(
                    userId, this
                )
            }

            //Set createdOn
            item.createdOn?.let { createdOn ->
                findViewById<TextView>(R.id.tv_idea_details_created_on_value).text =
                    helper.formatDate(createdOn)
            } ?: run {
                findViewById<TextView>(R.id.tv_idea_details_created_on_value).text =
                    resources.getString(R.string.long_dash)
            }

            bindApplicableFor()

            bindProjectParticipation()

            setupPinButton()
        }
    }

    /**
     * Shows loading, then passes ideaId, the board id and a ShortlistRangeLoader carrying the
     * target state to helper.runIfBothNonNull. The board id is null when the idea has no
     * challenge. The "ACTION_SHORTLIST" retry recomputes the toggle from ideaDetail.shortlisted.
     */
    private fun setShortlistedState(shortlisted: Boolean) {
        dismissSnackbar(snackbar)
        resetCustomView()
        helper.runIfBothNonNull(ideaId, ideaDetail?.ideaBoard?.id, ShortlistRangeLoader(this, shortlisted))
    }

    /**
     * Internal, so code outside this class can redraw the button. Only true gives the yellow
     * shortlisted look; false and null both give the plain one.
     */
    internal fun updateShortlistView(shortlisted: Boolean?) {
        if (shortlisted == true) {
            findViewById<LinearLayout>(R.id.btn_idea_detail_shortlist_holder).isSelected = true
            findViewById<ImageView>(R.id.iv_shortlist_image).setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.ic_short_list_yellow
                )
            )
            findViewById<TextView>(R.id.tv_shortlist).setTextColor(
                ContextCompat.getColor(this, R.color.yellow)
            )
            findViewById<TextView>(R.id.tv_shortlist).setText(R.string.shortlisted)

        } else {
            findViewById<LinearLayout>(R.id.btn_idea_detail_shortlist_holder).isSelected = false
            findViewById<ImageView>(R.id.iv_shortlist_image).setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.ic_short_list
                )
            )
            findViewById<TextView>(R.id.tv_shortlist).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.textColorSecondary
                )
            )
            findViewById<TextView>(R.id.tv_shortlist).setText(R.string.shortlist)
        }
    }

    /**
     * The dialog cannot be dismissed by tapping outside it. Only Delete calls deleteIdea, whose
     * retry tag is "delete".
     */
    private fun showDeleteConfirmation() {
        MaterialDialog(this).show {
            message(
                text = getString(
                    R.string.idea_delete_confirmation,
                    ideaDetail?.title
                )
            )
            cancelable(false)
            positiveButton(
                R.string.delete
            ) {
                deleteIdea()
                it.dismiss()
            }
            negativeButton(R.string.cancel) { it.dismiss() }
        }
    }

    /**
     * Uses the same confirm pattern as delete; the untag request is sent only from the positive
     * button.
     */
    private fun showUntagConfirmation() {
        MaterialDialog(this).show {
            message(res = R.string.idea_un_tag_confirmation)
            cancelable(false)
            positiveButton(R.string.idea_detail_untag_idea) {
                unTagChallenge()
                it.dismiss()
            }
            negativeButton(R.string.cancel) { it.dismiss() }
        }
    }

    /**
     * Clears the idea's challenge on the server through setIdeaMemberFlag with false. On success
     * the board is cleared in ideaDetail, the view model copy and updateResult, the menu switches
     * to Tag and the challenge row hides. Shortlisting is reset, since updateShortlistButton only
     * offers it under a board.
     */
    private fun unTagChallenge() {
        dismissSnackbar(snackbar)
        logEvent(TAG, "UnTagChallenge", lifecycleState = lifecycle.currentState)
        resetCustomView()
        ideaDetail?.ideaBoard?.id?.let { ideaBoardId ->
            ideaDetailViewModel.setIdeaMemberFlag(ideaId, ideaBoardId, false)
                .observe(this, Observer<Resource<CommonResponse>> { resource ->
                    hideLoading()
                    logError(
                        TAG, "UnTagChallenge", "statusCode: ${resource?.data?.status?.code}",
                        lifecycle.currentState
                    )
                    if (resource != null && !resource.isError) {
                        if (resource.data?.status?.code != 1000) {
                            snackbar = makeSnackbar(
                                findViewById<CoordinatorLayout>(R.id.root_idea_detail),
                                resource.data?.status?.desc,
                                isServerError = true,
                                tag = "ACTION_UN_TAG_CHALLENGE"
                            )
                        } else {
                            dataChanged = true

                            // All three copies are cleared together so the screen, the view model
                            // and the returned result agree.
                            ideaDetail?.ideaBoard = null
                            ideaDetailViewModel.ideaDetail?.ideaBoard = null
                            updateResult.ideaBoard = null
                            updateResult.isListRefreshRequired = true
                            updateResult.hasIdeaBoardUpdated = true
                            refreshMenuItems()
                            setChallengeVisibility(View.GONE)
                            // setShortlisted runs before updateShortlistButton. With ideaBoard now
                            // null, the button hides whatever the shortlist value is.
                            setShortlisted(false)
                            updateShortlistButton()
                        }
                    } else {
                        snackbar = makeSnackbar(
                            findViewById<CoordinatorLayout>(R.id.root_idea_detail),
                            tag = "ACTION_UN_TAG_CHALLENGE"
                        )
                    }
                })
        }
    }

    /**
     * upVoteStatus is the target state, true to upvote. On success the count moves by one locally
     * instead of being fetched again: 3 becomes 4 on an upvote and 2 when the vote is removed, and
     * a null count stays null. ownUpvote and the count are then mirrored into the view model copy
     * and updateResult.
     */
    private fun sendUpvoteRequest(ideaId: Long, upVoteStatus: Boolean) {

        dismissSnackbar(snackbar)
        logEvent(TAG, "UpVote api call : $upVoteStatus", lifecycleState = lifecycle.currentState)
        resetCustomView()
        ideaDetailViewModel.setIdeaOption(ideaId, upVoteStatus)
            .observe(this, Observer<Resource<CommonResponse>> { resource ->
                hideLoading()
                logError(
                    TAG, "UpVote api Call : $upVoteStatus", "statusCode: ${resource?.data?.status?.code}",
                    lifecycle.currentState
                )
                if (resource != null && !resource.isError) {
                    if (resource.data?.status?.code != 1000) {
                        snackbar = makeSnackbar(
                            findViewById<CoordinatorLayout>(R.id.root_idea_detail),
                            resource.data?.status?.desc,
                            isServerError = true,
                            tag = "updateUpvoteStatus"
                        )
                    } else {
                        //Update the upvote here
                        if (upVoteStatus) {
                            ideaDetail?.apply {
                                this.upvoteCount = this.upvoteCount?.plus(1)
                            }
                        } else {
                            ideaDetail?.apply {
                                this.upvoteCount = this.upvoteCount?.minus(1)
                            }
                        }

                        dataChanged = true
                        updateResult.ownUpvote = upVoteStatus
                        updateResult.upvoteCount = ideaDetail?.upvoteCount
                        ideaDetailViewModel.ideaDetail?.apply {
                            ownUpvote = upVoteStatus
                        }
                        ideaDetailViewModel.ideaDetail?.apply {
                            upvoteCount = ideaDetail?.upvoteCount
                        }

                        // Binding the long click again matters when the count crosses zero, since
                        // a count of 0 turns long click off.
                        updateUpvoteView(upVoteStatus)
                        bindUpvoteLongClick()
                    }
                } else {
                    snackbar = makeSnackbar(
                        findViewById<CoordinatorLayout>(R.id.root_idea_detail),
                        tag = "updateUpvoteStatus"
                    )
                }
            })
    }

    /**
     * Maps the server's assignee type to display text. "TEAM" joins the team names with commas and
     * "ORGANIZATION" uses the everyone label. Any other value leaves the text as it was.
     */
    private fun bindApplicableFor() {
        when (ideaDetail?.typeOfAssignee) {
            "TEAM" -> {
                findViewById<TextView>(R.id.tv_idea_details_applicable_for_value).text =
                    ideaDetailViewModel.joinTeamNames(
                        ", ", ideaDetail?.applicableTeams?.toList()
                    )
            }
            "ORGANIZATION" -> {
                findViewById<TextView>(R.id.tv_idea_details_applicable_for_value).text =
                    getString(R.string.challenge_everyone_in_org)
            }
        }
    }

    /**
     * Turns picker results into Creator objects and sends them as request code 5, which replaces
     * the whole collaborator list. An empty list is still sent; null sends nothing.
     */
    private fun setupSelectedAssignees(participants: List<AssigneeResponseListItem>?) {
        var creator: Creator
        val creators = ArrayList<Creator>()
        if (participants != null) {
            participants.indices.forEach { index ->
                val user = participants[index]
                creator = Creator(
                    name = user.name,
                    userId = user.userId,
                    email = user.email,
                    status = user.status,
                    profileImg = user.profileImg,
                    locale = user.locale,
                    timeZone = user.timeZone
                )
                creators.add(creator)
            }

            ideaUpdateRequest = IdeaUpdateRequest(
                5,
                collaborators = creators
            )
            submitUpdateRequest()
        }
    }

    /**
     * A null count shows the R.string.zero text instead of the word null.
     */
    private fun setAttachmentCount(count: Int?) {
        findViewById<TextView>(R.id.tv_attachment_count).text = "${count ?: getString(R.string.zero)}"
    }

    private fun setCommentCount(count: Int?) {
        findViewById<TextView>(R.id.tv_comment_count).text = "${count ?: getString(R.string.zero)}"
    }

    /**
     * super.onBackPressed is the platform back action: it pops a fragment back stack entry if
     * there is one, and otherwise finishes the activity.
     */
    private fun finishWithResult() {
        super.onBackPressed()
        openHomeIfRoot()
    }

    /**
     * When the back stack has entries and the attachment dialog has its own child back stack, back
     * pops one inner screen and the dialog stays open. Otherwise the platform back action runs.
     * The result intent is set only when the back stack is empty and dataChanged is true, and it
     * carries updateResult and the idea id.
     */
    override fun onBackPressed() {
        val fm: FragmentManager = supportFragmentManager
        if (fm.backStackEntryCount > 0) {
            val attachmentListDialogFragment =
                supportFragmentManager.findFragmentByTag("attachmentListDialogFragment") as AttachmentListDialogFragment?
            if (attachmentListDialogFragment != null && attachmentListDialogFragment.childFragmentManager.backStackEntryCount > 0) {
                attachmentListDialogFragment.childFragmentManager.popBackStackImmediate()
                attachmentListDialogFragment.showFab()
                return
            }
        } else {
            if (dataChanged) {
                val resultIntent = Intent()
                resultIntent.putExtra("UPDATE_MODEL", updateResult)
                resultIntent.putExtra("Id", ideaDetail?.id)
                setResult(Activity.RESULT_OK, resultIntent)
            }
        }
        finishWithResult()
    }

    /**
     * Shows loading and sends ideaUpdateRequest. RxUpdateEvent is published as soon as the request
     * is sent, before its result is known. The result comes back through the ideaDetailByDetail
     * observer.
     */
    private fun submitUpdateRequest() {
        if (canEditIdea()) {
            resetCustomView()
            ideaDetailViewModel.applyUpdate(ideaUpdateRequest)
            RxBus.publish(RxUpdateEvent())
        }
    }

    /**
     * Null and false both mean no access.
     */
    private fun hasAccess(): Boolean {
        return ideaDetail?.hasAccess == true
    }

    /**
     * Observes the results of edits sent through applyUpdate. On code 1000, the view model's
     * edited copy becomes its ideaDetail and applyUpdateRequest writes the change into the
     * activity's ideaDetail. Feedback then goes to the dialog that made the request, chosen by the
     * current requestCode. Code 5 and unknown codes use showUpdateSnackbar, which shows nothing on
     * success.
     */
    private fun observeDetailChanges() {
        dismissSnackbar(snackbar)
        snackbar?.let { if (it.isShown) it.dismiss() }
        ideaDetailViewModel.ideaDetailByDetail
            .observe(this, Observer<Resource<IdeaDetailResponse>> { resource ->
                val statusCode = resource?.data?.status?.code
                val statusDesc = resource?.data?.status?.desc
                hideLoading()
                if (statusCode == 1000) {
                    ideaDetailViewModel.ideaDetail = ideaDetailViewModel.editedIdeaDetail
                    applyUpdateRequest()
                }

                when (ideaUpdateRequest.requestCode) {
                    1, 2 -> editTextDialogFragment.showError(resource?.isError, statusCode, statusDesc)
                    3 -> attachmentListDialogFragment.onTaskUpdated(resource?.isError, statusCode, statusDesc)
                    4 -> editChallengeDialogFragment.showStatus(resource?.isError, statusCode, statusDesc)
                    6 -> announcementSelectTeamDialogFragment.showResultMessage(
                        resource?.isError,
                        statusCode,
                        statusDesc
                    )
                    // Radio buttons change their checked state on click, before the result
                    // arrives. On failure both buttons are inverted to restore the previous
                    // choice; on success nothing more is shown here.
                    7 -> if (statusCode != 1000) {
                        // Revert the radio selection when the update fails
                        val yesButton = findViewById<RadioButton>(R.id.rb_project_part_yes)
                        yesButton.isChecked = !yesButton.isChecked
                        val noButton = findViewById<RadioButton>(R.id.rb_project_part_no)
                        noButton.isChecked = !noButton.isChecked
                        showUpdateSnackbar(resource?.isError, statusCode, statusDesc)
                    }
                    else -> showUpdateSnackbar(resource?.isError, statusCode, statusDesc)
                }
            })
    }

    /**
     * is_error false with code 1000 shows nothing. is_error false with any other code shows the
     * server description. true or null shows the generic message. Both snackbars use the tag
     * "update", so a retry sends the last edit again.
     */
    private fun showUpdateSnackbar(is_error: Boolean?, statusCode: Int?, statusDesc: String?) {
        if (is_error == false) {
            if (statusCode != 1000) {
                snackbar = makeSnackbar(
                    findViewById<CoordinatorLayout>(R.id.root_idea_detail),
                    statusDesc,
                    duration = 0,
                    isServerError = true,
                    tag = "update"
                )
            }
        } else {
            snackbar = makeSnackbar(
                findViewById<CoordinatorLayout>(R.id.root_idea_detail),
                duration = 0,
                tag = "update"
            )
        }
    }

    /**
     * Deletes the idea on the server. On code 1000 it marks updateResult as deleted, so the caller
     * learns of it through the result that onBackPressed sets.
     */
    private fun deleteIdea() {
        dismissSnackbar(snackbar)
        resetCustomView()
        ideaDetailViewModel.deleteIdea(ideaId)
            .observe(this, Observer<Resource<CommonResponse>> { resource ->
                hideLoading()
                if (resource != null && !resource.isError) {
                    if (resource.data?.status?.code != 1000) {
                        snackbar = makeSnackbar(
                            findViewById<CoordinatorLayout>(R.id.root_idea_detail),
                            resource.data?.status?.desc,
                            isServerError = true,
                            tag = "delete"
                        )
                    } else {
                        dataChanged = true
                        updateResult.isDeleted = true
                        RxBus.publish(RxUpdateEvent())
                        // On success, going back returns the result with isDeleted = true to the
                        // caller.
                        onBackPressed()
                    }
                } else {
                    snackbar = makeSnackbar(
                        findViewById<CoordinatorLayout>(R.id.root_idea_detail),
                        tag = "delete"
                    )
                }
            })
    }

    /**
     * The menu is inflated once here; refreshMenuItems decides later, after the idea loads, which
     * items are visible. The listener returns true for every item, handled or not.
     */
    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = resources.getString(R.string.title_idea_detail)
        toolbar.setNavigationIcon(R.drawable.ic_back_white)
        toolbar.inflateMenu(R.menu.menu_idea_detail)
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }

        toolbar.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.action_create_task -> {
                    logEventWithExtras("idea_action", "create_task_idea", "Idea")
                    openCreateTask()
                }
                R.id.action_delete -> {
                    logEventWithExtras("idea_action", "idea_delete", "Idea")
                    showDeleteConfirmation()
                }
                R.id.action_tag_idea -> {
                    logEventWithExtras("idea_action", "tag_challenge", "Idea")
                    openEditTextAction(4)
                }
                R.id.action_untag_idea -> {
                    logEventWithExtras("idea_action", "untag_challenge", "Idea")
                    showUntagConfirmation()
                }
            }
            true
        }
    }

    /**
     * Dispatches by edit type, which is the same number later used as the request code: 1 title
     * and 2 description through the text dialog, 4 challenge, 6 applicable teams. Any other value
     * does nothing.
     */
    private fun openEditTextAction(type: Int) {
        when (type) {
            1 -> {
                changedField = "title"
                openEditTextDialog("title", ideaDetail?.title, 1)
            }
            2 -> {
                changedField = "description"
                openEditTextDialog("description", ideaDetail?.description, 2)
            }
            4 -> openEditChallenge(4)
            6 -> openEditParticipantsTeams(6)
        }
    }

    /**
     * Creates a new dialog each time and keeps it in editTextDialogFragment, which the result
     * observer uses for codes 1 and 2. The saved text is trimmed before it is sent, and the type
     * passed back by the dialog becomes the request code.
     */
    private fun openEditTextDialog(field: String, content: String?, fragmentType: Int) {

        editTextDialogFragment = EditTextDialogFragment.newInstance(field, content, fragmentType)

        editTextDialogFragment.apply {
            setListeners({ contents, type ->
                when (fragmentType) {
                    1 -> ideaUpdateRequest = IdeaUpdateRequest(type, title = contents.trim())
                    2 -> ideaUpdateRequest = IdeaUpdateRequest(type, description = contents.trim())
                }
                submitUpdateRequest()
            }, { onSnackbarRetryWithTag("update") })
            show(supportFragmentManager, "EditTaskDialogFragment")
        }
    }

    /**
     * The dialog is shown through a transaction added to the back stack under the tag
     * "attachmentListDialogFragment". onBackPressed relies on that tag and that back stack entry
     * to handle the dialog's inner screens. Saved attachment lists become request code 3.
     */
    private fun openAttachments(listType: Int) {
        attachmentListDialogFragment = AttachmentListDialogFragment()
        val bundle = Bundle()

        // The cast requires attachments to be an ArrayList of Parcelable items. With no list, the
        // key is left out of the bundle.
        ideaDetail?.attachments?.let { attachmentsItem ->
            bundle.putParcelableArrayList(
                "listofattachments",
                attachmentsItem as ArrayList<out Parcelable?>
            )
        }
        bundle.putInt("commonKey", listType)
        bundle.putInt("COUNT", 10)
        bundle.putString("workflowName", "IDEA_ATTACHMENT")
        bundle.putString("moduleName", "ideax")

        attachmentListDialogFragment.setCallbacks({ attachmentList ->
            ideaUpdateRequest = IdeaUpdateRequest(
                3,
                attachmentList = attachmentList
            )
            submitUpdateRequest()
        }, {
            onSnackbarRetryWithTag("update")
        })

        attachmentListDialogFragment.arguments = bundle
        val ft = supportFragmentManager.beginTransaction()
        ft.addToBackStack(null)
        attachmentListDialogFragment.show(
            ft,
            "attachmentListDialogFragment"
        )
    }

    /**
     * Opens the tagged challenge's detail, passing its board id under "Id".
     */
    private fun openChallengeDetail(challengeId: Long) {
        val intent = Intent(this, ChallengeDetailActivity::class.java)
        intent.putExtra("Id", challengeId)
        startActivity(intent)
    }

    /**
     * peopleType 2 is the editable mode and waits for result 1005. Any other type opens without a
     * result, so no update follows. The creator is passed as restricted. The cast requires
     * participants to be an ArrayList, and openEditParticipants always passes one.
     */
    private fun openPeoplePicker(
        peopleType: Int,
        participants: List<AssigneeResponseListItem>
    ) {

        val bundle = Intent(this, PeopleActivity::class.java)

        bundle.putExtra("PeopleType", peopleType)
        bundle.putParcelableArrayListExtra(
            "selectedAssigneeList",
            participants as ArrayList<AssigneeResponseListItem>
        )
        bundle.putParcelableArrayListExtra("restrictedAssigneeList", restrictedAssignees)
        bundle.putExtra(
            "peopleSearchTitle",
            getString(R.string.collaborators)
        )
        if (peopleType == 2)
            startActivityForResult(bundle, 1005)
        else
            startActivity(bundle)
    }

    /**
     * Both view models come from the injected factory and are scoped to this activity through
     * ViewModelProvider.
     */
    private fun initViewModels() {

        ideaDetailViewModel = ViewModelProvider(this, viewModelFactory).get(
            IdeaDetailViewModel::class.java
        )
        chathumViewModel = ViewModelProvider(this, viewModelFactory).get(
            ChathumChannelCreateFragmentViewModel::class.java
        )
    }

    /**
     * Nulls in applicableTeams are dropped before the current teams go to the selector. The chosen
     * value is mapped back to the server's type and sent, with the selected teams, under request
     * code fragmentType (6).
     */
    private fun openEditParticipantsTeams(fragmentType: Int) {
        val teams = mutableListOf<TeamResponseItem>().apply {
            ideaDetail?.applicableTeams?.forEach { team ->
                team?.let {
                    this.add(it)
                }
            }
        }
        announcementSelectTeamDialogFragment = BaseSelectTeamDialogFragment.newInstance(
            targetType = typeOfAssigneeString(),
            teamResponseItem = ArrayList(teams),
            title = getString(R.string.idea_applicable_for_key)
        )

        announcementSelectTeamDialogFragment.apply {

            setTeamSelectionListener({ selectedValue, selectedTeams ->
                resetCustomView()
                val teamList: ArrayList<TeamResponseItem> = ArrayList()

                selectedTeams?.forEach {
                    teamList.add(it)
                }
                ideaUpdateRequest = IdeaUpdateRequest(
                    fragmentType,
                    typeOfAssignee = mapApplicableType(selectedValue),
                    applicableTeams = teamList
                )
                submitUpdateRequest()
            })

            setRetryListener({
                onSnackbarRetryWithTag("update")
            })

            show(
                supportFragmentManager,
                "AnnouncementSelecTeamDialogFragment"
            )
        }
    }

    /**
     * The selector takes "TEAM" or "EVERYONE". Any other stored type, including "ORGANIZATION" or
     * null, becomes "EVERYONE".
     */
    private fun typeOfAssigneeString(): String {
        return when (ideaDetail?.typeOfAssignee) {
            "TEAM" -> {
                "TEAM"
            }
            else -> {
                "EVERYONE"
            }
        }
    }

    /**
     * The reverse mapping, used when saving: only "TEAM" is kept as is, and everything else, for
     * example "EVERYONE", becomes "ORGANIZATION".
     */
    private fun mapApplicableType(selectedType: String?): String {
        return when (selectedType) {
            "TEAM" -> {
                "TEAM"
            }
            else -> {
                "ORGANIZATION"
            }
        }
    }

    /**
     * After a task is created under this idea, the anchored task list reloads.
     */
    private fun openCreateTask() {
        createTaskDialogFragment = TaskCreateDialogFragment.newInstance(
            id = ideaId,
            type = "IDEA"
        )
        createTaskDialogFragment.setOnTaskCreatedListener({ anchorTaskListFragment.reload() })
        createTaskDialogFragment.show(
            supportFragmentManager,
            "CreateTaskDialogFragment"
        )
    }

    /**
     * The button and its label always change visibility together.
     */
    private fun setChallengeVisibility(visibility: Int) {
        findViewById<LinearLayout>(R.id.btn_idea_detail_challenge_holder).visibility = visibility
        findViewById<TextView>(R.id.tv_idea_detail_challenge_label).visibility = visibility
    }

    /**
     * The chosen challenge is sent under request code selectedKey (4). editChallengeDialogFragment
     * is kept so the result observer can report back to it.
     */
    private fun openEditChallenge(selectedKey: Int) {
        editChallengeDialogFragment = EditChallengeDialogFragment()

        editChallengeDialogFragment.setCallbacks({ chosenChallenge ->
            ideaUpdateRequest = IdeaUpdateRequest(selectedKey, ideaBoard = chosenChallenge)
            submitUpdateRequest()
        }, {
            onSnackbarRetryWithTag("update")
        })
        editChallengeDialogFragment.show(
            supportFragmentManager,
            "EditChallengeDialogFragment"
        )
    }

    /**
     * Each click reads the pin state at that moment, so repeated taps alternate between pin and
     * unpin, as long as each request succeeds.
     */
    private fun setupPinButton() {
        bindPinIcon()
        findViewById<ImageView>(R.id.iv_pin).setOnClickListener {
            ideaDetail?.id?.let {
                requestPinUpdate(it)
            }
        }
    }

    /**
     * The count both picks the plural form and fills it in; null is shown as 0.
     */
    private fun setUpvoteCount(upvoteCount: Int?) {
        findViewById<TextView>(R.id.tv_upvote_count).text = resources.getQuantityString(
            R.plurals.count_upvote,
            upvoteCount ?: 0,
            upvoteCount ?: 0
        )
    }

    /**
     * Each refresh hides the empty view, switches source to "SwipeToRefresh" for good, fetches the
     * idea again and reloads the task list.
     */
    private fun setupSwipeRefresh() {
        val swipeRefreshLayout = findViewById<SwipeRefreshLayout>(R.id.stor_idea_detail)
        swipeRefreshLayout.isEnabled = false
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent)
        swipeRefreshLayout.setOnRefreshListener {
            findViewById<View>(R.id.layout_empty_idea_detail_view).visibility = View.GONE
            source = "SwipeToRefresh"
            ideaDetailViewModel.requestIdeaDetailById(ideaId)
            anchorTaskListFragment.reload()
        }
    }

    /**
     * Hidden when the customer setting turns upvoting off. Otherwise ownUpvote is written into
     * ideaDetail and one of three looks is chosen. The creator gets a gray, faded, non-clickable
     * button. Other users get an accent-filled button if they have upvoted, or a bordered one if
     * not; null counts as not upvoted.
     */
    private fun updateUpvoteView(selected: Boolean?) {
        if (isUpvoteEnabled()) {
            this.ideaDetail?.ownUpvote = selected
            if (isCreator()) {
                //proceed as read only
                findViewById<LinearLayout>(R.id.btn_idea_detail_upvote_holder).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.btn_idea_detail_upvote_holder).isClickable = false
                findViewById<LinearLayout>(R.id.btn_idea_detail_upvote_holder).background = ContextCompat.getDrawable(
                    this,
                    R.drawable.background_left_corner_fill_gray
                )
                findViewById<ImageView>(R.id.img_upvote).setImageResource(R.drawable.vector_thumbs_up)
                findViewById<ImageView>(R.id.img_upvote).alpha = 0.4f
                findViewById<TextView>(R.id.tv_upvote_count).alpha = 0.4f
                findViewById<TextView>(R.id.tv_upvote_count).setTextColor(
                    ContextCompat.getColor(this, R.color.colorPrimary)
                )
            } else {
                findViewById<LinearLayout>(R.id.btn_idea_detail_upvote_holder).isClickable = true
                findViewById<ImageView>(R.id.img_upvote).alpha = 1f
                findViewById<TextView>(R.id.tv_upvote_count).alpha = 1f
                if (selected != true) {
                    findViewById<LinearLayout>(R.id.btn_idea_detail_upvote_holder).background =
                        ContextCompat.getDrawable(
                            this,
                            R.drawable.background_corner_left_border_grey
                        )
                    findViewById<ImageView>(R.id.img_upvote).setImageResource(R.drawable.vector_thumbs_up)
                    findViewById<TextView>(R.id.tv_upvote_count).setTextColor(
                        ContextCompat.getColor(this, R.color.colorPrimary)
                    )
                } else {
                    findViewById<LinearLayout>(R.id.btn_idea_detail_upvote_holder).background =
                        ContextCompat.getDrawable(
                            this,
                            R.drawable.background_left_accent_solid
                        )
                    findViewById<ImageView>(R.id.img_upvote).setImageResource(R.drawable.ic_thumbs_up_white)
                    findViewById<TextView>(R.id.tv_upvote_count).setTextColor(
                        ContextCompat.getColor(this, R.color.white)
                    )
                }
            }
            setUpvoteCount(ideaDetail?.upvoteCount)
        } else {
            findViewById<LinearLayout>(R.id.btn_idea_detail_upvote_holder).visibility = View.GONE
        }
    }

    /**
     * A count of exactly 0 turns long click off. Any other value, including null, sets a listener
     * that opens the list of users who upvoted.
     */
    private fun bindUpvoteLongClick() {
        if (ideaDetail?.upvoteCount == 0) {
            findViewById<LinearLayout>(R.id.btn_idea_detail_upvote_holder)?.isLongClickable = false
        } else {
            findViewById<LinearLayout>(R.id.btn_idea_detail_upvote_holder)?.setOnLongClickListener {

                logEventWithExtras(
                    "idea_action",
                    "idea_upvote_open",
                    "Idea"
                )

                openUpVotedUsers(ideaId)
                return@setOnLongClickListener true
            }
        }
    }

    /**
     * updateDeleteMenuItem runs second and recomputes the more item, so the result includes the
     * delete item's final visibility.
     */
    private fun refreshMenuItems() {
        updateMenuItems()
        updateDeleteMenuItem()
    }

    /**
     * Runs only when participateInProject is set. The creator, when they are the current user,
     * gets the editable radios set to the stored value. Board managers see a read-only Yes or No.
     * Everyone else sees none of it.
     */
    private fun bindProjectParticipation() {

        ideaDetail?.participateInProject?.let { participantYes ->
            val creatorUserID = ideaDetail?.creator?.userId
            if (helper.isCurrentUser(creatorUserID)) {
                findViewById<RadioGroup>(R.id.rg_projectpart_selection).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_projectpart_text).visibility = View.VISIBLE
                findViewById<RadioButton>(R.id.rb_project_part_yes).isChecked = participantYes
                findViewById<RadioButton>(R.id.rb_project_part_no).isChecked = !participantYes
            } else {
                if (helper.canManageIdeaBoard()) {
                    findViewById<TextView>(R.id.tv_projectpart_text).visibility =
                        View.VISIBLE
                    findViewById<RadioGroup>(R.id.rg_projectpart_selection).visibility =
                        View.INVISIBLE
                    findViewById<TextView>(R.id.tv_projectpart_text).text =
                        getString(R.string.idea_createor_projectpart)
                    findViewById<TextView>(R.id.tv_project_part_value).text =
                        if (participantYes) getString(R.string.yes) else getString(
                            R.string.no
                        )
                    findViewById<TextView>(R.id.tv_project_part_value).visibility =
                        View.VISIBLE
                } else {
                    findViewById<TextView>(R.id.tv_projectpart_text).visibility = View.GONE
                    findViewById<RadioGroup>(R.id.rg_projectpart_selection).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_project_part_value).visibility =
                        View.GONE
                }
            }
        }
    }

    /**
     * Internal, so code outside this class can record a shortlist change. It only updates state;
     * updateShortlistView or updateShortlistButton must be called to redraw.
     */
    internal fun setShortlisted(shortlisted: Boolean) {
        dataChanged = true
        this.ideaDetail?.shortlisted = shortlisted
        updateResult.shortlisted = shortlisted
        ideaDetailViewModel.ideaDetail?.shortlisted = shortlisted
    }

    /**
     * Null counts as not pinned, so the first toggle on a null state pins.
     */
    private val isPinned: Boolean
        get() {
            return ideaDetail?.isPinned == true
        }

    /**
     * Four cases. No board hides the button. A board with access shows a clickable toggle. A board
     * without access shows a non-clickable button only if the idea is already shortlisted, and
     * hides it otherwise.
     */
    private fun updateShortlistButton() {
        val ideaBoard = ideaDetail?.ideaBoard
        if (ideaBoard != null) {
            if (ideaBoard.hasAccess == true) {
                findViewById<LinearLayout>(R.id.btn_idea_detail_shortlist_holder).setOnClickListener {
                    logEventWithExtras("challenge_action", "idea_shortlist_click", "Challenge")
                    setShortlistedState(!(ideaDetail?.shortlisted ?: false))
                }
                findViewById<LinearLayout>(R.id.btn_idea_detail_shortlist_holder).visibility = View.VISIBLE
                updateShortlistView(ideaDetail?.shortlisted)
                return
            }
            findViewById<LinearLayout>(R.id.btn_idea_detail_shortlist_holder).isClickable = false
            if (ideaDetail?.shortlisted == true) {
                findViewById<LinearLayout>(R.id.btn_idea_detail_shortlist_holder).visibility = View.VISIBLE
                updateShortlistView(ideaDetail?.shortlisted)
                return
            }
            findViewById<LinearLayout>(R.id.btn_idea_detail_shortlist_holder).visibility = View.GONE
            return
        }
        findViewById<LinearLayout>(R.id.btn_idea_detail_shortlist_holder).isClickable = false
        findViewById<LinearLayout>(R.id.btn_idea_detail_shortlist_holder).visibility = View.GONE
    }

    /**
     * When there are ideators, builds avatar items, keeping null entries as items with null
     * fields, hides the add button and sets up the row in a post to the view's queue. Tapping the
     * row opens the editable picker for users with access and the read-only one for others. With
     * no ideators, users with access get the add button and others see no collaborator section.
     */
    private fun bindCollaborators() {
        if (!isEmptyList(ideaDetail?.ideators)) {
            val participants = mutableListOf<AssigneesItem>()
            val count = ideaDetail?.ideators?.size ?: 0
            val ideators = (0 until count).map { i ->
                ideaDetail?.ideators?.get(i)
            }

            ideators.forEach { creator ->
                val userDetails = UserDetails(
                    name = creator?.name,
                    userId = creator?.userId,
                    status = creator?.status,
                    profileImg = creator?.profileImg
                )
                participants.add(
                    AssigneesItem(
                        userDetails = userDetails
                    )
                )
            }

            findViewById<View>(R.id.fl_idea_deatil_image_add_new_assignee).visibility = View.INVISIBLE
            findViewById<View>(R.id.fl_idea_deatil_image_add_new_assignee).isClickable = false
            findViewById<TextView>(R.id.tv_idea_detail_collaborator_label).visibility = View.VISIBLE

            findViewById<RecyclerView>(R.id.rv_idea_detail_collaborator).let { collaboratorRecycleView ->
                collaboratorRecycleView.visibility = View.VISIBLE
                collaboratorRecycleView.post {
                    findViewById<RecyclerView>(R.id.rv_idea_detail_collaborator).layoutManager =
                        LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
                    // A fresh calculator is built from the display helper on each bind and
                    // replaces the injected one; calculateItemCount runs before setupAdapter.
                    mAssigneeItemLayout = AvatarRowCalculator(getDisplayHelper())
                    mAssigneeItemLayout.bindViews(
                        findViewById<RecyclerView>(R.id.rv_idea_detail_collaborator),
                        findViewById<FrameLayout>(R.id.scrollingWrapper1),
                        findViewById<RecyclerView>(R.id.rv_idea_detail_collaborator),
                        participants
                    )
                    mAssigneeItemLayout.setAdapterDialogInterface {
                        if (hasAccess()) {
                            openEditParticipants()
                        } else {
                            openEditParticipants(true)
                        }
                    }
                    if (hasAccess()) {
                        mAssigneeItemLayout.setShowMoreIndicator(true)
                    } else {
                        mAssigneeItemLayout.setShowMoreIndicator(false)
                    }
                    mAssigneeItemLayout.calculateItemCount()
                    mAssigneeItemLayout.setupAdapter()
                }
            }
        } else {
            if (hasAccess()) {
                findViewById<View>(R.id.fl_idea_deatil_image_add_new_assignee).visibility = View.VISIBLE
                findViewById<View>(R.id.fl_idea_deatil_image_add_new_assignee).isClickable = true

                findViewById<View>(R.id.fl_idea_deatil_image_add_new_assignee).setOnClickListener {
                    openEditParticipants()
                }

                findViewById<RecyclerView>(R.id.rv_idea_detail_collaborator).visibility = View.GONE

            } else {
                findViewById<View>(R.id.fl_idea_deatil_image_add_new_assignee).visibility = View.GONE
                findViewById<TextView>(R.id.tv_idea_detail_collaborator_label).visibility = View.GONE
                findViewById<RecyclerView>(R.id.rv_idea_detail_collaborator).visibility = View.GONE
            }
        }
    }

    /**
     * Marks every current ideator as selected. true opens the read-only mode (people type 1). The
     * default, false, opens the editable picker (type 2), whose result comes back as 1005.
     */
    private fun openEditParticipants(is_open_people_dialog_fragment: Boolean = false) {
        val participants = ArrayList<AssigneeResponseListItem>()
        ideaDetail?.ideators?.let { ideators ->
            (0 until ideators.size).map { index ->
                ideaDetail?.ideators?.get(index)
            }.forEach { creator ->
                participants.add(
                    AssigneeResponseListItem(
                        name = creator?.name,
                        profileImg = creator?.profileImg,
                        userId = creator?.userId,
                        selected = true
                    )
                )
            }
        }
        openPeoplePicker(
            if (is_open_people_dialog_fragment) 1 else 2,
            participants
        )
    }

    /**
     * A non-null title is shown. A null title shows an empty, editable field to users with access
     * and leaves the view as it was for others.
     */
    private fun bindTitle() {
        ideaDetail?.title?.let { title ->
            findViewById<TextView>(R.id.tv_idea_details_title).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_idea_details_title).text = title
        } ?: run {
            if (hasAccess()) {
                findViewById<TextView>(R.id.tv_idea_details_title).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_idea_details_title).text = null
            }
        }
    }

    /**
     * Blank descriptions count as missing: for example, "   " shows an empty field to users with
     * access.
     */
    private fun bindDescription() {

        ideaDetail?.description?.takeIf { it.isNotBlank() }?.let {
            findViewById<TextView>(R.id.tv_idea_details_description).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_idea_details_description).text = ideaDetail?.description
        } ?: run {
            if (hasAccess()) {
                findViewById<TextView>(R.id.tv_idea_details_description).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_idea_details_description).text = null

            }
        }
    }

    /**
     * Compares the stored "userId" preference with the creator's id; a missing creator never
     * matches.
     */
    private fun isCreator(): Boolean {
        val currentUser = mCustomPreference.getLong("userId")
        return ideaDetail?.creator?.userId == currentUser
    }

    /**
     * Missing customer settings or a missing config give false, which hides the upvote button.
     */
    private fun isUpvoteEnabled(): Boolean {
        return (mCustomPreference.getObject(
            "customerSetting",
            CustomerSettings::class.java as Class<Any>
        ) as? CustomerSettings)?.ideaConfigModel?.ideaUpvoteEnabled ?: false
    }

    private fun canEditIdea(): Boolean {
        return true
    }

    /**
     * True for users with access to the idea and for users who can manage idea boards; it controls
     * the delete item.
     */
    private fun canShowMoreMenu(): Boolean {
        return if (ideaDetail?.hasAccess == true) {
            true
        } else if (helper.canManageIdeaBoard()) {
            true
        } else {
            false
        }
    }

    private fun hasIdeaBoard(): Boolean {
        return ideaDetail?.ideaBoard != null
    }

    /**
     * The tag and untag items change only for users with access. With a board, untag is shown to
     * the creator, and to others only when the board also grants access. Without a board, only tag
     * is shown. The more item is visible if delete, untag or tag is visible.
     */
    private fun updateMenuItems() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        val menuMore = toolbar.menu.findItem(R.id.action_more)
        val untagIdeaItem = toolbar.menu.findItem(R.id.action_untag_idea)
        val tagIdeaItem = toolbar.menu.findItem(R.id.action_tag_idea)
        val deleteIdeaItem = toolbar.menu.findItem(R.id.action_delete)
        if (hasAccess()) {
            if (hasIdeaBoard()) {
                if (!isCreator()) {
                    if (ideaDetail?.ideaBoard?.hasAccess == true) {
                        untagIdeaItem.isVisible = true
                    }
                } else {
                    untagIdeaItem.isVisible = true
                }
                tagIdeaItem.isVisible = false
            } else {
                tagIdeaItem.isVisible = true
                untagIdeaItem.isVisible = false
            }
        }
        menuMore.isVisible =
            when {
                deleteIdeaItem.isVisible -> true

                untagIdeaItem.isVisible -> true

                tagIdeaItem.isVisible -> true

                else -> false
            }
    }

    /**
     * Sets delete from canShowMoreMenu, then recomputes the more item from all three items, so the
     * overflow hides when none of them is visible.
     */
    private fun updateDeleteMenuItem() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        val menuMore = toolbar.menu.findItem(R.id.action_more)
        val deleteIdeaItem = toolbar.menu.findItem(R.id.action_delete)
        val untagIdeaItem = toolbar.menu.findItem(R.id.action_untag_idea)
        val tagIdeaItem = toolbar.menu.findItem(R.id.action_tag_idea)
        deleteIdeaItem.isVisible = canShowMoreMenu()
        menuMore.isVisible =
            when {
                deleteIdeaItem.isVisible -> true

                untagIdeaItem.isVisible -> true

                tagIdeaItem.isVisible -> true

                else -> false
            }
    }

    /**
     * Created for the entity type "IDEA" with ideaId, which is 0 if the extra was missing.
     */
    private fun setupAnchorTaskList() {
        anchorTaskListFragment =
            AnchorTaskListFragment.newInstance(entityId = ideaId, parentEntityType = "IDEA")
        replaceFragment(
            anchorTaskListFragment,
            R.id.fl_anchor_task_list_container,
            "AnchorTaskListFragment",
            false
        )
        getDisplayHelper().attachScrollListener(
            findViewById<ScrollView>(R.id.sv_root_idea_detail),
            anchorTaskListFragment
        )
    }

    /**
     * Runs after each successful fetch, and only when the "ENABLE_CHATHUM" entitlement is true.
     * The listener sends the ideators' user ids under the key "USER", skipping null ids. It also
     * sends the idea's createdBy and its title, or an empty string if the title is null.
     */
    private fun setupChathum() {
        if (entitlements?.get("ENABLE_CHATHUM") == true) {

            val chathumChannelCreateFragmentInstance =
                ChathumChannelCreateFragment.newInstance(ideaId, "IDEA")
            chathumChannelCreateFragmentInstance?.let { chathumChannelCreateFragment ->
                addFragment(
                    chathumChannelCreateFragment,
                    R.id.frame_chat_open,
                    "ChathumChannelCreateFragment",
                    false
                )
                chathumChannelCreateFragment.setNoArgumentEventListener {
                    val users = hashMapOf<String, List<Long>>()
                    val ideators = mutableListOf<Long>().apply {
                        ideaDetail?.ideators?.forEach { ideator ->
                            ideator?.userId?.let {
                                this.add(it)
                            }
                        }
                    }
                    users["USER"] = ideators
                    chathumViewModel.prepareRequest(
                        ideaId,
                        "IDEA",
                        ideaDetail?.createdBy,
                        ideaDetail?.title ?: "",
                        "",
                        users
                    )
                }
            }
        }
    }

    /**
     * Writes the confirmed edit into ideaDetail and rebinds only the views it affects, picking the
     * field by requestCode. Codes 1, 2, 4 and 5 also record the change in updateResult. Codes 3, 6
     * and 7 only set dataChanged.
     */
    private fun applyUpdateRequest() {
        dataChanged = true
        when (ideaUpdateRequest.requestCode) {
            1 -> {
                ideaDetail?.title = ideaUpdateRequest.title
                bindTitle()
                updateResult.title = ideaDetail?.title
                chathumViewModel.createResult.setValue(true)
            }
            2 -> {
                ideaDetail?.description = ideaUpdateRequest.description
                bindDescription()
                updateResult.description = ideaDetail?.description
            }
            3 -> {
                ideaDetail?.attachments = ideaUpdateRequest.attachmentList
                // Example: saving a list of 3 attachments sets the count to 3, and a null list
                // sets it to 0.
                ideaDetail?.let { it.attachmentsCount = it.attachments?.size ?: 0 }
                setAttachmentCount(ideaDetail?.attachmentsCount)
            }
            4 -> {
                ideaDetail?.ideaBoard = ideaUpdateRequest.ideaBoard
                // Tagging a new board resets shortlisting, as untagging does. The success snackbar
                // is shown even if the returned board is null.
                ideaDetail?.ideaBoard?.let { ideaBoard ->
                    setShortlisted(false)
                    updateShortlistButton()
                    setChallengeVisibility(View.VISIBLE)
                    refreshMenuItems()
                    findViewById<TextView>(R.id.tv_idea_detail_parent_idea_name).text = ideaBoard.title
                }
                updateResult.hasIdeaBoardUpdated = true
                updateResult.ideaBoard = ideaDetail?.ideaBoard
                updateResult.isListRefreshRequired = true
                snackbar = showSnackbar(
                    findViewById<CoordinatorLayout>(R.id.root_idea_detail),
                    getString(R.string.idea_challenge_tagged_successful_response),
                    1
                )
            }
            5 -> {
                ideaDetail?.ideators = ideaUpdateRequest.collaborators
                bindCollaborators()
                updateResult.collaborators = ideaDetail?.ideators
                updateResult.isListRefreshRequired = true
            }
            6 -> {
                ideaDetail?.typeOfAssignee = ideaUpdateRequest.typeOfAssignee
                ideaDetail?.applicableTeams = ideaUpdateRequest.applicableTeams?.toMutableList<TeamResponseItem?>()
                bindApplicableFor()
            }
            7 -> {
                ideaDetail?.participateInProject = ideaUpdateRequest.participateInProject
                bindProjectParticipation()
            }
        }
    }

    private fun openUpVotedUsers(ideaId: Long) {
        val intent = Intent(this, IdeaUpVotedUserListActivity::class.java)
        intent.putExtra("Id", ideaId)
        startActivity(intent)
    }

    /**
     * shouldPin is fixed before the request, so the success branch stores the state that was sent.
     * On success it also posts a refresh notification for the global pinned list. Failures use the
     * tag "ACTION_PIN_ITEM", whose retry recomputes the target from isPinned.
     */
    private fun requestPinUpdate(ideaId: Long) {
        dismissSnackbar(snackbar)
        resetCustomView()
        val shouldPin = !isPinned
        ideaDetailViewModel.setIdeaStatus(ideaId, shouldPin)
            .observe(this, Observer<Resource<UpdateApiResponse>> { resource ->
                hideLoading()
                if (!resource.isError) {
                    if (resource.data?.status?.code != 1000) {
                        snackbar = makeSnackbar(
                            findViewById<CoordinatorLayout>(R.id.root_idea_detail),
                            resource.data?.status?.desc,
                            duration = -1,
                            isServerError = true,
                            tag = "ACTION_PIN_ITEM"
                        )
                    } else {
                        ideaDetail?.isPinned = shouldPin
                        notificationServer.postNotification(
                            "GLOBAL_PINNED_MODULE",
                            "GLOBAL_PINNED_LIST_WORKFLOW", actionType = "GLOBAL_NOTIFICATION_REFRESH"
                        )

                        bindPinIcon()
                    }
                } else {
                    snackbar = makeSnackbar(
                        findViewById<CoordinatorLayout>(R.id.root_idea_detail),
                        duration = -1,
                        tag = "ACTION_PIN_ITEM"
                    )
                }
            })
    }
}
