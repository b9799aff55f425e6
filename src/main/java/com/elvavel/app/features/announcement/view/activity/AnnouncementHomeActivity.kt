/*
 * Shows a scrollable, refreshable list of announcements and lets the user react with emoji,
 * comment, pin, delete, edit or create them. Each action calls the view model, observes the
 * returned LiveData of Resource, and treats status code 1000 as success. Any other result shows a
 * snackbar or error layout with a tag, so the retry callbacks can repeat the right request. The
 * announcements list is the local copy that every callback indexes into. When the user may manage
 * announcements, the adapter shows one header row, so each adapter position is the list index plus
 * one. Paging is driven by pageNumber and checkLastPage, and emoji picks travel through a
 * PublishSubject that is subscribed only between onResume and onPause.
 */
package com.elvavel.app.features.announcement.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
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
import com.elvavel.app.base.model.common.CommonResponse
import com.elvavel.app.base.model.login.response.AccessRights
import com.elvavel.app.base.model.login.response.User
import com.elvavel.app.base.model.login.response.UserProfile
import com.elvavel.app.base.emoji.EmojiPopupController
import com.elvavel.app.base.ui.emoji.listener.EmojiPopupStateListener
import com.elvavel.app.base.reactions.listener.OnReactionClickListener
import com.elvavel.app.base.emoji.model.Reaction
import com.elvavel.app.base.util.UiExtensions
import com.elvavel.app.base.view.fragment.FullImageViewFragment
import com.elvavel.app.customview.EmptyRecyclerView
import com.elvavel.app.announcement.adapter.AnnouncementListAdapter
import com.elvavel.app.di.providers.AnnouncementListViewModel as AnnouncementHomeViewModel
import com.elvavel.app.features.announcement.model.common.AnnouncementFilterParams
import com.elvavel.app.features.announcement.model.list.AnnouncementContentListItem
import com.elvavel.app.features.announcement.model.list.AnnouncementListResponse
import com.elvavel.app.features.announcement.view.fragment.CreateAnnouncementDialogFragment
import com.elvavel.app.features.recognize.model.CreateDeleteReaction
import com.elvavel.app.features.task.model.comments.CommentCreate.response.CommentCreateResponse
import com.elvavel.app.features.task.model.common.AttachmentsItem
import com.elvavel.app.features.task.model.common.UpdateApiResponse
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.resource.Resource
import com.elvavel.app.utils.AppDisplayHelper
import com.elvavel.app.utils.SpacingItemDecoration
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Action
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import javax.inject.Inject

/**
 * Implements OnReactionClickListener so the emoji popup can hand picked reactions back through
 * onReactionClick.
 */
class AnnouncementHomeActivity : BaseActivity(AnnouncementHomeActivity.TAG), OnReactionClickListener {

    /**
     * Source of the stored access rights and the signed-in user object, both read by string key.
     */
    @Inject
    lateinit var mCustomPreference: PreferenceStore<Any>
    @Inject
    lateinit var appHelper: AppDisplayHelper
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Receives the announcements list on first load; its headerCount, callbacks and paging flags
     * (isLoading, isLastPage) are all set from this activity.
     */
    @Inject
    lateinit var mAnnouncementHomeAdapter: AnnouncementListAdapter

    /**
     * Number of the last page requested by paging. It is incremented before a next-page request,
     * rolled back when that request fails and reset to 0 after a full reload.
     */
    private var pageNumber: Int = 0

    private lateinit var mAnnouncementListRecyclerView: EmptyRecyclerView

    private lateinit var mAnnouncementHomeViewModel: AnnouncementHomeViewModel


    /**
     * The most recent snackbar; most requests dismiss it first, and the list retry only acts while
     * it is non-null.
     */
    private var pendingSnackbar: Snackbar? = null
    /**
     * True when the last list failure came from a full swipe-style reload, false when it came from
     * a next-page load; onSnackbarRetryWithTag uses it to choose which request to repeat.
     */
    private var refreshRetry: Boolean = false
    /**
     * List index of the item whose reaction popup was opened, read later when an emoji is picked.
     */
    private var selectedItemPosition: Int = 0
    private lateinit var emojIcon: EmojiPopupController
    /**
     * Payload passed to notifyItemChanged after a reaction change; set true only when the item
     * gains its first reaction.
     */
    private var refreshPostReaction = false

    /**
     * Id of the announcement last chosen for deletion, kept so the delete snackbar retry can
     * resend the call together with retryPosition.
     */
    private var retryAnnouncementId: Long? = null
    /**
     * Text from the last comment submission, written back onto the item when the request fails so
     * the typed text reappears.
     */
    private var cachedCommentText: String?= null
    private var cachedCommentId: Long? = null
    /**
     * List index of the item the last comment was submitted for; while null, the comment response
     * handlers update no item.
     */
    private var commentPosition: Int? = null

    companion object {
        val TAG: String = AnnouncementHomeActivity::class.java.simpleName
    }

    /**
     * Read from preferences once, on first use. as? yields null when the returned value is not an
     * AccessRights, which makes canManageAnnouncements return false.
     */
    private val accessRights: AccessRights? by lazy {
        mCustomPreference.getObject("ACCESS_RIGHT_ID", AccessRights::class.java) as? AccessRights
    }

    /**
     * The view model, recycler view (header count and adapter callbacks) and swipe refresh are set
     * up before the first load so its result finds them ready. The emoji controller is created
     * afterwards; the toolbar back handler that uses it runs only on a later click.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentWithLayout(R.layout.activity_announcement_home)
        setupToolbar()

        initViewModel()
        setupRecyclerView()
        setupSwipeRefresh()
        loadAnnouncements(0)
        setupEmojiIcon()
        attachExpendableFab(findViewById<ExpendableFabView>(R.id.sticky_notes_fab))
    }


    /**
     * Filter sets selected by the bundle tag of a full list request; both start as default
     * AnnouncementFilterParams.
     */
    private var fetchFilterParams = AnnouncementFilterParams()
    private var sortFilterParams = AnnouncementFilterParams()

    /**
     * Unknown or null tags fall back to the fetch parameters; for example, tag "Seen" selects
     * fetchFilterParams.
     */
    private fun filterParamsFor(bundleTag: String?): AnnouncementFilterParams = when (bundleTag) {
        "fetchList" -> fetchFilterParams
        "sortFilterList" -> sortFilterParams
        else -> fetchFilterParams
    }

    /**
     * Loaded items in list order. Full reloads clear and refill it in place, and paging appends to
     * it.
     */
    private var announcements: MutableList<AnnouncementContentListItem?> = mutableListOf()

    private fun initViewModel() {
        mAnnouncementHomeViewModel =
            ViewModelProvider(this, viewModelFactory).get(AnnouncementHomeViewModel::class.java)
    }

    /**
     * Sends the seen request through the view model's loadAll. Success only logs, while a failure
     * leaves a snackbar tagged "Seen" whose retry calls this method again.
     */
    private fun markSeen() {
        pendingSnackbar?.let { UiExtensions.dismissSnackbar(it) }
        UiExtensions.logError(
            TAG,
            "Announcement Seen",
            "SEEN API",
            lifecycle.currentState
        )
        mAnnouncementHomeViewModel.loadAll().observe(this, Observer { seenResponse: Resource<CommonResponse>? ->
            UiExtensions.logError(
                TAG,
                "Announcement Seen",
                "statusCode: ${seenResponse?.data?.status?.code}",
                lifecycle.currentState
            )
            // A non-null Resource that is not an error still counts as failed unless its status
            // code is exactly 1000. A null or different code shows the server description, or a
            // generic message when that is null.
            if (seenResponse != null && !seenResponse.isError()) {
                if ((seenResponse.data?.status?.code == null) or (seenResponse.data?.status?.code != 1000)) {
                    pendingSnackbar = makeSnackbar(
                        findViewById(R.id.str_list),
                        seenResponse.data?.status?.desc ?: getString(R.string.something_went_wrong),
                        isServerError = true,
                        tag = "Seen"
                    )
                } else {
                    UiExtensions.logError(
                        TAG,
                        "Announcement Seen",
                        "Successful SEEN API",
                        lifecycle.currentState
                    )

                }
            } else {
                // A null or error Resource shows a default snackbar with the same "Seen" retry
                // tag.
                pendingSnackbar = makeSnackbar(
                    findViewById(R.id.str_list),
                    tag = "Seen"
                )
            }
        })

    }

    /**
     * Deletes through the view model's deleteComment call. On code 1000 the position goes to
     * onAnnouncementDeleted; otherwise a snackbar tagged "delete" appears, and its retry reuses
     * retryAnnouncementId and retryPosition.
     */
    private fun deleteAnnouncement(announcementId: Long, position: Int) {
        UiExtensions.logError(TAG, "AnnouncementId: $announcementId", "Delete Announcement api call", lifecycle.currentState)
        hideLoading()
        mAnnouncementHomeViewModel.deleteComment(announcementId).observe(
            this,
            Observer { deleteResponse: Resource<CommonResponse>? ->
                hideLoading()
                UiExtensions.logError(
                    TAG, "announcementId: $announcementId : Delete announcement api call",
                    "statusCode: ${deleteResponse?.data?.status?.code} ",
                    lifecycle.currentState
                )
                if (deleteResponse != null && !deleteResponse.isError()) {
                    if ((deleteResponse.data?.status?.code == null) or (deleteResponse.data?.status?.code != 1000))
                        pendingSnackbar = makeSnackbar(
                            findViewById(R.id.str_list),
                            deleteResponse.data?.status?.desc,
                            isServerError = true,
                            tag = "delete"
                        )
                    else {
                        onAnnouncementDeleted(position)
                    }
                } else {
                    pendingSnackbar = makeSnackbar(
                        findViewById(R.id.str_list),
                        getString(R.string.unable_to_load_data),
                        tag = "delete"
                    )
                }
            }
        )
    }

    /**
     * Opens the create/edit dialog; name defaults to "CREATE", and the edit path passes "EDIT"
     * with the announcement id. Either way a result runs createSuccess, so an edit also shows the
     * creation message and reloads the list.
     */
    private fun openCreateDialog(userProfile: UserProfile?, id: Long? = null, name: String? = null) {
        val dialog =
            CreateAnnouncementDialogFragment.createWithDefaults(userProfile, id, name ?: "CREATE").apply {
                resultCallback = { createSuccess() }
            }
        dialog.show(supportFragmentManager, "AnnouncementDialogFragment")

    }


    /**
     * Position recorded when delete or edit is chosen; the delete retry passes it back to
     * deleteAnnouncement.
     */
    private var retryPosition = -1

    /**
     * Fills the empty-state text and image inside list_layout before the empty view is registered
     * with the recycler view.
     */
    private fun setupEmptyState() {
        findViewById<View>(R.id.list_layout).findViewById<TextView>(R.id.empty_tv).text =
            resources.getString(R.string.announcement_empty_state)
        findViewById<View>(R.id.list_layout).findViewById<ImageView>(R.id.empty_iv)
            .setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.vector_empty_announcement
                )
            )
    }

    /**
     * Carries reaction clicks from the popup to subscribeEmojiSelections. A PublishSubject keeps
     * nothing, so picks emitted while no subscriber is attached are lost.
     */
    val emojiSubject: PublishSubject<Reaction> by lazy {
        PublishSubject.create<Reaction>()
    }
    /**
     * Holds the emoji subscription. It is cleared, not disposed, in onPause, so it can accept a
     * new subscription in onResume.
     */
    private val compositeDisposable by lazy {
        CompositeDisposable()
    }

    /**
     * Non-cancelable confirmation: only the delete button starts deleteAnnouncement, and the
     * cancel button just dismisses.
     */
    private fun confirmDelete(id: Long, position: Int) {
        MaterialDialog(this).show {
            message(R.string.announcement_delete_confirmation)
            cancelable(false)
            positiveButton(R.string.delete) { dialog ->
                deleteAnnouncement(id, position)
                dialog.dismiss()
            }
            negativeButton(R.string.cancel) { it.dismiss() }
        }
    }

    /**
     * Sends the flipped pin state for the item. On code 1000 the adapter row receives an item
     * carrying only the new isPinned value, and a global pinned-list refresh is posted. Failures
     * show a short snackbar tagged "ACTION_PIN_ITEM", a tag that onSnackbarRetryWithTag has no
     * branch for.
     */
    private fun togglePin(announcementId: Long, pinned: Boolean, position: Int) {
        pendingSnackbar?.let { UiExtensions.dismissSnackbar(it) }
        hideLoading()
        mAnnouncementHomeViewModel.toggleReaction(announcementId, !pinned)
            .observe(
                this,
                Observer { pinResponse: Resource<UpdateApiResponse>? ->
                    hideLoading()
                    if (pinResponse != null && !pinResponse.isError()) {
                        if ((pinResponse.data?.status?.code == null) or (pinResponse.data?.status?.code != 1000))
                            pendingSnackbar = makeSnackbar(
                                findViewById(R.id.str_list),
                                pinResponse.data?.status?.desc,
                                duration = Snackbar.LENGTH_SHORT,
                                isServerError = true,
                                tag = "ACTION_PIN_ITEM"
                            )
                        else {
                            mAnnouncementHomeAdapter.updatePinned(
                                position,
                                AnnouncementContentListItem(isPinned = !pinned)
                            )
                            // Broadcasts the pinned-list refresh through the base notification
                            // server.
                            notificationServer.postNotification(
                                "GLOBAL_PINNED_MODULE",
                                "GLOBAL_PINNED_LIST_WORKFLOW",
                                actionType = "GLOBAL_NOTIFICATION_REFRESH"
                            )
                        }
                    } else {
                        pendingSnackbar = makeSnackbar(
                            findViewById(R.id.str_list),
                            duration = Snackbar.LENGTH_SHORT,
                            tag = "ACTION_PIN_ITEM"
                        )
                    }
                })
    }

    /**
     * Removes the row locally, then reloads page 0 with the swipe flag, so a failed reload shows a
     * snackbar instead of replacing the list with the error layout.
     */
    private fun onAnnouncementDeleted(position: Int) {
        mAnnouncementHomeAdapter.removeItem(position)
        showSnackbar(
            findViewById(R.id.root_announcement_home),
            getString(R.string.announcement_successful_deletion),
            1
        )
        hideLoading()
        notificationServer.postNotification(
            "GLOBAL_ANNOUNCEMENT_MODULE",
            "GLOBAL_ANNOUNCEMENT_LIST_WORKFLOW",
            actionType = "GLOBAL_NOTIFICATION_DELETE"
        )
        UiExtensions.logEvent(TAG, "Delete Successful - refreshing the list")
        loadAnnouncements(0, true)
    }

    /**
     * Reloads as a swipe refresh after the dialog reports success; pageNumber resets to 0 when the
     * load result arrives.
     */
    private fun createSuccess() {
        showSnackbar(
            findViewById(R.id.root_announcement_home),
            getString(R.string.announcement_successful_creation),
            1
        )
        loadAnnouncements(0, true)
    }


    /**
     * Submits comment text for the announcement id through addComment. Failures put
     * cachedCommentText back on the item at commentPosition and refresh only that row (index plus
     * one when the header is shown, so index 2 becomes row 3). Success raises commentCounts, marks
     * the item's comment call in progress, clears the cached text, posts the new count globally
     * and redraws the whole list.
     */
    private fun editComment(commentText: String, id: Long) {
        pendingSnackbar?.let { UiExtensions.dismissSnackbar(it) }
        mAnnouncementHomeViewModel.addComment(id, commentText)
            .observe(this, Observer { editCommentResponse: Resource<CommentCreateResponse>? ->
                if (editCommentResponse != null && !editCommentResponse.isError()) {
                    if ((editCommentResponse.data?.status?.code == null) or (editCommentResponse.data?.status?.code != 1000)) {
                        pendingSnackbar = makeSnackbar(
                            findViewById(R.id.root_announcement_home), editCommentResponse.data?.status?.desc
                                ?: getString(R.string.something_went_wrong),
                            isServerError = true,
                            tag = "Edit Comment"
                        )
                        commentPosition?.let {

                            announcements[it]?.cacheCommentText = cachedCommentText
                            mAnnouncementHomeAdapter.notifyItemChanged(
                                if (canManageAnnouncements()) it + 1 else it,
                                null
                            )
                        }
                    } else {
                        commentPosition?.let {
                            // Example: 4 comments become 5, and a null count becomes 1.
                            announcements[it]?.commentCounts =
                                announcements[it]?.commentCounts?.plus(1) ?: 1
                            announcements[it]?.commentApiInProgress=true
                            announcements[it]?.cacheCommentText=null
                            notificationServer.postNotification(
                                "GLOBAL_ANNOUNCEMENT_MODULE",
                                "GLOBAL_ANNOUNCEMENT_COMMENT_WORKFLOW",
                                announcements[it]?.id,
                                announcements[it]?.commentCounts,
                                "GLOBAL_NOTIFICATION_EDIT"
                            )
                            mAnnouncementHomeAdapter.notifyDataSetChanged()
                        }
                    }
                } else {
                    pendingSnackbar = makeSnackbar(
                        findViewById(R.id.root_announcement_home), tag = "Edit Comment"
                    )
                    commentPosition?.let {

                        announcements[it]?.cacheCommentText = cachedCommentText
                        mAnnouncementHomeAdapter.notifyItemChanged(
                            if (canManageAnnouncements()) it + 1 else it,
                            null
                        )
                    }
                }
            })

    }

    /**
     * Request code 1009 links the result of this screen to the comment-count update in
     * onActivityResult.
     */
    private fun openComments(id: Long?) {
        val intent = Intent(this, AnnoucementCommentActivity::class.java)
        intent.putExtra("Id", id)
        startActivityForResult(intent, 1009)

    }


    /**
     * Passes the item's reaction map and id; position is used as an index into announcements.
     */
    private fun openReactionDetail(position: Int, id: Long?) {
        val announcementEmojiDetailActivity =
            Intent(this, AnnouncementEmojiDetailActivity::class.java)
        announcementEmojiDetailActivity.apply {
            putExtra("ReactionMap", announcements[position]?.reactions)
            putExtra("Id", id)
        }
        startActivity(announcementEmojiDetailActivity)

    }

    /**
     * The back arrow dismisses the emoji popup before leaving the screen.
     */
    private fun setupToolbar() {
        findViewById<Toolbar>(R.id.toolbar).title = getString(R.string.title_announcement_home)
        findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.ic_back_white)
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            emojIcon.dismissPopup()
            onBackPressed()
        }
    }

    /**
     * Full reload: requests page 0 with the filter set chosen by bundleTag and replaces the whole
     * list; the request always asks for page 0. isSwipeRefresh selects how errors appear: a retry
     * snackbar with refreshRetry set when true, the full error layout when false.
     */
    private fun loadAnnouncements(
        pageNo: Int,
        isSwipeRefresh: Boolean = false,
        bundleTag: String? = "fetchList"
    ) {
        val filterParams = filterParamsFor(bundleTag)
        if (isSwipeRefresh)
            UiExtensions.logError(
                TAG,
                "pageNo : $pageNo",
                "SwipeToRefresh",
                lifecycle.currentState
            )
        else
            UiExtensions.logError(
                TAG,
                "pageNo : $pageNo",
                "GetInitialData",
                lifecycle.currentState
            )
        // Adapter busy flag, held for the duration of the request and cleared as soon as any
        // result arrives.
        mAnnouncementHomeAdapter.isLoading = true
        pendingSnackbar?.let { UiExtensions.dismissSnackbar(it) }
        mAnnouncementHomeViewModel.getAnnouncements(0, filterParams)
            .observe(this, Observer { listResponse: Resource<AnnouncementListResponse>? ->
                findViewById<View>(R.id.announcement_header_empty_state).visibility = View.GONE
                hideLoading()
                if (findViewById<SwipeRefreshLayout>(R.id.str_list).isRefreshing)
                    findViewById<SwipeRefreshLayout>(R.id.str_list).isRefreshing = false
                mAnnouncementHomeAdapter.isLoading = false
                findViewById<View>(R.id.rv_custom_loader).visibility = View.GONE
                if (listResponse != null && !listResponse.isError()) {
                    if ((listResponse.data?.status?.code == null) or (listResponse.data?.status?.code != 1000)) {
                        if (isSwipeRefresh) {
                            refreshRetry = true
                            pendingSnackbar = makeSnackbar(
                                findViewById(R.id.str_list),
                                listResponse.data?.status?.desc ?: getString(R.string.something_went_wrong),
                                isServerError = true,
                                tag = bundleTag
                            )
                        } else
                            showErrorLayout(
                                findViewById(R.id.layout_list_exception_view),
                                listResponse.data?.status?.desc,
                                isServerError = true,
                                tag = bundleTag
                            )
                    } else {
                        // A successful list triggers the seen request before the items are
                        // rebuilt.
                        markSeen()

                        // Cleared and refilled in place; updateAdapter hands this list to the
                        // adapter only on first attach and afterwards only notifies it.
                        announcements.clear()
                        listResponse.data?.responseObject?.content?.let {
                            ensureReactionLists(it)
                            announcements.addAll(it)
                        }
                        if (UiExtensions.isNullOrEmpty(listResponse.data?.responseObject?.content)) {
                            findViewById<TextView>(R.id.empty_tv).text =
                                resources.getString(R.string.announcement_empty_state)

                            findViewById<ImageView>(R.id.empty_iv).setImageDrawable(
                                ContextCompat.getDrawable(
                                    this,
                                    R.drawable.vector_empty_announcement
                                )
                            )
                            // Only managers see the header empty-state view, matching the header
                            // row they get in the adapter.
                            if (canManageAnnouncements())
                                findViewById<View>(R.id.announcement_header_empty_state).visibility =
                                    View.VISIBLE
                        } else findViewById<View>(R.id.announcement_header_empty_state).visibility = View.GONE

                        // A full reload restarts paging, so the next load-more requests page 1.
                        pageNumber = 0
                        checkLastPage(announcements)
                        updateAdapter()
                    }
                } else {
                    if (isSwipeRefresh) {
                        refreshRetry = true
                        pendingSnackbar = makeSnackbar(
                            findViewById(R.id.str_list),
                            tag = bundleTag
                        )
                    } else
                        showErrorLayout(
                            findViewById(R.id.layout_list_exception_view),
                            tag = bundleTag
                        )
                }
            })
    }

    /**
     * True when any of the three access-right lists is non-empty; null rights or null lists count
     * as none. This drives the header row and the plus-one position offset used throughout.
     */
    private fun canManageAnnouncements(): Boolean {
        return accessRights?.announcementOwner?.isNotEmpty() == true
                || accessRights?.announcementManage?.isNotEmpty() == true
                || accessRights?.announcementLead?.isNotEmpty() == true
    }

    private fun setupRecyclerView() {
        mAnnouncementListRecyclerView = findViewById(R.id.rv_list)
        mAnnouncementListRecyclerView.layoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        setupEmptyState()
        mAnnouncementListRecyclerView.setEmptyStateToRecyclerView(
            findViewById(
                R.id.layout_list_empty_view
            )
        )
        // 16 dp of spacing between items, converted to pixels.
        mAnnouncementListRecyclerView.addItemDecoration(SpacingItemDecoration(helper.dpToPx(this, 16f).toInt()))

        // Managers get one header row, the create entry whose click runs onHeaderClick, which
        // shifts every item's adapter position by one.
        if (canManageAnnouncements())
            mAnnouncementHomeAdapter.headerCount = 1
        setupAdapterCallbacks()
        setupRecyclerScrollListener()

    }

    /**
     * Registers a child attach-state listener whose callbacks are empty.
     */
    private fun setupRecyclerScrollListener() {
        mAnnouncementListRecyclerView.addOnChildAttachStateChangeListener(VideoStopOnDetachListener())

    }

    private fun setupSwipeRefresh() {
        findViewById<SwipeRefreshLayout>(R.id.str_list).setColorSchemeResources(R.color.colorAccent)
        // A pull hides any error layout and reloads page 0 as a swipe refresh.
        findViewById<SwipeRefreshLayout>(R.id.str_list).setOnRefreshListener {
            findViewById<View>(R.id.layout_list_exception_view).visibility = View.GONE
            loadAnnouncements(0, true)
        }
    }

    /**
     * The popup is anchored to the root view, with this activity passed as the last argument;
     * setupPopup prepares it before the adapter's reaction button calls togglePopup.
     */
    private fun setupEmojiIcon() {
        emojIcon = EmojiPopupController(
            this,
            findViewById(R.id.root_announcement_home),
            null,
            this
        )
        emojIcon.setupPopup()
        emojIcon.setStateListener(HomeEmojiStateListener())

    }

    /**
     * Pushed onto emojiSubject instead of being applied directly; the subscriber moves it to the
     * main thread.
     */
    override fun onReactionClick(reaction: Reaction) {
        emojiSubject.onNext(reaction)
    }

    /**
     * Handles only request 1009 with RESULT_OK, and missing extras become -1. The first item whose
     * id matches gets the returned count, the list is redrawn once and the loop returns.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == 1009) {
            val commentCount = data?.getIntExtra("commentCount", -1)
            val announcmentId = data?.getLongExtra("ANNOUCEMENT_ID", -1L)

            for (index in 0 until announcements.size) {
                if (announcements[index]?.id == announcmentId) {
                    announcements[index]?.commentCounts = commentCount

                    mAnnouncementHomeAdapter.notifyDataSetChanged()

                    return
                }
            }
        }
    }

    /**
     * Subscribed on each resume. Each pick closes the popup and is applied to the item at
     * selectedItemPosition. Errors and completion go to the no-op handlers, so a stream error does
     * not reach RxJava's default error handler.
     */
    private fun subscribeEmojiSelections() {
        val subscription =
            emojiSubject.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<Reaction> { emoji ->
                    emojIcon.dismissPopup()
                    onReactionSelected(emoji)
                }, HomeErrorIgnoringConsumer, HomeNoOpAction)
        compositeDisposable.add(subscription)
    }

    /**
     * Looks up the picked emoji's current count on the selected item (null when absent) and lets
     * toggleReaction decide between adding and deleting.
     */
    private fun onReactionSelected(emoji: Reaction?) {
        val key = emoji?.unicode
        val item = announcements[selectedItemPosition]
        val count = item?.reactions?.get(key)
        refreshPostReaction = false
        toggleReaction(
            position = selectedItemPosition,
            item = item,
            reactionKey = key,
            currentCount = count
        )
    }

    /**
     * Maps a tapped reaction chip to a map entry by iteration order; positionInGroup 1 picks the
     * second entry. ensureReactionLists gives null maps a LinkedHashMap, whose order is insertion
     * order.
     */
    private fun removeReactionAt(groupIndex: Int, positionInGroup: Int) {
        val item = announcements[groupIndex]
        item?.reactions?.entries?.let {
            val currentReaction = ArrayList(it)[positionInGroup]
            val reactionKey = currentReaction.key
            val count = currentReaction.value
            toggleReaction(
                position = groupIndex,
                item = item,
                reactionKey = reactionKey,
                currentCount = count
            )
        }
    }

    /**
     * Deletes the reaction when the user's ownReactions already holds reactionKey, else adds it.
     * Local state changes only on status 1000; other results leave the item untouched and show
     * nothing. position is a list index, shifted by one for the header row, and a null position
     * falls back to row 0.
     */
    private fun toggleReaction(
        position: Int?,
        item: AnnouncementContentListItem?,
        reactionKey: String?,
        currentCount: Int?
    ) {
        refreshPostReaction = false
        val isUserReacted = item?.ownReactions?.contains(reactionKey)
        if (isUserReacted == true) {
            mAnnouncementHomeViewModel.updateReaction(
                item.id, CreateDeleteReaction(
                    reactionKey, "DELETE"
                )
            ).observe(this,
                Observer { reactionResponse: Resource<UpdateApiResponse>? ->
                    if (reactionResponse?.data?.status?.code == 1000) {
                        item.ownReactions?.remove(reactionKey)
                        // Example: count 3 becomes 2, while a count of 1 or null removes the key
                        // entirely.
                        if ((currentCount ?: 0) > 1) {
                            item.reactions?.put(reactionKey!!, currentCount?.minus(1) ?: 1)
                        } else
                            item.reactions?.remove(reactionKey!!)
                        if (canManageAnnouncements())
                            mAnnouncementHomeAdapter.notifyItemChanged(
                                position?.plus(1) ?: 0,
                                refreshPostReaction
                            )
                        else
                            mAnnouncementHomeAdapter.notifyItemChanged(
                                position ?: 0,
                                refreshPostReaction
                            )

                    }
                }
            )
        } else
            mAnnouncementHomeViewModel.updateReaction(
                item?.id, CreateDeleteReaction(
                    reactionKey, "ADD"
                )
            ).observe(this,
                Observer { reactionResponse: Resource<UpdateApiResponse>? ->
                    if (reactionResponse?.data?.status?.code == 1000) {
                        // A null or empty map means this is the item's first reaction, and only
                        // that case passes true as the notifyItemChanged payload.
                        if ((item?.reactions == null) or (item?.reactions?.size == 0)) {
                            refreshPostReaction = true
                        } else
                            if (item?.reactions?.size == null)
                                refreshPostReaction = true
                        item?.ownReactions?.add(reactionKey)
                        // Example: an absent key with count null becomes 1, and count 2 becomes 3.
                        item?.reactions?.put(reactionKey!!, (currentCount ?: 0) + 1)
                        if (canManageAnnouncements())
                            mAnnouncementHomeAdapter.notifyItemChanged(
                                position?.plus(1) ?: 0,
                                refreshPostReaction
                            )
                        else
                            mAnnouncementHomeAdapter.notifyItemChanged(
                                position ?: 0,
                                refreshPostReaction
                            )
                    }
                }
            )
    }

    /**
     * Replaces null reactions and ownReactions with empty mutable containers, because later
     * updates use ?. calls that would do nothing on null. Null items are skipped.
     */
    private fun ensureReactionLists(announcementList: List<AnnouncementContentListItem?>) {
        for (i in 0 until announcementList.size) {
            if ((announcementList[i]?.reactions == null) && (announcementList[i] != null)) announcementList[i]?.reactions =
                LinkedHashMap()
            if ((announcementList[i]?.ownReactions == null) && (announcementList[i] != null)) announcementList[i]?.ownReactions =
                ArrayList()
        }
    }

    /**
     * Wires every adapter callback to this activity; the positions they receive are used as
     * indexes into announcements.
     */
    private fun setupAdapterCallbacks() {
        mAnnouncementHomeAdapter.onHeaderClick = {
            logEventWithExtras("announcement_action", "announcement_create", "Announcement")
            val user = mCustomPreference.getObject("USER_OBJECT", User::class.java)
            openCreateDialog(user?.userProfile)
        }
        // Load-more increments pageNumber before requesting, so 0 becomes 1; loadNextPage rolls it
        // back on failure.
        mAnnouncementHomeAdapter.setItemListeners(
            { loadNextPage(++pageNumber) },
            { position: Int ->
                selectedItemPosition = position
                // Only records which item the popup serves; the pick itself arrives later through
                // emojiSubject.
                emojIcon.togglePopup()
            },
            { groupIndex: Int, positionInGroup: Int ->
                logEventWithExtras("announcement_action", "announcement_reaction_given", "Announcement")
                removeReactionAt(groupIndex, positionInGroup)
            },
            { position: Int -> openReactionDetail(position, announcements[position]?.id) },
            { position: Int ->
                val url = announcements[position]?.attachments?.get(0L)?.url
                // Only a non-null url of the attachment keyed 0L opens the full-image fragment in
                // fragment_holder; otherwise an error is only logged.
                if (url != null) {
                    UiExtensions.addFragment(
                        this,
                        FullImageViewFragment.newInstance(
                            AttachmentsItem("", fileUrl = url),
                            isAttachmenttype = false,
                            YES_NO_BOOLEAN = true
                        ),
                        R.id.fragment_holder,
                        "FullImageViewFragment"
                    )
                } else {
                    timber.log.Timber.e("Error opening FullImageViewFragment")
                }
            },
            { position: Int ->
                if (position != -1)
                    openComments(announcements[position]?.id)
            },
            { position: Int, announcementId: Long?, text: String ->
                cachedCommentId = announcementId
                // All three values are cached before the call so the response handler can restore
                // or update the right item.
                commentPosition = position
                cachedCommentText = text
                announcementId?.let { editComment(text, it) }
            }
        )
        // Delete asks for confirmation and records the id and position for retry; an item without
        // an id does nothing. Edit opens the dialog prefilled with the announcer's name and image.
        mAnnouncementHomeAdapter.setDeleteAndEditListeners(
            { position: Int ->
                retryPosition = position
                announcements[position]?.id?.let { announcementId ->
                    retryAnnouncementId = announcementId
                    confirmDelete(announcementId, position)
                }
            },
            { position: Int, announcementId: Long? ->
                retryPosition = position
                val name = announcements[position]?.announcer?.name
                val profileImg = announcements[position]?.announcer?.profileImg
                openCreateDialog(
                    UserProfile(name = name, profileImg = profileImg),
                    announcementId,
                    "EDIT"
                )
            }
        )
        mAnnouncementHomeAdapter.onPinClick = { position: Int ->
            if (position != -1) {
                // getOrNull plus safeLet skips the call when the position is out of range or the
                // id or pin flag is null.
                val announcementId = announcements.getOrNull(position)?.id
                val pinned = announcements.getOrNull(position)?.isPinned
                UiExtensions.safeLet(announcementId, pinned) { id: Long, isPinned: Boolean ->
                    togglePin(id, isPinned, position)
                }
            }
        }
    }

    /**
     * The first load attaches the adapter with the list; later loads only notify it of a full data
     * change.
     */
    private fun updateAdapter() {

        if (mAnnouncementListRecyclerView.adapter != null)
            mAnnouncementHomeAdapter.notifyDataSetChanged()
        else {
            mAnnouncementHomeAdapter.announcements = announcements
            mAnnouncementListRecyclerView.adapter = mAnnouncementHomeAdapter
        }
    }

    override fun onResume() {
        super.onResume()
        logEventWithExtras("opened_announcement_home", null, "Announcement")
        // Resubscribes on every resume; onPause clears the previous subscription, so at most one
        // is active at a time.
        subscribeEmojiSelections()
    }

    /**
     * Cleared before super so that no emoji pick is handled while paused.
     */
    override fun onPause() {
        if (compositeDisposable.size() > 0)
            compositeDisposable.clear()
        super.onPause()
    }

    override fun getScreenName(): String = "Announcement Home"

    /**
     * Retry from the full error layout: shows the loader and repeats a non-swipe full reload with
     * the filter set chosen by the same tag.
     */
    override fun onEmptyRetryWithTag(tag: String?) {
        UiExtensions.logError(TAG, "onRetryButtonClick", tag, lifecycle.currentState)
        findViewById<View>(R.id.rv_custom_loader).visibility = View.VISIBLE
        loadAnnouncements(0, bundleTag = tag)
    }

    /**
     * List tags retry only while a snackbar exists, and refreshRetry picks a full swipe reload or
     * the next page. "delete" repeats the stored deletion and "Seen" the seen request; other tags
     * such as "Edit Comment" or "ACTION_PIN_ITEM" have no branch here.
     */
    override fun onSnackbarRetryWithTag(tag: String?) {
        if (tag == "fetchList" || tag == "sortFilterList") {
            if (pendingSnackbar != null) {
                if (refreshRetry) {
                    UiExtensions.logError(
                        TAG,
                        "SnackBar RetryClick",
                        "SwipeToRefresh",
                        lifecycle.currentState
                    )
                    findViewById<SwipeRefreshLayout>(R.id.str_list).isRefreshing = true
                    loadAnnouncements(0, true, tag)
                } else {
                    UiExtensions.logError(TAG, "SnackBar RetryClick", "FetchNextPage", lifecycle.currentState)
                    // Increments again because the failed attempt rolled pageNumber back: a failed
                    // page 2 leaves 1, so the retry asks for 2.
                    loadNextPage(++pageNumber)
                }
            }
        } else if (tag == "delete") {
            UiExtensions.logError(
                TAG,
                "SnackBar RetryClick",
                "SwipeToRefresh",
                lifecycle.currentState
            )
            retryAnnouncementId?.run { deleteAnnouncement(this, retryPosition) }
        } else if (tag == "Seen") {
            UiExtensions.logError(
                TAG,
                "SnackBar RetryClick for announcement seen",
                "SwipeToRefresh",
                lifecycle.currentState
            )
            markSeen()
        }
    }


    /**
     * Appends the next page using fetchFilterParams, whichever tag the last full load used. Any
     * failure rolls pageNumber back and sets refreshRetry false, so the "fetchList" snackbar retry
     * asks for this same page again.
     */
    private fun loadNextPage(
        pageNo: Int
    ) {
        if (pendingSnackbar?.isShown == true)
            pendingSnackbar?.dismiss()
        mAnnouncementHomeAdapter.isLoading = true
        UiExtensions.logError(TAG, "pageNo : $pageNo", "FetchNextPage", lifecycle.currentState)
        mAnnouncementHomeViewModel.getAnnouncements(pageNo, fetchFilterParams)
            .observe(this, Observer { listResponse: Resource<AnnouncementListResponse>? ->
                mAnnouncementHomeAdapter.isLoading = false
                UiExtensions.logError(TAG, "pageNo : $pageNo", "statusCode: ${listResponse?.data?.status?.code} FetchNextPage", lifecycle.currentState)
                if (listResponse != null && !listResponse.isError()) {
                    if ((listResponse.data?.status?.code == null) or (listResponse.data?.status?.code != 1000)) {
                        pageNumber--
                        refreshRetry = false
                        pendingSnackbar = makeSnackbar(
                            findViewById(R.id.str_list), listResponse.data?.status?.desc,
                            isServerError = true,
                            tag = "fetchList"
                        )
                    } else {
                        val newItemList = listResponse.data?.responseObject?.content
                        // Adapter item count taken before appending; it is the start of the
                        // inserted range.
                        val oldItems = mAnnouncementHomeAdapter.itemCount

                        newItemList?.let {
                            ensureReactionLists(it)
                            announcements.addAll(it)
                        }
                        checkLastPage(newItemList)

                        // A null or empty page adds nothing and notifies a removal at the old
                        // count position.
                        if (newItemList != null && newItemList.isNotEmpty())
                            mAnnouncementHomeAdapter.notifyItemRangeInserted(
                                oldItems,
                                newItemList.size
                            )
                        else
                            mAnnouncementHomeAdapter.notifyItemRemoved(oldItems)
                    }
                } else {
                    pageNumber--
                    refreshRetry = false
                    pendingSnackbar = makeSnackbar(
                        findViewById(R.id.str_list),
                        getString(R.string.unable_to_load_data),
                        tag = "fetchList"
                    )
                }
            })
    }

    /**
     * Called with the whole list after a full reload and with only the new page after paging; a
     * null page counts as 0 items and ends paging.
     */
    fun checkLastPage(userList: List<AnnouncementContentListItem?>?) {

        mAnnouncementHomeAdapter.isLastPage = false
        // fewer than a full page of 10 items means there is nothing more to load
        if ((userList?.size ?: 0) < 10) {
            mAnnouncementHomeAdapter.isLastPage = true
        }
    }

    /**
     * Empty popup state callbacks: shows, dismissals and keyboard openings trigger no work here.
     */
    private class HomeEmojiStateListener : EmojiPopupStateListener {
        override fun onKeyboardOpen() {
        }

        override fun onEmojiPopupDismiss() {
        }

        override fun onEmojiPopupShown() {
        }

        override fun onEmojiPopupShown(keyboardAlreadyShown: Boolean) {
        }
    }


    /**
     * Row attach and detach trigger no work here; both callbacks are empty.
     */
    private class VideoStopOnDetachListener : RecyclerView.OnChildAttachStateChangeListener {
        override fun onChildViewAttachedToWindow(view: View) {
        }

        override fun onChildViewDetachedFromWindow(view: View) {
        }
    }

    /**
     * Passed as onError for the emoji stream, so failures end the subscription silently.
     */
    private object HomeErrorIgnoringConsumer : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            //ignore
        }

    }

    /**
     * Completion handler for the emoji stream; it does nothing.
     */
    private object HomeNoOpAction : Action {
        override fun run() {
            // no op
        }
    }
}
