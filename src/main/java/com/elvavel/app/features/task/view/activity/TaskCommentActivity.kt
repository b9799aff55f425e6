/*
 * Shows the comments of one task and lets the user add, edit, delete and page through them:
 * requests go through CommentViewModel and the list is shown in a CommentFragment. onCreate either
 * starts the first load or reuses a restored fragment, and showCommentFragment connects the
 * fragment's callbacks to the request methods here. Each request observes a LiveData result and
 * counts status code 1000 as success; any other code, or an error, goes to an error layout or a
 * fragment snackbar. The fields commentCount and commentsChanged are kept so that onBackPressed
 * can hand the new count back to the caller.
 */
package com.elvavel.app.features.task.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.base.util.addFragment
import com.elvavel.app.base.model.login.response.User
import com.elvavel.app.base.model.user.UserDetails
import com.elvavel.app.base.view.fragment.CommentFragment
import com.elvavel.app.base.view.fragment.FullImageViewFragment
import com.elvavel.app.features.task.model.comments.CommentContentItem
import com.elvavel.app.features.task.model.comments.CommentItemResponse
import com.elvavel.app.features.task.model.common.AttachmentsItem
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.task.viewmodel.CommentViewModel
import kotlinx.android.synthetic.main.activity_comment.*
import javax.inject.Inject

/**
 * Comment Activity
 */
class TaskCommentActivity : BaseActivity(TaskCommentActivity::class.simpleName.toString()) {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject
    lateinit var customPreference: PreferenceStore<Any>
    private lateinit var mTaskCommentViewModel: CommentViewModel
    /**
     * Read from the "taskID" extra in onCreate, 0 when absent, and sent with every request.
     */
    private var taskId: Long = 0
    private var commentItemResponse: CommentItemResponse? = null
    /**
     * Index of the last page requested: it rises before each pagination request, falls back on
     * failure and returns to 0 after a full load.
     */
    private var page: Int = 0
    /**
     * Every title update falls back to 0, and plus or minus on a null count leaves it null.
     */
    private var commentCount: Int? = 0
    /**
     * Set only after a successful add or delete, so an edit alone does not make onBackPressed
     * return a result.
     */
    private var commentsChanged: Boolean = false
    lateinit var mCommentFragment: CommentFragment
    private val comments = mutableListOf<CommentContentItem>()
    /**
     * Read only when the first comment is added, and the non-null cast throws if the stored object
     * is null.
     */
    private val userLazy: User by lazy { customPreference.getObject("USER_OBJECT", User::class.java) as User }

    override fun getScreenName(): String = "Task Comment"

    /**
     * Retry always reloads from page 0 and shows the loader again.
     */
    override fun onEmptyRetry() {
        rv_custom_loader.visibility = View.VISIBLE
        loadComments(0)
    }

    override fun onBackPressed() {
        // The back stack count tells the screen state: 0 means no fragment was added, 1 means only
        // the comment list, and more means the full image view is on top.
        when (supportFragmentManager.backStackEntryCount) {
            0 -> super.onBackPressed()
            1 -> {
                // The count goes back as RESULT_OK only when it changed, otherwise the activity
                // finishes with no result set.
                if (commentsChanged) {
                    val intent = Intent()
                    intent.putExtra("commentCount", commentCount)
                    setResult(RESULT_OK, intent)
                }
                finish()
            }
            else -> {
                // Undoes the black app bar and the commenter name set by onImageClicked before the
                // image fragment is popped.
                app_bar.background = ContextCompat.getDrawable(this, R.color.colorPrimary)
                toolbar.title = resources.getQuantityString(R.plurals.count_comment, commentCount
                        ?: 0, commentCount ?: 0)
                super.onBackPressed()
            }
        }
    }

    /**
     * On Activity Create
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_comment)
        toolbar.title = resources.getQuantityString(R.plurals.count_comment, commentCount
                ?: 0, commentCount ?: 0)
        toolbar.setNavigationIcon(R.drawable.ic_back_white)
        toolbar.setNavigationOnClickListener { onBackPressed() }

        // Create Task Comment View Model
        mTaskCommentViewModel = ViewModelProvider(this, viewModelFactory).get(CommentViewModel::class.java)

        // Any later request for this screen uses this id.
        taskId = intent?.extras?.getLong("taskID") ?: 0
        // The first load is started unless a restored comment list is there to reuse.
        if (savedInstanceState == null || supportFragmentManager.findFragmentByTag("CommentFragment") == null) {
            rv_custom_loader.visibility = View.VISIBLE
            loadComments(page)
        } else {
            // A restored fragment keeps its own list, so only its listeners need to be connected
            // again.
            showCommentFragment()
        }
    }

    /**
     * Load Comments
     */
    private fun loadComments(page: Int) {
        mTaskCommentViewModel.fetchComments(taskId, page).observe(this, Observer { resource ->


            rv_custom_loader.visibility = View.GONE

            // A null resource and an error resource both take the generic error path below.
            if (resource != null && !resource.isError) {

                if (resource.data?.status?.code == 1000) {
                    commentItemResponse = resource.data?.commentItemResponse
                    // Clearing first makes a retry replace the list rather than add to it.
                    comments.clear()
                    comments.addAll(resource.data?.commentItemResponse?.content
                            ?: listOf())
                    // Pagination starts again after page 0.
                    this.page = 0

                    // The total across all pages sets the title, so 23 elements choose the plural
                    // form with 23.
                    commentCount = commentItemResponse?.totalElements
                    toolbar.title = resources.getQuantityString(R.plurals.count_comment, commentCount
                            ?: 0, commentCount ?: 0)

                    showCommentFragment()
                } else {
                    showErrorLayout(layout_empty_task_comment_view,
                            message = resource.data?.status?.desc, isServerError = true)
                }
            } else {
                showErrorLayout(layout_empty_task_comment_view)
            }
        })
    }

    /**
     * Show Comment Fragment
     */
    private fun showCommentFragment() {
        // A fragment found by tag, for example after recreation, is reused rather than built from
        // the comments list.
        val restoredFragment = supportFragmentManager.findFragmentByTag("CommentFragment") as? CommentFragment
        mCommentFragment = restoredFragment ?: CommentFragment.FACTORY.create(comments, 0,
                workFlowName = "USER_ACTION_COMMENT_TASK_ATTACHMENT", moduleName = "user-action")

        // Only a new fragment is added, so the container never holds two comment fragments.
        if (restoredFragment == null) addFragment(mCommentFragment, R.id.task_comment_fragment_container, "CommentFragment")

        // Listeners are attached on both paths, the new fragment and the restored one; the
        // load-more callback raises page before requesting, so from page 0 it asks for page 1.
        mCommentFragment.setCommentListeners(commentPostListener = { commentString, attachment, _ ->
            addComment(commentString, attachment)
        }, commentEditListener = {
            editComment(it)
        }, commentDeleteListener = { position, commentId ->
            deleteComment(position, commentId)
        }, noArgumentEventListener = {
            loadCommentPage(++page)
        }, onImageClicked = {
            app_bar.background = ContextCompat.getDrawable(this, R.color.black)
            toolbar.title = it?.user?.name
            openFullImage(it)
        })
    }

    private fun openFullImage(item: CommentContentItem?) {
        // Only the first attachment of the comment is passed to the image view.
        val fullImageViewFragment = FullImageViewFragment.factory.newInstance(item?.attachments?.get(0), item?.createdOn)
        addFragment(fullImageViewFragment, R.id.comment_fullimage_container, "FullImageViewFragment")
    }

    /**
     * Add Comments
     */
    private fun addComment(comment: String, attachmentsItem: AttachmentsItem?) {
        mTaskCommentViewModel.createComment(taskId, comment, attachmentsItem).observe(this, Observer { resource ->

            if (resource != null && !resource.isError) {

                if (resource.data?.status?.code == 1000) {
                    logEventWithExtras("task_action", "comment_added", "Task")
                    // A successful add raises the count by one, for example 4 to 5.
                    commentCount = commentCount?.plus(1)
                    toolbar.title = resources.getQuantityString(R.plurals.count_comment, commentCount
                            ?: 0, commentCount ?: 0)
                    commentsChanged = true

                    // The author shown on the new comment is filled from the stored user profile
                    // before the fragment receives it.
                    resource.data?.commentCreateResponseObject?.user = UserDetails(
                            name = userLazy.userProfile?.name,
                            userId = userLazy.userProfile?.userId,
                            profileImg = userLazy.userProfile?.profileImg, status = userLazy.status)
                    mCommentFragment.onCommentCreated(resource.data)

                } else {
                    // The third argument is true on the server-status path and left out on the
                    // error path.
                    mCommentFragment.onSnackbarAction(resource.data?.status?.desc, "newComment", true)
                }
            } else mCommentFragment.onSnackbarAction(action = "newComment")
        })
    }

    /**
     * Update Comments
     */
    private fun editComment(comment: CommentContentItem?) {
        // A null comment sends no request.
        if (comment != null) {
            mTaskCommentViewModel.updateComment(taskId, comment).observe(this, Observer { resource ->

                if (resource != null && !resource.isError) {

                    if (resource.data?.status?.code == 1000) {
                        logEventWithExtras("task_action", "comment_edited", "Task")

                        // An edit leaves the count and commentsChanged as they are.
                        mCommentFragment.onCommentUpdated(resource.data?.status, comment)
                    } else {
                        mCommentFragment.onSnackbarAction(resource.data?.status?.desc, "editComment")
                    }
                } else mCommentFragment.onSnackbarAction(action = "editComment")
            })

        }
    }

    /**
     * Delete Comments
     */
    private fun deleteComment(position: Int, commentId: Long?) {
        mTaskCommentViewModel.deleteComment(taskId, commentId).observe(this, Observer { resource ->

            if (resource != null && !resource.isError) {

                if (resource.data?.status?.code == 1000) {
                    logEventWithExtras("task_action", "comment_deleted", "Task")

                    commentCount = commentCount?.minus(1)
                    toolbar.title = resources.getQuantityString(R.plurals.count_comment, commentCount
                            ?: 0, commentCount ?: 0)
                    commentsChanged = true
                    // The position comes from the fragment's delete callback and is removed only
                    // after the server confirms.
                    mCommentFragment.removeCommentItem(position)

                } else {
                    mCommentFragment.onSnackbarAction(resource.data?.status?.desc, "deleteComment", true)
                }
            } else mCommentFragment.onSnackbarAction(action = "deleteComment")
        })
    }

    /**
     * Load Comment Page
     */
    private fun loadCommentPage(page: Int) {
        // Called with true before the request and with false once a result arrives.
        mCommentFragment.setCommentsEnabled(true)
        mTaskCommentViewModel.fetchComments(taskId, page).observe(this, Observer { resource ->
            mCommentFragment.setCommentsEnabled(false)

            if (resource != null && !resource.isError) {

                if (resource.data?.status?.code == 1000) {
                    mCommentFragment.appendComments(resource.data?.commentItemResponse?.content)
                } else {
                    // Rolling back makes the next load-more ask for the same page again, so a
                    // failed page 2 leaves page at 1 and the retry requests 2.
                    --this.page
                    mCommentFragment.onSnackbarAction(resource.data?.status?.desc, "paginationComment", true)
                }
            } else {
                --this.page
                mCommentFragment.onSnackbarAction(action = "paginationComment")
            }
        })
    }
}
