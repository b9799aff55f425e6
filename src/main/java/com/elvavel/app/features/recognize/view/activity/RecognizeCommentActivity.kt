/*
 * Shows the comment thread of one recognition, whose id comes from the "Id" intent extra, and lets
 * the user post, edit, delete and page through comments. onCreate either runs loadComments, which
 * fetches page 0 through CommentViewModel and then hosts a CommentFragment, or reuses a restored
 * fragment. showCommentFragment wires the fragment's listeners back to createComment, editComment,
 * deleteComment and loadCommentPage, and each of these observes a LiveData result and reports back
 * to the fragment. The activity keeps the comment count, page index and a changed flag, refreshes
 * the toolbar title from the count, and returns the count to the caller on back when something
 * changed.
 */
package com.elvavel.app.features.recognize.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.base.model.login.response.User
import com.elvavel.app.base.model.user.UserDetails
import com.elvavel.app.base.util.addFragment
import com.elvavel.app.base.util.replaceFragment
import com.elvavel.app.base.view.fragment.CommentFragment
import com.elvavel.app.base.view.fragment.FullImageViewFragment
import com.elvavel.app.features.recognize.viewmodel.CommentViewModel
import com.elvavel.app.features.task.model.comments.CommentContentItem
import com.elvavel.app.features.task.model.comments.CommentItemResponse
import com.elvavel.app.features.task.model.common.AttachmentsItem
import com.elvavel.app.preference.PreferenceStore
import dagger.android.AndroidInjection
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_comment.*

class RecognizeCommentActivity : BaseActivity("RecognizeCommentActivity") {

    // Read from the "Id" extra in onCreate and used as the key for every view model call and
    // notification.
    private var recognitionId: Long = 0

    private var commentItemResponse: CommentItemResponse? = null
    // Backing list handed to a newly created CommentFragment; only a successful loadComments
    // replaces its contents.
    private var comments: MutableList<CommentContentItem> = mutableListOf()
    // Index of the last requested page: the pagination listener increments it before loading, and
    // a failed page decrements it so the same page is requested again.
    private var page: Int = 0
    // Set only after a successful create or delete, not after an edit, and checked by
    // onBackPressed to decide whether to set a result.
    private var commentsChanged: Boolean = false
    // Nullable because it is copied from totalElements; every title update falls back to 0 when it
    // is null.
    private var commentCount: Int? = 0
    private lateinit var mRecognizeCommentViewModel: CommentViewModel
    private lateinit var mCommentFragment: CommentFragment

    // Read from preferences only when first accessed, which happens in the first successful
    // createComment.
    private val currentUser: User by lazy {
        customPreference.getObject("USER_OBJECT", User::class.java) as User
    }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var customPreference: PreferenceStore<Any>

    private fun deleteComment(position: Int, commentId: Long?) {
        // Resets the custom view before the request; hideLoading then runs on every response,
        // whether it succeeds or fails.
        resetCustomView()
        mRecognizeCommentViewModel.deleteComment(recognitionId, commentId)
            .observe(this, Observer {
                hideLoading()
                if (it != null && !it.isError) {
                    if (it.data?.status?.code == 1000) {
                        // The count changes before the fragment is updated, so with 5 comments a
                        // successful delete gives a title and notification built from 4.
                        commentCount = commentCount?.minus(1)
                        toolbar.title = resources.getQuantityString(R.plurals.count_comment,commentCount?:0,commentCount?:0)
                        commentsChanged = true

                        // Posts the recognition id and the new count under the recognition comment
                        // workflow keys, so the same notification goes out after both create and
                        // delete.
                        globalNotificationServer.postNotification(
                            "GLOBAL_RECOGNITION_MODULE",
                            "GLOBAL_RECOGNITION_COMMENT_WORKFLOW",
                            recognitionId,
                            commentCount,
                            "GLOBAL_NOTIFICATION_EDIT"
                        )

                        mCommentFragment.removeCommentItem(position)
                    } else mCommentFragment.onSnackbarAction(
                        it.data?.status?.desc,
                        "deleteComment",
                        true
                    )

                } else
                    mCommentFragment.onSnackbarAction(
                        functionTag = "deleteComment"
                    )
            })
    }

    private fun editComment(comment: CommentContentItem?) {
        // A null comment sends no request; a successful edit changes neither the count nor
        // commentsChanged.
        comment?.let {
            mRecognizeCommentViewModel.updateComment(recognitionId, it)
                .observe(this, Observer {
                    if (it != null && !it.isError) {
                        if (it.data?.status?.code == 1000) {
                            // The fragment gets the locally edited comment object together with
                            // the server status, not a copy from the response.
                            mCommentFragment.onCommentUpdated(it.data?.status, comment)
                        } else mCommentFragment.onSnackbarAction(
                            it.data?.status?.desc,
                            "editComment",
                            true
                        )

                    } else
                        mCommentFragment.onSnackbarAction(
                            functionTag = "editComment"
                        )
                })
        }
    }

    private fun loadCommentPage(pageNumber: Int) {
        // Set to true before the request and back to false as soon as any response arrives,
        // whether it succeeds or fails.
        mCommentFragment.setCommentsEnabled(true)
        mRecognizeCommentViewModel.fetchComments(recognitionId, pageNumber)
            .observe(this, Observer {
                mCommentFragment.setCommentsEnabled(false)
                if (it != null && !it.isError) {
                    if (it.data?.status?.code == 1000) {
                        mCommentFragment.appendComments(it.data?.commentItemResponse?.content)
                    } else {
                        // Rolls back the increment made by the pagination listener: if page 2
                        // fails, page returns to 1 and the next scroll asks for page 2 again.
                        page--
                        mCommentFragment.onSnackbarAction(
                            it.data?.status?.desc, "paginationComment",
                            true
                        )
                    }
                } else {
                    page--
                    mCommentFragment.onSnackbarAction(
                        functionTag = "paginationComment"
                    )
                }
            })
    }

    override fun onEmptyRetry() {
        // Shows the loader again and restarts from page 0, as on first load.
        rv_custom_loader.visibility = View.VISIBLE
        loadComments(0)
    }

    // A full reload: on success it replaces the comment list, resets page to 0, takes the count
    // from totalElements and then shows or reuses the fragment.
    private fun loadComments(pageNumber: Int) {
        mRecognizeCommentViewModel.fetchComments(recognitionId, pageNumber)
            .observe(this, Observer {
                rv_custom_loader.visibility = View.GONE
                if (it != null && !it.isError) {
                    if (it.data?.status?.code == 1000) {
                        commentItemResponse = it.data?.commentItemResponse
                        // Cleared first so that the list holds only the comments of this response.
                        comments.clear()
                        comments.addAll(it.data?.commentItemResponse?.content ?: emptyList())
                        page = 0
                        commentCount = commentItemResponse?.totalElements
                        toolbar.title = resources.getQuantityString(R.plurals.count_comment,commentCount?:0,commentCount?:0)
                        showCommentFragment()
                    } else {
                        // A response with a status other than 1000 shows the server's description;
                        // a null or error response shows the default error layout.
                        showErrorLayout(
                            layout_empty_task_comment_view,
                            it.data?.status?.desc,
                            isServerError = true
                        )
                    }
                } else
                    showErrorLayout(layout_empty_task_comment_view)
            })
    }


    private fun openFullImage(comment: CommentContentItem?) {
        // Only the first attachment is shown; if the comment or its attachment list is null, the
        // fragment gets a null attachment.
        val attachment = comment?.attachments?.get(0)

        replaceFragment(
            FullImageViewFragment.factory.newInstance(attachment, comment?.createdOn),
            R.id.comment_fullimage_container,
            "FullImageViewFragment"
        )
    }

    private fun showCommentFragment() {
        // After recreation the fragment manager may already hold the fragment under this tag, so
        // it is reused rather than added twice.
        val restoredFragment = supportFragmentManager.findFragmentByTag("CommentFragment") as? CommentFragment
        mCommentFragment = restoredFragment ?: CommentFragment.FACTORY.create(comments, 1)
        if (restoredFragment == null) addFragment(
            mCommentFragment,
            R.id.task_comment_fragment_container,
            "CommentFragment"
        )
        // Listeners are set on every call, including on a restored fragment, so that they call
        // into this activity instance.
        mCommentFragment.setCommentListeners(commentPostListener = { commentString, file, id ->
            logEventWithExtras(
                eventName = "comment_action",
                key = "comment_added", value = "Recognition"
            )
            createComment(commentString, file)
        }, commentEditListener = {
            logEventWithExtras(
                eventName = "comment_action",
                key = "comment_edited", value = "Recognition"
            )
            editComment(it)
        }, commentDeleteListener = { position, commentId ->
            logEventWithExtras(
                eventName = "comment_action",
                key = "comment_deleted", value = "Recognition"
            )
            deleteComment(position, commentId)
        }, noArgumentEventListener = {
            page += 1
            loadCommentPage(page)
        }) {
            // Opening an image switches the app bar to black and shows the commenter's name; the
            // else branch of onBackPressed restores both.
            app_bar.background = ContextCompat.getDrawable(this, R.color.black)
            toolbar.title = it?.user?.name
            openFullImage(it)
        }
    }

    private fun createComment(body: String, file: AttachmentsItem?) {
        mRecognizeCommentViewModel.addComment(recognitionId, body, file).observe(this, Observer {
            if (it != null && !it.isError) {
                if (it.data?.status?.code == 1000) {
                    // On success the count rises by one, for example from 4 to 5, and the toolbar
                    // title follows it.
                    commentCount = commentCount?.plus(1)
                    toolbar.title = resources.getQuantityString(R.plurals.count_comment,commentCount?:0,commentCount?:0)
                    commentsChanged = true
                    // Fills in the author of the created comment from the stored user before it is
                    // passed to the fragment, so that it can show who wrote it.
                    it.data?.commentCreateResponseObject?.user = UserDetails(
                        currentUser.userProfile?.name,
                        currentUser.userProfile?.userId,
                        currentUser.userProfile?.profileImg, currentUser.status
                    )

                    globalNotificationServer.postNotification(
                        "GLOBAL_RECOGNITION_MODULE",
                        "GLOBAL_RECOGNITION_COMMENT_WORKFLOW",
                        recognitionId,
                        commentCount,
                        "GLOBAL_NOTIFICATION_EDIT"
                    )

                    mCommentFragment.onCommentCreated(it.data)
                } else mCommentFragment.onSnackbarAction(
                    it.data?.status?.desc,
                    "newComment",
                    true
                )

            } else
                mCommentFragment.onSnackbarAction(
                    functionTag = "newComment"
                )
        })
    }

    override fun onBackPressed() {
        val stackEntryCount = supportFragmentManager.backStackEntryCount
        // A back stack of 0 uses the default behaviour, 1 means only the comment list is left, and
        // more means a full image is open on top of it.
        when (stackEntryCount) {
            0 -> super.onBackPressed()
            1 -> {
                // Only the comment list is left: hand the changed count back to the caller
                if(commentsChanged) {
                    val returnIntent = Intent()
                    returnIntent.putExtra("commentCount", commentCount)
                    returnIntent.putExtra("RecognitionId", recognitionId)
                    // Result extras are set only when comments were created or deleted; otherwise
                    // the activity finishes without setting a result.
                    setResult(Activity.RESULT_OK, returnIntent)
                }

                finish()
            }
            else -> {
                // Undoes the changes made when the image was opened before the image fragment is
                // popped.
                app_bar.background=ContextCompat.getDrawable(this,R.color.colorPrimary)
                toolbar.title = resources.getQuantityString(R.plurals.count_comment,commentCount?:0,commentCount?:0)
                super.onBackPressed()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so that viewModelFactory and customPreference are
        // ready to use below.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_comment)
        // Starts from a count of 0 until loadComments sets the real total.
        toolbar.title = resources.getQuantityString(R.plurals.count_comment,commentCount?:0,commentCount?:0)
        toolbar.setNavigationIcon(R.drawable.ic_back_white)
        toolbar.setNavigationOnClickListener { onBackPressed() }
        mRecognizeCommentViewModel = ViewModelProvider(
            this,
            viewModelFactory
        ).get(CommentViewModel::class.java)
        intent?.extras?.let {
            // Bundle.getLong returns 0 when the "Id" extra is missing.
            recognitionId = it.getLong("Id")

        }
        // The first load runs unless a restored comment list is there to reuse.
        if (savedInstanceState == null || supportFragmentManager.findFragmentByTag("CommentFragment") == null) {
            rv_custom_loader.visibility = View.VISIBLE
            loadComments(page)
        } else {
            // The restored fragment is reused without a request; page and commentCount start again
            // from 0 here because they are not saved in the instance state.
            showCommentFragment()
        }
    }

    override fun getScreenName(): String {
        return "Recognition Comments"
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to this screen logs another open event.
        logEventWithExtras(
            eventName = "open_comment_list",
            key = null,
            value = "Recognition"
        )
    }

}
