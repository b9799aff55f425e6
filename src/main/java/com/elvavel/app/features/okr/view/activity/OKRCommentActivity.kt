/*
 * Shows and manages the comments of one OKR entity, whose id comes from the launching intent's
 * "Id" extra. The first page is fetched through TaskCommentViewModel, and the results are handed
 * to a CommentFragment, which is reused by tag when the activity is recreated. The fragment's
 * callbacks drive create, edit, delete, load-more and full-image actions back into this activity.
 * Create and delete keep the toolbar's comment count in step and mark the list as changed. When
 * the activity finishes, the new count and entity id go back to the caller only if comments were
 * added or deleted.
 */
package com.elvavel.app.features.okr.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.base.util.addFragment
import com.elvavel.app.base.util.replaceFragment
import com.elvavel.app.base.model.login.response.User
import com.elvavel.app.base.model.user.UserDetails
import com.elvavel.app.base.model.usertag.MentionModel
import com.elvavel.app.base.view.fragment.CommentFragment
import com.elvavel.app.base.view.fragment.FullImageViewFragment
import com.elvavel.app.okr.viewmodel.TaskCommentViewModel
import com.elvavel.app.features.task.model.comments.CommentContentItem
import com.elvavel.app.features.task.model.comments.CommentItemResponse
import com.elvavel.app.features.task.model.common.AttachmentsItem
import com.elvavel.app.preference.PreferenceStore
import dagger.android.AndroidInjection
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_comment.*

class OKRCommentActivity : BaseActivity("OKRCommentActivity") {
    // Used in onCreate to build the TaskCommentViewModel shared by every request method below.
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var customPreference: PreferenceStore<Any>

    // Read from preferences on first access, and that happens only when a created comment needs
    // its author details filled in.
    private val currentUser by lazy { customPreference.getObject("USER_OBJECT", User::class.java) as User }
    private lateinit var mOKRCommentViewModel: TaskCommentViewModel
    // Stays 0 when the intent carries no extras, because Bundle.getLong also returns 0 for a
    // missing key.
    private var entityId: Long = 0
    private lateinit var mCommentFragment: CommentFragment
    // Filled only by the first-page load and passed to a newly created fragment; later pages go
    // straight to the fragment through appendComments and are not added here.
    private val comments: MutableList<CommentContentItem> = mutableListOf()
    private var commentItemResponse: CommentItemResponse? = null
    // Index of the last page requested: reset to 0 by a successful first load, raised before each
    // load-more request and lowered again when that request fails.
    private var page = 0
    // Nullable, so every title update falls back to 0; if it is null, plus and minus also leave it
    // null.
    private var commentCount: Int? = 0
    // Set only after a successful create or delete, so an edit alone returns no result to the
    // caller.
    private var commentsChanged = false
    override fun getScreenName(): String {
        return "OKR Comments"
    }

    // The back-stack depth decides what back does: at 1 the comment list is the top screen and the
    // activity finishes; deeper means the full-image view is showing.
    override fun onBackPressed() {
        when (supportFragmentManager.backStackEntryCount) {
            0 -> {
                super.onBackPressed()
            }
            1 -> {

                // Example: loaded with 5 comments, one added and one deleted gives commentCount 5
                // with commentsChanged true, so RESULT_OK still carries 5.
                if (commentsChanged) {
                    val intent = Intent()
                    intent.putExtra("commentCount", commentCount)
                    intent.putExtra("ENTITY_ID", entityId)
                    setResult(Activity.RESULT_OK, intent)
                }

                finish()
            }
            else -> {
                // Undoes the black app bar and the user-name title that the image-tap callback set
                // before it opened the full-image view.
                app_bar.background = ContextCompat.getDrawable(this, R.color.colorPrimary)
                toolbar.title = resources.getQuantityString(
                    R.plurals.count_comment, commentCount
                        ?: 0, commentCount
                        ?: 0
                )
                super.onBackPressed()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so the injected fields are set before any state
        // restoration that super.onCreate performs.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_comment)
        // Until the first page arrives, the count is 0, so the title uses the zero quantity.
        toolbar.title = resources.getQuantityString(
            R.plurals.count_comment, commentCount
                ?: 0, commentCount
                ?: 0
        )
        toolbar.setNavigationIcon(R.drawable.ic_back_white)
        toolbar.setNavigationOnClickListener { onBackPressed() }
        mOKRCommentViewModel = ViewModelProvider(this, viewModelFactory).get(TaskCommentViewModel::class.java)
        intent?.extras?.let {
            entityId = it.getLong("Id")
        }
        // The first page is requested unless a restored comment list is there to reuse.
        if (savedInstanceState == null || supportFragmentManager.findFragmentByTag("CommentFragment") == null) {
            rv_custom_loader.visibility = View.VISIBLE
            loadComments(page)
        } else {
            // On recreation, the existing fragment is reused without a network call, but its
            // callbacks must be attached to this new activity instance.
            setupCommentFragment()
        }
    }

    override fun onResume() {
        super.onResume()

        logEventWithExtras("open_comment_list",null,"Goals")
    }

    // Only a status code of 1000 counts as success: the count drops by one (for example 5 to 4),
    // the title is refreshed and the row at position is removed.
    private fun deleteComment(position: Int, createdByUserId: Long?) {
        mOKRCommentViewModel.deleteComment(entityId, createdByUserId)
            .observe(this, Observer { it ->
                if (it != null && !it.isError) {

                    if (it.data?.status?.code == 1000) {
                        commentCount = commentCount?.minus(1)
                        toolbar.title = resources.getQuantityString(
                            R.plurals.count_comment,
                            commentCount ?: 0, commentCount ?: 0
                        )
                        commentsChanged = true
                        mCommentFragment.removeCommentItem(position)
                    } else {
                        mCommentFragment.onSnackbarAction(
                            it.data?.status?.desc,
                            "deleteComment", true
                        )
                    }
                } else {
                    // A null or error response gives no server message, so only the action tag
                    // goes to the fragment's snackbar.
                    mCommentFragment.onSnackbarAction(
                        action = "deleteComment"
                    )
                }
            })
    }

    // A null item makes this a no-op; a successful update changes neither the count nor
    // commentsChanged.
    private fun editComment(commentItem: CommentContentItem?) {
        commentItem?.let {
            mOKRCommentViewModel.updateComment(entityId, it)
                .observe(this, Observer {
                    if (it != null && !it.isError) {
                        if (it.data?.status?.code == 1000) {
                            mCommentFragment.onCommentUpdated(it.data?.status, commentItem)
                        } else {
                            mCommentFragment.onSnackbarAction(
                                it.data?.status?.desc,
                                "editComment", true
                            )
                        }
                    } else {
                        mCommentFragment.onSnackbarAction(
                            action = "editComment"
                        )
                    }
                })
        }
    }

    // Retry always starts again from page 0, and loadComments then replaces the whole list.
    override fun onEmptyRetry() {
        rv_custom_loader.visibility = View.VISIBLE
        loadComments(0)
    }

    // setCommentsEnabled is set to true before the request and back to false as soon as any result
    // arrives, successful or not.
    private fun loadMoreComments(page: Int) {
        mCommentFragment.setCommentsEnabled(true)
        mOKRCommentViewModel.getComments(entityId, page).observe(this,
            Observer {
                mCommentFragment.setCommentsEnabled(false)
                if (it != null && !it.isError) {


                    if (it.data?.status?.code == 1000) {
                        val pageComments = it.data?.commentItemResponse?.content
                        mCommentFragment.appendComments(pageComments)

                    } else {
                        // Steps the counter back so the next load-more request asks for the same
                        // page again.
                        this.page--

                        mCommentFragment.onSnackbarAction(
                            it.data?.status?.desc,
                            "paginationComment", true
                        )
                    }
                } else {
                    // The same rollback applies to a null or error response. Example: page 2
                    // fails, page goes back to 1, and the next scroll asks for 2 again.
                    this.page--
                    mCommentFragment.onSnackbarAction(
                        action = "paginationComment"
                    )
                }
            })
    }

    // Loads one page as the full list: on success it replaces the stored comments, takes the count
    // from totalElements and builds or reuses the fragment.
    private fun loadComments(page: Int) {

        mOKRCommentViewModel.getComments(entityId, page)
            .observe(this, Observer {
                rv_custom_loader.visibility = View.GONE
                if (it != null && !it.isError) {
                    if (it.data?.status?.code == 1000) {
                        commentItemResponse = it.data?.commentItemResponse
                        comments.clear()
                        it.data?.commentItemResponse?.content?.let { content ->
                            comments.addAll(
                                content
                            )
                        }
                        // Resets pagination so the next load-more request asks for page 1.
                        this.page = 0
                        commentCount = commentItemResponse?.totalElements
                        toolbar.title = resources.getQuantityString(
                            R.plurals.count_comment,
                            commentCount ?: 0, commentCount ?: 0
                        )
                        setupCommentFragment()
                    } else {
                        // On a non-1000 status, the server description is shown in the empty
                        // layout; the count, list and fragment stay as they were.
                        showErrorLayout(
                            layout_empty_task_comment_view,
                            it.data?.status?.desc,
                            isServerError = true
                        )
                    }


                } else {

                    showErrorLayout(
                        layout_empty_task_comment_view
                    )
                }
            })
    }

    // Looks up the fragment by tag first, so a restored fragment is reused and only a missing one
    // is created from comments.
    private fun setupCommentFragment() {

        val restoredFragment = supportFragmentManager.findFragmentByTag("CommentFragment") as? CommentFragment
        mCommentFragment = restoredFragment ?: CommentFragment.newInstance(
            comments,
            7, "", "", true, false
        )
        // Adding only when no tagged fragment exists keeps a second CommentFragment from stacking
        // in the same container.
        if (restoredFragment == null) addFragment(mCommentFragment, R.id.task_comment_fragment_container, "CommentFragment")
        mCommentFragment.setCommentListeners({ commentString: String, _: AttachmentsItem?, _: Boolean? ->
        }, { commentItem ->
            logEventWithExtras("comment_action","comment_edited","Goals")
            editComment(
                commentItem
            )
        }, { position, createdBy ->
            logEventWithExtras("comment_action","comment_deleted","Goals")
            deleteComment(
                position,
                createdBy
            )
        }, {
            // Example: after the first page (page 0), the first scroll requests page 1.
            page += 1
            loadMoreComments(page)
        }, { commentItemResponse ->
            app_bar.background = ContextCompat.getDrawable(this, R.color.black)
            toolbar.title = commentItemResponse?.user?.name
            showFullImage(commentItemResponse)
        })
        mCommentFragment.setTagCommentPostListener { commentText: String, userTaggedList: List<MentionModel>?, fileUrl: AttachmentsItem?, _: Boolean? ->
            logEventWithExtras("comment_action","comment_added","Goals")
            createComment(commentText, fileUrl, userTaggedList)
        }

    }

    // Opens the comment's first attachment with its creation time in a separate container,
    // replacing whatever fragment is already there.
    private fun showFullImage(commentItemResponse: CommentContentItem?) {
        val fullImgFragment = FullImageViewFragment.newInstance(
            commentItemResponse?.attachments?.get(
                0
            ), commentItemResponse?.createdOn
        )
        replaceFragment(
            fullImgFragment, R.id.comment_fullimage_container,
            "FullImageViewFragment"
        )
    }

    // Posts a new comment with optional attachment and tagged users; on status 1000 the count
    // rises by one, for example 4 to 5, and commentsChanged is set.
    private fun createComment(
        commentText: String?,
        fileUrl: AttachmentsItem?,
        tagUserList: List<MentionModel>?
    ) {
        mOKRCommentViewModel.addComment(entityId, commentText, fileUrl, tagUserList)
            .observe(this, Observer {
                if (it != null && !it.isError) {
                    if (it.data?.status?.code == 1000) {
                        val commentCreateResponse = it.data?.commentCreateResponseObject

                        commentCount = commentCount?.plus(1)
                        toolbar.title = resources.getQuantityString(
                            R.plurals.count_comment,
                            commentCount ?: 0, commentCount ?: 0
                        )
                        commentsChanged = true

                        commentCreateResponse?.let {
                            // The created comment's author is filled in from the logged-in user's
                            // profile name, id and image plus the user's status before the
                            // fragment displays it.
                            it.user = UserDetails(
                                currentUser.userProfile?.name,
                                currentUser.userProfile?.userId,
                                currentUser.userProfile?.profileImg,
                                currentUser.status
                            )
                        }
                        // The whole response data, not only the created item, is passed to the
                        // fragment.
                        mCommentFragment.onCommentCreated(it.data)
                    } else {
                        mCommentFragment.onSnackbarAction(
                            it.data?.status?.desc,
                            "newComment", true
                        )
                    }

                } else {
                    // Without a usable response, the snackbar gets only the "newComment" action
                    // tag and the count is left unchanged.
                    mCommentFragment.onSnackbarAction(
                        action = "newComment"
                    )
                }
            })
    }


}
