/*
 * Shows the comment thread of the recruit application whose id arrives in the launching intent,
 * and handles creating, editing, deleting and paging through its comments. onCreate builds the
 * view model, reads the id, titles the toolbar and fetches page 0. Only a successful first load
 * creates and attaches CommentFragment, whose callbacks then send each user action back into the
 * view model. Each request's LiveData result counts as success only when it is non-null, not
 * flagged as an error, and carries status code 1000. On any other result, the fragment shows a
 * snackbar or the activity shows an error layout. totalCount and the toolbar title change together
 * after each successful create or delete.
 */
package com.elvavel.app.features.recruit.view.activity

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
import com.elvavel.app.base.util.letIfBothNotNull
import com.elvavel.app.base.util.replaceFragment
import com.elvavel.app.base.view.fragment.CommentFragment
import com.elvavel.app.base.view.fragment.FullImageViewFragment
import com.elvavel.app.features.task.model.comments.CommentContentItem
import com.elvavel.app.features.task.model.comments.CommentItemResponse
import com.elvavel.app.features.task.model.common.AttachmentsItem
import com.elvavel.app.recruit.viewmodel.RecruitCommentViewModel
import com.elvavel.app.preference.PreferenceStore
import javax.inject.Inject

/**
 * viewModelFactory must be injected before onCreate calls initViewModel, or reading the lateinit
 * property throws.
 */
class RecruitCommentActivity : BaseActivity("RecruitCommentActivity") {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var customPreference: PreferenceStore<Any>
    private lateinit var recruitCommentViewModel: RecruitCommentViewModel
    /**
     * This is the same list handed to CommentFragment.newInstance, and it is cleared and refilled
     * on each successful first-page load.
     */
    private val comments = mutableListOf<CommentContentItem>()
    /**
     * This stays null when the intent has no extras or no matching key. In that case every load,
     * create, edit and delete call is skipped, and no fragment is ever attached.
     */
    private var commentApplicationId: String? = null
    private var commentItemResponse: CommentItemResponse? = null
    /**
     * This starts at 0 but becomes null if totalElements is null. After that, plus and minus also
     * yield null, and the title falls back to 0 through the elvis operator.
     */
    private var totalCount: Int? = 0
    private var refreshNeeded: Boolean = false
    private lateinit var commentFragment: CommentFragment
    /**
     * This is the zero-based page index. It is incremented before each pagination request and
     * decremented when that request fails. For example, after page 0 loads, scrolling asks for
     * page 1; if that fails, currentPage drops back to 0, so the next scroll asks for page 1
     * again.
     */
    private var currentPage: Int = 0
    /**
     * The stored user is read on first access, which happens only after a comment is created. The
     * cast throws if nothing is stored under the key or the stored object is not a User.
     */
    private val currentUser: User by lazy {
        customPreference.getObject("USER_OBJECT", User::class.java) as User
    }


    /**
     * The view model and the application id must both exist before loadComments runs. The toolbar
     * is set up before any data arrives, so the title first shows a count of 0.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_comment)
        initViewModel()
        readIntentExtras()
        setupToolbar()
        loadComments(currentPage)
    }

    /**
     * The "newComment" tag lets the fragment tell which action a snackbar is reporting.
     */
    private fun addComment(commentDesc: String, imageItem: AttachmentsItem?, taggedUserIds : List<MentionModel>?) {
        commentApplicationId?.let { id ->
            recruitCommentViewModel.createComment(
                    id,
                    commentDesc,
                    imageItem,
                taggedUserIds ).observe(this, Observer {
                if (it != null && !it.isError) {
                    if (it.data?.status?.code == 1000) {
                        totalCount = totalCount?.plus(1)
                        findViewById<Toolbar>(R.id.toolbar).title = resources.getQuantityString(
                                R.plurals.count_comment,
                                totalCount ?: 0,
                                totalCount ?: 0
                        )
                        refreshNeeded = true


                        // The returned comment's author is filled from the locally stored profile,
                        // so the new entry shows the current user's name, id, image and status.
                        it.data?.commentCreateResponseObject?.user = UserDetails(
                                currentUser.userProfile?.name,
                                currentUser.userProfile?.userId,
                                currentUser.userProfile?.profileImg,
                                currentUser.status
                        )
                        commentFragment.onCommentCreated(it.data)


                    } else {
                        commentFragment.onSnackbarAction(
                                it.data?.status?.desc,
                                "newComment", true
                        )
                    }
                } else {
                    commentFragment.onSnackbarAction(tag = "newComment")
                }
            })
        }
    }

    /**
     * totalCount is used both as the plural quantity and as the formatted number. For example, 1
     * picks the singular form and 5 the plural one. The back arrow goes through onBackPressed, so
     * the back-stack handling below applies to it too.
     */
    private fun setupToolbar() {
        findViewById<Toolbar>(R.id.toolbar).apply {
            title = resources.getQuantityString(
                    R.plurals.count_comment,
                    totalCount ?: 0,
                    totalCount ?: 0
            )
            setNavigationIcon(R.drawable.ic_back_white)
            setNavigationOnClickListener { onBackPressed() }
        }
    }

    private fun initViewModel() {
        recruitCommentViewModel =
                ViewModelProvider(this, viewModelFactory).get(RecruitCommentViewModel::class.java)
    }


    /**
     * resetCustomView runs before the request, and hideLoading runs when any result arrives. The
     * item at position is removed from the fragment only after a successful response.
     */
    private fun deleteComment(position: Int, commentId: Long?) {
        commentApplicationId?.let { applicationId ->

            resetCustomView()
            recruitCommentViewModel.deleteComment(
                    applicationId,
                    commentId ).observe(this, Observer {
                hideLoading()
                if (it != null && !it.isError) {
                    if (it.data?.status?.code == 1000) {
                        totalCount = totalCount?.minus(1)
                        findViewById<Toolbar>(R.id.toolbar).title = resources.getQuantityString(
                                R.plurals.count_comment,
                                totalCount ?: 0,
                                totalCount ?: 0
                        )
                        refreshNeeded = true

                        //deleting Comment in list
                        commentFragment.removeCommentItem(position)

                    } else {
                        commentFragment.onSnackbarAction(
                                it.data?.status?.desc,
                                "deleteComment", true
                        )
                    }
                } else {
                    commentFragment.onSnackbarAction(tag = "deleteComment")
                }
            })
        }
    }

    /**
     * On success, the fragment receives the server's status together with the locally edited
     * content object rather than a copy returned by the server.
     */
    private fun editComment(comment: CommentContentItem?) {
        letIfBothNotNull(comment, commentApplicationId) { content, id ->
            recruitCommentViewModel.updateComment(
                    id,
                    content
            ).observe(this, Observer {
                if (it != null && !it.isError) {
                    if (it.data?.status?.code == 1000) {
                        commentFragment.onCommentUpdated(
                                it.data?.status,
                                content
                        )
                    } else {
                        commentFragment.onSnackbarAction(
                                it.data?.status?.desc,
                                "editComment", true
                        )
                    }
                } else {
                    commentFragment.onSnackbarAction(tag = "editComment")
                }
            })
        }
    }

    /**
     * setCommentsEnabled(true) is called before the request and setCommentsEnabled(false) when any
     * result arrives. A successful page is appended to the fragment's list, while a failure undoes
     * the page increment made by the caller.
     */
    private fun loadCommentPage(page: Int) {
        commentApplicationId?.let { applicationId ->

            commentFragment.setCommentsEnabled(true)
            recruitCommentViewModel.getComments(applicationId, page )
                    .observe(this, Observer {
                        commentFragment.setCommentsEnabled(false)
                        if (it != null && !it.isError) {
                            if (it.data?.status?.code == 1000) {
                                commentFragment.appendComments(it.data?.commentItemResponse?.content)
                            } else {
                                currentPage -= 1
                                commentFragment.onSnackbarAction(
                                        it.data?.status?.desc,
                                        "paginationComment", true
                                )
                            }
                        } else {
                            currentPage -= 1
                            commentFragment.onSnackbarAction(tag = "paginationComment")
                        }
                    })
        }
    }

    /**
     * Any result hides the loader. Failures show the empty-comment layout, and a server failure
     * adds the status description. A success replaces the list, resets paging, sets the count from
     * totalElements and then builds a new CommentFragment through setupCommentFragment.
     */
    private fun loadComments(page: Int) {
        commentApplicationId?.let { applicationId ->


            recruitCommentViewModel.getComments(applicationId, page).observe(this, Observer {
                findViewById<View>(R.id.rv_custom_loader).visibility = View.GONE
                if (it != null && !it.isError) {
                    if (it.data?.status?.code == 1000) {
                        commentItemResponse = it.data?.commentItemResponse
                        comments.clear()
                        it.data?.commentItemResponse?.content?.let { list ->
                            comments.addAll(
                                    list
                            )
                        }
                        // After a retry, this reset makes the next pagination request ask for page
                        // 1 again.
                        currentPage = 0
                        totalCount = commentItemResponse?.totalElements

                        findViewById<Toolbar>(R.id.toolbar).title =
                                resources.getQuantityString(
                                        R.plurals.count_comment,
                                        totalCount ?: 0,
                                        totalCount ?: 0
                                )
                        setupCommentFragment()
                    } else {
                        showErrorLayout(
                                findViewById(R.id.layout_empty_task_comment_view),
                                it.data?.status?.desc,
                                isServerError = true
                        )
                    }
                } else {
                    showErrorLayout(findViewById(R.id.layout_empty_task_comment_view))
                }
            })
        }
    }

    /**
     * This is the only place commentApplicationId is set. Without extras it stays null, and the
     * activity then shows neither comments nor an error.
     */
    private fun readIntentExtras() {
        intent.extras?.let { bundle ->
            commentApplicationId = bundle.getString("COMMENT_APPLICATION_ID")
        }
    }

    /**
     * Only the first attachment is shown, and get(0) throws if the attachments list is empty. The
     * image view replaces whatever sits in its own container, separate from the comment list
     * container.
     */
    private fun showFullImage(item: CommentContentItem?) {
        replaceFragment(
                FullImageViewFragment.newInstance(item?.attachments?.get(0), item?.createdOn
                ),
                R.id.comment_fullimage_container,
                "FullImageViewFragment"
        )
    }

    /**
     * The comments list is passed by reference, so the fragment starts with the items just loaded.
     * Every successful call to loadComments runs this again and adds a new fragment instance.
     */
    private fun setupCommentFragment() {
        commentFragment = CommentFragment.newInstance(
                comments,
                6,
                "USER_ACTION_COMMENT_APPLICATION_ATTACHMENT",
                "user-action",
                true
        )
        commentFragment.apply {
            // The fragment is added before its listeners are set on it.
            addFragment(
                    this,
                    R.id.task_comment_fragment_container,
                    "CommentFragment"
            )
        }
        commentFragment.apply {
            // Edit and delete log an analytics event before calling the view model. Pagination
            // pre-increments currentPage, so the first request after the initial load asks for
            // page 1.
            setCommentListeners(
                    // new comments are posted through the tag comment listener below
                    commentPostListener = { _, _, _ -> },
                    commentEditListener = {
                        logEventWithExtras("comment_action", "comment_edited", "Recruit")
                        editComment(
                                it
                        )
                    },
                    commentDeleteListener = { pos, commentId ->
                        logEventWithExtras("comment_action", "comment_deleted", "Recruit")
                        deleteComment(
                                pos,
                                commentId
                        )
                    },
                    noArgumentEventListener = {
                        loadCommentPage(
                                ++currentPage
                        )
                    },
                    onImageClicked = {

                        findViewById<AppBarLayout>(R.id.app_bar).background = ContextCompat.getDrawable(
                                this@RecruitCommentActivity,
                                R.color.black
                        )
                        findViewById<Toolbar>(R.id.toolbar).title =
                                it?.user?.name

                        showFullImage(it)
                    }
            )

            // The position argument is ignored, and the other arguments are reordered to match
            // addComment's parameters.
            setTagCommentPostListener{ commentDesc, taggedUserIds, imageItem, pos ->
                logEventWithExtras("comment_action", "comment_added", "Recruit")
                addComment(commentDesc, imageItem, taggedUserIds)

            }


        }
    }


    /**
     * An "open_comment_list" event is logged on every resume, not only on the first open.
     */
    override fun onResume() {
        super.onResume()
        logEventWithExtras("open_comment_list", null, "Recruit")

    }

    /**
     * The loader hidden by a failed load is shown again, and page 0 is requested afresh.
     */
    override fun onEmptyRetry() {
        findViewById<View>(R.id.rv_custom_loader).visibility = View.VISIBLE
        loadComments(0)
    }

    /**
     * The branch depends on the fragment back-stack depth. At 0 the default back handling runs,
     * and at 1 the activity finishes directly. At 2 or more, for example when the image view sits
     * on top, the app bar color and count title are restored before the top entry is popped.
     */
    override fun onBackPressed() {

        when (supportFragmentManager.backStackEntryCount) {
            0 -> super.onBackPressed()
            1 -> finish()
            else -> {
                findViewById<AppBarLayout>(R.id.app_bar).background = ContextCompat.getDrawable(
                        this@RecruitCommentActivity,
                        R.color.colorPrimary
                )
                findViewById<Toolbar>(R.id.toolbar).title = resources.getQuantityString(
                        R.plurals.count_comment,
                        totalCount ?: 0,
                        totalCount ?: 0
                )

                super.onBackPressed()

            }
        }


    }


    /**
     * This fixed screen name is reported to the base class.
     */
    override fun getScreenName() = "Recruit Notes"
}
