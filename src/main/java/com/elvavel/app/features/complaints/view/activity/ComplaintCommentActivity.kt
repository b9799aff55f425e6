/*
 * Shows the comment thread of one complaint, whose id comes from the launching intent, and lets
 * the user add, edit and delete comments and load further pages. onCreate gets the
 * CommentViewModel, sets up the toolbar and requests page 0. A successful first load fills
 * commentList and adds a CommentFragment, whose listeners call back into the add, edit, delete and
 * pagination methods here. Each request observes LiveData from the view model and counts only
 * status code 1000 as success. commentCount drives the toolbar title and, after an add or delete,
 * goes back to the caller with the complaint id when the screen closes.
 */
package com.elvavel.app.features.complaints.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.appbar.AppBarLayout
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.base.model.login.response.User
import com.elvavel.app.base.model.user.UserDetails
import com.elvavel.app.base.model.usertag.MentionModel
import com.elvavel.app.base.util.addFragment
import com.elvavel.app.base.view.fragment.CommentFragment
import com.elvavel.app.base.view.fragment.FullImageViewFragment
import com.elvavel.app.features.complaints.viewmodel.CommentViewModel
import com.elvavel.app.features.task.model.comments.CommentContentItem
import com.elvavel.app.features.task.model.comments.CommentCreate.response.CommentCreateResponse
import com.elvavel.app.features.task.model.comments.CommentItemResponse
import com.elvavel.app.features.task.model.comments.CommentResponse
import com.elvavel.app.features.task.model.common.AttachmentsItem
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.resource.Resource
import javax.inject.Inject

class ComplaintCommentActivity : BaseActivity(ComplaintCommentActivity.TAG) {

    companion object {
        /**
         * @property TAG : Class Simple Name
         */
        private val TAG: String = ComplaintCommentActivity::class.java.simpleName
    }

    // region :************** Extra & Property ***********************

    /**
     * @property viewModelFactory : factory used to create the complaint comment ViewModel
     */
    @field:Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * @property customPreference : lateinit variable to get User object from Preference Store
     */
    @Inject
    lateinit var customPreference: PreferenceStore<Any>

    /**
     * @property mComplaintCommentViewModel : Property to initialize ViewModel
     */
    private lateinit var mComplaintCommentViewModel: CommentViewModel

    /**
     * @property mCommentFragment : Comment Fragment property
     */
    lateinit var mCommentFragment: CommentFragment

    /**
     * Set to true only after a successful add or delete, never after an edit; onBackPressed
     * returns RESULT_OK with data only when it is true.
     */
    private var commentsChanged = false

    /**
     * @property commentItemResponse : Property to Hold comment response
     */
    private var commentItemResponse: CommentItemResponse? = null

    /**
     * @property currentPage : Main Pagination Variable
     */
    private var currentPage: Int = 0

    /**
     * @property complaintId: Property to store complaint id
     */
    private val complaintId : Long by lazy { intent.getLongExtra("COMPLAINT_ID", 0L) }

    /**
     * @property user : Logged-in user read from the Preference Store
     */
    private val user : User by lazy { customPreference.getObject("USER_OBJECT", User::class.java) as User }

    // endregion

    // region :************** Overridden Fun ***********************

    /*
    * Custom Property to hold comment count
    * */
    private var commentCount: Int? = 0

    /*
    * Holding All Comments list
    * */
    private var commentList: MutableList<CommentContentItem> = arrayListOf()

    /**
     * @param savedInstanceState: Bundle
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_comment)
        // The view model must exist before loadComments runs, because every request goes through
        // mComplaintCommentViewModel.
        initLogoutViewModel()
        setupToolbar()
        loadComments(currentPage)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, so the event is logged once per resume, not once
        // per creation.
        logEventWithExtras("open_comment_list", null, "Suggestion")
    }

    override fun getScreenName(): String = "Suggestion Comments"

    override fun onEmptyRetry() {
        super.onEmptyRetry()
        // The loader shown here is hidden again by loadComments as soon as any response arrives.
        findViewById<View>(R.id.rv_custom_loader).visibility = View.VISIBLE
        // Always reloads from page 0; a successful load also resets currentPage to 0 and rebuilds
        // commentList from scratch.
        loadComments(0)
    }

    override fun onBackPressed() {
        // The action depends on how many fragment back-stack entries exist.
        when (supportFragmentManager.backStackEntryCount) {
            0 -> super.onBackPressed()
            1 -> {
                // Without an add or delete, the activity finishes without setting a result.
                if(commentsChanged) {
                    val intent = Intent()
                    intent.putExtra("commentCount", commentCount)
                    intent.putExtra("COMPLAINT_ID", complaintId)
                    setResult(Activity.RESULT_OK, intent)
                }
                finish()
            }
            else -> {
                // With more than one entry, this undoes what onImageClicked changed: the black app
                // bar and the commenter's name as title. It restores the primary colour and the
                // count title, then pops the top entry.
                val appBar = findViewById<AppBarLayout>(R.id.app_bar)
                appBar.background = ContextCompat.getDrawable(this, R.color.colorPrimary)
                findViewById<Toolbar>(R.id.toolbar).title = resources.getQuantityString(R.plurals.count_comment, commentCount
                    ?: 0, commentCount ?: 0)
                super.onBackPressed()
            }
        }
    }
    // endregion

    // region :************** Private Functions ******************

    /**
     * toolbar initializing function
     *
     * @return Unit
     */
    private fun setupToolbar() {
        // commentCount is still 0 at this point, so the title shows the zero-count plural until
        // loadComments replaces it. The count is passed both as the plural quantity and as the
        // format argument.
        findViewById<Toolbar>(R.id.toolbar).title = resources.getQuantityString(R.plurals.count_comment, commentCount
            ?: 0, commentCount ?: 0)
        findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.ic_back_white)
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { onBackPressed() }
    }
    // endregion

    // region ********************* API Hit ****************************

    /**
     * API to delete complaint's comment call from Comment ViewModel
     *
     * @param position: position in recyclerview adapter
     * @param commentId : Long
     */
    private fun deleteComment(position: Int, commentId: Long?) {
        resetCustomView()
        mComplaintCommentViewModel.deleteComment(complaintId, commentId).observe(this, Observer {
            hideLoading()
            if (it != null) {
                if (!it.isError) {
                    // A non-1000 status shows the server's description; a null resource or an
                    // error resource shows the generic delete snackbar.
                    if (it.data?.status?.code != 1000) {
                        mCommentFragment.onSnackbarAction(it.data?.status?.desc, "deleteComment", true)
                    } else {
                        // A null count stays null, and the title then falls back to 0. Nothing
                        // stops the count from going below zero.
                        commentCount = commentCount?.minus(1)
                        findViewById<Toolbar>(R.id.toolbar).title = resources.getQuantityString(R.plurals.count_comment, commentCount
                            ?: 0, commentCount ?: 0)
                        commentsChanged = true
                        // The row is removed by the adapter position captured when the delete was
                        // requested, not by comment id.
                        mCommentFragment.removeCommentItem(position)
                    }
                } else mCommentFragment.onSnackbarAction(action = "deleteComment")
            } else mCommentFragment.onSnackbarAction(action = "deleteComment")
        })
    }

    /**
     * API to edit complaint's comment call from Comment ViewModel
     *
     * @param item: ContentItem
     */
    private fun editComment(item: CommentContentItem?) {
        // A null item sends no request.
        item?.let {
            mComplaintCommentViewModel.updateComment(complaintId, item).observe(this, Observer<Resource<CommentCreateResponse>?> { itRes ->
                if (itRes != null) {
                    if (!itRes.isError) {
                        when {
                            itRes.data?.status?.code != 1000 -> mCommentFragment.onSnackbarAction(itRes.data?.status?.desc, "editComment")
                            else -> mCommentFragment.onCommentUpdated(itRes.data?.status, item)
                        }
                    } else mCommentFragment.onSnackbarAction(action = "editComment")
                } else mCommentFragment.onSnackbarAction(action = "editComment")
            })
        }
    }

    /**
     * API to load the next page of comments call from Comment ViewModel
     *
     * @param pageNumber : Int
     */
    private fun loadPaginatedComments(pageNumber: Int) {
        // Comments are enabled before the request and disabled again when any response arrives,
        // whether it succeeds or fails.
        mCommentFragment.setCommentsEnabled(true)
        mComplaintCommentViewModel.getComments(complaintId, pageNumber).observe(this, Observer { it: Resource<CommentResponse>? ->
            mCommentFragment.setCommentsEnabled(false)
            if (it != null && !it.isError) {
                if (it.data?.status?.code != 1000) {
                    // noArgumentEventListener increments currentPage before calling here, so
                    // stepping it back on failure makes the next trigger ask for the same page
                    // again. Example: a failed request for page 2 leaves currentPage at 1, and the
                    // next trigger requests page 2 again.
                    currentPage -= 1
                    mCommentFragment.onSnackbarAction(it.data?.status?.desc, "paginationComment", true)
                } else mCommentFragment.appendComments(it.data?.commentItemResponse?.content)
            } else {
                currentPage -= 1
                mCommentFragment.onSnackbarAction(action = "paginationComment")
            }
        })
    }

    /**
     * Initializes the complaint comment ViewModel
     */
    private fun initLogoutViewModel() {
        // Creates the CommentViewModel through the injected factory. It must run before any
        // request method is called.
        mComplaintCommentViewModel = ViewModelProvider(this, viewModelFactory).get(CommentViewModel::class.java)
    }

    /**
     * API to load complaint's comments call from Comment ViewModel
     *
     * @param pageNumber : Int
     */
    private fun loadComments(pageNumber: Int) {
        mComplaintCommentViewModel.getComments(complaintId, pageNumber).observe(this, Observer<Resource<CommentResponse>?> {
            // Runs on every response, success or failure, so a retry's loader never stays visible.
            findViewById<View>(R.id.rv_custom_loader).visibility = View.GONE
            if (it != null && !it.isError) {
                // A server-side failure shows the error layout with the server's text; a null or
                // error resource shows the same layout without it. Either one can lead back to
                // onEmptyRetry.
                if (it.data?.status?.code != 1000) showErrorLayout(findViewById(R.id.layout_empty_task_comment_view),
                    it.data?.status?.desc, isServerError = true) else {
                    commentItemResponse = it.data?.commentItemResponse
                    // Clearing first keeps a retry from duplicating rows; the same list instance
                    // is handed to the fragment.
                    commentList.clear()
                    it.data?.commentItemResponse?.content?.let { commentList.addAll(it) }
                    currentPage = 0
                    // The count comes from totalElements, not from the size of the loaded page.
                    // Example: a first page of 20 items out of 45 still gives the title "45".
                    commentCount = commentItemResponse?.totalElements
                    findViewById<Toolbar>(R.id.toolbar).title = resources.getQuantityString(R.plurals.count_comment, commentCount
                        ?: 0, commentCount ?: 0)
                    // Each successful full load creates and adds a new CommentFragment instance.
                    showCommentFragment()
                }
            } else {
                showErrorLayout(findViewById(R.id.layout_empty_task_comment_view))
            }
        })
    }

    /**
     * Adds the comment list fragment and wires its callbacks
     */
    private fun showCommentFragment() {
        mCommentFragment = CommentFragment.FACTORY.create(commentList, 2, "COMPLAINT_BOX_COMMENT_ATTACHMENT", "complaint-box", true)
        addFragment(mCommentFragment, R.id.task_comment_fragment_container, "CommentFragment")
        // The plain post listener does nothing; new comments arrive through
        // setTagCommentPostListener below.
        mCommentFragment.setCommentListeners(commentPostListener = { _, _, _ -> },
            commentEditListener = { comment ->
                logEventWithExtras("comment_action", "comment_edited", "Suggestion")
                editComment(comment)
            },
            commentDeleteListener = { pos, itemId ->
                logEventWithExtras("comment_action", "comment_deleted", "Suggestion")
                deleteComment(pos, itemId)
            },
            noArgumentEventListener = {
                currentPage += 1
                loadPaginatedComments(currentPage)
            },
            onImageClicked = { item ->
                val appBar = findViewById<AppBarLayout>(R.id.app_bar)
                appBar.background = ContextCompat.getDrawable(this, R.color.black)
                findViewById<Toolbar>(R.id.toolbar).title = item?.user?.name
                showFullImage(item)
            }
        )

        // The fragment's attachment goes into addComment's AttachmentsItem parameter, and vault is
        // left null.
        mCommentFragment.setTagCommentPostListener { text, userTagList, attachment, _ ->
            logEventWithExtras("comment_action", "comment_added", "Suggestion")
            addComment(text, attachment, userTagList = userTagList)
        }
    }

    /**
     * Shows the first attachment of the comment full screen
     */
    private fun showFullImage(item: CommentContentItem?) {
        // Only the first attachment is shown; a null item or null attachment list yields a null
        // argument.
        val list = item?.attachments?.get(0)
        addFragment(FullImageViewFragment.factory.newInstance(list, item?.createdOn), R.id.comment_fullimage_container, "FullImageViewFragment")
    }

    /**
     * API to post a new complaint comment call from Comment ViewModel
     */
    private fun addComment(text: String?, parentCommentId: AttachmentsItem?, vault: Boolean? = null, userTagList: List<MentionModel>? = null) {
        mComplaintCommentViewModel.addComment(complaintId, text, parentCommentId, vault, userTagList).observe(this, Observer { itRes ->
            if (itRes != null && !itRes.isError) {
                // A server-side failure shows its description; a null or error resource shows the
                // generic new-comment snackbar.
                if (itRes.data?.status?.code != 1000) mCommentFragment.onSnackbarAction(itRes.data?.status?.desc, "newComment", true) else {
                    // Incrementing a null count leaves it null, and the title then shows 0.
                    commentCount = commentCount?.plus(1)
                    findViewById<Toolbar>(R.id.toolbar).title = resources.getQuantityString(R.plurals.count_comment, commentCount
                        ?: 0, commentCount ?: 0)
                    commentsChanged = true
                    // The user on the created comment is overwritten with the logged-in user's
                    // name, id, image and status before it reaches the fragment. The first access
                    // to user reads it from the preference store and casts it to User.
                    itRes.data?.commentCreateResponseObject?.user = UserDetails(user.userProfile?.name, user.userProfile?.userId,
                        user.userProfile?.profileImg, user.status)
                    mCommentFragment.onCommentCreated(itRes.data)
                }
            } else mCommentFragment.onSnackbarAction(action = "newComment")
        })
    }
    // endregion
}
