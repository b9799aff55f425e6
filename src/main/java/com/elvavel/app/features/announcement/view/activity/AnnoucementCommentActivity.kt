/*
 * Shows the comment thread for one announcement, whose id comes from the launching intent's "Id"
 * extra, and lets the user add, edit and delete comments, page through them and view an attached
 * image. onCreate asks the view model for the first page. A successful reply fills the comments
 * list and creates a CommentFragment, whose listener lambdas send later events back into this
 * activity's request methods. Every request result is checked first for a resource error and then
 * for status code 1000, and failures are shown as a snackbar through the fragment. Adding or
 * deleting a comment changes a local count, which drives the toolbar title, a global notification
 * and the result returned when the screen closes.
 */
package com.elvavel.app.features.announcement.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.base.model.login.response.User
import com.elvavel.app.base.model.user.UserDetails
import com.elvavel.app.base.util.UiExtensions.addFragment
import com.elvavel.app.base.util.UiExtensions.replaceFragment
import com.elvavel.app.base.view.fragment.CommentFragment
import com.elvavel.app.base.view.fragment.FullImageViewFragment
import com.elvavel.app.di.providers.AnnouncementCommentViewModel
import com.elvavel.app.features.task.model.comments.CommentContentItem
import com.elvavel.app.features.task.model.comments.CommentItemResponse
import com.elvavel.app.features.task.model.common.AttachmentsItem
import com.elvavel.app.preference.PreferenceStore
import dagger.android.AndroidInjection
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_comment.*

class AnnoucementCommentActivity : BaseActivity("AnnoucementCommentActivity") {

    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject
    lateinit var customPreference: PreferenceStore<Any>
    private lateinit var annoucementCommentViewModel: AnnouncementCommentViewModel
    // Stays 0 when the intent has no extras, because onCreate only reads "Id" from a non-null
    // bundle.
    private var announcementId: Long = 0
    private var commentItemResponse: CommentItemResponse? = null
    // Index of the last page requested: loadComments resets it to 0, the next-page listener raises
    // it before calling loadPage, and loadPage lowers it again on failure.
    private var pageNumber = 0
    private lateinit var mCommentFragment: CommentFragment
    // Becomes true only after a successful add or delete; onBackPressed returns a result only when
    // it is set.
    private var commentsChanged: Boolean = false
    // Holds the first page of comments and is passed to CommentFragment.FACTORY.create;
    // loadComments clears and refills it on each successful load.
    private val comments = mutableListOf<CommentContentItem>()
    // Nullable: the first load overwrites it with totalElements, and every title update falls back
    // to 0 when it is null.
    private var commentCount: Int? = 0
    // Read from preferences on first access, which happens only in createComment.
    private val currentUserLazy: User by lazy {
        customPreference.getObject("USER_OBJECT", User::class.java) as User
    }

    // resetCustomView runs before the request and hideLoading runs when the reply arrives. The row
    // at position leaves the fragment only after a success, so a failed delete keeps the list
    // unchanged.
    private fun deleteComment(position: Int, commentId: Long?) {
        resetCustomView()
        annoucementCommentViewModel.deleteComment(announcementId, commentId).observe(this, Observer { resource ->
            hideLoading()
            if (resource != null && !resource.isError) {
                val response = resource.data
                val code = response?.status?.code
                // Code 1000 is the success value in every handler; any other code, including null
                // when the data or status is missing, leads to a snackbar with the server's desc.
                if (!(code == 1000)) {
                    mCommentFragment.onSnackbarAction(response?.status?.desc, "deleteComment", true)
                } else {
                    // For example, a count of 5 becomes 4, and the title uses the plural form for
                    // 4.
                    commentCount = commentCount?.minus(1)
                    toolbar.title = resources.getQuantityString(
                            R.plurals.count_comment, commentCount ?: 0, commentCount ?: 0)
                    commentsChanged = true
                    // Broadcasts the new count for the announcement so other screens can update
                    // it.
                    globalNotificationServer.postNotification("GLOBAL_ANNOUNCEMENT_MODULE", "GLOBAL_ANNOUNCEMENT_COMMENT_WORKFLOW", announcementId, commentCount, "GLOBAL_NOTIFICATION_EDIT")
                    mCommentFragment.removeCommentItem(position)
                }
            } else {
                mCommentFragment.onSnackbarAction(null, "deleteComment", false)
            }
        })

    }

    private fun editComment(item: CommentContentItem?) {
        // A null item sends no request; a successful edit leaves the comment count unchanged.
        if (item != null) {
            annoucementCommentViewModel.updateComment(announcementId, item).observe(this, Observer { resource ->
                if (resource != null && !resource.isError) {
                    val response = resource.data
                    val code = response?.status?.code
                    if (!(code == 1000)) {
                        mCommentFragment.onSnackbarAction(response?.status?.desc, "editComment", true)
                    } else {
                        mCommentFragment.onCommentUpdated(response?.status, item)
                    }
                } else {
                    mCommentFragment.onSnackbarAction(null, "editComment", false)
                }
            })
        }
    }

    private fun loadPage(page: Int) {
        // setCommentsEnabled(true) is called before the request and setCommentsEnabled(false) when
        // the reply arrives, so it wraps one page fetch.
        mCommentFragment.setCommentsEnabled(true)
        annoucementCommentViewModel.getComments(announcementId, page).observe(this, Observer { resource ->
            mCommentFragment.setCommentsEnabled(false)
            if (resource != null && !resource.isError) {
                val response = resource.data
                val code = response?.status?.code
                if (!(code == 1000)) {
                    // A status failure rolls the page counter back, so the next scroll retries the
                    // same page. A failed request rolls it back too.
                    pageNumber--
                    mCommentFragment.onSnackbarAction(response?.status?.desc, "paginationComment", true)
                } else {
                    // Appends to the rows already shown; a null content list is passed through as
                    // is.
                    mCommentFragment.appendComments(response?.commentItemResponse?.content)
                }
            } else {
                pageNumber--
                mCommentFragment.onSnackbarAction(null, "paginationComment", false)
            }
        })
    }

    // The parameter shadows the field, which is why the success branch writes this.pageNumber.
    private fun loadComments(pageNumber: Int) {
        annoucementCommentViewModel.getComments(announcementId, pageNumber).observe(this, Observer { resource ->
            rv_custom_loader.visibility = View.GONE
            if (resource != null && !resource.isError) {
                val response = resource.data
                val code = response?.status?.code
                if (!(code == 1000)) {
                    // Server and transport failures both show the empty layout; its retry path
                    // goes through onEmptyRetry.
                    showErrorLayout(layout_empty_task_comment_view, response?.status?.desc, isServerError = true)
                } else {
                    commentItemResponse = response?.commentItemResponse
                    comments.clear()
                    response?.commentItemResponse?.content?.let { comments.addAll(it) }
                    this.pageNumber = 0
                    commentCount = commentItemResponse?.totalElements
                    toolbar.title = resources.getQuantityString(R.plurals.count_comment, commentCount ?: 0, commentCount ?: 0)
                    // Each successful load adds a new CommentFragment with the refreshed list.
                    setupCommentFragment()
                }
            } else {
                showErrorLayout(layout_empty_task_comment_view)
            }
        })
    }


    private fun showFullImage(item: CommentContentItem?) {
        // Only the first attachment of the tapped comment is shown.
        val attachment: AttachmentsItem? = item?.attachments?.get(0)
        val createdOn: Long? = item?.createdOn
        val fragment: Fragment = FullImageViewFragment.Factory.newInstance(attachment, createdOn)
        // The image goes into a container separate from the comment list; onBackPressed restores
        // the toolbar when it is popped.
        replaceFragment(this, fragment, R.id.comment_fullimage_container, "FullImageViewFragment")
    }

    private fun setupCommentFragment() {
        mCommentFragment = CommentFragment.FACTORY.create(comments, commentType = 9)
        addFragment(this, mCommentFragment, R.id.task_comment_fragment_container, "CommentFragment")
        // The lambdas are given in this order: add, edit, delete, next page and image tap. The add
        // lambda ignores taskStatus.
        mCommentFragment.setCommentListeners(
                { commentString, attachment, taskStatus ->
                    logEventWithExtras("comment_action", "comment_added", "Announcement")
                    createComment(commentString, attachment)
                },
                { comment ->
                    logEventWithExtras("comment_action", "comment_edited", "Announcement")
                    editComment(comment)
                },
                { position, commentId ->
                    logEventWithExtras("comment_action", "comment_deleted", "Announcement")
                    deleteComment(position, commentId)
                },
                {
                    // For example, if the counter is 1, page 2 is requested; if that fails,
                    // loadPage sets the counter back to 1 and the next scroll asks for page 2
                    // again.
                    pageNumber++
                    loadPage(pageNumber)
                },
                { item -> run {
                    // Switches the app bar to black and the title to the commenter's name while
                    // the image is open.
                    app_bar.background = ContextCompat.getDrawable(this, R.color.black)
                    toolbar.title = item?.user?.name
                    showFullImage(item)
                }
                }
        )
    }

    private fun createComment(comment: String, item: AttachmentsItem?) {
        annoucementCommentViewModel.addComment(announcementId, comment, item).observe(this, Observer { resource ->
            if (resource != null && !resource.isError) {
                val response = resource.data
                val code = response?.status?.code
                if (code != 1000)  {
                    mCommentFragment.onSnackbarAction(response?.status?.desc, "newComment", true)
                } else {
                    // For example, a count of 4 becomes 5 before the title and notification use
                    // it.
                    commentCount = commentCount?.plus(1)
                    toolbar.title = resources.getQuantityString(R.plurals.count_comment, commentCount ?: 0, commentCount ?: 0)
                    commentsChanged = true
                    // Sets the author of the returned comment from the stored current user before
                    // the fragment shows it.
                    response?.commentCreateResponseObject?.apply {
                        user = UserDetails(currentUserLazy.userProfile?.name, currentUserLazy.userProfile?.userId, currentUserLazy.userProfile?.profileImg, currentUserLazy.status)
                    }
                    globalNotificationServer.postNotification("GLOBAL_ANNOUNCEMENT_MODULE", "GLOBAL_ANNOUNCEMENT_COMMENT_WORKFLOW", announcementId, commentCount, "GLOBAL_NOTIFICATION_EDIT")
                    mCommentFragment.onCommentCreated(response)
                }
            } else {
                mCommentFragment.onSnackbarAction(null, "newComment", false)
            }
        })
    }

    // Shows the loader again and reloads from page 0, which resets the paging counter on success.
    override fun onEmptyRetry() {
        rv_custom_loader.visibility = View.VISIBLE
        loadComments(0)
    }

    override fun onBackPressed() {
        // The number of back stack entries picks the branch: 0 uses the default back action, 1
        // closes the screen, and more pops the top entry.
        val fragmentCount = supportFragmentManager.backStackEntryCount
        when (fragmentCount) {
            0 -> {
                super.onBackPressed()
            }
            1 -> {
                // Hands the updated comment count back to the caller
                if (commentsChanged) {
                    val intent = Intent()
                    // The caller reads the new count under "commentCount" and the id under
                    // "ANNOUCEMENT_ID".
                    intent.putExtra("commentCount", commentCount)
                    intent.putExtra("ANNOUCEMENT_ID", announcementId)
                    setResult(Activity.RESULT_OK, intent)
                }
                // With no change, the activity finishes without setting a result.
                finish()
            }
            else -> {
                // Undoes the black app bar and the name title set by the image-tap listener.
                app_bar.background = ContextCompat.getDrawable(this, R.color.colorPrimary)
                toolbar.title = resources.getQuantityString(R.plurals.count_comment, commentCount ?: 0, commentCount ?: 0)
                super.onBackPressed()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_comment)
        // The count is still 0 here, so the title shows the zero form until the first page
        // arrives.
        toolbar.title = resources.getQuantityString(R.plurals.count_comment, commentCount ?: 0, commentCount ?: 0)
        toolbar.setNavigationIcon(R.drawable.ic_back_white)
        toolbar.setNavigationOnClickListener { onBackPressed() }
        // The view model, announcement id and first load are set up on every start; restored
        // fragments are dropped so the comment screen is built again from the first page.
        annoucementCommentViewModel = ViewModelProvider(this, viewModelFactory).get(AnnouncementCommentViewModel::class.java)
        // Bundle.getLong returns 0 when the "Id" key is absent.
        intent?.extras?.let { announcementId = it.getLong("Id") }
        if (savedInstanceState != null) {
            // Pops every entry, including the bottom one, so no restored fragment stays above the
            // rebuilt list.
            supportFragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
        rv_custom_loader.visibility = View.VISIBLE
        loadComments(pageNumber)
    }

    override fun onResume() {
        super.onResume()
        // Logged on every resume, including after returning from another screen.
        logEventWithExtras("open_comment_list", null, "Announcement")
    }

    override fun getScreenName() = "Announcement Comments"

}
