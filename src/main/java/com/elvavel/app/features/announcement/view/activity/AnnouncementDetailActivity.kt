/*
 * Shows one announcement, fetched by the id in the launching intent, and lets the user react with
 * emoji, comment, pin, edit or delete it. onCreate reads the id, builds the view model and starts
 * the detail fetch. Each successful fetch stores the item in announcement, marks it seen, builds
 * the owner menu and renders the title, author, reactions, first attachment, pin state and comment
 * section. Every server call is a view-model LiveData observed by this activity, with status code
 * 1000 as success, and most failures show a snackbar whose tag picks the matching retry in
 * onSnackbarRetryWithTag. Reaction, comment and pin results change the announcement object in
 * place and then refresh only the affected views, while emoji picked from the popup reach
 * handleReaction through reactionSubject, which has a subscriber only between onResume and
 * onPause.
 */
package com.elvavel.app.features.announcement.view.activity

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.afollestad.materialdialogs.MaterialDialog
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.base.ui.AnimationFactory
import com.elvavel.app.base.features.expendablefab.DimensionUtils
import com.elvavel.app.base.model.login.response.AccessRights
import com.elvavel.app.base.model.login.response.User
import com.elvavel.app.base.model.login.response.UserProfile
import com.elvavel.app.base.util.addFragment
import com.elvavel.app.base.util.dismissSnackbar as dismissActiveSnackbar
import com.elvavel.app.base.util.logDebug
import com.elvavel.app.base.util.logError
import com.elvavel.app.base.util.UiExtensions.resolveApiUrl
import com.elvavel.app.base.util.UiExtensions.setQuickProfileIdForImage
import com.elvavel.app.base.util.setSafeOnClickListener
import com.elvavel.app.base.view.adapter.GlideRequestManagers
import com.elvavel.app.base.view.fragment.FullImageViewFragment
import com.elvavel.app.base.emoji.EmojiPopupController
import com.elvavel.app.base.ui.emoji.listener.EmojiPopupStateListener
import com.elvavel.app.base.reactions.listener.OnReactionClickListener
import com.elvavel.app.base.emoji.model.Reaction
import com.elvavel.app.customview.TagGridHelper
import com.elvavel.app.features.announcement.model.common.Attachments
import com.elvavel.app.features.announcement.model.list.AnnouncementContentListItem
import com.elvavel.app.features.announcement.view.fragment.CreateAnnouncementDialogFragment
import com.elvavel.app.features.recognize.model.CreateDeleteReaction
import com.elvavel.app.features.task.model.common.AttachmentsItem
import com.elvavel.app.di.providers.AnnouncementDetailViewModel
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.resource.BaseUrlProvider
import com.elvavel.app.utils.AppDisplayHelper
import com.elvavel.app.utils.FileUtils
import com.elvavel.app.utils.SessionTokens
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import kotlinx.android.synthetic.main.activity_announcement_detail.*
import timber.log.Timber
import javax.inject.Inject

/**
 * Implements OnReactionClickListener so that onReactionClick can push each picked reaction into
 * reactionSubject rather than handling it directly.
 */
class AnnouncementDetailActivity : BaseActivity(TAG), OnReactionClickListener {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject
    lateinit var mBaseUrlProvider: BaseUrlProvider
    @Inject
    lateinit var mCustomPreference: PreferenceStore<Any>
    @Inject
    lateinit var mFileUtils: FileUtils

    private lateinit var mAnnouncementDetailViewModel: AnnouncementDetailViewModel

    /**
     * Holds the snackbar from the most recent failed call. Each new request dismisses it first, so
     * an old retry prompt does not stay on screen next to a fresh attempt.
     */
    private var pendingSnackbar: Snackbar? = null
    /**
     * Set true only when an ADD succeeds on an empty reaction map. refreshReactionTags then
     * rebuilds the tag grid instead of updating it. Every toggle resets it to false.
     */
    private var pinnedChanged: Boolean = false
    /**
     * Assigned only in setupTagLayout, so updateTagLayout must not run before the grid has been
     * built once. This is why the first reaction added to an empty map takes the rebuild path.
     */
    private lateinit var tagLayout: TagGridHelper
    private lateinit var emojIcon: EmojiPopupController
    /**
     * Item from the latest successful fetch. The reaction, comment and pin handlers change its
     * fields in place, and the views are then refreshed from it.
     */
    private var announcement: AnnouncementContentListItem? = null
    /**
     * readArguments overwrites this before first use. It becomes null only when the intent has no
     * extras. If the extras are present but lack "Id", Bundle.getLong returns its default of 0.
     */
    private var announcementId: Long? = 0

    companion object {
        private val TAG = AnnouncementDetailActivity::class.java.simpleName
    }

    /**
     * Read lazily once from preferences. The safe cast gives null when the stored value is missing
     * or not an AccessRights, and a later change to the stored rights is not seen by this
     * activity.
     */
    private val accessRights: AccessRights? by lazy {
        mCustomPreference.get("ACCESS_RIGHT_ID", AccessRights::class.java) as? AccessRights
    }

    /**
     * Holds only the reaction stream subscription. onPause clears it rather than disposing it, so
     * the same container can accept the new subscription added in the next onResume.
     */
    private val compositeDisposable: CompositeDisposable by lazy {
        CompositeDisposable()
    }
    /**
     * Stays "GetInitialData" until the first pull-to-refresh, then remains "SwipeToRefresh". It
     * decides whether a failed fetch replaces the screen with the empty view or shows a snackbar,
     * and whether a success enables the refresh gesture.
     */
    private var targetType: String = "GetInitialData"
    /**
     * A PublishSubject keeps no past items, so reactions emitted while no subscriber exists (after
     * onPause) are dropped, not replayed later.
     */
    val reactionSubject: PublishSubject<Reaction> by lazy {
        PublishSubject.create<Reaction>()
    }
    /**
     * Read once from preferences; supplies the avatar and name shown next to the comment input.
     */
    val currentUserLazy: User? by lazy {
        mCustomPreference.get("USER_OBJECT", User::class.java)
    }

    /**
     * Reports the announcement as viewed through the view model's loadAll. Every successful fetch
     * calls it, so a refresh reports again. Success only logs; a failure leaves a snackbar tagged
     * "Seen", and retrying it runs this method again.
     */
    private fun markSeen() {
        pendingSnackbar?.let { dismissActiveSnackbar(it) }
        logError(TAG, "Announcement Seen", "SEEN API", lifecycle.currentState)
        mAnnouncementDetailViewModel.loadAll().observe(this@AnnouncementDetailActivity, Observer {
            logError(TAG, "Announcement Seen", "statusCode: ${it?.data?.status?.code}", lifecycle.currentState)
            // Only a non-null, finished result is checked for its status code. Anything else gets
            // the generic snackbar, which carries no server message.
            if (it != null && !it.isLoading) {
                when (it.data?.status?.code) {
                    1000 -> {
                        logError(TAG, "Announcement Seen", "Successful SEEN API", lifecycle.currentState)
                    }
                    else -> {
                        pendingSnackbar = makeSnackbar(
                            stor_announcement_detail,
                            it.data?.status?.desc ?: getString(R.string.something_went_wrong),
                            isServerError = true,
                            tag = "Seen"
                        )
                    }
                }
            } else {
                pendingSnackbar = makeSnackbar(
                    stor_announcement_detail,
                    tag = "Seen"
                )
            }
        })
    }

    /**
     * Any non-empty announcementOwner right returns true for every item. A non-empty
     * announcementManage right returns true only when the announcer's userId equals the "userId"
     * stored in preferences. For example, a manager with stored id 42 gets true for an item
     * announced by 42 and false for one announced by 7. With neither right, or with only empty
     * ones, the result is false.
     */
    private fun isAnnouncementOwnerOrManager(item: AnnouncementContentListItem?): Boolean {
        if (accessRights?.announcementOwner != null && accessRights?.announcementOwner?.isNotEmpty() == true) {
            return true
        } else if (accessRights?.announcementManage != null && accessRights?.announcementManage?.isNotEmpty() == true) {
            if (item?.announcer?.userId == mCustomPreference.getLong("userId")) {
                return true
            }
        }
        return false
    }

    /**
     * A missing item or a null flag counts as unpinned, so togglePinned then asks for the item to
     * be pinned.
     */
    private fun isPinned(): Boolean {
        return this.announcement?.isPinned ?: false
    }

    /**
     * Called from the empty view's retry. The progress bar shown here is hidden again by the fetch
     * observer on its first emission.
     */
    override fun onEmptyRetry() {
        logError(TAG, "onRetryButtonClick", "Get Announcement Detail", lifecycle.currentState)
        progress_bar.visibility = View.VISIBLE
        announcementId?.let {
            fetchAnnouncementDetail(it)
        }
    }

    /**
     * Each tag equals one passed to makeSnackbar in this class, and its branch re-runs that
     * request. A null or unknown tag does nothing.
     */
    override fun onSnackbarRetryWithTag(tag: String?) {
        when (tag) {
            "delete" -> {
                logError(TAG, "SnackBar RetryClick", "SwipeToRefresh", lifecycle.currentState)
                announcementId?.let {
                    deleteAnnouncement(it)
                }
            }
            "fetchList" -> {
                logError(TAG, "SnackBar RetryClick", "SwipeToRefresh", lifecycle.currentState)
                stor_announcement_detail.isRefreshing = true
                announcementId?.let {
                    fetchAnnouncementDetail(it)
                }
            }
            "Seen" -> {
                logError(TAG, "SnackBar RetryClick for announcement seen", "SwipeToRefresh", lifecycle.currentState)
                markSeen()
            }
            "Edit Comment" -> {
                // Re-sends whatever the comment field holds now. The field is cleared only on
                // success, so after a failure it still has the failed text unless the user changed
                // it.
                announcement?.id?.let {
                    postComment(et_announcement_comment.text.toString(), it)
                }
            }
            "ACTION_PIN_ITEM" -> {
                announcementId?.let {
                    togglePinned(it)
                }
            }
        }
    }

    /**
     * Emission happens on the caller's thread; setupReactionStream moves handling to the main
     * thread.
     */
    override fun onReactionClick(reaction: Reaction) {
        reactionSubject.onNext(reaction)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 1009 is the request code used by openCommentScreen. The returned "commentCount" replaces
        // the local count, and a null count shows as 0.
        if (resultCode == Activity.RESULT_OK && requestCode == 1009) {
            announcement?.commentCounts = data?.getIntExtra("commentCount", -1)
            tv_annoucement_comment_count.text = getString(
                R.string.count,
                (announcement?.commentCounts ?: 0)
            )
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        openHomeIfRoot()
    }

    /**
     * readArguments and setupViewModel must run before the fetch, which needs both the id and the
     * view model. LiveData delivers to this observer only once the activity is started, so
     * setupRefresh disabling the gesture below still runs before a successful fetch enables it.
     * setupEmojiPopup must also come before onResume, because the reaction stream uses emojIcon.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentWithLayout(R.layout.activity_announcement_detail)

        readArguments()
        setupViewModel()

        // This is null only when the intent had no extras at all; a missing key still yields 0 and
        // triggers a fetch.
        if (announcementId != null) {
            fetchAnnouncementDetail(announcementId!!)
        } else {
            Timber.d("${TAG} received null Id : so finishing activity")
            onBackPressed()
        }

        setupToolbar()
        setupEmojiPopup()
        setupRefresh()
    }

    /**
     * Clearing stops reaction handling while the screen is not in the foreground. The container
     * itself stays usable for onResume.
     */
    override fun onPause() {
        if (compositeDisposable.size() > 0) {
            compositeDisposable.clear()
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Subscribes again on each resume, because onPause removed the previous subscription.
        setupReactionStream()
    }

    private fun setupViewModel() {
        this.mAnnouncementDetailViewModel = ViewModelProvider(this, viewModelFactory)
            .get(AnnouncementDetailViewModel::class.java)
    }

    private fun readArguments() {
        this.announcementId = intent?.extras?.getLong("Id")
    }

    override fun getScreenName(): String {
        return "Announcement Detail"
    }

    /**
     * Each reaction first closes the emoji popup and then goes to handleReaction on the main
     * thread. The error and completion handlers do nothing, and nothing in this class completes
     * the subject.
     */
    private fun setupReactionStream() {
        val subscription = reactionSubject
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ item ->
                emojIcon.dismissPopup()
                this.handleReaction(item)
            }, {
            }, {
            })
        compositeDisposable.add(subscription)
    }

    /**
     * Hides the empty view before the request. On every emission the observer then stops the
     * loading indicator, progress bar and refresh spinner, whatever the result.
     */
    private fun fetchAnnouncementDetail(id: Long) {
        pendingSnackbar?.let { dismissActiveSnackbar(it) }
        logError(TAG, "GET DETAIL", "FETCH DETAIL", lifecycle.currentState)
        layout_empty_announcement_detail_view.visibility = View.GONE
        mAnnouncementDetailViewModel.getAnnouncementDetail(id).observe(this, Observer {
            hideLoading()
            progress_bar.visibility = View.GONE

            if (stor_announcement_detail.isRefreshing) stor_announcement_detail.isRefreshing = false
            logError(TAG, "GET DETAIL", "statusCode: ${it?.data?.status?.code}", lifecycle.currentState)

            if (it != null && !it.isLoading) {
                when (it.data?.status?.code) {

                    1000 -> {
                        // The refresh gesture is enabled only after the initial load succeeds.
                        // After a swipe, targetType has already changed and the gesture stays
                        // enabled.
                        if (targetType == "GetInitialData") {
                            stor_announcement_detail.isEnabled = true
                        }
                        sv_announcement_detail_root.visibility = View.VISIBLE
                        val item = it.data?.responseObject
                        // item and announcement refer to the same object, so renderAnnouncement's
                        // ensureReactionMaps on announcement also fills item's maps.
                        announcement = it.data?.responseObject
                        // announcement must be assigned before setupMenu, which checks the
                        // announcer's id for the manager right.
                        markSeen()
                        setupMenu()
                        renderAnnouncement(item)
                    }

                    else -> {
                        // Before any swipe, a failure replaces the content with an empty view
                        // whose retry leads to onEmptyRetry. After a swipe, the content stays and
                        // a snackbar tagged "fetchList" offers the retry.
                        if (targetType == "GetInitialData") {
                            showEmptyView(
                                layout_empty_announcement_detail_view,
                                message = it.data?.status?.desc,
                                showRetry = true
                            )
                        } else {
                            pendingSnackbar = makeSnackbar(
                                stor_announcement_detail,
                                it.data?.status?.desc
                                    ?: getString(R.string.something_went_wrong),
                                isServerError = true,
                                tag = "fetchList"
                            )
                        }
                    }

                }
            } else {
                if (targetType == "GetInitialData") {
                    showEmptyView(layout_empty_announcement_detail_view)
                } else {
                    pendingSnackbar = makeSnackbar(
                        stor_announcement_detail,
                        tag = "fetchList"
                    )
                }
            }
        })
    }

    /**
     * Only owners or matching managers get a menu. It is cleared before inflating because every
     * successful fetch calls this again, and items would otherwise be added once more each time.
     * The click listener returns true for every item, so all clicks count as handled.
     */
    private fun setupMenu() {
        if (isAnnouncementOwnerOrManager(announcement)) {
            toolbar.menu.clear()
            toolbar.inflateMenu(R.menu.menu_announcement_list)
            toolbar.setOnMenuItemClickListener { menuItem ->
                when (menuItem.itemId) {
                    R.id.delete -> {
                        announcementId?.let {
                            confirmDelete(it)
                        }
                    }
                    R.id.edit -> {
                        // Reads the user from preferences again instead of using currentUserLazy.
                        // The dialog opens in "EDIT" mode for this announcement's id.
                        val user = mCustomPreference.get("USER_OBJECT", User::class.java)
                        showCreateAnnouncement(
                            user?.userProfile,
                            announcementId,
                            "EDIT"
                        )
                    }
                }
                true
            }
        }
    }

    /**
     * The view model's deleteComment receives the announcement id. Success leaves the screen
     * through onDeleteSuccess; a failure keeps the screen and shows a snackbar tagged "delete" for
     * retry.
     */
    private fun deleteAnnouncement(id: Long) {
        logError(TAG, "AnnouncementId: $id", "Delete Announcement api call", lifecycle.currentState)
        showLoading()
        mAnnouncementDetailViewModel.deleteComment(id).observe(this, Observer {
            hideLoading()
            logError(
                TAG,
                "announcementId: $id : Delete announcement api call",
                "statusCode: ${it?.data?.status?.code} ",
                lifecycle.currentState
            )
            if (it != null && !it.isLoading) {
                when (it.data?.status?.code) {
                    1000 -> {
                        onDeleteSuccess()
                    }

                    else -> {
                        pendingSnackbar = makeSnackbar(
                            stor_announcement_detail,
                            it.data?.status?.desc,
                            isServerError = true,
                            tag = "delete"
                        )
                    }
                }
            } else {
                pendingSnackbar = makeSnackbar(
                    stor_announcement_detail,
                    getString(R.string.unable_to_load_data),
                    tag = "delete"
                )
            }
        })
    }

    /**
     * Finishing after starting the home screen keeps back navigation from returning to the deleted
     * announcement.
     */
    private fun onDeleteSuccess() {
        TAG.logDebug("Delete Successful - Starting AnnouncementHomeActivity")
        startActivity(Intent(this@AnnouncementDetailActivity, AnnouncementHomeActivity::class.java))
        finish()
    }

    /**
     * ensureReactionMaps runs first so that later reaction updates always have maps to write into.
     * The title, author name and time change only when the item has them, so otherwise the view
     * keeps its previous text.
     */
    private fun renderAnnouncement(item: AnnouncementContentListItem?) {
        ensureReactionMaps(announcement)
        item?.title?.let {
            tv_announcement_title.text = it
        }
        if (item?.description != null) {
            tv_announcement_description.visibility = View.VISIBLE
            tv_announcement_description.text = item.description
        } else {
            tv_announcement_description.visibility = View.GONE
        }
        img_announcement.bindUserProfile(
            item?.announcer?.profileImg, item?.announcer?.name, this.helper
        )
        item?.announcer?.userId?.let {
            setQuickProfileIdForImage(img_announcement, it, this)
        }
        item?.announcer?.name?.let {
            tv_announcement_name.text = getString(R.string.announcement_list_name, it)
        }
        item?.announceOn?.let {
            tv_announcement_time.text = helper.getRelativeTime(it)
        }

        rv_announcement_emoji_holder.visibility = View.VISIBLE
        // With no reactions the holder is emptied; otherwise the tag grid is built from the map.
        if (item?.reactions == null || item.reactions?.size == 0) {
            rv_announcement_emoji_holder.removeAllViews()
        } else {
            if (item.reactions?.size != null) {
                setupTagLayout(item)
            } else {
                rv_announcement_emoji_holder.removeAllViews()
            }
        }

        // Only the first attachment is displayed.
        item?.attachments?.get(0)?.let {
            showAttachment(it)
        }

        setupPinAction()

        // The comment count, input and bottom bar appear only when comments are enabled for this
        // item.
        if (item?.isCommentEnabled == true) {
            ll_annoucement_comment_holder.visibility = View.VISIBLE
            annoucement_detail_bottom_container.visibility = View.VISIBLE
            setupCommentSection()
        } else {
            ll_annoucement_comment_holder.visibility = View.GONE
            annoucement_detail_bottom_container.visibility = View.GONE
        }
    }

    /**
     * Sets the icon from the current pin state; each tap then asks for the opposite state through
     * togglePinned.
     */
    private fun setupPinAction() {
        setupPinButton()
        iv_pin.setOnClickListener {
            announcementId?.let {
                togglePinned(it)
            }
        }
    }

    /**
     * Closing the emoji popup before going back keeps it from being left open over the screen that
     * follows.
     */
    private fun setupToolbar() {
        toolbar.title = resources.getString(R.string.title_announcement_home)
        toolbar.setNavigationIcon(R.drawable.ic_back_white)
        toolbar.setNavigationOnClickListener {
            emojIcon.dismissPopup()
            this@AnnouncementDetailActivity.onBackPressed()
        }
    }

    /**
     * The gesture stays disabled until the first successful fetch. A pull changes targetType for
     * the rest of the activity's life, so later failures show snackbars instead of the empty view.
     */
    private fun setupRefresh() {
        stor_announcement_detail.isEnabled = false
        stor_announcement_detail.setColorSchemeResources(R.color.colorAccent)
        stor_announcement_detail.setOnRefreshListener {
            layout_empty_announcement_detail_view.visibility = View.GONE
            targetType = "SwipeToRefresh"
            announcementId?.let {
                fetchAnnouncementDetail(it)
            }
        }
    }

    /**
     * Creates a new helper each time and empties the container before use. A tag click goes to
     * handleEmojiTagClick by position, and the other listener opens the emoji detail screen.
     * Entries are copied in map iteration order, the same order handleEmojiTagClick uses, so
     * positions match.
     */
    private fun setupTagLayout(item: AnnouncementContentListItem?) {
        tagLayout = TagGridHelper(this)
        rv_announcement_emoji_holder.removeAllViews()
        tagLayout.setListeners({ position -> handleEmojiTagClick(position) }, {
            openEmojiDetail(announcement?.id)
        })
        item?.reactions?.entries?.let {
            tagLayout.setEntries(ArrayList(it))
        }
        tagLayout.setSelectedTags(item?.ownReactions)
        tagLayout.setContainer(rv_announcement_emoji_holder)
        tagLayout.refresh()
    }

    /**
     * Reuses the existing helper and only resets the selection and entries, so setupTagLayout must
     * have run at least once before.
     */
    private fun updateTagLayout(item: AnnouncementContentListItem?) {
        tagLayout.setSelectedTags(item?.ownReactions)
        item?.reactions?.entries?.let {
            tagLayout.setEntries(ArrayList(it))
        }
        tagLayout.refresh()
    }

    /**
     * Creates the popup attached to the root layout. All four state callbacks are left empty, so
     * opening or closing the popup changes nothing else on this screen.
     */
    private fun setupEmojiPopup() {
        emojIcon = EmojiPopupController(this, announcement_detail_root, null, this)
        emojIcon.setupPopup()

        emojIcon.setStateListener(object : EmojiPopupStateListener {
            override fun onEmojiPopupShown() {
            }

            override fun onEmojiPopupDismiss() {
            }

            override fun onKeyboardOpen() {
            }

            override fun onEmojiPopupShown(keyboardAlreadyShown: Boolean) {
            }
        })

    }

    /**
     * Wires the comment row, emoji toggle and send button. fetchAnnouncementDetail calls this
     * again on each successful fetch, which replaces the listeners rather than adding new ones.
     */
    private fun setupCommentSection() {
        tv_annoucement_comment_count.text = getString(
            R.string.count,
            (announcement?.commentCounts ?: 0)
        )
        ll_annoucement_comment_holder.setSafeOnClickListener {
            openCommentScreen(announcement?.id)
        }
        ll_emoji_button.setOnClickListener {
            emojIcon.togglePopup()
        }
        img_commenter.bindUserProfile(
            currentUserLazy?.userProfile?.profileImg,
            currentUserLazy?.userProfile?.name,
            this.helper
        )
        annoucement_detail_bottom_container.visibility = View.VISIBLE
        img_post_comment.setOnClickListener {
            // Empty text is ignored. A missing announcement id only logs an error and sends
            // nothing.
            if (et_announcement_comment.text.toString().isNotEmpty()) {
                val id = announcement?.id
                if (id != null) {
                    postComment(et_announcement_comment.text.toString(), id)
                } else Timber.e("Invalid or null id")
            }
        }
    }

    /**
     * Disables the input and swaps the send button for a progress bar while the request runs. The
     * observer restores both on every emission, whether the call succeeded or failed.
     */
    private fun postComment(string: String, id: Long) {
        pendingSnackbar?.let { dismissActiveSnackbar(it) }
        et_announcement_comment.isEnabled = false
        img_post_comment.visibility = View.GONE
        pb_comment_post.visibility = View.VISIBLE
        mAnnouncementDetailViewModel.addComment(id, string)
            .observe(this, Observer {
                et_announcement_comment.isEnabled = true
                img_post_comment.visibility = View.VISIBLE
                pb_comment_post.visibility = View.GONE
                if (it != null && !it.isLoading) {
                    when (it.data?.status?.code) {
                        1000 -> {
                            et_announcement_comment.setText("")
                            iv_comment_icon.startAnimation(AnimationFactory.createBlinkAnimation())
                            // The count is raised locally rather than refetched: 4 comments become
                            // 5. The notification then carries the id and this new count.
                            announcement?.let { item ->
                                item.commentCounts = (announcement?.commentCounts ?: 0) + 1
                            }
                            notificationServer.postNotification(
                                "GLOBAL_ANNOUNCEMENT_MODULE",
                                "GLOBAL_ANNOUNCEMENT_COMMENT_WORKFLOW",
                                announcement?.id ?: 0L,
                                announcement?.commentCounts,
                                "GLOBAL_NOTIFICATION_EDIT"
                            )
                            tv_annoucement_comment_count.text =
                                getString(
                                    R.string.count,
                                    (announcement?.commentCounts ?: 0)
                                )
                        }

                        else -> {
                            pendingSnackbar = makeSnackbar(
                                announcement_detail_root,
                                it.data?.status?.desc
                                    ?: getString(R.string.something_went_wrong),
                                isServerError = true,
                                tag = "Edit Comment"
                            )
                        }
                    }
                } else {
                    pendingSnackbar = makeSnackbar(
                        announcement_detail_root,
                        tag = "Edit Comment"
                    )
                }
            })
    }

    /**
     * cancelable(false) stops the dialog from being closed by back or an outside tap, so the user
     * must choose one of the buttons.
     */
    private fun confirmDelete(id: Long) {
        MaterialDialog(this)
            .message(R.string.announcement_delete_confirmation)
            .cancelable(false)
            .positiveButton(R.string.delete) {
                deleteAnnouncement(id)
                it.dismiss()
            }
            .negativeButton(R.string.cancel) {
            }
            .show()
    }

    /**
     * After the dialog reports success, a confirmation snackbar appears and the detail is fetched
     * again, so the edited fields are shown.
     */
    private fun showCreateAnnouncement(profile: UserProfile?, id: Long?, state: String) {
        val fragment = CreateAnnouncementDialogFragment.createWithDefaults(profile, id, state)
        fragment.resultCallback = {
            showSnackbar(
                announcement_detail_root,
                getString(R.string.announcement_successful_creation),
                1
            )
            announcementId?.let {
                fetchAnnouncementDetail(it)
            }
        }
        fragment.show(supportFragmentManager, "AnnouncementDialogFragment")
    }

    /**
     * Picks a layout by the MIME prefix of format. For example, "image/png" shows the image,
     * "application/pdf" or "text/plain" shows a file card, "audio/…" or "video/…" go to the player
     * when isAudioType accepts them and to the document card otherwise, and a null or other format
     * hides all attachment views.
     */
    private fun showAttachment(attachment: Attachments) {
        if (attachment.format?.startsWith("image/") == true) {

            // Opens the full-size viewer inside fragment_holder. A null url only logs an error.
            fl_img_container.setOnClickListener {
                attachment.url?.let {
                    this@AnnouncementDetailActivity.addFragment(
                        fragment = FullImageViewFragment.newInstance(
                            ContentItem = AttachmentsItem("", fileUrl = it),
                            isAttachmenttype = false,
                            YES_NO_BOOLEAN = true
                        ),
                        frameId = R.id.fragment_holder,
                        tag = "FullImageViewFragment"
                    )
                } ?: run {
                    Timber.e("Error opening FullImageViewFragment")
                }
            }
            file_attachment_content.visibility = View.GONE
            fl_img_container.visibility = View.VISIBLE
            img_placeholder.visibility = View.VISIBLE
            // An animated loader stays visible beneath the real image until onResourceReady hides
            // it.
            GlideRequestManagers.with(this)
                .load(R.drawable.comment_loader)
                .transform(RoundedCorners(DimensionUtils.dpToPx(this, 4f)))
                .into(img_placeholder)

            img_announcement_attachment.visibility = View.VISIBLE
            GlideRequestManagers.with(this)
                .load(
                    resolveApiUrl(
                        attachment.url,
                        mBaseUrlProvider.baseUrl
                    )
                )
                .listener(object : RequestListener<Drawable> {
                    // Returning true marks the failure as handled, so Glide does not pass it on to
                    // the target. The loader placeholder then stays visible.
                    override fun onLoadFailed(
                        e: GlideException?, model: Any?, target: Target<Drawable>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        e?.logRootCauses("ERROR IMAGE LOAD")
                        Timber.e("ERROR IMAGE %s", e.toString())
                        return true
                    }

                    // Returning false lets Glide still put the drawable into the view.
                    override fun onResourceReady(
                        resource: Drawable?, model: Any?, target: Target<Drawable>?,
                        dataSource: DataSource?, isFirstResource: Boolean
                    ): Boolean {
                        img_placeholder.visibility = View.GONE
                        return false
                    }

                })
                .transform(RoundedCorners(DimensionUtils.dpToPx(this, 4f)))
                .into(img_announcement_attachment)
        } else if (attachment.format?.startsWith("application/") == true || attachment.format?.startsWith(
                "text/"
            ) == true
        ) {
            fl_img_container.visibility = View.VISIBLE
            img_placeholder.visibility = View.GONE

            file_attachment_content.visibility = View.VISIBLE
            // The url stands in for a missing name, and a missing size is formatted as 0.0.
            tv_attachment_name.text = attachment.name ?: attachment.url
            tv_attachment_size.text = mFileUtils.formatFileSize(attachment.size ?: 0.0)
            iv_attachment_icon.setImageResource(mFileUtils.getFileTypeIcon(attachment.format))

            file_attachment_content.setOnClickListener {
                attachment.url?.let {
                    val uri = Uri.parse(resolveApiUrl(it, mBaseUrlProvider.baseUrl))
                    helper.openInCustomTab(this, uri, attachment.name)
                }
            }
        } else if (attachment.format?.startsWith("video/") == true || attachment.format?.startsWith("audio/") == true
        ) {
            if (mFileUtils.isAudioType(attachment.format)) {
                file_attachment_content.visibility = View.GONE
                img_placeholder.visibility = View.GONE
                img_announcement_attachment.visibility = View.GONE
                fl_video_container.visibility = View.VISIBLE
                fl_img_container.visibility = View.VISIBLE

                // Each session value is forced with !!, so a null one throws here. The same header
                // map is reused when the video is reloaded on completion.
                val httpHeaderMap = hashMapOf<String, String>()
                with(SessionTokens) {
                    httpHeaderMap["accesstoken"] = accessToken!!
                    httpHeaderMap["appkey"] = appKey!!
                    httpHeaderMap["useridentifier"] = userIdentifier!!
                    httpHeaderMap["clientid"] = clientId!!
                }

                announcement_video_view.setVideoURI(
                    Uri.parse(
                        resolveApiUrl(
                            attachment.url,
                            mBaseUrlProvider.baseUrl
                        )
                    ), httpHeaderMap
                )
                // Positions playback at 1 ms before the user presses play.
                announcement_video_view.seekTo(1)
                play_button.visibility = View.VISIBLE

                // Shows stop in place of play. It resumes if the view reports playing and
                // otherwise starts.
                play_button?.setOnClickListener {
                    play_button.visibility = View.GONE
                    stop_button.visibility = View.VISIBLE
                    if (announcement_video_view.isPlaying) {
                        announcement_video_view.resume()
                    } else {
                        announcement_video_view.start()
                    }
                }

                // Returning true consumes every touch on the view. Only a finger lifting during
                // playback pauses it and brings back the play button.
                announcement_video_view.setOnTouchListener { _, motionEvent ->
                    if (motionEvent.action == MotionEvent.ACTION_UP && announcement_video_view.isPlaying) {
                        announcement_video_view.pause()
                        play_button.visibility = View.VISIBLE
                    }
                    true
                }

                // Acts only during playback: it pauses, moves back to 1 ms and switches the
                // buttons back.
                stop_button.setOnClickListener {
                    if (announcement_video_view.isPlaying) {
                        announcement_video_view.pause()
                        announcement_video_view.seekTo(1)
                        play_button.visibility = View.VISIBLE
                        stop_button.visibility = View.GONE
                    }
                }

                // Reload the video after it finishes so it can be replayed from the start
                announcement_video_view.setOnCompletionListener {
                    stop_button.visibility = View.GONE
                    play_button.visibility = View.VISIBLE
                    announcement_video_view.setVideoURI(
                        Uri.parse(
                            resolveApiUrl(
                                attachment.url,
                                mBaseUrlProvider.baseUrl
                            )
                        ), httpHeaderMap
                    )
                    announcement_video_view.seekTo(1)
                }

                // Returning false leaves the error to VideoView's own default handling.
                announcement_video_view.setOnErrorListener { _, _, _ ->
                    false
                }
            } else {
                // Formats under "audio/" or "video/" that isAudioType rejects are shown as a
                // downloadable file card.
                showAttachmentDocument(attachment)
            }
        } else {
            // A null or unrecognised format hides every attachment view.
            fl_img_container.visibility = View.GONE
            img_placeholder.visibility = View.GONE
            img_announcement_attachment.visibility = View.GONE
            file_attachment_content.visibility = View.GONE
        }
    }

    /**
     * Shows the file card with the video or audio icon chosen by prefix, and any other format gets
     * the icon from mFileUtils. A tap opens the resolved url in a custom tab.
     */
    private fun showAttachmentDocument(attachment: Attachments) {
        fl_img_container.visibility = View.VISIBLE
        fl_video_container.visibility = View.GONE
        img_placeholder.visibility = View.GONE

        img_announcement_attachment.visibility = View.GONE
        file_attachment_content.visibility = View.VISIBLE

        tv_attachment_name.text = attachment.name ?: attachment.url
        tv_attachment_size.text = mFileUtils.formatFileSize(attachment.size ?: 0.0)
        when {
            attachment.format?.startsWith("video/") == true -> {
                iv_attachment_icon.setImageResource(R.drawable.ic_video_upload)
            }
            attachment.format?.startsWith("audio/") == true -> {
                iv_attachment_icon.setImageResource(R.drawable.ic_audio_upload)
            }
            else -> {
                iv_attachment_icon.setImageResource(mFileUtils.getFileTypeIcon(attachment.format))
            }
        }
        file_attachment_content.setOnClickListener {
            attachment.url?.let { uri -> val context = this
                val parsedUri = Uri.parse(resolveApiUrl(uri, mBaseUrlProvider.baseUrl))
                helper.openInCustomTab(context, parsedUri, attachment.name)
            }
        }
    }

    /**
     * Looks up the current count under the reaction's unicode key; it is null when nobody has used
     * that reaction yet.
     */
    private fun handleReaction(reaction: Reaction?) {
        val reactionKey = reaction?.unicode
        val count = announcement?.reactions?.get(reactionKey)
        pinnedChanged = false
        handleReactionToggle(announcement, reactionKey, count)
    }

    /**
     * Indexes the entries in map iteration order, the same order setupTagLayout gave the grid. The
     * toggle then receives that reaction's key and current count.
     */
    private fun handleEmojiTagClick(position: Int) {
        val item = announcement
        item?.reactions?.entries?.let {
            val currentReaction = ArrayList(it)[position]
            handleReactionToggle(item, currentReaction.key, currentReaction.value)
        }
    }

    /**
     * A reaction already in ownReactions is sent as DELETE; any other is sent as ADD. The local
     * maps change only after status 1000, and other results leave them untouched without a
     * snackbar.
     */
    private fun handleReactionToggle(item: AnnouncementContentListItem?, reaction: String?, count: Int?) {
        pinnedChanged = false
        when {
            item?.ownReactions?.contains(reaction) == true -> {
                item.id?.let { id ->
                    mAnnouncementDetailViewModel.updateReaction(
                        id,
                        CreateDeleteReaction(reaction, "DELETE")
                    ).observe(this, Observer {
                        when (it?.data?.status?.code) {
                            1000 -> {
                                item.ownReactions?.remove(reaction)
                                // The elvis binds before the comparison, so a null count counts as
                                // 0. For example, a count of 3 becomes 2, while a count of 1 or
                                // null removes the key.
                                if (count ?: 0 > 1) {
                                    item.reactions?.set(reaction!!, count?.minus(1) ?: 1)
                                } else {
                                    item.reactions?.remove(reaction!!)
                                }
                                refreshReactionTags(pinnedChanged)
                            }
                        }
                    })
                }
            }
            else -> {
                item?.id?.let { id ->
                    mAnnouncementDetailViewModel.updateReaction(
                        id,
                        CreateDeleteReaction(reaction, "ADD")
                    )
                        .observe(this, Observer {
                            when (it?.data?.status?.code) {
                                1000 -> {
                                    // An empty map here means the grid may never have been built,
                                    // so the rebuild path is chosen.
                                    if (item.reactions?.size == 0) {
                                        pinnedChanged = true
                                    }
                                    item.ownReactions?.add(reaction)
                                    // A new reaction starts at 1; an existing count of 2 becomes
                                    // 3.
                                    item.reactions?.set(reaction!!, if (count == null) 1 else count.plus(1))
                                    refreshReactionTags(pinnedChanged)
                                }
                            }
                        })
                }
            }
        }
    }

    private fun openCommentScreen(id: Long?) {
        val intent = Intent(this, AnnoucementCommentActivity::class.java).apply {
            putExtra("Id", id)
        }
        // Request code 1009 is what onActivityResult matches to take the updated comment count.
        startActivityForResult(intent, 1009)
    }

    private fun setupPinButton() {
        if (announcement?.isPinned == true) {
            iv_pin.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_pinned_item))
        } else {
            iv_pin.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_pin_item))
        }
    }

    /**
     * The requested state is the opposite of the current one. For example, unpinned or null asks
     * for true. It is written to announcement only after status 1000, followed by the broadcasts
     * and the icon update.
     */
    private fun togglePinned(id: Long) {
        pendingSnackbar?.let { dismissActiveSnackbar(it) }
        showLoading()
        val isPinned = !isPinned()
        mAnnouncementDetailViewModel.toggleReaction(id, isPinned)
            .observe(this, Observer {
                hideLoading()
                if (it != null && !it.isLoading) {
                    when (it.data?.status?.code) {
                        1000 -> {
                            announcement?.isPinned = isPinned
                            fetchPinnedList()
                            setupPinButton()
                        }

                        else -> {
                            pendingSnackbar = makeSnackbar(
                                stor_announcement_detail,
                                it.data?.status?.desc,
                                duration = Snackbar.LENGTH_SHORT,
                                isServerError = true,
                                tag = "ACTION_PIN_ITEM"
                            )
                        }
                    }
                } else {
                    pendingSnackbar = makeSnackbar(
                        stor_announcement_detail,
                        duration = Snackbar.LENGTH_SHORT,
                        tag = "ACTION_PIN_ITEM"
                    )
                }
            })
    }

    private fun openEmojiDetail(id: Long?) {
        val intent = Intent(this, AnnouncementEmojiDetailActivity::class.java).apply {
            putExtra("ReactionMap", announcement?.reactions)
            putExtra("Id", id)
        }
        startActivity(intent)
    }

    /**
     * Posts two notifications: a refresh for the pinned list, and an edit for the announcement
     * list carrying the id and an object built with copy from the current title, description,
     * attachments and pin state.
     */
    private fun fetchPinnedList() {
        notificationServer.postNotification(
            "GLOBAL_PINNED_MODULE",
            "GLOBAL_PINNED_LIST_WORKFLOW",
            actionType = "GLOBAL_NOTIFICATION_REFRESH"
        )
        val updatedAnnouncement = announcement?.let {
            it.copy(
                title = it.title,
                description = it.description,
                attachments = it.attachments,
                isPinned = it.isPinned
            )
        }
        notificationServer.postNotification(
            "GLOBAL_ANNOUNCEMENT_MODULE",
            "GLOBAL_ANNOUNCEMENT_LIST_WORKFLOW",
            announcementId,
            updatedAnnouncement,
            "GLOBAL_NOTIFICATION_EDIT"
        )
    }

    /**
     * Gives missing maps empty defaults. Without them, the safe-call set, add and remove in the
     * reaction handlers would silently do nothing. A new LinkedHashMap keeps insertion order, so
     * tag positions stay stable across updates.
     */
    private fun ensureReactionMaps(item: AnnouncementContentListItem?) {
        if (item?.reactions == null) {
            item?.reactions = LinkedHashMap()
        }
        if (item?.ownReactions == null) {
            item?.ownReactions = ArrayList()
        }
    }

    // Rebuilds the reaction tags after the first reaction was added, otherwise only updates them
    private fun refreshReactionTags(state: Any?) {
        // Only a Boolean argument changes the tags: true rebuilds the grid and false updates it.
        if (state != null) {
            if (state is Boolean) {
                if (state == true) {
                    setupTagLayout(announcement)
                } else if (state == false) {
                    updateTagLayout(announcement)
                }
            }
        } else {
            refreshReactionTags(announcement)
        }
    }
}
