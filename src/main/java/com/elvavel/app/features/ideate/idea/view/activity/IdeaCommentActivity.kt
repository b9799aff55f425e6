/*
 * Shows the comment thread of one idea, whose id comes from the launching intent. onCreate either
 * loads the first page through loadComments, which fills the shared comments list and builds the
 * CommentFragment, or reuses a restored fragment and reads page, hasChanged and commentCount back
 * from the saved state. The fragment's callbacks drive addComment, editComment, deleteComment and
 * loadPage. Each of these observes a CommentViewModel request, reports failure through the
 * fragment's snackbar, and on status code 1000 updates the fragment. Add and delete also update
 * the toolbar count and hasChanged, which onBackPressed uses to decide whether to return a result.
 */
package com.elvavel.app.features.ideate.idea.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.appbar.AppBarLayout
import com.elvavel.app.R
import com.elvavel.app.R.id.appBar
import com.elvavel.app.R.id.customLoader
import com.elvavel.app.R.id.emptyTaskCommentView
import com.elvavel.app.R.id.toolbar
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.base.model.common.CommonResponse
import com.elvavel.app.base.model.login.response.User
import com.elvavel.app.base.model.user.UserDetails
import com.elvavel.app.base.util.addFragment
import com.elvavel.app.base.util.replaceFragment
import com.elvavel.app.base.view.fragment.CommentFragment
import com.elvavel.app.base.view.fragment.FullImageViewFragment
import com.elvavel.app.di.factory.CommentViewModel
import com.elvavel.app.features.task.model.comments.CommentContentItem
import com.elvavel.app.features.task.model.comments.CommentCreate.response.CommentCreateResponse
import com.elvavel.app.features.task.model.comments.CommentItemResponse
import com.elvavel.app.features.task.model.comments.CommentResponse
import com.elvavel.app.features.task.model.common.AttachmentsItem
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.resource.Resource
import dagger.android.AndroidInjection
import javax.inject.Inject

class IdeaCommentActivity : BaseActivity(TAG) {
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject
    lateinit var customPreference: PreferenceStore<Any>
    /**
     * Read once, on first use inside a successful add. The cast to the non-null User type throws
     * if the preference holds no User under this key.
     */
    private val currentUser: User by lazy { customPreference.getObject("USER_OBJECT", User::class.java) as User }

    override fun getScreenName(): String? = "Idea Comments"
    private lateinit var ideaCommentViewModel: CommentViewModel
    private var commentFragment: CommentFragment? = null
    /**
     * Stays 0 until onCreate reads the "Id" extra, and getLong also gives 0 when that key is
     * absent.
     */
    private var ideaId: Long = 0
    private var commentItemResponse: CommentItemResponse? = null
    /**
     * Index of the last page requested. loadComments resets it to 0, and loadPage steps it back on
     * failure.
     */
    private var page: Int = 0
    /**
     * Set only by a successful add or delete and kept across recreation. onBackPressed sets the
     * activity result only when this is true.
     */
    private var hasChanged = false

    /**
     * Filled only by loadComments and handed to the CommentFragment factory when a new fragment is
     * built.
     */
    private var comments: MutableList<CommentContentItem> = ArrayList()
    /**
     * Null when the server's totalElements is null or the saved state had no count. plus and minus
     * then keep it null, and every title falls back to 0.
     */
    private var commentCount: Int? = 0

    /**
     * Shows the loader and reloads from page 0. loadComments hides the loader again on any reply.
     */
    override fun onEmptyRetry() {
        findViewById<View>(customLoader).visibility = View.VISIBLE

        loadComments(0)
    }

    /**
     * Status code 1000 counts as success. With 4 comments the count becomes 5 and the title uses
     * the plural form for 5. Any other code shows the server's description, and a null or error
     * resource shows the default snackbar.
     */
    private fun addComment(comment: String, item: AttachmentsItem?) {

        ideaCommentViewModel.addComment(ideaId, comment, item)
                .observe(this, { commentCreateResponseResource: Resource<CommentCreateResponse>? ->
                    if (commentCreateResponseResource == null || commentCreateResponseResource.isError) {
                        commentFragment!!.onSnackbarAction(action = "newComment")
                    } else if (commentCreateResponseResource.data?.status?.code != 1000) {
                        commentFragment!!.onSnackbarAction(commentCreateResponseResource.data?.status?.desc, "newComment", true)
                    } else {

                        commentCount = commentCount?.plus(1)
                        findViewById<Toolbar>(toolbar).title = (resources.getQuantityString(R.plurals.count_comment, (commentCount ?: 0), (commentCount ?: 0)))
                        hasChanged = true
                        val commentCreateResponseObject =
                                commentCreateResponseResource.data?.commentCreateResponseObject
                        if (commentCreateResponseObject != null) {
                            // The current user's name, id, image and status are attached to the
                            // returned comment before it reaches the fragment.
                            commentCreateResponseObject.user = UserDetails(
                                    currentUser.userProfile?.name,
                                    currentUser.userProfile?.userId,
                                    currentUser.userProfile?.profileImg,
                                    currentUser.status
                            )
                        }

                        commentFragment!!.onCommentCreated(commentCreateResponseResource.data)
                    }
                })
    }

    /**
     * position is the fragment's list index. The row is removed, and the count drops by one, only
     * after the server confirms.
     */
    private fun deleteComment(position: Int, commentId: Long) {

        ideaCommentViewModel.deleteComment(ideaId, commentId)
                .observe(this, { commonResponseResource: Resource<CommonResponse>? ->
                    if (commonResponseResource == null || commonResponseResource.isError) {
                        commentFragment!!.onSnackbarAction(action = "deleteComment")
                    } else if (commonResponseResource.data?.status?.code != 1000) {
                        commentFragment!!.onSnackbarAction(commonResponseResource.data?.status?.desc, "deleteComment", true)
                    } else {
                        commentCount = commentCount?.minus(1)
                        findViewById<Toolbar>(toolbar).title = (resources.getQuantityString(R.plurals.count_comment, (commentCount ?: 0), (commentCount ?: 0)))
                        hasChanged = true
                        commentFragment!!.removeCommentItem(position)
                    }
                })
    }

    /**
     * Returns quietly when the comment or its id is null. An edit changes neither the count nor
     * hasChanged, so it alone produces no activity result.
     */
    private fun editComment(comment: CommentContentItem?) {
        if (comment != null) {
            val commentId = comment.id
            if (commentId != null) {
                ideaCommentViewModel.updateComment(ideaId, comment, commentId.toLong())
                        .observe(this, { commentCreateResponseResource: Resource<CommentCreateResponse>? ->
                            if (commentCreateResponseResource == null || commentCreateResponseResource.isError) {
                                commentFragment!!.onSnackbarAction(action = "editComment")
                            } else if (commentCreateResponseResource.data?.status?.code != 1000) {
                                commentFragment!!.onSnackbarAction(commentCreateResponseResource.data?.status?.desc, "editComment", true)
                            } else {
                                commentFragment!!.onCommentUpdated(commentCreateResponseResource.data?.status, comment)
                            }
                        })
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so viewModelFactory and customPreference are set
        // before any use.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_comment)
        // The title shows a count of 0 until the first page or the saved state supplies the real
        // count.
        findViewById<Toolbar>(toolbar).title = resources.getQuantityString(R.plurals.count_comment, (commentCount
                ?: 0), (commentCount ?: 0))
        findViewById<Toolbar>(toolbar).setNavigationIcon(R.drawable.ic_back_white)
        findViewById<Toolbar>(toolbar).setNavigationOnClickListener { _: View? -> onBackPressed() }
        ideaCommentViewModel = ViewModelProvider(this, this.viewModelFactory).get(CommentViewModel::class.java)

        if (this.intent != null && this.intent.extras != null) {

            ideaId = this.intent.extras!!.getLong("Id")

            // The first load runs unless a restored comment list is there to reuse.
            if (savedInstanceState == null || supportFragmentManager.findFragmentByTag("CommentFragment") == null) {
                findViewById<View>(customLoader).visibility = View.VISIBLE

                loadComments(page)
            } else {
                page = savedInstanceState.getInt("page")
                hasChanged = savedInstanceState.getBoolean("hasChanged")
                // containsKey keeps a missing count as null, so it is not mistaken for a saved
                // count of 0.
                commentCount = if (savedInstanceState.containsKey("commentCount")) savedInstanceState.getInt("commentCount") else null
                findViewById<Toolbar>(toolbar).title = (resources.getQuantityString(R.plurals.count_comment, (commentCount ?: 0), (commentCount ?: 0)))
                setupCommentFragment()
            }
        } else {
            // Without extras there is no idea id, so the screen closes without loading.
            this@IdeaCommentActivity.onBackPressed()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("page", page)
        outState.putBoolean("hasChanged", hasChanged)
        // The count is written only when non-null, which matches the containsKey check in
        // onCreate.
        commentCount?.let { outState.putInt("commentCount", it) }
    }

    private fun showFullImage(clickedItem: CommentContentItem?) {
        // Only the first attachment is shown, together with the comment's creation time. An item
        // without attachments leaves the screen unchanged.
        if (clickedItem != null && clickedItem.attachments != null && clickedItem.attachments!!.isNotEmpty()) {
            replaceFragment(FullImageViewFragment.factory.newInstance(clickedItem.attachments?.get(0), clickedItem.createdOn), R.id.comment_fullimage_container, "FullImageViewFragment")
        }
    }


    private fun setupCommentFragment() {

        // A restored fragment already holds its list, so it is reused rather than added again. The
        // listeners are still set on every call, because they capture this activity instance. This
        // also applies when onEmptyRetry's reload calls this method.
        val restoredFragment = supportFragmentManager.findFragmentByTag("CommentFragment") as? CommentFragment
        commentFragment = restoredFragment ?: CommentFragment.FACTORY.create(comments, 4, "IDEA_COMMENT_ATTACHMENT", "ideax")
        if (restoredFragment == null) addFragment(commentFragment!!, R.id.task_comment_fragment_container, "CommentFragment")
        // Listeners: add, edit, delete, load next page, open attachment
        commentFragment!!.setCommentListeners({ newCommentString, imageItem, _ ->
            logEventWithExtras("comment_action", "comment_added", "Idea")
            addComment(newCommentString, imageItem)
        }, { comment ->
            logEventWithExtras("comment_action", "comment_edited", "Idea")
            editComment(comment)
        }, { position, commentId ->
            logEventWithExtras("comment_action", "comment_deleted", "Idea")
            // A delete without a comment id sends no request.
            if (commentId != null)
                deleteComment(position, commentId)
        }, {
            // The page is advanced before the request. loadPage steps it back when the page
            // fails to load, so the next scroll asks for the same page again.
            page++
            loadPage(page)
        }) { clickedItem ->
            findViewById<AppBarLayout>(appBar).background = ContextCompat.getDrawable(this, R.color.black)
            findViewById<Toolbar>(toolbar).title = clickedItem?.user?.name
            showFullImage(clickedItem)
        }
    }

    /**
     * setCommentsEnabled(true) runs before the request and (false) when any reply arrives. This
     * brackets the request for the fragment. For example, if page 2 fails, page returns to 1 and
     * the next scroll asks for page 2 again.
     */
    private fun loadPage(pagenumber: Int) {
        commentFragment!!.setCommentsEnabled(true)
        ideaCommentViewModel.getComments(ideaId, pagenumber)
                .observe(this, { commentResponseResource: Resource<CommentResponse>? ->
                    commentFragment!!.setCommentsEnabled(false)

                    if (commentResponseResource == null || commentResponseResource.isError) {
                        page--
                        commentFragment!!.onSnackbarAction(action = "paginationComment")

                    } else if (commentResponseResource.data?.status?.code != 1000) {
                        // the page was not loaded, so step back to retry it next time
                        page--
                        commentFragment!!.onSnackbarAction(commentResponseResource.data?.status?.desc, "paginationComment", true)

                    } else {
                        // The content is passed on as it is, even when null. page keeps the value
                        // already advanced by the scroll listener.
                        commentFragment!!.appendComments(commentResponseResource.data?.commentItemResponse?.content)
                    }
                })
    }

    /**
     * Used for the first page and for retries. On success it replaces the comments list rather
     * than appending, resets page to 0, and takes the count from totalElements before building or
     * reusing the fragment.
     */
    private fun loadComments(pagenumber: Int) {
        ideaCommentViewModel.getComments(ideaId, pagenumber)
                .observe(this, { commentResponseResource ->
                    findViewById<View>(customLoader).visibility = View.GONE
                    if (commentResponseResource == null || commentResponseResource.isError) {
                        // Both error branches show the empty-state layout instead of a snackbar,
                        // since there is no list to keep.
                        showErrorLayout(findViewById(emptyTaskCommentView))
                    } else if (commentResponseResource.data?.status?.code != 1000) {
                        showErrorLayout(findViewById(emptyTaskCommentView), commentResponseResource.data?.status?.desc, isServerError = true)
                    } else {
                        commentItemResponse = commentResponseResource.data?.commentItemResponse
                        comments.clear()

                        if (commentResponseResource.data?.commentItemResponse?.content != null) {
                            comments.addAll(commentResponseResource.data?.commentItemResponse?.content!!)
                        }
                        page = 0
                        commentCount = commentItemResponse?.totalElements


                        findViewById<Toolbar>(toolbar).title = (resources.getQuantityString(R.plurals.count_comment, (commentCount ?: 0), (commentCount ?: 0)))

                        setupCommentFragment()
                    }
                })
    }

    override fun onBackPressed() {
        // The action depends on back stack depth. At 0 the default back runs. At 1 the activity
        // finishes, with the count and id as result extras if anything changed. Deeper stacks
        // leave the full-image view.
        when (supportFragmentManager.backStackEntryCount) {
            0 -> super.onBackPressed()
            1 -> {
                if (hasChanged) {
                    val intent = Intent()
                    // commentCount is an Int?, so a null count is put as a null extra under
                    // "commentCount".
                    intent.putExtra("commentCount", commentCount)
                    intent.putExtra("Id", ideaId)
                    setResult(Activity.RESULT_OK, intent)
                }
                this@IdeaCommentActivity.finish()
            }
            else -> {
                findViewById<AppBarLayout>(appBar).background = ContextCompat.getDrawable(this, R.color.colorPrimary)
                findViewById<Toolbar>(toolbar).title = (resources.getQuantityString(R.plurals.count_comment, (commentCount ?: 0), (commentCount ?: 0)))
                super.onBackPressed()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The open event is logged on every resume, including returns from the background, not
        // only on creation.
        logEventWithExtras("open_comment_list", null, "Idea")
    }

    companion object {

        /**
         * Passed to BaseActivity through the constructor.
         */
        private val TAG = IdeaCommentActivity::class.java.simpleName
    }
}
