/*
 * Shows one huddle check-in in detail: a view holder is bound to the check-in passed in the launch
 * intent, and its paginated comments appear below it in a CommentFragment. onCreate runs its setup
 * in a fixed order, and the intent must be read before the view holder is bound and the first
 * comment page is requested, because both use the check-in's id. Each server call returns LiveData
 * that is observed here. Status code 1000 counts as success, any other code shows the server's
 * description, and a null or error result shows a generic snackbar. After each successful local
 * change to comments, reactions, absence or nudges, notifyCheckInChanged posts a snapshot of the
 * check-in through globalNotificationServer.
 */
package com.elvavel.app.features.huddle.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.base.model.login.response.User
import com.elvavel.app.base.model.user.UserDetails
import com.elvavel.app.base.model.usertag.MentionModel
import com.elvavel.app.base.emoji.EmojiPopupController
import com.elvavel.app.base.reactions.listener.OnReactionClickListener
import com.elvavel.app.base.emoji.model.Reaction
import com.elvavel.app.base.util.addFragment
import com.elvavel.app.base.util.letIfBothNotNull
import com.elvavel.app.base.util.replaceFragment
import com.elvavel.app.base.view.activity.EmojiDetailActivity
import com.elvavel.app.base.view.fragment.CommentFragment
import com.elvavel.app.base.view.fragment.FullImageViewFragment
import com.elvavel.app.customview.CompoundIconTextView
import com.elvavel.app.features.huddle.model.HuddleUserCheckInContentItem
import com.elvavel.app.features.recognize.model.CreateDeleteReaction
import com.elvavel.app.features.task.model.comments.CommentContentItem
import com.elvavel.app.features.task.model.comments.CommentItemResponse
import com.elvavel.app.features.task.model.common.AttachmentsItem
import com.elvavel.app.huddle.types.HuddleView
import com.elvavel.app.huddle.types.ObjectiveStatus
import com.elvavel.app.huddle.adapter.CheckInListAdapter
import com.elvavel.app.huddle.adapter.TaskContainerAdapter
import com.elvavel.app.huddle.checkin.holder.HuddleCheckInViewHolder
import com.elvavel.app.huddle.viewmodel.CommentViewModel as HuddleCheckinDetailVM
import com.elvavel.app.notification.model.HuddleCheckInNotificationModel
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.utils.AppDisplayHelper
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.Calendar
import java.util.TimeZone
import kotlinx.android.synthetic.main.activity_huddle_checkin_detail.*
import javax.inject.Inject

/**
 * Implements OnReactionClickListener so the emoji popup can report picked reactions, which are
 * routed through emojiSubject rather than handled at once.
 */
class HuddleCheckinDetailActivity : BaseActivity(TAG), OnReactionClickListener {

    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Assigned by initViewModel, which onCreate calls before anything that sends a request.
     */
    lateinit var mHuddleCheckinDetailVM: HuddleCheckinDetailVM

    /**
     * Stays null when the intent has no "details" parcelable; comment loading, editing and
     * deleting then pass a null id, and createComment does nothing.
     */
    private var checkInItem: HuddleUserCheckInContentItem? = null

    @Inject lateinit var detailPresenter: CheckInListAdapter

    lateinit var detailAdapter: TaskContainerAdapter

    @Inject lateinit var customPreference: PreferenceStore<Any>


    /**
     * Set to true whenever a comment is created or deleted successfully.
     */
    private var commentsChanged: Boolean = false

    lateinit var viewHolder: HuddleCheckInViewHolder

    var snackbar: Snackbar? = null

    /**
     * True only when a successful ADD found the reaction map empty; updateReactionTags then
     * rebinds all tags instead of refreshing them.
     */
    private var reactionsWereEmpty: Boolean = false

    private var commentItemResponse: CommentItemResponse? = null
    /**
     * Holds only the first page from the latest loadComments; later pages go straight to the
     * fragment through appendComments.
     */
    private val commentList: MutableList<CommentContentItem> = mutableListOf()
    /**
     * Zero-based index of the last requested page; the fragment's pagination callback increments
     * it and loadMoreComments rolls it back when that page fails.
     */
    private var commentPage: Int = 0
    /**
     * Starts at 0, is replaced by totalElements after each full load, and moves by one on each
     * create or delete; a null value stays null and is displayed as 0.
     */
    private var commentCount: Int? = 0

    /**
     * Assigned only in setupCommentFragment after a successful load; the callbacks that use it
     * come from that fragment, so it is set by the time they run.
     */
    private lateinit var mCommentFragment: CommentFragment

    /**
     * Read from the stored "USER_OBJECT" on first use, which happens when a comment is created
     * successfully.
     */
    private val currentUser: User by lazy {
        customPreference.getObject("USER_OBJECT", User::class.java as Class<Any>) as User
    }

    private val disposables: CompositeDisposable by lazy { CompositeDisposable() }

    /**
     * Connects onReactionClick to observeEmojiSelection; a PublishSubject keeps nothing, so
     * reactions emitted while no subscription exists, between onPause and onResume, are lost.
     */
    val emojiSubject: PublishSubject<Reaction> by lazy { PublishSubject.create<Reaction>() }

    private lateinit var emojIcon: EmojiPopupController

    companion object {
        /**
         * Passed to the BaseActivity constructor.
         */
        private val TAG = HuddleCheckinDetailActivity::class.java.simpleName
    }

    /**
     * The view model must exist before any request. readIntentExtras must run before
     * setupViewHolder and loadComments, which both read checkInItem. The emoji popup is built
     * before the view holder whose emoji button toggles it. The last step loads page 0, since
     * commentPage starts at 0.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentWithLayout(R.layout.activity_huddle_checkin_detail)
        initViewModel()
        readIntentExtras()
        setupToolbarView()
        setupEmojiPopup()
        setupSwipeRefresh()
        setupViewHolder()
        loadComments(commentPage)
    }

    /**
     * Clearing ends the emoji subscription; onResume adds a new one, so exactly one is active
     * while the activity is resumed.
     */
    override fun onPause() {
        if (disposables.size() > 0) {
            disposables.clear()
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        observeEmojiSelection()
    }


    /**
     * On success the displayed count drops by one, for example from 5 to 4, the fragment removes
     * the entry at position, and the change is broadcast. A non-1000 status or a failed call is
     * reported through the fragment with tag "deleteComment".
     */
    private fun deleteComment(position: Int, commentId: Long?) {
        resetCustomView()
        mHuddleCheckinDetailVM.deleteComment(checkInItem?.id, commentId).observe(this@HuddleCheckinDetailActivity,
                Observer {
                    hideLoading()
                    if (it != null && !it.isError) {
                        if (it.data?.status?.code != 1000) {
                            mCommentFragment.onSnackbarAction(it.data?.status?.desc, "deleteComment", true)
                        } else {
                            commentCount = commentCount?.minus(1)
                            viewHolder.containerView.findViewById<CompoundIconTextView>(R.id.tv_comment).text =
                                    (commentCount ?: 0).toString()
                            commentsChanged = true
                            notifyCheckInChanged()
                            mCommentFragment.removeCommentItem(position)
                        }
                    } else {
                        mCommentFragment.onSnackbarAction(tag = "deleteComment")
                    }
                })
    }

    /**
     * A null item sends nothing. On success the fragment receives the returned status with the
     * edited item; failures are reported with tag "editComment".
     */
    private fun editComment(item: CommentContentItem?) {
        item?.let {
            mHuddleCheckinDetailVM.updateComment(checkInItem?.id, item).observe(this@HuddleCheckinDetailActivity,
                    Observer {
                        if (it != null && !it.isError) {
                            if (it.data?.status?.code != 1000) {
                                mCommentFragment.onSnackbarAction(it.data?.status?.desc, "editComment", true)
                            } else {
                                mCommentFragment.onCommentUpdated(it.data?.status, item)
                            }
                        } else {
                            mCommentFragment.onSnackbarAction(tag = "editComment")
                        }
                    })
        }
    }

    /**
     * Called by the pagination callback after it has already incremented commentPage.
     * setCommentsEnabled is given true while the request runs and false once any result arrives.
     * On failure the page is rolled back: with page 0 loaded, scrolling requests page 1, a failure
     * resets commentPage to 0, and the next scroll asks for page 1 again.
     */
    private fun loadMoreComments(page: Int) {
        mCommentFragment.setCommentsEnabled(true)
        mHuddleCheckinDetailVM.getComments(checkInItem?.id, page).observe(this@HuddleCheckinDetailActivity,
                Observer {
                    mCommentFragment.setCommentsEnabled(false)
                    if (it != null && !it.isError) {
                        if (it.data?.status?.code != 1000) {
                            commentPage--
                            mCommentFragment.onSnackbarAction(it.data?.status?.desc, "paginationComment", true)
                        } else {
                            mCommentFragment.appendComments(it.data?.commentItemResponse?.content)
                        }
                    } else {
                        commentPage--
                        mCommentFragment.onSnackbarAction(tag = "paginationComment")
                    }
                })
    }

    /**
     * Full reload used by onCreate, pull to refresh and the "getComments" retry. On success it
     * discards earlier comments and pagination, resets commentPage to 0, takes the count from
     * totalElements and rebuilds the fragment. Errors use activity-level snackbars, whose retry
     * returns here with page 0.
     */
    private fun loadComments(page: Int) {
        comment_loader.visibility = View.VISIBLE
        mHuddleCheckinDetailVM.getComments(checkInItem?.id, page).observe(this@HuddleCheckinDetailActivity,
                Observer {
                    // Both loading indicators are cleared for every result, whether success or
                    // failure.
                    if (commentRefresh?.isRefreshing == true) commentRefresh?.isRefreshing = false
                    comment_loader.visibility = View.GONE
                    if (it != null && !it.isError) {
                        if (it.data?.status?.code != 1000) {
                            makeSnackbar(root_huddle_checkin_detail, it.data?.status?.desc,
                                    isServerError = true, tag = "getComments")
                        } else {
                            commentItemResponse = it.data?.commentItemResponse
                            commentList.clear()
                            it.data?.commentItemResponse?.content?.let { contentItems -> commentList.addAll(contentItems) }
                            commentPage = 0
                            commentCount = commentItemResponse?.totalElements
                            setupCommentFragment()
                        }
                    } else {
                        makeSnackbar(root_huddle_checkin_detail, tag = "getComments")
                    }
                })
    }

    /**
     * Missing extras or a missing "details" entry leave checkInItem null.
     */
    private fun readIntentExtras() {
        intent?.extras?.let {
            it.getParcelable<HuddleUserCheckInContentItem>("details")?.let { details ->
                checkInItem = details
            }
        }
    }

    private fun setupToolbarView() {
        toolbar.title = resources.getString(R.string.title_huddle_checkin_details)
        toolbar.setNavigationIcon(R.drawable.ic_back_white)
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
    }

    /**
     * The activity is passed as the reaction listener, so picks arrive in onReactionClick; the
     * state listener overrides nothing.
     */
    private fun setupEmojiPopup() {
        emojIcon = EmojiPopupController(this, root_huddle_checkin_detail, null, this)
        emojIcon.setupPopup()
        emojIcon.setStateListener(object : EmojiPopupController.StateListener {})
    }

    /**
     * A refresh always reloads from page 0, which drops pages loaded by scrolling.
     */
    private fun setupSwipeRefresh() {
        commentRefresh.setColorSchemeResources(R.color.colorAccent)
        commentRefresh.setOnRefreshListener { loadComments(0) }
    }

    /**
     * Connects the fragment's callbacks back to this activity: edit, delete, next page, attachment
     * tap and post; the first callback does nothing. replaceFragment swaps out the fragment built
     * by an earlier load instead of stacking another.
     */
    private fun setupCommentFragment() {
        val fragmentTag = "user-action"
        mCommentFragment = CommentFragment.create(commentList,
                8,
                "USER_ACTION_COMMENT_CHECK_IN_ATTACHMENT",
                fragmentTag,
                true)
        comment_list_rv.isNestedScrollingEnabled = false
        mCommentFragment.setEmptyViews(comment_list_rv, layout_empty_comment_view)
        replaceFragment(mCommentFragment,
                R.id.task_comment_fragment_container, "CommentFragment", false)
        mCommentFragment.setCommentListeners({ _, _, _ -> }, { editComment(it) }, { position, commentId ->
            deleteComment(position, commentId)
        }, {
            // Incremented before the request so loadMoreComments asks for the next page;
            // loadMoreComments undoes the increment on failure.
            commentPage++
            loadMoreComments(commentPage)
        }, { showAttachment(it) })
        mCommentFragment.setTagCommentPostListener { text, mentions, attachment, backdate ->
            createComment(text, attachment, mentions, backdate) }
    }

    /**
     * Only the first attachment is shown; a null item or a null attachment list passes null, along
     * with the item's createdOn.
     */
    private fun showAttachment(item: CommentContentItem?) {
        val attachment = if (item != null && item.attachments != null) item.attachments!![0] else null
        addFragment(FullImageViewFragment.newInstance(attachment, item?.createdOn),
                R.id.comment_fullimage_container, "FullImageViewFragment")
    }

    /**
     * Passes the current reaction map together with the entity id and a fixed entity type string.
     */
    private fun openEmojiDetail(entityId: Long?) {
        val intent = Intent(this, EmojiDetailActivity::class.java)
        intent.putExtra("ReactionMap", checkInItem?.reactions?.reactions)
        intent.putExtra("ENTITY_ID", entityId)
        intent.putExtra("ENTITY_TYPE", "EMOJI_HUDDLE_CEHCKIN")
        startActivity(intent)
    }

    /**
     * Runs only when the check-in has an id. On success it raises the displayed count by one and
     * fills the returned comment's user from the stored current user's profile and status. It then
     * broadcasts the change, hands the response to the fragment and scrolls to the bottom.
     */
    private fun createComment(text: String?, attachment: AttachmentsItem?, mentions: List<MentionModel>?, isBackDate: Boolean?) {
        checkInItem?.id?.let { huddleId ->
            mHuddleCheckinDetailVM.createComment(huddleId, text, isBackDate, attachment, mentions)
                    .observe(this@HuddleCheckinDetailActivity,
                    Observer {
                        if (it != null && !it.isError) {
                            if (it.data?.status?.code != 1000) {
                                mCommentFragment.onSnackbarAction(it.data?.status?.desc, "newComment", true)
                            } else {
                                commentCount = commentCount?.plus(1)
                                viewHolder.containerView.findViewById<CompoundIconTextView>(R.id.tv_comment).text =
                                        (commentCount ?: 0).toString()
                                commentsChanged = true
                                it.data?.commentCreateResponseObject?.user = UserDetails(
                                        currentUser.userProfile?.name,
                                        currentUser.userProfile?.userId,
                                        currentUser.userProfile?.profileImg,
                                        currentUser.status)
                                notifyCheckInChanged()
                                mCommentFragment.onCommentCreated(it.data)
                                // Posted so the scroll runs on a later pass of the main thread,
                                // after the fragment has handled the new comment.
                                nestedScroll.post {
                                    nestedScroll.fullScroll(View.FOCUS_DOWN)
                                }
                            }
                        } else {
                            mCommentFragment.onSnackbarAction(tag = "newComment")
                        }
                    })
        }
    }

    /**
     * Dismisses any earlier error snackbar first so that retries don't stack them. The request
     * goes through flagComment with the check-in's user id and id. Only a 1000 status with
     * commonResponseObject true marks the check-in ABSENT locally, rebinds the row and broadcasts.
     * An error snackbar is kept in snackbar with tag "ACTION_HUDDLE_ABSENT", which
     * onSnackbarRetryWithTag maps back here.
     */
    private fun markAbsent() {
        snackbar?.dismiss()
        val userId = checkInItem?.userId
        val checkInId = checkInItem?.id

        letIfBothNotNull(userId, checkInId) { userId, checkInId ->
            mHuddleCheckinDetailVM.flagComment(userId, checkInId).observe(this@HuddleCheckinDetailActivity,
                    Observer {
                        (viewHolder.itemView.findViewById<View>(R.id.btn_huddle_absent) as TextView?)?.isEnabled = true
                        if (it != null && !it.isError) {
                            if (it.data?.status?.code != 1000) {
                                snackbar = makeSnackbar(root_huddle_checkin_detail,
                                        it.data?.status?.desc ?: getString(R.string.something_went_wrong),
                                        isServerError = true, tag = "ACTION_HUDDLE_ABSENT")
                            } else {
                                // A 1000 status whose commonResponseObject is not true changes
                                // nothing and shows no message.
                                if (it.data?.commonResponseObject == true) {
                                    makeSnackbar(root_huddle_checkin_detail,
                                            getString(R.string.huddle_user_mark_absent_success), 1).show()
                                    checkInItem?.checkInState = ObjectiveStatus.ABSENT
                                    viewHolder.bindItem(checkInItem)
                                    notifyCheckInChanged()
                                }
                            }
                        } else {
                            snackbar = makeSnackbar(root_huddle_checkin_detail, tag = "ACTION_HUDDLE_ABSENT")
                        }
                    })
        }
    }

    /**
     * Follows the same flow as markAbsent, but calls hideComment, re-enables the nudge button,
     * records the nudge time and retries through "ACTION_NUDGE_SENT".
     */
    private fun sendNudge() {
        snackbar?.dismiss()
        val userId = checkInItem?.userId
        val checkInId = checkInItem?.id

        letIfBothNotNull(userId, checkInId) { userId, checkInId ->
            mHuddleCheckinDetailVM.hideComment(userId, checkInId).observe(this@HuddleCheckinDetailActivity,
                    Observer {
                        (viewHolder.itemView.findViewById<View>(R.id.btn_huddle_nudge_in) as TextView?)?.isEnabled = true
                        if (it != null && !it.isError) {
                            if (it.data?.status?.code != 1000) {
                                snackbar = makeSnackbar(root_huddle_checkin_detail,
                                        it.data?.status?.desc ?: getString(R.string.something_went_wrong),
                                        isServerError = true, tag = "ACTION_NUDGE_SENT")
                            } else {
                                if (it.data?.commonResponseObject == true) {
                                    makeSnackbar(root_huddle_checkin_detail,
                                            getString(R.string.huddle_nudge_sent_success), 1).show()
                                    // timeInMillis is epoch milliseconds, so the UTC zone does not
                                    // change the stored value; it records the current instant.
                                    checkInItem?.lastNudgeTimestamp = Calendar.getInstance(TimeZone.getTimeZone("UTC")).timeInMillis
                                    viewHolder.bindItem(checkInItem)
                                    notifyCheckInChanged()
                                }
                            }
                        } else {
                            snackbar = makeSnackbar(root_huddle_checkin_detail, tag = "ACTION_NUDGE_SENT")
                        }
                    })
        }
    }

    /**
     * Work runs on the main thread, so each pick closes the emoji panel and then toggles that
     * reaction; the error and completion handlers do nothing.
     */
    private fun observeEmojiSelection() {
        val disposable = emojiSubject
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    emojIcon.closeEmojiPanel()
                    onReactionSelected(it)
                }, {}, {})
        disposables.add(disposable)
    }

    /**
     * The reaction's text is the map key; its current count, or null if no one has used it, is
     * passed on.
     */
    private fun onReactionSelected(reaction: Reaction?) {
        val title = reaction?.text
        val value = checkInItem?.reactions?.reactions?.get(title)
        reactionsWereEmpty = false
        toggleReaction(checkInItem, title, value)
    }

    /**
     * position indexes the reaction map's entries in their iteration order.
     */
    private fun onReactionTagClicked(position: Int) {
        checkInItem?.reactions?.reactions?.entries?.toList()?.get(position)?.let {
            toggleReaction(checkInItem, it.key, it.value)
        }
    }

    /**
     * Sends the id, current commentCount, reactions, check-in state and last nudge time as one
     * edit notification keyed by the check-in id, so the payload reflects the latest local state.
     */
    private fun notifyCheckInChanged() {
        globalNotificationServer.postNotification(
                "GLOBAL_HUDDLE_CHECKIN_MODULE",
                "GLOBAL_HUDDLE_CHECKIN_LIST_WORKFLOW", checkInItem?.id,
                HuddleCheckInNotificationModel(checkInItem?.id, commentCount,
                        checkInItem?.reactions, checkInItem?.checkInState, checkInItem?.lastNudgeTimestamp),
                "GLOBAL_NOTIFICATION_EDIT")
    }

    /**
     * Binds the check-in row layout in DETAIl mode. Its callbacks are, in order: nudge, absent,
     * emoji popup toggle, reaction tag tap and reaction detail.
     */
    private fun setupViewHolder() {
        viewHolder = HuddleCheckInViewHolder(layout_huddle_checkin_list,
                this, HuddleView.DETAIl, helper = helper)
        viewHolder.setListeners({ sendNudge() }, {
            markAbsent()
        }, { emojIcon.togglePopup() }, { _, index ->
            onReactionTagClicked(index)
        }, {
            openEmojiDetail(checkInItem?.id)
        })
        viewHolder.bindItem(checkInItem)
    }

    /**
     * Pushed through emojiSubject instead of handled here, so it takes effect only while the
     * subscription from onResume exists.
     */
    override fun onReactionClick(reaction: Reaction) {
        emojiSubject.onNext(reaction)
    }

    /**
     * Whether to ADD or DELETE depends on whether ownReactions contains title. Local state changes
     * only after a 1000 status; any other result leaves the item unchanged. On DELETE a count of 3
     * becomes 2, while a count of 1 or null removes the key. On ADD a missing count becomes 1 and
     * 2 becomes 3.
     */
    private fun toggleReaction(item: HuddleUserCheckInContentItem?, title: String?, value: Int?) {
        // Reset on every toggle so that an earlier empty-to-first transition does not force
        // another full rebind.
        reactionsWereEmpty = false
        // An own reaction that is already present is removed, otherwise it is added
        if (item?.reactions?.ownReactions?.contains(title) == true) {
            mHuddleCheckinDetailVM.reactToComment(item.id, CreateDeleteReaction(title, "DELETE"))
                    .observe(this@HuddleCheckinDetailActivity,
                            Observer {
                                if (it.data?.status?.code == 1000) {
                                    item.reactions?.ownReactions?.remove(title)
                                    if ((value ?: 0) > 1) {
                                        item.reactions?.reactions?.set(title!!, value?.minus(1) ?: 1)
                                    } else {
                                        item.reactions?.reactions?.remove(title!!)
                                    }
                                    updateReactionTags(reactionsWereEmpty)
                                    notifyCheckInChanged()
                                }
                            })
        } else {
            mHuddleCheckinDetailVM.reactToComment(item?.id, CreateDeleteReaction(title, "ADD"))
                    .observe(this@HuddleCheckinDetailActivity,
                            Observer {
                                if (it.data?.status?.code == 1000) {
                                    // Checked before the add, because the first reaction on an
                                    // empty map needs the tags built from scratch instead of
                                    // refreshed.
                                    if (item?.reactions?.reactions?.size == 0) reactionsWereEmpty = true
                                    item?.reactions?.ownReactions?.add(title)
                                    item?.reactions?.reactions?.set(title!!, value?.plus(1) ?: 1)
                                    updateReactionTags(reactionsWereEmpty)
                                    notifyCheckInChanged()
                                }
                            })
        }
    }

    /**
     * Only a Boolean argument has an effect: true rebinds all tags, false refreshes the existing
     * ones, and anything else is ignored.
     */
    private fun updateReactionTags(rebindAll: Any?) {
        if (rebindAll is Boolean)
            if (rebindAll) {
                viewHolder.bindReactionTags(checkInItem?.reactions)
            } else if (!rebindAll) {
                viewHolder.refreshReactionTags(checkInItem?.reactions)
            }
    }

    private fun initViewModel() {
        mHuddleCheckinDetailVM = ViewModelProvider(this, viewModelFactory).get(HuddleCheckinDetailVM::class.java)
    }

    /**
     * Only these three tags are handled; any other tag, such as those given to mCommentFragment,
     * falls through without action.
     */
    override fun onSnackbarRetryWithTag(tag: String?) {
        when (tag) {
            "ACTION_HUDDLE_ABSENT" -> {
                markAbsent()
            }
            "ACTION_NUDGE_SENT" -> {
                sendNudge()
            }
            "getComments" -> {
                loadComments(0)
            }
        }
    }

    /**
     * Returns a fixed screen name.
     */
    override fun getScreenName(): String {
        return "HuddleCheckinDetailActivity"
    }

}
